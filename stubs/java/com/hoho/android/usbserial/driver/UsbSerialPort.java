// Stand-in for com.hoho.android.usbserial.driver.UsbSerialPort (usb-serial-for-android, not
// served by Maven Central): one serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {

    /** Stop-bit values of setParameters, as the CDC line coding encodes them. */
    int STOPBITS_1 = 0;
    /**
     * The library's UsbSerialPort numbers these 1, 3 and 2 and maps them to the CDC codes 0, 1 and
     * 2 used here.
     */
    int STOPBITS_1_5 = 1;
    int STOPBITS_2 = 2;

    /** Claims the port's interfaces on an open connection of its device. */
    void open(UsbDeviceConnection connection) throws IOException;

    /** Parity as the CDC line coding encodes it: 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads what the device sends within timeout ms into dest; returns the byte count, 0 if none. */
    int read(byte[] dest, int timeout) throws IOException;

    /** Writes all of src, each transfer waiting at most timeout ms. */
    void write(byte[] src, int timeout) throws IOException;
}
