/*
 * Sorts satellites into the app's coarse constellation groups from three kinds of input: Android
 * GnssStatus constellation types, bare NMEA PRNs, or a system id plus PRN. Each of these mappings
 * falls back to OTHER, while fromId returns null for an unknown id.
 */
package pt.solnovan.gpsegnos.data;

import android.location.GnssStatus;

public enum Constellation {
    GPS (0, "GPS"), GLONASS (1, "GLO"), SBAS (2, "SBAS"), GALILEO (3, "GAL"), BEIDOU (4, "BDS"), OTHER (5, "Other") ;

    public final int id;
    public final String name;

    Constellation(int id, String name){
        this.id = id;
        this.name = name;
    }

    public static Constellation fromId(int id){
        for(Constellation constellation: Constellation.values()){
            if (constellation.id == id) return  constellation;
        }
        return null;
    }

    /**
     * Compares against the platform GnssStatus constants; IRNSS, QZSS and any unrecognised type
     * all collapse to OTHER.
     */
    public static Constellation calcFromGnssStatus(int type) {
        if(type == GnssStatus.CONSTELLATION_GPS) {
            return GPS;
        }
        else if(type == GnssStatus.CONSTELLATION_SBAS){
            return SBAS;
        }
        else if(type == GnssStatus.CONSTELLATION_GLONASS){
            return GLONASS;
        }
        else if(type == GnssStatus.CONSTELLATION_BEIDOU){
            return BEIDOU;
        }
        else if(type == GnssStatus.CONSTELLATION_GALILEO){
            return GALILEO;
        }
        else if(type == GnssStatus.CONSTELLATION_IRNSS){
            // Not implemented
            return OTHER; // OTHER
        }
        else if(type == GnssStatus.CONSTELLATION_QZSS){
            // Not implemented
            return OTHER; // OTHER
        }
        return OTHER;
    }

    public static Constellation calcFromNmeaPrn(int prn) {
        // Works in bands of 32: everything up to 32, including zero or negative values, is GPS,
        // then 33–64 is SBAS and 65–96 is GLONASS; for example 70 gives GLONASS and 120 gives
        // OTHER.
        if (prn <= 32) return GPS;
        else if (prn >= 33 && prn <= 64) return SBAS;
        else if (prn >= 65 && prn <= 96) return GLONASS;
        else return OTHER;
    }

    /**
     * Ids 1 and 2 first test the SBAS band 33–64, so (2, 40) gives SBAS and (2, 70) gives GLONASS;
     * ids 3 and 4 ignore the PRN, and every case returns, so none falls through.
     */
    public static Constellation calcFromSystemIdAndPrn(int systemId, int prn) {
        switch (systemId){
            case 1:
                if(prn >= 33 && prn <= 64) return SBAS;
                else return GPS;
            case 2: if(prn >= 33 && prn <= 64) return SBAS;
                else return GLONASS;
            case 3: return GALILEO;
            case 4: return BEIDOU;
        }
        return OTHER;
    }
}
