/*
 * Collects statistics for one GNSS session: start time, time to first fix, number of fixes, best
 * accuracy and dilution values, and the minimum, maximum and running mean of satellites used. init
 * starts a session; then each fix goes through addAcquisition, which counts active satellites with
 * StatisticSatellite.
 */
package pt.solnovan.gpsegnos.data;

import android.location.Location;

import java.util.List;

import pt.solnovan.gpsegnos.processing.StatisticSatellite;

public class GnssSummary {
    public long ttff;
    public long initTime;
    public long acquisitions;
    /**
     * The best-value fields use -1 to mean nothing recorded yet, so the first real value always
     * replaces them.
     */
    public float bestAccuracy;
    public float bestPdop;
    public float bestHdop;
    public float bestVdop;


    public GnssSummary(){
        ttff = 0;
        initTime = 0;
        acquisitions = 0;
        bestAccuracy = -1;
        bestPdop = -1;
        bestHdop = -1;
        bestVdop = -1;
    }

    public void setInitTime(){
        this.initTime = System.currentTimeMillis();
    }

    public long getDuration(){
        return System.currentTimeMillis() - initTime;
    }

    /**
     * Subtracts initTime, so init or setInitTime has to run first.
     */
    public void setTtff(){
        this.ttff = System.currentTimeMillis() - initTime;
    }
    /**
     * Fills ttff only while it is still 0, so a value already set by setTtff takes precedence.
     */
    public void setTtffFromInternalSdk(int ttff) {
        if(this.ttff == 0) this.ttff = Long.valueOf(ttff);
    }

    public int minSatellitesUsed;
    public int maxSatellitesUsed;
    public float avgSatellitesUsed;
    public float avgSatsTracked;

    /**
     * DOP values of 0 are skipped as missing. The mean is updated step by step as (old × (n−1) +
     * active) / n: after two fixes averaging 6, a third fix with 9 active gives (12 + 9) / 3 = 7.
     * The minimum treats 0 as unset, so a fix with no active satellites lets the next fix
     * overwrite it.
     */
    public void addAcquisition(Location location, float pdop, float hdop, float vdop, List<GpsSatelliteInfo> satelliteStats){
        acquisitions++;
        // Best accuracy
        if(bestAccuracy == -1 || location.getAccuracy() < bestAccuracy) bestAccuracy = location.getAccuracy();
        // Best pdop
        if(pdop != 0.0f && (bestPdop == -1 || pdop < bestPdop)) bestPdop = pdop;
        // Best hdop
        if(hdop != 0.0f && (bestHdop == -1 || hdop < bestHdop)) bestHdop = hdop;
        // Best vdop
        if(vdop != 0.0f && (bestVdop == -1 || vdop < bestVdop)) bestVdop = vdop;

        // Sats processing
        StatisticSatellite satStats = new StatisticSatellite();
        satStats.calculateActiveStats(satelliteStats);
        // As avg statistics
        avgSatellitesUsed = (avgSatellitesUsed*(acquisitions-1) + satStats.getSatsActive()  ) / (acquisitions);
        // Max
        if(satStats.getSatsActive() > maxSatellitesUsed) maxSatellitesUsed = satStats.getSatsActive();
        // Min
        if(minSatellitesUsed == 0) minSatellitesUsed = satStats.getSatsActive();
        else if(satStats.getSatsActive() < minSatellitesUsed) minSatellitesUsed = satStats.getSatsActive();
    }

    public void init(){
        setInitTime(); acquisitions = 0; ttff = 0;
        bestAccuracy = -1; bestPdop = -1; bestHdop = -1; bestVdop = -1;
        minSatellitesUsed = 0; maxSatellitesUsed = 0; avgSatellitesUsed = 0;
    }

    /**
     * Relies on ttff being nonzero, so a first fix timed at exactly 0 ms counts as no fix.
     */
    public boolean hasFirstFix() { return ttff != 0;  }
}
