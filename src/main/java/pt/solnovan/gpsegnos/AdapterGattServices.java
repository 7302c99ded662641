/*
 * Backs an expandable list of discovered GATT services: each group row is one service and its
 * children are that service's characteristics. updateServicesList copies the services into an
 * ordered list and into a map from each service's UUID string to its characteristic list. Every
 * group and child lookup goes through that map by UUID. Each row shows the UUID and either a name
 * from GattUUID.lookup or "Unknown". Characteristic rows also show their value read as ASCII text
 * and a collapsible nested list of descriptors drawn by AdapterGattServicesDescriptors.
 */
package pt.solnovan.gpsegnos;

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

public class AdapterGattServices extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Sets the group order: position i in the expandable list is the i-th service passed to
     * updateServicesList.
     */
    private List<BluetoothGattService> itemsHeader;
    /**
     * Holds the children of each service, keyed by the service UUID's string form. Two services
     * with the same UUID share one entry, which holds the characteristics of the one added last.
     */
    private Map<String, List<BluetoothGattCharacteristic>> itemsChildren;


    public AdapterGattServices(Context context, List<BluetoothGattService> services) {
        this.itemsHeader = new ArrayList<>();
        this.itemsChildren = new HashMap<>();
        this.context = context;

        updateServicesList(services);
    }

    /**
     * Replaces the whole data set. The list argument must not be null, and an empty list leaves
     * zero groups. Both collections are cleared first so that no groups from an earlier call
     * remain.
     */
    public void updateServicesList(List<BluetoothGattService> services) {
        String uuidString;

        itemsHeader.clear();
        itemsChildren.clear();

        for (BluetoothGattService service : services) {
            itemsHeader.add(service);
            uuidString = service.getUuid().toString();
            // The characteristic list is stored as the service returns it, so child counts and
            // positions follow that list's order and size.
            itemsChildren.put(uuidString, service.getCharacteristics());
        }

        notifyDataSetChanged();  // let the listener know that the data has changed
    }


    @Override
    public int getGroupCount() {
        return itemsHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String uuidString = itemsHeader.get(groupPosition).getUuid().toString();
        // The count comes from the map rather than from the service, so it reflects the list
        // stored at the last update.
        return itemsChildren.get(uuidString).size();
    }

    // Returns a group of elements in the adapter
    @Override
    public Object getGroup(int groupPosition) {
        return itemsHeader.get(groupPosition);
    }

    // Returns a child of a group in the adapter
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String uuidString = itemsHeader.get(groupPosition).getUuid().toString();
        return itemsChildren.get(uuidString).get(childPosition);
    }

    // Converts a group to a view at the given position
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TextView textUUIDValue, textNameValue;
        ImageView imageExpand;

        BluetoothGattService item = (BluetoothGattService) getGroup(groupPosition);

        // A recycled row is reused as it is; the header layout is inflated only when convertView
        // is null.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_service_header, null);
        }

        textUUIDValue = (TextView) convertView.findViewById(R.id.textUUIDValue);
        textNameValue = (TextView) convertView.findViewById(R.id.textNameValue);
        imageExpand = (ImageView) convertView.findViewById(R.id.imageExpand);
        String uuidString = item.getUuid().toString();
        String name = GattUUID.lookup(uuidString);

         textUUIDValue.setText(uuidString);

        if (name != null) {
            textNameValue.setText(name);
        }
        else {
            textNameValue.setText("Unknown");
        }

        // The arrow follows the expanded state that the list passes in: up when the group is open,
        // down when it is closed.
        imageExpand.setImageResource(isExpanded ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);

        return convertView;
    }

    // Converts a child to a view at the given position
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {

        TextView textUUIDValue, textNameValue, textValueValue, textDescriptorsValue;
        ImageView imageExpand;
        RelativeLayout layoutDescriptors;
        ListView listDescriptors;
        AdapterGattServicesDescriptors descriptorsAdapter;
        String uuidString, name;
        byte[] value;
        List<BluetoothGattDescriptor> descriptors;
        final int descriptorsSize;

        // The characteristic comes from the map entry of its parent service, so childPosition
        // indexes that service's characteristic list.
        BluetoothGattCharacteristic item = (BluetoothGattCharacteristic) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_service_child, parent, false);
        }

        textUUIDValue = (TextView) convertView.findViewById(R.id.textUUIDValue);
        textNameValue = (TextView) convertView.findViewById(R.id.textNameValue);
        textValueValue = (TextView) convertView.findViewById(R.id.textValueValue);
        textDescriptorsValue = (TextView) convertView.findViewById(R.id.textDescriptorsValue);
        imageExpand = (ImageView) convertView.findViewById(R.id.imageExpand);
        layoutDescriptors = (RelativeLayout) convertView.findViewById(R.id.layoutDescriptors);
        listDescriptors = (ListView) convertView.findViewById(R.id.listDescriptors);

        uuidString = item.getUuid().toString();
        name = GattUUID.lookup(uuidString);
        value = item.getValue();
        descriptors = item.getDescriptors();
        // The count is captured as final so the click listener below can still test it after this
        // method returns.
        descriptorsSize = descriptors.size();

        // With no descriptors the arrow is hidden but keeps its space in the layout.
        if (descriptorsSize == 0) {
            imageExpand.setVisibility(View.INVISIBLE);
        }
        else {
            imageExpand.setVisibility(View.VISIBLE);
            imageExpand.setImageResource(layoutDescriptors.getVisibility() == View.VISIBLE
                    ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
        }

        // Every bind starts with the descriptor panel collapsed, since a recycled row may still
        // have it open from another characteristic.
        layoutDescriptors.setVisibility(View.GONE);
        textDescriptorsValue.setText(String.valueOf(descriptorsSize));

        textUUIDValue.setText(uuidString);

        if (name != null) {
            textNameValue.setText(name);
        } else {
            textNameValue.setText("Unknown");
        }

        try {
            // A null value prints the word null. Otherwise the bytes are decoded as US-ASCII and
            // trimmed, so {0x32, 0x35, 0x00} displays as "25" because trim drops the trailing
            // control character. US-ASCII is a charset every Java platform must support, so the
            // catch is not expected to run.
            textValueValue.setText(value == null ? "null" : new String(value, "US-ASCII").trim());

        }
        catch (UnsupportedEncodingException e) { }

        // Listeners
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row without descriptors never opens; the tap only makes sure the panel stays
                // gone.
                if (descriptorsSize == 0) {
                    layoutDescriptors.setVisibility(View.GONE);
                    return;
                }

                if (layoutDescriptors.getVisibility() == View.VISIBLE) {
                    layoutDescriptors.setVisibility(View.GONE);
                } else {
                    layoutDescriptors.setVisibility(View.VISIBLE);
                }

                // The arrow is set after the toggle so it matches the panel's new state.
                imageExpand.setImageResource(layoutDescriptors.getVisibility() == View.VISIBLE
                        ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
            }
        });

        // Setup listviews
        descriptorsAdapter = new AdapterGattServicesDescriptors(context, descriptors);

        listDescriptors.setClickable(false);
        // A fresh descriptor adapter is attached on each bind, so the nested list always shows the
        // descriptors of the characteristic now bound to this row.
        listDescriptors.setAdapter(descriptorsAdapter);

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports id 0. Because hasStableIds returns false, these ids make no promise
        // across data changes.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
