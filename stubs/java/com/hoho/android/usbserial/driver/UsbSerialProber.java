// Stand-in for com.hoho.android.usbserial.driver.UsbSerialProber (usb-serial-for-android, not
// served by Maven Central): finds the driver for a USB device. Only CDC ACM devices are known.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /** A CDC ACM driver if the device has a communications or CDC data interface, else null. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int c = device.getInterface(i).getInterfaceClass();
            if (c == UsbConstants.USB_CLASS_COMM || c == UsbConstants.USB_CLASS_CDC_DATA) {
                return new CdcAcmSerialDriver(device);
            }
        }
        return null;
    }
}
