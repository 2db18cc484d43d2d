/*
 * Stores a section id, its allowed speed, and the highest speed driven on it. The driven speed is
 * kept as a float but read back as a rounded int.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

/***
 * Class that registers how well someone drove at a specific speed section.
 */
public class SpeedSectionScore {
    long id;
    int allowedSpeed;
    float maxSpeedDriven;

    public SpeedSectionScore(long id, int allowedSpeed, float maxSpeedDriven) {
        this.id = id;
        this.allowedSpeed = allowedSpeed;
        this.maxSpeedDriven = maxSpeedDriven;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAllowedSpeed() {
        return allowedSpeed;
    }

    public void setAllowedSpeed(int allowedSpeed) {
        this.allowedSpeed = allowedSpeed;
    }

    public int getMaxSpeedDriven() {
        // Math.round on a float rounds half up to an int, so 79.5 gives 80 and 79.4 gives 79. The
        // fraction set through setMaxSpeedDriven cannot be read back.
        return Math.round(maxSpeedDriven);
    }

    public void setMaxSpeedDriven(float maxSpeedDriven) {
        this.maxSpeedDriven = maxSpeedDriven;
    }

}
