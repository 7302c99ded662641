// Stand-in for com.hoho.android.usbserial.driver.CdcAcmSerialDriver (usb-serial-for-android, not
// served by Maven Central): one port that reads and writes the device's bulk endpoints through
// android.hardware.usb and sets the line coding with the CDC SET_LINE_CODING request.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int SET_LINE_CODING = 0x20;
    /** Host to device, class request, to an interface. */
    private static final int REQUEST_TYPE = 0x21;
    private static final int CONTROL_TIMEOUT = 5000;

    private final UsbDevice device;
    private final UsbSerialPort port = new Port();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class Port implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface control;
        private UsbEndpoint in, out;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null) {
                throw new IOException("Could not open " + device.getDeviceName());
            }
            // The data interface is the first one with a bulk endpoint each way.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface iface = device.getInterface(i);
                if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && control == null) {
                    control = iface;
                }
                if (in != null) {
                    continue;
                }
                UsbEndpoint bulkIn = null, bulkOut = null;
                for (int e = 0; e < iface.getEndpointCount(); e++) {
                    UsbEndpoint ep = iface.getEndpoint(e);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        bulkIn = ep;
                    } else {
                        bulkOut = ep;
                    }
                }
                if (bulkIn != null && bulkOut != null) {
                    if (!connection.claimInterface(iface, true)) {
                        throw new IOException("Could not claim the data interface");
                    }
                    in = bulkIn;
                    out = bulkOut;
                }
            }
            if (in == null) {
                throw new IOException("No bulk endpoints on " + device.getDeviceName());
            }
            if (control != null) {
                connection.claimInterface(control, true);
            }
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (control == null) {
                return;
            }
            // Stop bits and parity go into the line coding as given, so callers pass CDC codes,
            // and no argument is checked; the library's CdcAcmSerialDriver checks the baud rate
            // and data bits and maps its own STOPBITS constants.
            byte[] coding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) stopBits, (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(REQUEST_TYPE, SET_LINE_CODING, 0, control.getId(),
                    coding, coding.length, CONTROL_TIMEOUT) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            // A timeout and an empty transfer both give no bytes.
            return Math.max(connection.bulkTransfer(in, dest, dest.length, timeout), 0);
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            int offset = 0;
            while (offset < src.length) {
                int n = connection.bulkTransfer(out, src, offset, src.length - offset, timeout);
                if (n <= 0) {
                    throw new IOException("Wrote " + offset + " of " + src.length + " bytes");
                }
                offset += n;
            }
        }
    }
}
