/*
 * Counts the satellites used in the fix, in total and per constellation (GPS, GLONASS, Galileo,
 * BeiDou, SBAS and other). The counts come either from the service's satellite list or from a list
 * passed in. Counters add up across calls: the constructor zeroes them through init, and init must
 * be called again before an instance is reused.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.List;

import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.gpsservice.GPSService;

public class StatisticSatellite {

    /**
     * Each counted satellite raises satsActive and exactly one per-constellation counter. After
     * any sequence of calculate calls, satsActive therefore equals the sum of the six other
     * counters.
     */
    public int satsActive;
    public int satsGpsActive;
    public int satsSbasActive;
    public int satsGloActive;
    public int satsGalActive;
    public int satsBeidouActive;
    public int satsOtherActive;

    public StatisticSatellite() {
        init();
    }

    /**
     * Reads gpsService.getSatellitesBT() and adds to the current counts. A satellite counts only
     * when usedInFix() is true, and any constellation other than the five named goes to
     * satsOtherActive.
     */
    public void calculateStatistic(GPSService gpsService){

        for(GpsSatelliteInfo info: gpsService.getSatellitesBT()){
            if(info.usedInFix()){
                satsActive++;

                if ( info.constellation == Constellation.GPS ) {
                    satsGpsActive++;
                }else if ( info.constellation == Constellation.GLONASS ) {
                    satsGloActive++;
                }else if ( info.constellation == Constellation.GALILEO ) {
                    satsGalActive++;
                }else if ( info.constellation == Constellation.BEIDOU ) {
                    satsBeidouActive++;
                }else if ( info.constellation == Constellation.SBAS ) {
                    satsSbasActive++;
                }else{
                    satsOtherActive++;
                }
            }
        }
    }

    /**
     * Same tally as calculateStatistic over a list the caller supplies. For example, three used
     * GPS satellites and one used SBAS satellite add 4 to satsActive, 3 to satsGpsActive and 1 to
     * satsSbasActive.
     */
    public void calculateActiveStats(List<GpsSatelliteInfo> sats){
        for(GpsSatelliteInfo info: sats){
            if(info.usedInFix()){
                satsActive++;
                if ( info.constellation == Constellation.GPS ) {
                    satsGpsActive++;
                }else if ( info.constellation == Constellation.GLONASS ) {
                    satsGloActive++;
                }else if ( info.constellation == Constellation.GALILEO ) {
                    satsGalActive++;
                }else if ( info.constellation == Constellation.BEIDOU ) {
                    satsBeidouActive++;
                }else if ( info.constellation == Constellation.SBAS ) {
                    satsSbasActive++;
                }else{
                    satsOtherActive++;
                }
            }
        }
    }

    public int getSatsActive() {
        return satsActive;
    }

    public int getSatsBeidouActive() {
        return satsBeidouActive;
    }

    public int getSatsGalActive() {
        return satsGalActive;
    }

    public int getSatsGloActive() {
        return satsGloActive;
    }

    public int getSatsGpsActive() {
        return satsGpsActive;
    }

    public int getSatsOtherActive() {
        return satsOtherActive;
    }

    public int getSatsSbasActive() {
        return satsSbasActive;
    }

    /**
     * Resets all seven counters to zero. It is public so one instance can be reused between
     * calculation rounds.
     */
    public void init(){
        satsActive = 0;
        satsGpsActive = 0;
        satsGloActive = 0;
        satsGalActive = 0;
        satsSbasActive = 0;
        satsBeidouActive = 0;
        satsOtherActive = 0;
    }
}
