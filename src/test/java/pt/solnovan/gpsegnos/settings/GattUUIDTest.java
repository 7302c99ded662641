/*
 * Checks that GattUUID.lookup turns standard GATT UUIDs into their names, in either letter case,
 * and returns any other UUID string unchanged.
 */
package pt.solnovan.gpsegnos.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GattUUIDTest {

    @Test
    public void lookup_namesStandardUuidsAndEchoesOthers() {
        assertEquals("Battery Level", GattUUID.lookup("00002a19-0000-1000-8000-00805f9b34fb"));
        // Upper-case hex digits resolve the same as lower-case ones.
        assertEquals("Client Characteristic Configuration", GattUUID.lookup("00002902-0000-1000-8000-00805F9B34FB"));
        assertEquals("8aa2e39b-f728-403e-9cdb-33e8960ea60c", GattUUID.lookup("8aa2e39b-f728-403e-9cdb-33e8960ea60c"));
    }
}
