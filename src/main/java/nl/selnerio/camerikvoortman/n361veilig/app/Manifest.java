/*
 * Holds the custom map-receive permission name as a string constant.
 */
package nl.selnerio.camerikvoortman.n361veilig.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="nl.selnerio.camerikvoortman.n361veilig.app.permission.MAPS_RECEIVE";
    }
}
