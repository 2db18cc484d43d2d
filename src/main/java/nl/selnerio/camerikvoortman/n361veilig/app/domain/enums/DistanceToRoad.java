/*
 * Six distance bands, declared from NO_WHERE_NEAR to ON_ROAD.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain.enums;

public enum DistanceToRoad {
    NO_WHERE_NEAR, FAR_OUT_OF_RANGE, OUT_OF_RANGE, JUST_OUT_OF_RANGE, NEAR_ROAD, ON_ROAD
}
