/*
 * Reprojects WGS84 geographic coordinates into a target coordinate system named by an EPSG code,
 * using Proj4J. It also holds a list of RegionalDatum choices that callers set and read back. The
 * list is kept by reference, so sorting it here also reorders the caller's list.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.ArrayList;
import java.util.Collections;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.InvalidValueException;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.UnknownAuthorityCodeException;
import org.osgeo.proj4j.UnsupportedParameterException;

import pt.solnovan.gpsegnos.data.RegionalDatum;

public class RegionalDatumConversion {

    ArrayList<RegionalDatum> regionalDatum = new ArrayList<>();

    public RegionalDatumConversion() {
    }

    /**
     * Builds the transform from EPSG:4326 to epsgCode on each call. x is longitude and y is
     * latitude, both in degrees, and the result uses the axes of the target system. An unknown
     * code, an unsupported parameter or an invalid value returns null instead of throwing.
     */
    public ProjCoordinate convert2EPSG(String epsgCode, Double longitude, Double latitude, Double elevation) {
        CRSFactory factory = new CRSFactory();
        CoordinateReferenceSystem crsWGS84;
        CoordinateReferenceSystem crsPt;
        try {
            crsWGS84 = factory.createFromName("EPSG:4326");
            crsPt = factory.createFromName(epsgCode);
            BasicCoordinateTransform transform = new BasicCoordinateTransform(crsWGS84, crsPt);
            ProjCoordinate srcCoord = new ProjCoordinate(longitude, latitude,elevation);
            ProjCoordinate r = new ProjCoordinate();

            transform.transform(srcCoord, r);
            return r;
        } catch (UnknownAuthorityCodeException | UnsupportedParameterException | InvalidValueException e) {
            System.out.println("error");
            return null;
        }
    }

    /**
     * Two-dimensional variant with no elevation. Unlike the other overload, it lets Proj4J's
     * exceptions for unknown or unsupported codes reach the caller.
     */
    public ProjCoordinate convert2EPSG(String epsgCode, Double longitude, Double latitude) {
        CRSFactory factory = new CRSFactory();
        CoordinateReferenceSystem crsWGS84 = factory.createFromName("EPSG:4326");
        CoordinateReferenceSystem crsPt = factory.createFromName(epsgCode);
        BasicCoordinateTransform transform = new BasicCoordinateTransform(crsWGS84, crsPt);
        ProjCoordinate srcCoord = new ProjCoordinate(longitude, latitude);
        ProjCoordinate r = new ProjCoordinate();

        transform.transform(srcCoord, r);
        return r;
    }

    // sorts the datums in place by their natural order
    public ArrayList<RegionalDatum> getDatumConversionOrdered(){
        ArrayList<RegionalDatum> datums = new ArrayList<>();

        // Requires RegionalDatum to be Comparable. The list handed to setRegionalDatum is the one
        // reordered and returned, so later getDatumConversion calls also see the sorted order.
        Collections.sort(regionalDatum);

        return regionalDatum;
    }

    public ArrayList<RegionalDatum> getDatumConversion(){
        return regionalDatum;
    }

    public void setRegionalDatum(ArrayList<RegionalDatum> regionalDatum){
        this.regionalDatum = regionalDatum;
    }

}
