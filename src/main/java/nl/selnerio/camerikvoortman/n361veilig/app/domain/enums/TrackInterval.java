/*
 * Gives each tracking interval from N361Config an enum constant. They run from VERY_LOW at
 * 1,200,000 ms down to ULTRA_HIGH at 5,000 ms, so a caller picks a level and reads milliseconds
 * through getValue.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain.enums;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;

public enum TrackInterval {
    /**
     * Values are milliseconds, taken from N361Config's TRACK_INTERVAL constants.
     */
    VERY_LOW(N361Config.TRACK_INTERVAL_VERY_LOW), // 20 Minuten
    LOW(N361Config.TRACK_INTERVAL_LOW), // 10 Minuten
    MEDIUM(N361Config.TRACK_INTERVAL_MEDIUM), // 3 Minuten
    HIGH(N361Config.TRACK_INTERVAL_HIGH), // 30 Seconden
    VERY_HIGH(N361Config.TRACK_INTERVAL_VERY_HIGH),  // 15 Seconden
    ULTRA_HIGH(N361Config.TRACK_INTERVAL_ULTRA_HIGH);  // 5 Seconden

    /**
     * Set once in the constructor and never reassigned.
     */
    private int value;

    TrackInterval(int value) {
	this.value = value;
    }
    
    public int getValue() {
	return value;
    }
}
