/*
 * Stores one point's fixed position and its optional measurements, each of which can be set after
 * construction.
 */
package pt.solnovan.gpsegnos.data;

/**
 * One point of a Track. Altitude, time, speed, accuracy and heading are -1 until read.
 */
public class TrackPoint {

    private final double lat;
    private final double lon;
    /**
     * -1 marks an unread value, so a real reading of -1 cannot be told apart from a missing one.
     */
    private double alt = -1;
    /**
     * Unlike the other measurements, altitudeHAE starts at 0, so 0 is both its default and a
     * possible reading.
     */
    private double altitudeHAE;
    private long time = -1;
    private float speed = -1;
    private float accuracy = -1;
    private float heading = -1;
    private String src;

    /**
     * Latitude and longitude are final, so a moved point needs a new object.
     */
    public TrackPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getAlt() {
        return alt;
    }

    public double getAltitudeHAE() {
        return altitudeHAE;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getHeading() {
        return heading;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setAltitudeHAE(double altitudeHAE) {
        this.altitudeHAE = altitudeHAE;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
