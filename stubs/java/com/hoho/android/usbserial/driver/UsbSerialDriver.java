// Stand-in for com.hoho.android.usbserial.driver.UsbSerialDriver (usb-serial-for-android, not
// served by Maven Central): a USB device and the serial ports it offers.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
