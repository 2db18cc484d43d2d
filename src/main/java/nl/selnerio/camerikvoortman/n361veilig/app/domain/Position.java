/*
 * A Location with nothing added, created from a provider name, so it carries every Location field
 * and method.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

import android.location.Location;

/**
 * A point on the map, base class of positions the app knows by name.
 */
public class Position extends Location {

	public Position(String provider) {
		super(provider);
	}
}
