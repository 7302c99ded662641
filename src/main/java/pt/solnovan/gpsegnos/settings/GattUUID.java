/*
 * Maps full 128-bit UUID strings of standard GATT services, characteristics and descriptors to
 * readable names. The static block fills one map at class load through put, which expands each
 * 16-bit number onto the Bluetooth base UUID in lower case; lookup lower-cases its argument to
 * match.
 */
package pt.solnovan.gpsegnos.settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names of the standard GATT services, characteristics and descriptors (Bluetooth SIG 16-bit
 * numbers on the base UUID 0000xxxx-0000-1000-8000-00805f9b34fb).
 */
public class GattUUID {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        // Services
        put("1800", "Generic Access");
        put("1801", "Generic Attribute");
        put("180a", "Device Information");
        put("180f", "Battery Service");
        put("1819", "Location and Navigation");
        // Characteristics
        put("2a00", "Device Name");
        put("2a01", "Appearance");
        put("2a04", "Peripheral Preferred Connection Parameters");
        put("2a05", "Service Changed");
        put("2a19", "Battery Level");
        put("2a23", "System ID");
        put("2a24", "Model Number String");
        put("2a25", "Serial Number String");
        put("2a26", "Firmware Revision String");
        put("2a27", "Hardware Revision String");
        put("2a28", "Software Revision String");
        put("2a29", "Manufacturer Name String");
        put("2a50", "PnP ID");
        put("2a67", "Location and Speed");
        put("2a68", "Navigation");
        put("2a69", "Position Quality");
        put("2a6a", "LN Feature");
        put("2aa6", "Central Address Resolution");
        // Descriptors
        put("2900", "Characteristic Extended Properties");
        put("2901", "Characteristic User Description");
        put("2902", "Client Characteristic Configuration");
        put("2903", "Server Characteristic Configuration");
        put("2904", "Characteristic Presentation Format");
    }

    private static void put(String shortUuid, String name) {
        // Example: "180f" becomes "0000180f-0000-1000-8000-00805f9b34fb"; short numbers must be
        // given in lower case, since only lookup's argument is lower-cased.
        NAMES.put("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb", name);
    }

    /**
     * The name of a standard UUID, in any letter case; the UUID itself when it is not one.
     */
    public static String lookup(String uuid) {
        // Locale.US keeps lower-casing independent of the device language; a null uuid throws
        // NullPointerException.
        String name = NAMES.get(uuid.toLowerCase(Locale.US));
        // An unknown UUID comes back exactly as passed, in its own letter case.
        return name != null ? name : uuid;
    }
}
