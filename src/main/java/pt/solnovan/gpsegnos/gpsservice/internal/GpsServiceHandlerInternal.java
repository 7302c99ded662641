/*
 * Feeds the GPS service from the device's own location manager. start checks fine-location
 * permission, then registers for satellite status (a GnssStatus callback from API 24, a GpsStatus
 * listener before), an NMEA listener picked by API level, and location updates; stop removes what
 * start registered. Each NMEA line reaches handleNmeaMessage, which stores it, verifies its
 * checksum, reads DOPs from GSA into the service and GGA fix quality into fixQuality.
 * onLocationChanged decides which fixes replace the service's last location, tags their provider
 * with that quality suffix and adds each call to the GNSS summary.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandler;
import pt.solnovan.gpsegnos.processing.NMEAParser;
import pt.solnovan.gpsegnos.util.Util;

public class GpsServiceHandlerInternal extends GpsServiceHandler
        implements GpsStatus.Listener, LocationListener {

    /**
     * Set only in start after the permission check; while it is null, stop has nothing to remove.
     */
    protected LocationManager locationMgr;

    /**
     * Either NmeaListenerNew or NmeaListenerOld, picked by API level in start.
     */
    private SimpleNmeaListener nmeaListener;

    /**
     * From API 24 satellites and the time to first fix arrive here: GpsStatus listeners are refused
     * to apps that target Android 12 or later.
     */
    private GnssStatus.Callback gnssStatusCallback;

    /**
     * Suffix such as " [RTK]" appended to the source name as the location provider; empty when GGA
     * gave no recognised quality.
     */
    protected String fixQuality="";
    public GpsServiceHandlerInternal(GPSService service) {
        super(service);
    }

    @Override
    public void start() {
        System.out.println("START GPS SERVICE HANDLER");
        // Without the permission nothing is registered and locationMgr stays null, so a later stop
        // does nothing.
        if (ActivityCompat.checkSelfPermission(mService, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("NO PERMISSION");
            Log.d("GPSHandI","NO PERMISSION");
            return;
        }
        Log.d("GPSHandI","HAS PERMISSION");
        locationMgr = (LocationManager) mService.getSystemService(Context.LOCATION_SERVICE);
        // gnssStatusCallback is non-null only on this branch, and stop relies on that to choose
        // which registration to undo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gnssStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onFirstFix(int ttffMillis) {
                    mService.gnnsSummary.setTtffFromInternalSdk(ttffMillis);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    onGnssStatusChanged(status);
                }
            };
            locationMgr.registerGnssStatusCallback(gnssStatusCallback);
        } else
            locationMgr.addGpsStatusListener(this);

        // From Android Q the OnNmeaMessageListener API is used; older versions get the
        // GpsStatus.NmeaListener form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nmeaListener = new NmeaListenerNew(this, locationMgr);
        }
        else {
            nmeaListener = new NmeaListenerOld(this, locationMgr);
        }
        nmeaListener.start();

        // Called last and overridable, so subclasses can change which providers feed
        // onLocationChanged.
        startListeners(locationMgr);

        mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));
    }

    protected void startListeners(LocationManager locationMgr)
    {
        // Only providers the device has are requested: GPS with no minimum time or distance,
        // network at most every 10000 ms.
        List<String> providers = locationMgr.getAllProviders();
        if (providers.contains(LocationManager.GPS_PROVIDER))
            locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        if (providers.contains(LocationManager.NETWORK_PROVIDER))
            locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, this);
    }

    @Override
    public void stop() {
        if (locationMgr != null) {
            if (gnssStatusCallback != null)
                locationMgr.unregisterGnssStatusCallback(gnssStatusCallback);
            else
                locationMgr.removeGpsStatusListener(this);
            locationMgr.removeUpdates(this);
        }

        if (nmeaListener != null) {
            nmeaListener.stop();
        }
    }

    @Override
    public GpsSource getSource() {
        return GpsSource.INTERNAL;
    }

    @Override
    public void onLocationChanged(Location location) {
        // First fix is always taken; after a network fix any new fix is taken; otherwise GPS fixes
        // are taken and network fixes only if more than 6000 ms newer. Example: last at t=10000,
        // network at t=15000 gives 5000 and is dropped, at t=16500 it is taken.
        Location lastEmitted = mService.getLastLocation();

        if(lastEmitted==null)
        {
            if(!fixQuality.isEmpty())
            {
                location.setProvider(mService.getString(getSource().name) + fixQuality);
            }
            // Every accepted fix passes through correctAltitude before it becomes the service's
            // last location.
            mService.setLastLocation(mService.correctAltitude(location));
        }
        else
        {

            if(lastEmitted.getProvider().equals(LocationManager.NETWORK_PROVIDER))
            {
                if(!fixQuality.isEmpty())
                {
                    location.setProvider(mService.getString(getSource().name) + fixQuality);
                }
                mService.setLastLocation(mService.correctAltitude(location));
            }
            else if (location.getProvider().equals(LocationManager.GPS_PROVIDER) || ((location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) && (location.getTime() - lastEmitted.getTime() > 6000))) {
                if(!fixQuality.isEmpty())
                {
                    location.setProvider(mService.getString(getSource().name) + fixQuality);
                }
                mService.setLastLocation(mService.correctAltitude(location));
            }
        }
        // Every fix counts in the session summary, with the DOPs and satellites known now.
        mService.gnnsSummary.addAcquisition(mService.getLastLocation(), mService.currentPdop,
                mService.currentHdop, mService.currentVdop, mService.getSatellitesBT());
    }

    @Override
    public void onGpsStatusChanged(int event) {

        // getGpsStatus needs the permission, which may have been revoked since start.
        if (ActivityCompat.checkSelfPermission(mService, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing null lets the location manager allocate a new GpsStatus for this call.
        GpsStatus gpsStatus = locationMgr.getGpsStatus(null);
        if (event == GpsStatus.GPS_EVENT_FIRST_FIX)
            mService.gnnsSummary.setTtffFromInternalSdk(gpsStatus.getTimeToFirstFix());

        // get satellites and their signals
        mService.clearSatellitesBT();
        // The service list is cleared first so satellites no longer reported disappear; each
        // constellation is derived from the PRN.
        for (GpsSatellite s : gpsStatus.getSatellites())
        {
            GpsSatelliteInfo reportedSatellite =  new GpsSatelliteInfo(
                    Constellation.calcFromNmeaPrn(s.getPrn()), s);
            mService.setSatelliteInfo(reportedSatellite);

        }
    }

    /**
     * Each status replaces the satellite list, as onGpsStatusChanged does.
     */
    protected void onGnssStatusChanged(GnssStatus status) {
        // Each satellite is built from its index i in the status, with the constellation taken
        // from its GnssStatus type.
        mService.clearSatellitesBT();
        for (int i = 0; i < status.getSatelliteCount(); i++)
            mService.setSatelliteInfo(new GpsSatelliteInfo(
                    Constellation.calcFromGnssStatus(status.getConstellationType(i)), status, i));
    }

    /**
     * Provider enable, disable and status changes are ignored.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public String getSourceName() {
        // The device model is reported as the source name.
        return Build.MODEL;
    }

    /**
     * Receives the next NMEA message to parse.
     *
     * @param nmea the NMEA message
     */
    private void updateStatusNmea(String nmea){

        // Example: "$GNGSA,A,3,...,1.8,1.0,1.5*33" splits on commas, so the last field is
        // "1.5*33".
        String[] msgCommaDelim = nmea.split(",");

        final String checksum = msgCommaDelim[msgCommaDelim.length-1];

        if (checksum.contains("*")) {
            // calculate checksum
            final int indexOfStar = checksum.indexOf("*");
            // The "*hh" tail is cut off so the last field parses as a plain value later.
            msgCommaDelim[msgCommaDelim.length-1] = checksum.substring(0, indexOfStar);
            try {
                // Two hex digits follow '*'; the local XOR covers the characters between the
                // leading '$' and '*'. A mismatch or malformed tail drops the line, while lines
                // without '*' are parsed unchecked.
                int checkTemp = Integer.parseInt(
                        checksum.substring(indexOfStar + 1, indexOfStar + 3), 16);
                int checksumXor = Util.getNMEAChecksum(nmea.substring(
                        1, nmea.indexOf("*")));

                if (checksumXor != checkTemp) {
                    mService
                            .logMessage("Error parsing NMEA message - checksum differs (recv="
                                    + checkTemp + ", calc=" + checksumXor + ")");
                    return;
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                mService.logMessage("Error parsing NMEA message - invalid checksum");
                return;
            }
        }

        // parse GPGSA for precision factor and GGA for fix quality
        if ( msgCommaDelim[0].length() < 5) {
            return;
        }
        try {
            String msgType = msgCommaDelim[0].substring(3);


            // Update PDOP, HDOP, VDOP values
            if (msgType.equals("GSA")) {
                try {
                    // After the split, fields 15 to 17 of GSA hold PDOP, HDOP and VDOP; if any
                    // fails, all three reset to NO_DOP_VALUE so old and new values never mix.
                    mService.currentPdop = Float.parseFloat(msgCommaDelim[15]);
                    mService.currentHdop = Float.parseFloat(msgCommaDelim[16]);
                    mService.currentVdop = Float.parseFloat(msgCommaDelim[17]);

                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    mService.logMessage("Error parsing DOPs from NMEA message");
                    mService.currentPdop = GPSService.NO_DOP_VALUE;
                    mService.currentHdop = GPSService.NO_DOP_VALUE;
                    mService.currentVdop = GPSService.NO_DOP_VALUE;
                }
            }
            else if(msgType.equals("GGA"))
            {
                // Field 6 of GGA is the fix quality. "0" leaves the previous suffix in place;
                // values 2 to 5 set one, e.g. "4" gives " [RTK]"; any other value clears it.
                String quality = msgCommaDelim[6];
                if(!quality.equals("0"))
                {
                    switch (quality)
                    {
                        case "2":
                            quality="DGPS";
                            break;
                        case "3":
                            quality="PPS";
                            break;
                        case "4":
                            quality="RTK";
                            break;
                        case "5":
                            quality="fRTK";
                            break;
                        default:
                            quality="";
                    }
                    if(!quality.isEmpty())
                    {
                        fixQuality= " [" + quality + "]";
                    }
                    else
                    {
                        fixQuality= "";
                    }
                }
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            mService.logMessage("Error parsing NMEA message - field errors");
        }

    }

    /**
     * Processes an NMEA message.
     *
     * @param message the message
     * @param timestamp the timestamp received for the NMEA string
     */
    void handleNmeaMessage(String message, long timestamp) {

        // Empty messages are neither stored nor parsed.
        if (message.isEmpty()) {
            System.out.println("NMEA is empty");
            return;
        }
        // Stored before any parsing, so lines that fail the checksum are still kept with their
        // timestamp.
        mService.addNmeaMessage(timestamp, -1, message, -1);
        // A checksum failure returns only from updateStatusNmea; the parser call below still runs
        // on the same line.
        updateStatusNmea(message);
        // Fix quality and DOPs for the service and its GNSS summary.
        NMEAParser.parserNmeaExtras(mService, message);


    }
}
