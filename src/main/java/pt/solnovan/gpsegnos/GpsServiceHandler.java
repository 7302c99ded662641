/*
 * Base for GPS source handlers bound to a GPSService: start and stop do nothing, and the defaults
 * report "Unknown" with no source.
 */
package pt.solnovan.gpsegnos;

import pt.solnovan.gpsegnos.Data.GPSSource;

public abstract class GpsServiceHandler {
    protected GPSService mService;

    public GpsServiceHandler(GPSService service){
        mService = service;
    }

    public void start(){
    }

    public void stop(){
    }

    public String getSourceName(){
        return "Unknown";
    }

    public GPSSource getSource(){
        return null;
    }
}
