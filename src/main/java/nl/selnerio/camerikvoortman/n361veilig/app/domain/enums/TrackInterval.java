package nl.selnerio.camerikvoortman.n361veilig.app.domain.enums;

public enum TrackInterval {
    /**
     * Values are milliseconds, e.g. HIGH is 1000 * 30 = 30,000 ms. They mirror N361Config's
     * TRACK_INTERVAL constants.
     */
    VERY_LOW(1000 * 60 * 20), // 20 Minuten
    LOW(1000 * 60 * 10), // 10 Minuten
    MEDIUM(1000 * 60 * 3), // 3 Minuten
    HIGH(1000 * 30), // 30 Seconden
    VERY_HIGH(1000 * 15),  // 15 Seconden
    ULTRA_HIGH(1000 * 5);  // 5 Seconden

    private int value;

    TrackInterval(int value) {
	this.value = value;
    }
    
    public int getValue() {
	return value;
    }
}
