package pt.solnovan.gpsegnos.data;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.os.Build;

public class GpsSatelliteInfo {
    public static final String TAG = "GpsSatelliteInfo";
    /**
     * Both windows are in milliseconds, matching the System.currentTimeMillis() stamps used here.
     */
    public static final long SEEN_TIME = 3000;
    public static final long ACTIVE_TIME = 3000;
    /**
     * A PRN is unique only within a constellation, so identify a satellite by its constellation
     * and prn together.
     */
    private int prn; // Satellite identifier pseudo-random number
    public Constellation constellation;
    public boolean hasEphemeris; // For defining if Satellite has Ephemeris data or not
    public boolean hasAlmanac; // For defining if Satellite has Almanac data or not
    public float snr; // Signal Strength
    public float elevation; // Elevation Angle
    public float azimuth; // Azimuth Angle
    public float carrierFre; // Carrier frequency (Hz)
    public float baseband; // Baseband C/N0 (dB-Hz)
    /**
     * -1 means never; the constructors leave lastSeen at -1.
     */
    public long lastActive; // Timestamp of last use in fix
    public long lastSeen; // Timestamp of last seen in fix
    public boolean isActive; // If the satellite is active in fix or not

    // For a constellation and PRN only
    public GpsSatelliteInfo(Constellation constellation, int prn) {
        this.constellation = constellation;
        this.prn = prn;
        this.hasEphemeris = false;
        this.hasAlmanac = false;
        this.snr = 0.f;
        this.elevation = 0.f;
        this.azimuth = 0.f;
        this.isActive = false;
        this.lastActive = -1;
        this.lastSeen = -1;
    }
    // For Gps Satellite
    public GpsSatelliteInfo(Constellation constellation,GpsSatellite satellite) {
        this.constellation = constellation;
        this.prn = satellite.getPrn();
        this.hasEphemeris = satellite.hasEphemeris();
        this.hasAlmanac = satellite.hasAlmanac();
        this.snr = satellite.getSnr();
        this.elevation = satellite.getElevation();
        this.azimuth = satellite.getAzimuth();
        this.isActive = satellite.usedInFix();
        this.lastActive = this.isActive ? System.currentTimeMillis() : -1;
        this.lastSeen = -1;
    }
    // For GnssStatus
    public GpsSatelliteInfo(Constellation constellation, GnssStatus status, int index) {
        this.constellation = constellation;
        this.prn = status.getSvid(index);
        this.hasEphemeris = status.hasEphemerisData(index);
        this.hasAlmanac = status.hasAlmanacData(index);
        // GnssStatus reports C/N0 in dB-Hz, and that value is stored in snr.
        this.snr = status.getCn0DbHz(index);
        // Carrier frequency needs API 26 and baseband C/N0 needs API 30. On older devices these
        // fields stay 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) this.carrierFre = status.getCarrierFrequencyHz(index);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) this.baseband = status.getBasebandCn0DbHz(index);
        this.elevation = status.getElevationDegrees(index);
        this.azimuth = status.getAzimuthDegrees(index);
        this.isActive = status.usedInFix(index);
        this.lastActive = this.isActive ? System.currentTimeMillis() : -1;
        this.lastSeen = -1;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public Constellation getConstellation() { return constellation; }

    public float getElevation() {
        return elevation;
    }

    public int getPrn() {
        return prn;
    }

    public float getSnr() {
        return snr;
    }

    public boolean hasAlmanac() {
        return hasAlmanac;
    }

    public boolean hasEphemeris() {
        return hasEphemeris;
    }

    public boolean usedInFix() {
        return isActive;
    }
}
