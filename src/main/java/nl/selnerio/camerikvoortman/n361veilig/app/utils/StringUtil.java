/*
 * Holds one static check that treats a null string and a zero-length string alike.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

public class StringUtil {

	/**
	 * True for null and for "", false for anything else, whitespace included.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
