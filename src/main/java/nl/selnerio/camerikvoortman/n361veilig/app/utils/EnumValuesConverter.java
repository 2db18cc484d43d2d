/*
 * Declares a class with no fields or methods, only the default constructor.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

public class EnumValuesConverter {

}
