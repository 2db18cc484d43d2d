/*
 * Sorts a location into a DistanceToRoad band by its distance to the N361. getDistanceToRoad asks
 * getDistanceToRoadInMeters for the shortest distance to the polyline in ROAD_COURSE, then
 * compares it against the N361Config limits. That distance comes from shifting each pair of
 * consecutive road points into metres around the location and passing each pair to
 * distanceFromOriginToSegment. Everything is static and keeps no state beyond the point table.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.location.Location;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.DistanceToRoad;

/**
 * Knows where the N361 runs and how far a fix is from it.
 */
public class N361Util {

	/**
	 * The course of the road as (latitude, longitude) points, in order along the road.
	 */
	private static final double[][] ROAD_COURSE = {
			{53.25500, 6.55400},
			{53.29517, 6.53389},
			{53.33086, 6.51226},
			{53.36400, 6.48800},
			{53.39200, 6.44000},
			{53.41200, 6.37500}
	};

	/**
	 * Metres in one degree of latitude. It is used unchanged for the north axis, and scaled by the
	 * cosine of the latitude for the east axis.
	 */
	private static final double METERS_PER_DEGREE_LAT = 111320;

	/**
	 * Bands the distance from the fix to the road by the N361Config limits, each limit
	 * inclusive: 100 m is still ON_ROAD, 101 m NEAR_ROAD.
	 */
	public static DistanceToRoad getDistanceToRoad(Location location) {
		double distance = getDistanceToRoadInMeters(location);

		// The limits are tested smallest first and the first match wins, so they must ascend. A
		// NaN distance fails every test and lands in NO_WHERE_NEAR.
		if (distance <= N361Config.DISTANCE_ON_ROAD) {
			return DistanceToRoad.ON_ROAD;
		} else if (distance <= N361Config.DISTANCE_NEAR_ROAD) {
			return DistanceToRoad.NEAR_ROAD;
		} else if (distance <= N361Config.DISTANCE_JUST_OUT_OF_RANGE) {
			return DistanceToRoad.JUST_OUT_OF_RANGE;
		} else if (distance <= N361Config.DISTANCE_OUT_OF_RANGE) {
			return DistanceToRoad.OUT_OF_RANGE;
		} else if (distance <= N361Config.DISTANCE_FAR_OUT_OF_RANGE) {
			return DistanceToRoad.FAR_OUT_OF_RANGE;
		} else {
			return DistanceToRoad.NO_WHERE_NEAR;
		}
	}

	/**
	 * Shortest distance in metres from the fix to any segment of the road's course, measured in
	 * a flat projection around the fix (good enough over the tens of kilometres that matter).
	 */
	private static double getDistanceToRoadInMeters(Location location) {
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		// Example: at latitude 53.3 the cosine is about 0.598, so one degree of longitude is about
		// 66,500 m.
		double metersPerDegreeLon = METERS_PER_DEGREE_LAT * Math.cos(Math.toRadians(lat));

		// Stays at MAX_VALUE if the table holds fewer than two points, and that bands as
		// NO_WHERE_NEAR.
		double shortest = Double.MAX_VALUE;
		for (int i = 0; i < ROAD_COURSE.length - 1; i++) {
			// Segment end points relative to the fix, in metres (x east, y north)
			double ax = (ROAD_COURSE[i][1] - lon) * metersPerDegreeLon;
			double ay = (ROAD_COURSE[i][0] - lat) * METERS_PER_DEGREE_LAT;
			double bx = (ROAD_COURSE[i + 1][1] - lon) * metersPerDegreeLon;
			double by = (ROAD_COURSE[i + 1][0] - lat) * METERS_PER_DEGREE_LAT;

			double distance = distanceFromOriginToSegment(ax, ay, bx, by);
			if (distance < shortest) {
				shortest = distance;
			}
		}
		return shortest;
	}

	/**
	 * Distance from (0, 0) to the segment a-b: the nearest point is the projection of the origin
	 * on the line, clamped to the segment's end points.
	 */
	private static double distanceFromOriginToSegment(double ax, double ay, double bx, double by) {
		double dx = bx - ax;
		double dy = by - ay;
		double lengthSquared = dx * dx + dy * dy;

		// t is where the origin's projection falls along a to b, with 0 at a and 1 at b. With a =
		// (100, 50) and b = (300, 50): t = -(100*200)/40000 = -0.5, clamped to 0, so the distance
		// is to a, about 111.8 m. A zero-length segment gives NaN, which the caller's < test never
		// picks.
		double t = -(ax * dx + ay * dy) / lengthSquared;
		t = Math.max(0, Math.min(1, t));

		double px = ax + t * dx;
		double py = ay + t * dy;
		return Math.sqrt(px * px + py * py);
	}
}
