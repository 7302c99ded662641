/*
 * Holds a snapshot of one satellite: its prn, signal strength, sky position, ephemeris and almanac
 * flags, and whether it was used in the fix. It also holds the times it was last active and last
 * seen, where -1 means never. All fields except prn are public and can be changed directly.
 */
package pt.solnovan.gpsegnos;

import android.location.GpsSatellite;

/**
 * A {@code GpsSatelliteInfo} is a data container that contains information
 * about a gps satellite.
 */
public class GpsSatelliteInfo {
    public final static long ACTIVE_TIME = 3000;
    public final static long SEEN_TIME = 3000;

    private int prn;
    public boolean isActive;
    public boolean hasEphemeris;
    public boolean hasAlmanac;

    public long lastActive;
    public long lastSeen;

    public float snr;
    public float elevation;
    public float azimuth;

    public GpsSatelliteInfo(int prn) {
        this.prn = prn;
        this.hasEphemeris = false;
        this.hasAlmanac = false;
        this.snr = 0;
        this.elevation = 0;
        this.azimuth = 0;
        this.isActive = false;
        // -1 marks "never" for both timestamps until a caller sets them.
        this.lastActive = -1;
        this.lastSeen = -1;

    }

    public GpsSatelliteInfo(GpsSatellite satellite) {
        this.prn = satellite.getPrn();
        this.hasEphemeris = satellite.hasEphemeris();
        this.hasAlmanac = satellite.hasAlmanac();
        this.snr = satellite.getSnr();
        this.elevation = satellite.getElevation();
        this.azimuth = satellite.getAzimuth();
        this.isActive = satellite.usedInFix();
        // lastActive gets the current wall-clock time only when the satellite took part in the
        // fix; lastSeen stays -1 even though the satellite was just reported.
        this.lastActive = this.isActive ? System.currentTimeMillis() : -1;
        this.lastSeen = -1;
    }

    public int getPrn() {
        return prn;
    }

    public float getSnr() {
        return snr;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public boolean hasEphemeris() {
        return hasEphemeris;
    }

    public boolean hasAlmanac() {
        return hasAlmanac;
    }

    /**
     * Returns the isActive field, which the second constructor fills from usedInFix.
     */
    public boolean usedInFix() {
        return isActive;
    }
}
