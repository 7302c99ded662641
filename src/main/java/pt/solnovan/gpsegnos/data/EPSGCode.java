/*
 * Keeps an editable list of coordinate reference systems, each an EPSG code with a description,
 * filled with a built-in set at construction. Lookups scan the list in either direction. The merge
 * overwrites descriptions or appends codes that come from elsewhere. The ordered getter sorts that
 * same list in place, so every holder of the list sees the new order.
 */
package pt.solnovan.gpsegnos.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EPSGCode {

    /**
     * Shared, not copied: the getter and setter hand over this very list, so changes made outside
     * show up in lookups.
     */
    ArrayList<RegionalDatum> epsgCodes = new ArrayList<>();

    public EPSGCode(){
        setEpsgCodeLocalDefault();
    }

    /**
     * Appends rather than replaces, so calling it again after construction adds each code a second
     * time.
     */
    public void setEpsgCodeLocalDefault(){
        epsgCodes.add(new RegionalDatum(1,"EPSG:4326", "WGS 84"));
        epsgCodes.add(new RegionalDatum(2,"EPSG:25829", "Europe ETRS89 / UTM 29N - 37N"));
        epsgCodes.add(new RegionalDatum(3,"EPSG:3035", "Europe ETRS89-extended / LAEA (Lambert azimuthal)"));
        epsgCodes.add(new RegionalDatum(4,"EPSG:3763", "Portugal ETRS89 / TM06"));
        epsgCodes.add(new RegionalDatum(5,"EPSG:27492", "Portugal Datum 73 / UTM 29N (old)"));
        epsgCodes.add(new RegionalDatum(6,"EPSG:31972", "S. America SIRGAS 2000 / UTM zone 18N"));
        epsgCodes.add(new RegionalDatum(8,"EPSG:29191", "Brazil SAD69 / UTM zone 21S"));
        epsgCodes.add(new RegionalDatum(9,"EPSG:29101", "Brazil SAD69 / Polyconic"));
        epsgCodes.add(new RegionalDatum(10,"EPSG:5531", "Brazil SAD69(96) / UTM zone 21S"));
        epsgCodes.add(new RegionalDatum(11,"EPSG:5530", "Brazil SAD69(96) / Polyconic"));
        epsgCodes.add(new RegionalDatum(12,"EPSG:5367", "Costa Rica CR05 / CRTM05"));
        epsgCodes.add(new RegionalDatum(13,"EPSG:4269", "North America NAD 83"));
        epsgCodes.add(new RegionalDatum(14,"EPSG:3155", "Canada NAD83(CSRS) / UTM zone 8N"));
    }

    /**
     * Matches the exact description text and returns the first hit; with no match it falls back to
     * the WGS 84 code instead of null.
     */
    public String getKeyByValue(String value) {
        for (RegionalDatum datum : epsgCodes) {
            if (datum.getDescription().equals(value)) {
                return datum.getEpsgCode();
            }
        }
        return "EPSG:4326";
    }
    public String getValueByKey(String key) {
        for (RegionalDatum datum : epsgCodes) {
            if (datum.getEpsgCode().equals(key)) {
                return datum.getDescription();
            }
        }
        return "";
    }

    /**
     * An incoming code that is already present takes the new description in place, and an unknown
     * code is appended. Appended entries join the scanned list, so a code repeated within
     * newEntries ends up with its last description.
     */
    public void mergeEPSGCodes(List<RegionalDatum> newEntries) {
        for (RegionalDatum newEntry : newEntries) {
            boolean found = false;
            for (RegionalDatum existingEntry : epsgCodes) {
                if (existingEntry.getEpsgCode().equals(newEntry.getEpsgCode())) {
                    existingEntry.setDescription(newEntry.getDescription());
                    found = true;
                    break;
                }
            }
            if (!found) {
                epsgCodes.add(newEntry);
            }
        }
    }

    /**
     * Collections.sort uses RegionalDatum's natural ordering and reorders the field itself, which
     * is returned instead of a copy.
     */
    public ArrayList<RegionalDatum> getDatumConversionOrdered()
    {
        ArrayList<RegionalDatum> orderedDatum = new ArrayList<>();
        Collections.sort(epsgCodes);
        return epsgCodes;
    }

    public ArrayList<RegionalDatum> getEpsgCodes() {
        return epsgCodes;
    }

    public void setEpsgCodes( ArrayList<RegionalDatum> epsgCodes) {
        this.epsgCodes = epsgCodes;
    }
}
