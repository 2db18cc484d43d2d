/*
 * Checks N361Util.getDistanceToRoad with locations placed relative to the road's course. Two
 * points lie on the course. Others are walked due south of it, just inside and just outside each
 * distance limit in N361Config. fix builds a Location from latitude and longitude alone, and
 * southOfTheRoad turns metres into degrees of latitude at a fixed rate.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.DistanceToRoad;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class N361UtilTest {

    /** Metres per degree of latitude, as the road's course is measured. */
    private static final double METERS_PER_DEGREE_LAT = 111320;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void pointsOnTheRoadsCourseAreOnRoad() {
        // a course point, and halfway between two course points some 4.5 km apart
        assertEquals(DistanceToRoad.ON_ROAD, N361Util.getDistanceToRoad(fix(53.33086, 6.51226)));
        // Averaging the two points' coordinates gives the midpoint of the straight segment between
        // them: (53.364 + 53.392) / 2 = 53.378 and (6.488 + 6.440) / 2 = 6.464.
        assertEquals(DistanceToRoad.ON_ROAD, N361Util.getDistanceToRoad(fix((53.36400 + 53.39200) / 2, (6.48800 + 6.44000) / 2)));
    }

    @Test
    public void bandsFollowTheConfigLimitsWalkingAwayFromTheRoad() {
        // Due south of the road's southern end: the whole course lies north of it, so the distance is the walk.
        int[] limits = {N361Config.DISTANCE_ON_ROAD, N361Config.DISTANCE_NEAR_ROAD, N361Config.DISTANCE_JUST_OUT_OF_RANGE,
                N361Config.DISTANCE_OUT_OF_RANGE, N361Config.DISTANCE_FAR_OUT_OF_RANGE};
        // bands holds one more entry than limits: bands[i] is expected just inside limits[i] and
        // bands[i + 1] just outside it, so past the last limit comes NO_WHERE_NEAR. The pairing
        // only holds if the limits ascend in the order listed.
        DistanceToRoad[] bands = {DistanceToRoad.ON_ROAD, DistanceToRoad.NEAR_ROAD, DistanceToRoad.JUST_OUT_OF_RANGE,
                DistanceToRoad.OUT_OF_RANGE, DistanceToRoad.FAR_OUT_OF_RANGE, DistanceToRoad.NO_WHERE_NEAR};
        for (int i = 0; i < limits.length; i++) {
            // Points at 1 m either side of each limit straddle it, so the result at exactly the
            // limit is left untested.
            assertEquals(limits[i] + " m", bands[i], N361Util.getDistanceToRoad(southOfTheRoad(limits[i] - 1)));
            assertEquals(limits[i] + " m", bands[i + 1], N361Util.getDistanceToRoad(southOfTheRoad(limits[i] + 1)));
        }
    }

    private Location southOfTheRoad(double meters) {
        // Only the latitude moves, keeping the walk due south. For example, 1113.2 m gives 1113.2
        // / 111320 = 0.01 degrees, so the point lies at 53.245.
        return fix(53.25500 - meters / METERS_PER_DEGREE_LAT, 6.55400);
    }

    private Location fix(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
