/*
 * Builds display text for attached USB devices and for USB class codes; readDevice's output is
 * used as a list label.
 */
package pt.solnovan.gpsegnos.settings;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.os.Build;

public class UsbHelper {

    public static String readDevice(UsbDevice device) {
        StringBuilder sb = new StringBuilder();

        // Manufacturer and product names need API 21, so older versions show only the device line;
        // a null name is appended as the text "null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sb.append(device.getManufacturerName()).append(": ").append(device.getProductName()).append("\n");
        }

        // Every label ends with the device name, which keeps labels of distinct attached devices
        // apart.
        sb.append("Device: ").append(device.getDeviceName());

        return sb.toString();
    }

    /**
     * Maps a USB class code to a readable name; codes with no case are printed as lowercase hex
     * with at least two digits, e.g. 200 gives "0xc8".
     */
    public static String nameForClass(int classType) {
        switch (classType) {
            case UsbConstants.USB_CLASS_APP_SPEC:
                // The code is a fixed value here, so the hex suffix is always the same.
                return String.format("Application Specific 0x%02x", classType);
            case UsbConstants.USB_CLASS_AUDIO:
                return "Audio";
            case UsbConstants.USB_CLASS_CDC_DATA:
                return "CDC Control";
            case UsbConstants.USB_CLASS_COMM:
                return "Communications";
            case UsbConstants.USB_CLASS_CONTENT_SEC:
                return "Content Security";
            case UsbConstants.USB_CLASS_CSCID:
                return "Content Smart Card";
            case UsbConstants.USB_CLASS_HID:
                return "Human Interface Device";
            case UsbConstants.USB_CLASS_HUB:
                return "Hub";
            case UsbConstants.USB_CLASS_MASS_STORAGE:
                return "Mass Storage";
            case UsbConstants.USB_CLASS_MISC:
                return "Wireless Miscellaneous";
            case UsbConstants.USB_CLASS_PER_INTERFACE:
                return "(Defined Per Interface)";
            case UsbConstants.USB_CLASS_PHYSICA:
                return "Physical";
            case UsbConstants.USB_CLASS_PRINTER:
                return "Printer";
            case UsbConstants.USB_CLASS_STILL_IMAGE:
                return "Still Image";
            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                // The vendor-specific class is 0xff, so this returns "Vendor Specific 0xff".
                return String.format("Vendor Specific 0x%02x", classType);
            case UsbConstants.USB_CLASS_VIDEO:
                return "Video";
            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                return "Wireless Controller";
            default:
                return String.format("0x%02x", classType);
        }
    }
}
