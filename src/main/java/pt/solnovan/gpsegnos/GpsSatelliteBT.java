/*
 * Mutable per-satellite record of PRN, signal-to-noise ratio, sky position and ephemeris, almanac
 * and fix flags, built from a bare PRN or copied from an Android GpsSatellite, with getters
 * matching that class.
 */
package pt.solnovan.gpsegnos;

import android.location.GpsSatellite;

public class GpsSatelliteBT
{
    /**
     * The only private field, set once by a constructor and read through getPrn.
     */
    private int     prn;
    public boolean	hasEphemeris;
    public boolean	hasAlmanac;
    public boolean	usedInFix;
    public float	snr;
    public float	elevation;
    public float	azimuth;
    
    /**
     * Starts at zero in both constructors; nothing in this class changes it.
     */
    public int nmeaGSVsinceLastGSA;
    
    public GpsSatelliteBT(int prn)
    {
	this.prn = prn;
	hasEphemeris = false;
        hasAlmanac = false;
        usedInFix = false;
        snr = 0;
        elevation = 0;
        azimuth = 0;
        
        nmeaGSVsinceLastGSA = 0;
    }
    
    /**
     * Reads each value from sat once, so later changes to sat do not show here.
     */
    public GpsSatelliteBT(GpsSatellite sat)
    {
	prn = sat.getPrn();
        hasEphemeris = sat.hasEphemeris();
        hasAlmanac = sat.hasAlmanac();
        usedInFix = sat.usedInFix();
        snr = sat.getSnr();
        elevation = sat.getElevation();
        azimuth = sat.getAzimuth();
        
        nmeaGSVsinceLastGSA = 0;
    }

    public int getPrn()
    {
	return prn;
    }

    public float getSnr()
    {
	return snr;
    }

    public float getElevation()
    {
	return elevation;
    }

    public float getAzimuth()
    {
	return azimuth;
    }

    public boolean hasEphemeris()
    {
	return hasEphemeris;
    }

    public boolean hasAlmanac()
    {
	return hasAlmanac;
    }

    public boolean usedInFix()
    {
	return usedInFix;
    }
    
}
