package pt.solnovan.gpsegnos;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptor list adapter (sub-list of characteristic)
 */
public class AdapterGattServicesDescriptors extends BaseAdapter {

    /**
     * Holds only the non-null descriptors copied in updateDescriptors. Changes to the source list
     * show only after that method is called again.
     */
    private List<BluetoothGattDescriptor> items;
    private LayoutInflater inflater;
    private Context context;

    /* views: UUID (string), Name, Value. */


    public AdapterGattServicesDescriptors(Context context, List<BluetoothGattDescriptor> descriptors) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();

        updateDescriptors(descriptors);
    }


    public void updateDescriptors(List<BluetoothGattDescriptor> descriptors) {

        items.clear();

        for (BluetoothGattDescriptor descriptor : descriptors) {
            // Null entries are skipped, so positions count only non-null descriptors.
            if (descriptor != null) {
                items.add(descriptor);
            }
        }

        notifyDataSetChanged();  // let the listener know that the data has changed
    }

    // How many items are in the data set represented by this Adapter.
    @Override
    public int getCount() {
        return items.size();
    }

    // Get the data item associated with the specified position in the data set
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    // Get the row id associated with the specified position in the list.
    @Override
    public long getItemId(int position) {
        // Every row id is 0, which is acceptable only because BaseAdapter reports ids as not
        // stable.
        return 0;
    }

    /** This is called automatically when creating a list row at 'position'.
	 * This is where you do the work to say which field from your data set goes to which field in your list view.
	 * This method returns a View that is put into the list at the row specified by the parameter position.
     **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textUUIDValue, textNameValue, textValueValue;
        String uuidString, name;
        byte[] value;

        BluetoothGattDescriptor item = (BluetoothGattDescriptor) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_service_child_descriptor, parent, false);
        }

        textUUIDValue = (TextView) convertView.findViewById(R.id.textUUIDValue);
        textNameValue = (TextView) convertView.findViewById(R.id.textNameValue);
        textValueValue = (TextView) convertView.findViewById(R.id.textValueValue);

        uuidString = item.getUuid().toString();
        // UUIDs that the lookup does not know are shown as "Unknown".
        name = GattUUID.lookup(uuidString);
        value = item.getValue();

        // Descriptor values are shown as hex, unlike characteristic values, which are shown as
        // ASCII text. A missing value shows "null".
        textValueValue.setText(value == null ? "null" : Util.byteArrayToHex(value));
        textUUIDValue.setText(uuidString);

        if (name != null) {
            textNameValue.setText(name);
        } else {
            textNameValue.setText("Unknown");
        }

        return convertView;
    }
}
