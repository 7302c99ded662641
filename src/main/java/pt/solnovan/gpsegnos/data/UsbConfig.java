/*
 * Serial-line settings for a USB connection (baud rate, data bits, parity and stop bits) that can
 * be passed between Android components as a Parcelable. The no-argument constructor makes an empty
 * config, marked by the isEmpty flag, whose numeric fields stay at zero.
 */
package pt.solnovan.gpsegnos.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UsbConfig implements Parcelable {

    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;

    private final boolean isEmpty;
    private long baudRate;
    private int dataBits;
    private int parity;
    /**
     * Kept as a float so fractional stop-bit settings such as 1.5 can be held.
     */
    private float stopBits;

    public UsbConfig(long baudRate, int dataBits, int parity, float stopBits) {
        isEmpty = false;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.parity = parity;
        this.stopBits = stopBits;
    }

    public UsbConfig() {
        isEmpty = true;
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them (flag byte, long, two
     * ints, float); changing one side without the other would misread every later field.
     */
    protected UsbConfig(Parcel in) {
        isEmpty = in.readByte() != 0;
        baudRate = in.readLong();
        dataBits = in.readInt();
        parity = in.readInt();
        stopBits = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for empty and 0 otherwise, matching the nonzero test
        // used when reading it back.
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        dest.writeLong(baudRate);
        dest.writeInt(dataBits);
        dest.writeInt(parity);
        dest.writeFloat(stopBits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UsbConfig> CREATOR = new Creator<UsbConfig>() {
        @Override
        public UsbConfig createFromParcel(Parcel in) {
            return new UsbConfig(in);
        }

        @Override
        public UsbConfig[] newArray(int size) {
            return new UsbConfig[size];
        }
    };

    public long getBaudRate() {
        return baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getParity() {
        return parity;
    }

    public float getStopBits() {
        return stopBits;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
