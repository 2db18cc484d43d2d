package nl.selnerio.camerikvoortman.n361veilig.app.utils;

public class UnitConvertor {

	// seconds per hour
	private static double SECOND_PER_HOUR = 3600;
	// meters per nautical mile
	private static double METERS_PER_NAUT_MILE = 1852;

	// take in meters per second then converts to knots
	public static double speedFromMetersPerSecondToKnots(double speedIn) {
		// Example: 10 m/s is 10 * 3600 / 1852, about 19.44 knots.
		return (speedIn * SECOND_PER_HOUR) / METERS_PER_NAUT_MILE;
	}

	// take in knots then converts to meters per second
	public static double speedFromKnotsToMetersPerSecond(double speedIn) {
		// Example: 1 knot is 1852 / 3600, about 0.514 m/s.
		return (speedIn * METERS_PER_NAUT_MILE) / SECOND_PER_HOUR;
	}

	// take in nautical mile then converts to kilometers
	public static double distanceFromNauticalMilesToKiloMeters(double distanceIn) {
		return  distanceFromNauticalMilesToMeters(distanceIn) / 1000;
	}

	// take in nautical mile then converts to meters
        public static double distanceFromNauticalMilesToMeters(double distanceIn) {
                return distanceIn * METERS_PER_NAUT_MILE;
        }


	// take in kilometers then converts to nautical miles
	public static double distanceFromKiloMetersToNauticalMiles(double distanceIn) {
		// Goes through meters, so 1 km becomes 1000 / 1852, about 0.54 nautical miles.
		return  distanceFromMetersToNauticalMiles(distanceIn * 1000);
	}

		// take in meters then converts to nautical miles
        public static double distanceFromMetersToNauticalMiles(double distanceIn) {
                return distanceIn / METERS_PER_NAUT_MILE;
        }

	// take in mps then converts to kmph
        public static float speedFromMetersPerSecondToKmPerHour(float mPerSecond) {
                // 1 m/s is 3.6 km/h, so 10 m/s gives 36 km/h, with float precision only.
                float kmH = mPerSecond * 3.6F;
                return kmH;
        }

	// take in kmph then converts to mps
        public static float speedFromKmPerHourToMetersPerSecond(float kmPerHour) {
                float mps = kmPerHour / 3.6F;
                return mps;
        }

}
