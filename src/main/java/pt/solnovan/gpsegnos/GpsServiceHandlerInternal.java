/*
 * Shared base for the built-in GNSS receiver handlers. start checks fine-location permission, then
 * registers for GPS status events, continuous GPS locations and one network fix. Location
 * callbacks pass fixes to mService.setLastLocation, and status callbacks rebuild the satellite
 * list. Subclasses register an NMEA listener and feed each sentence to handleNmeaMessage, which
 * checks the checksum, stores DOPs from GSA and records the fix quality from GGA. That quality
 * label is appended to the provider of later locations, so fixQuality links the NMEA path to the
 * location path.
 */
package pt.solnovan.gpsegnos;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import pt.solnovan.gpsegnos.Data.Constellation;
import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Data.GpsSatelliteInfo;

@SuppressWarnings("deprecation")
public abstract class GpsServiceHandlerInternal extends GpsServiceHandler implements
        GpsStatus.Listener, LocationListener {

    protected LocationManager locationMgr;
    /**
     * Suffix taken from the last GGA with a nonzero fix quality; an empty string means no suffix
     * is added.
     */
    private String fixQuality = "";

    public GpsServiceHandlerInternal(GPSService mService) {
        super(mService);
    }

    @Override
    public void start() {
        System.out.println("START GPS SERVICE HANDLER");
        // Without the permission start returns before locationMgr is set, which is why stop and
        // the subclasses check it for null.
        if (ActivityCompat.checkSelfPermission(mService, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationMgr = (LocationManager) mService
                .getSystemService(Context.LOCATION_SERVICE);
        locationMgr.addGpsStatusListener(this);

        // One network fix can give a quick first location while the GPS provider is still
        // acquiring.
        locationMgr.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        // A minimum time and distance of 0 request every GPS update.
        locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

        mService.setState(mService.getString(R.string.acquiring_signal,
                mService.getString(getSource().name)));
    }

    @Override
    public void stop() {
        if (locationMgr != null) {
            locationMgr.removeGpsStatusListener(this);
            locationMgr.removeUpdates(this);
        }
    }

    @Override
    public GPSSource getSource() {
        return GPSSource.INTERNAL;
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // For example, after a GGA with quality 4 the provider becomes the source name followed by
        // " [RTK]".
        if (!fixQuality.isEmpty())
            location.setProvider(mService.getString(getSource().name) + fixQuality);

        mService.setLastLocation(location);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (ActivityCompat.checkSelfPermission(mService, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        GpsStatus status = locationMgr.getGpsStatus(null);

        // The list is cleared before refilling, so satellites no longer reported drop out.
        mService.clearSatellitesBT();

        for (GpsSatellite satellite : status.getSatellites()) {
            // The constellation is derived from the satellite PRN.
            mService.setSatelliteInfo(new GpsSatelliteInfo(Constellation.calcFromPrn(satellite.getPrn()), satellite));
        }
    }

    @Override
    public String getSourceName() {
        return Build.MODEL;
    }

    /**
     * Executes parsing logic of a valid NMEA message
     *
     * @param nmeaMessage NMEA message to be parsed
     * @param timestamp   Message reception timestamp
     */
    void handleNmeaMessage(String nmeaMessage, long timestamp) {
        if (nmeaMessage.isEmpty()) {
            System.out.println("NMEA is empty");
            return;
        }

        // The sentence is logged before validation, so sentences that fail the checksum still
        // appear in the log.
        mService.addNmeaMessage(timestamp, -1, nmeaMessage, -1L);
        String[] nmeaSplit = nmeaMessage.split(",");
        String lastString = nmeaSplit[nmeaSplit.length - 1];
        // Sentences without '*' skip checksum validation entirely.
        if (lastString.contains("*")) {
            // The "*hh" suffix is removed from the last field so it holds only data; for example
            // "1.2*3C" becomes "1.2".
            nmeaSplit[nmeaSplit.length - 1] = lastString.substring(0, lastString.indexOf("*"));
            try {
                // The two hex digits after '*' are the received checksum; fewer than two
                // characters throws IndexOutOfBoundsException, which is reported as an invalid
                // checksum.
                int checkSumValue = Integer.parseInt(lastString.substring(lastString.
                        indexOf("*") + 1, lastString.indexOf("*") + 3), 16);
                // The checksum is computed over the text between the leading character and '*'.
                int calculatedCheckSum = Util.getNMEAChecksum(nmeaMessage.
                        substring(1, nmeaMessage.indexOf("*")));
                if (calculatedCheckSum != checkSumValue) {
                    mService.logMessage("Error parsing NMEA message - checksum differs " +
                            "(recv=" + checkSumValue + ", calc=" + calculatedCheckSum + ")");
                    return;
                }
            } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                mService.logMessage("Error parsing NMEA message - invalid checksum");
                return;
            }
        }

        // A header such as "$GPGGA" needs at least 5 characters to hold a talker and a type;
        // shorter ones are ignored.
        if (nmeaSplit[0].length() < 5)
            return;

        try {
            // Dropping the first three characters removes '$' and the two-letter talker, so
            // "$GPGSA" and "$GNGSA" both give "GSA".
            String sentenceId = nmeaSplit[0].substring(3);
            if (sentenceId.equals("GSA")) {
                try {
                    // In GSA, fields 15, 16 and 17 are PDOP, HDOP and VDOP, after the mode, fix
                    // type and twelve satellite ID fields.
                    mService.currentPdop = Float.parseFloat(nmeaSplit[15]);
                    mService.currentHdop = Float.parseFloat(nmeaSplit[16]);
                    mService.currentVdop = Float.parseFloat(nmeaSplit[17]);
                } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                    mService.logMessage("Error parsing DOPs from NMEA message");
                    // -1 marks the DOPs as unavailable until the next valid GSA.
                    mService.currentPdop = -1f;
                    mService.currentHdop = -1f;
                    mService.currentVdop = -1f;
                }
            } else if (sentenceId.equals("GGA")) {
                // Field 6 is the GGA fix quality. "0" (no fix) keeps the previous label, 2 to 5
                // set a label, and any other value clears it.
                if (!nmeaSplit[6].equals("0")) {
                    if (nmeaSplit[6].equals("2")) {
                        fixQuality = " [DGPS]";
                    } else if (nmeaSplit[6].equals("3")) {
                        fixQuality = " [PPS]";
                    } else if (nmeaSplit[6].equals("4")) {
                        fixQuality = " [RTK]";
                    } else if (nmeaSplit[6].equals("5")) {
                        fixQuality = " [fRTK]";
                    } else {
                        fixQuality = "";
                    }
                }
            }
        } catch (NumberFormatException | IndexOutOfBoundsException ex) {
            mService.logMessage("Error parsing NMEA message - field errors");
        }
    }


}
