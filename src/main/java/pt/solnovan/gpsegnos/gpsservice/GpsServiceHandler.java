/*
 * Base for handlers tied to a GPSService. The defaults return no source, the name "Unknown" and
 * empty start/stop methods, for subclasses to override.
 */
package pt.solnovan.gpsegnos.gpsservice;

import pt.solnovan.gpsegnos.data.GpsSource;

public abstract class GpsServiceHandler {

    protected GPSService mService;

    public GpsServiceHandler(GPSService service) {
        mService = service;
    }

    public GpsSource getSource() {
        return null;
    }

    public String getSourceName() {
        return "Unknown";
    }

    public void start() {}
    public void stop() {}

}
