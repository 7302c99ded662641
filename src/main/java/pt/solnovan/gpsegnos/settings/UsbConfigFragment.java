/*
 * Edits the serial line parameters (baud rate, data bits, parity and stop bits) of the USB
 * configuration held in the host DiscoveryUSBActivity's appData. When a configuration is present,
 * the form is filled from it. On Save, every field is parsed and checked, and only if all of them
 * pass is the configuration replaced and persisted through appData.save. The Back button hands
 * control to the activity to show the devices page.
 */
package pt.solnovan.gpsegnos.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.UsbConfig;

public class UsbConfigFragment extends Fragment {
    private final static String TAG = UsbConfigFragment.class.getSimpleName();
    public DiscoveryUSBActivity mActivity;

    Handler handler;

    private EditText editBaudRate;
    private EditText editDataBits;
    private EditText editParity;
    private EditText editStopBits;

    private Button btnBack;
    private Button btnSave;

    public static UsbConfigFragment newInstance() {
        return new UsbConfigFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity;
        // onCreateView relies on this field being set here.
        this.mActivity = (DiscoveryUSBActivity) getActivity();
        handler = new Handler();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_usb_config, container, false);

        editBaudRate = (EditText) view.findViewById(R.id.editBaudRate);
        editDataBits = (EditText) view.findViewById(R.id.editDataBits);
        editParity = (EditText) view.findViewById(R.id.editParity);
        editStopBits = (EditText) view.findViewById(R.id.editStopBits);

        // When no configuration is stored, the fields keep whatever the layout provides.
        if(!mActivity.appData.usbConfig.isEmpty()) {
            UsbConfig config = mActivity.appData.usbConfig;
            editBaudRate.setText(String.valueOf(config.getBaudRate()));
            editDataBits.setText(String.valueOf(config.getDataBits()));
            editParity.setText(String.valueOf(config.getParity()));
            editStopBits.setText(String.valueOf(config.getStopBits()));
        }

        btnBack = (Button) view.findViewById(R.id.buttonBack);
        btnBack.setOnClickListener(v -> {
            mActivity.openFragUsbDevices();
        });

        btnSave = (Button) view.findViewById(R.id.buttonSave);
        btnSave.setOnClickListener(v -> {
            // Each failing field overwrites this message, so only the last failure is shown. For
            // example, a baud rate of "abc" together with a parity of 5 shows only the parity
            // message.
            String errMessage = "";

            long baud = -1;
            int bits = -1;
            int parity = -1;
            float stops = -1;
            boolean err = false;

            try {
                baud = Long.parseLong(editBaudRate.getText().toString());
                // Zero and negative rates are rejected even though they parse.
                if(baud <= 0) {
                    errMessage = "Baud rate must be higher than 0";
                    err = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errMessage = "Error parsing baud rate";
                err = true;
            }

            try {
                // Data bits and stop bits are only checked for parsing, so values such as 0 or -3
                // are accepted.
                bits = Integer.parseInt(editDataBits.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errMessage = "Error parsing data bits";
                err = true;
            }

            try {
                int newValue = Integer.parseInt(editParity.getText().toString());
                // Parity must be 0, 1 or 2; any other integer sets the error flag.
                if(newValue == 0 || newValue == 1 || newValue == 2)
                    parity = newValue;
                else {
                    errMessage = "Invalid parity. Must be 0, 1 or 2";
                    err = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errMessage = "Error parsing parity";
                err = true;
            }

            try {
                // Parsed as a float so fractional values such as 1.5 are accepted.
                stops = Float.parseFloat(editStopBits.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                errMessage = "Error parsing stop bits";
                err = true;
            }

            if(!err) {
                // A new UsbConfig replaces the stored object rather than having its fields
                // changed.
                mActivity.appData.usbConfig = new UsbConfig(baud, bits, parity, stops);
                mActivity.appData.save(mActivity);
                Toast.makeText(mActivity, "USB configurations saved", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, errMessage, Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

}
