/*
 * Parses a JSON list of regional datums with ParserJsonResponse.parseEPSGCode and stores it in
 * EPSGCode. getDatumConversionOrdered must sort the entries by their order field, not by their
 * place in the list, and getValueByKey must look up a description by its code.
 */
package pt.solnovan.gpsegnos.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.processing.ParserJsonResponse;

/**
 * The regional datum list as the settings screen gets it: the server's JSON parsed, handed to
 * EPSGCode and shown in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class EPSGCodeTest {

    @Test
    public void serverList_isParsedAndShownByOrder() {
        // The entries arrive in order 3, 1, 2, and the third has no description, which must parse
        // to null instead of failing.
        List<RegionalDatum> list = ParserJsonResponse.parseEPSGCode("{\"epsg_codes\":["
                + "{\"code\":\"EPSG:3763\",\"description\":\"Portugal TM06\",\"order\":3},"
                + "{\"code\":\"EPSG:4326\",\"description\":\"WGS 84\",\"order\":1},"
                + "{\"code\":\"EPSG:25829\",\"order\":2}]}");
        EPSGCode epsgCode = new EPSGCode();
        // The cast needs parseEPSGCode to return an ArrayList, because setEpsgCodes takes that
        // type.
        epsgCode.setEpsgCodes((ArrayList<RegionalDatum>) list);

        List<RegionalDatum> shown = epsgCode.getDatumConversionOrdered();
        assertEquals("EPSG:4326", shown.get(0).getEpsgCode());
        assertEquals("EPSG:25829", shown.get(1).getEpsgCode());
        assertNull(shown.get(1).getDescription());
        assertEquals("EPSG:3763", shown.get(2).getEpsgCode());
        assertEquals("Portugal TM06", epsgCode.getValueByKey("EPSG:3763"));
    }
}
