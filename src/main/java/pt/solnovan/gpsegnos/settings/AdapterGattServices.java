/*
 * Backs an expandable list in which each group is a Bluetooth GATT service and each child is one
 * of that service's characteristics. updateServicesList rebuilds a list of services and a map from
 * service UUID string to characteristics. Every count and lookup turns a group position into that
 * UUID and then reads the map. Group rows show the UUID, a name from GattUUID.lookup or "Unknown",
 * and an arrow that follows expansion. Child rows add the value as text, a descriptor count, and a
 * nested descriptor list that a click on the row toggles.
 */
package pt.solnovan.gpsegnos.settings;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.R;

public class AdapterGattServices extends BaseExpandableListAdapter
{
    private Context context;
    private List<BluetoothGattService> itemsHeader;
    /**
     * Keyed by the service UUID string, so two services with the same UUID share one entry, and
     * the later one's characteristics replace the earlier one's for both groups.
     */
    private Map<String, List<BluetoothGattCharacteristic>> itemsChildren;


    public AdapterGattServices(Context context, List<BluetoothGattService> items)
    {
        this.itemsHeader = new ArrayList<>();
        this.itemsChildren = new HashMap<>();
        this.context = context;

        updateServicesList(items);
    }


    /**
     * Clears both collections before refilling them so that headers and map stay in step, then
     * notifies the list to redraw.
     */
    public void updateServicesList(List<BluetoothGattService> items)
    {
        this.itemsHeader.clear();
        this.itemsChildren.clear();

        for (BluetoothGattService service : items)
        {
            this.itemsHeader.add(service);
            String uuid = service.getUuid().toString();
            this.itemsChildren.put(uuid, service.getCharacteristics());
        }
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount()
    {
        return this.itemsHeader.size();
    }


    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Resolves the group through its UUID key rather than by position, which relies on
        // updateServicesList having put that key in the map.
        String uuidHeader = this.itemsHeader.get(groupPosition).getUuid().toString();
        return this.itemsChildren.get(uuidHeader).size();
    }


    @Override
    public Object getGroup(int groupPosition)
    {
        return this.itemsHeader.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        String uuidHeader = this.itemsHeader.get(groupPosition).getUuid().toString();
        return this.itemsChildren.get(uuidHeader).get(childPosition);
    }


    /**
     * Every group reports id 0 and children report only their position; hasStableIds returning
     * false tells the list not to rely on these ids.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }


    @Override
    public boolean hasStableIds()
    {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        BluetoothGattService item = (BluetoothGattService) getGroup(groupPosition);

        // A recycled row is reused as is, and only the texts and arrow below are rebound.
        if (convertView == null)
        {
            //layout inflater to inflate the list_service_header XML file to a View component
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_service_header, null);
        }

        TextView textUUIDValue = (TextView)convertView.findViewById(R.id.textUUIDValue);
        TextView textNameValue = (TextView)convertView.findViewById(R.id.textNameValue);
        ImageView imageExpand = (ImageView)convertView.findViewById(R.id.imageExpand);

        String uuid = item.getUuid().toString();
        String uuidName = GattUUID.lookup(uuid);

        textUUIDValue.setText(uuid);

        if (uuidName != null)
        {
            textNameValue.setText(uuidName);
        }
        else
        {
            textNameValue.setText("Unknown");
        }

        // The arrow points up while the group is expanded and down while it is collapsed.
        imageExpand.setImageResource(isExpanded ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        BluetoothGattCharacteristic item = (BluetoothGattCharacteristic) getChild(groupPosition, childPosition);

        if (convertView == null)
        {
            //layout inflater to inflate the list_service_child XML file to a View component
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_service_child, parent, false);
        }

        TextView textUUIDValue = (TextView)convertView.findViewById(R.id.textUUIDValue);
        TextView textNameValue = (TextView)convertView.findViewById(R.id.textNameValue);
        TextView textValueValue = (TextView)convertView.findViewById(R.id.textValueValue);
        TextView textDescriptorsValue = (TextView)convertView.findViewById(R.id.textDescriptorsValue);
        ImageView imageExpand = (ImageView)convertView.findViewById(R.id.imageExpand);
        RelativeLayout layoutDescriptors = (RelativeLayout)convertView.findViewById(R.id.layoutDescriptors);
        ListView listDescriptors = (ListView)convertView.findViewById(R.id.listDescriptors);

        String uuid = item.getUuid().toString();
        String uuidName = GattUUID.lookup(uuid);
        byte[] uuidValue = item.getValue();
        List<BluetoothGattDescriptor> descriptors = item.getDescriptors();
        // Kept final so the click listener below can read the count captured at bind time.
        final int descriptorsSize = descriptors.size();

        if (descriptorsSize == 0)
        {
            // Without descriptors there is nothing to expand, so the arrow is hidden but still
            // takes up its space.
            imageExpand.setVisibility(View.INVISIBLE);
        }
        else 
        {
            imageExpand.setVisibility(View.VISIBLE);
            // The arrow follows the descriptor panel's visibility as it was left on this row,
            // possibly a recycled one, before the next step hides the panel.
            imageExpand.setImageResource(layoutDescriptors.getVisibility() == View.VISIBLE ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
        }

        // Each bind starts with the descriptor panel collapsed.
        layoutDescriptors.setVisibility(View.GONE);
        textDescriptorsValue.setText(String.valueOf(descriptorsSize));
        textUUIDValue.setText(uuid);

        if (uuidName != null)
        {
            textNameValue.setText(uuidName);
        }
        else
        {
            textNameValue.setText("Unknown");
        }

        try
        {
            // Raw characteristic bytes are shown as US-ASCII text with leading and trailing
            // control characters and spaces trimmed. For example, bytes 0x20 0x41 0x0A show as
            // "A", and a value never read shows "null".
            String valueStr = (uuidValue == null) ? "null" : new String(uuidValue, "US-ASCII").trim();
            textValueValue.setText(valueStr);
        }
        catch (UnsupportedEncodingException uee)
        {
        }

        // Installed on every bind, replacing any listener from an earlier use of a recycled row. A
        // click toggles the descriptor panel and flips the arrow, and with no descriptors it keeps
        // the panel hidden.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (descriptorsSize == 0)
                {
                    layoutDescriptors.setVisibility(View.GONE);
                }
                else
                {
                    layoutDescriptors.setVisibility(layoutDescriptors.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    imageExpand.setImageResource(layoutDescriptors.getVisibility() == View.VISIBLE ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
                }
            }
        });

        // A new descriptor adapter is built on each bind from the characteristic's current
        // descriptors, and the nested list is made non-clickable.
        AdapterGattServicesDescriptors adapterDescriptors = new AdapterGattServicesDescriptors(context, descriptors);
        listDescriptors.setClickable(false);
        listDescriptors.setAdapter(adapterDescriptors);

        return convertView;
    }
}
