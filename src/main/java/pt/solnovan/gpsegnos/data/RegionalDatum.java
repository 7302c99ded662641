/*
 * A plain value holder whose only behaviour is ordering by order.
 */
package pt.solnovan.gpsegnos.data;

/**
 * A coordinate reference system on offer for conversion: its EPSG code (e.g. "EPSG:3763"), a
 * description and its place in the list. Sorted by that place.
 */
public class RegionalDatum implements Comparable<RegionalDatum> {

    private int order;
    private String epsgCode;
    private String description;

    /**
     * Leaves order at 0 and both strings null until the setters fill them.
     */
    public RegionalDatum() {
    }

    public RegionalDatum(int order, String epsgCode, String description) {
        this.order = order;
        this.epsgCode = epsgCode;
        this.description = description;
    }

    public String getEpsgCode() {
        return epsgCode;
    }

    public String getDescription() {
        return description;
    }

    public void setEpsgCode(String epsgCode) {
        this.epsgCode = epsgCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(RegionalDatum other) {
        // Only order is compared, so two entries with the same order sort as equal whatever their
        // codes. Integer.compare avoids the overflow a subtraction could give for extreme values.
        return Integer.compare(order, other.order);
    }
}
