/*
 * Supplies the rows of the nested descriptor list under a GATT characteristic. updateDescriptors
 * copies the given descriptors into the adapter's own list, skipping nulls. getCount, getItem and
 * getView then read that list. Each row shows the descriptor's UUID, a name from GattUUID.lookup
 * or "Unknown", and its value in hex.
 */
package pt.solnovan.gpsegnos.settings;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.util.Util;

public class AdapterGattServicesDescriptors extends BaseAdapter
{

    private Context context;
    private List<BluetoothGattDescriptor> items;
    private LayoutInflater mInflater;

    public AdapterGattServicesDescriptors(Context context, List<BluetoothGattDescriptor> items)
    {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
        updateDescriptors(items);
    }

    /**
     * Null entries are dropped, so positions refer to the filtered list and can differ from
     * indexes in the caller's list.
     */
    public void updateDescriptors(List<BluetoothGattDescriptor> items)
    {
        this.items.clear();

        for (BluetoothGattDescriptor descriptor : items)
        {
            if (descriptor != null)
            {
                this.items.add(descriptor);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }


    @Override
    public Object getItem(int i)
    {
        return this.items.get(i);
    }


    @Override
    public long getItemId(int i)
    {
        // All rows report id 0, so nothing here can tell rows apart by id.
        return 0;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) getItem(i);

        if (convertView == null)
        {
            // Inflated against the parent for its layout parameters but not attached, because the
            // list attaches the row itself.
            convertView = mInflater.inflate(R.layout.list_service_child_descriptor, viewGroup, false);
        }

        TextView textUUIDValue = (TextView) convertView.findViewById(R.id.textUUIDValue);
        TextView textNameValue = (TextView) convertView.findViewById(R.id.textNameValue);
        TextView textValueValue = (TextView) convertView.findViewById(R.id.textValueValue);

        String uuid = descriptor.getUuid().toString();
        String uuidName = GattUUID.lookup(uuid);
        byte[] uuidByteValue = descriptor.getValue();

        // Descriptor bytes are shown in hex through Util.byteArrayToHex, and a value never read
        // shows the text "null".
        String uuidValue = (uuidByteValue == null) ? "null" : Util.byteArrayToHex(uuidByteValue);

        textValueValue.setText(uuidValue);
        textUUIDValue.setText(uuid);

        if (uuidName != null)
        {
            textNameValue.setText(uuidName);
        }
        else
        {
            textNameValue.setText("Unknown");
        }

        return convertView;
    }
}
