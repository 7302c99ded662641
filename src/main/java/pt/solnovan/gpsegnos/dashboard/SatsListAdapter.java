/*
 * Feeds an expandable list with one group per reported satellite. updateSatellitesBT rebuilds the
 * header list, a header-to-color map and a header-to-lines map, then asks the list to redraw. The
 * ExpandableListView reads counts and items through the overrides, which look up each group's
 * children and color by its header text. getGroupView and getChildView inflate or recycle rows and
 * bind that text and color. All three collections belong to the adapter and change only inside
 * updateSatellitesBT.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;

/**
 * Adapter for the information of the GPS satellites.
 */

public class SatsListAdapter extends BaseExpandableListAdapter {

    /**
     * Headers double as keys into the two maps below, so each header's text must be unique to keep
     * its own entry.
     */
    private List<String> itemsHeader;
    /**
     * Text color of each header's row, read in getGroupView.
     */
    private Map<String, Integer> headerColorMapping;
    /**
     * Child lines of each header, read by getChildrenCount and getChild.
     */
    private Map<String, List<String>> itemsChildren;
    /**
     * Used for string resources and for the layout inflater.
     */
    private Context context;

      /**
       * Adapter with items.
       *
       * @param context
       *            , Activity Context
       */
      public SatsListAdapter(Context context) {

            // The context is kept for the whole life of the adapter, because every update and
            // every bind reads resources through it.
            this.context = context;
            itemsHeader = new ArrayList<String>();
            itemsChildren = new HashMap<String, List<String>>();
            headerColorMapping = new HashMap<String, Integer>();

      }

      /**
       * Updates satellites bt.
       *
       * @param gpsStatusBT the gps status BT
       */
      public void updateSatellitesBT(Iterable<GpsSatelliteInfo> gpsStatusBT) {

            // Groups are rebuilt from scratch on every update.
            itemsHeader.clear();
            // headerColorMapping is not cleared here; each header's color is overwritten when that
            // header is added again.
            itemsChildren.clear();

            // An empty iterable leaves the list with no groups.
            for (GpsSatelliteInfo aGpsStatusBT : gpsStatusBT) {

                  String constellation = "";

                  // A constellation suffix is added only for constellations outside GPS, GLONASS,
                  // SBAS and OTHER. Those four show the PRN alone.
                  if (aGpsStatusBT.getConstellation() != Constellation.GPS
                              && aGpsStatusBT.getConstellation() != Constellation.GLONASS
                              && aGpsStatusBT.getConstellation() != Constellation.SBAS
                              && aGpsStatusBT.getConstellation() != Constellation.OTHER) {
                        // The header is the satellite string plus " " plus the PRN. A repeated
                        // header adds another group, but the groups share the last color and
                        // children stored for it.
                        constellation = " (" + aGpsStatusBT.getConstellation().name + ")";
                  }

                  // For PRN 7 of a GPS satellite the header is the satellite string followed by "
                  // 7"; for a Galileo-type constellation outside the four, the bracketed name
                  // follows that.
                  String header = context.getString(R.string.satellite) + " " + aGpsStatusBT.getPrn()
                              + constellation;
                  // Headers are added in the iterable's order, which is the order the groups are
                  // shown.
                  itemsHeader.add(header);

                  // Not being used in the fix takes priority, so such satellites are gray whatever
                  // their constellation.
                  if (!aGpsStatusBT.usedInFix()) {
                        headerColorMapping.put(header, Color.GRAY);
                  } else if (aGpsStatusBT.getConstellation() == Constellation.GPS) {
                        headerColorMapping.put(header, Color.BLUE);
                  } else if (aGpsStatusBT.getConstellation() == Constellation.SBAS) {
                        // SBAS takes SatellitesView's constant, while the other branches use plain
                        // android Color values.
                        headerColorMapping.put(header, SatellitesView.COLOR_SBAS);
                  } else if (aGpsStatusBT.getConstellation() == Constellation.GLONASS) {
                        headerColorMapping.put(header, Color.RED);
                  } else {
                        // Any other constellation used in the fix is green, including OTHER.
                        headerColorMapping.put(header, Color.GREEN);
                  }

                  // A fresh list is made for each satellite; a later satellite with the same
                  // header replaces this one in the map.
                  List<String> body = new ArrayList<String>();
                  // U+00BA "º" follows the angle values.
                  body.add(context.getString(R.string.azimuth) + ": " + aGpsStatusBT.getAzimuth()
                              + "\u00BA");
                  body.add(context.getString(R.string.elevation) + ": " + aGpsStatusBT.getElevation()
                              + "\u00BA");
                  // The SNR, almanac, ephemeris and used-in-fix values are joined by string
                  // concatenation, so the booleans show as untranslated true or false.
                  body.add(context.getString(R.string.snr) + ": " + aGpsStatusBT.getSnr());
                  body.add(context.getString(R.string.has_almanac) + ": " + aGpsStatusBT.hasAlmanac());
                  body.add(context.getString(R.string.has_ephemeris) + ": " + aGpsStatusBT.hasEphemeris());
                  body.add(context.getString(R.string.used_last_location) + ": " + aGpsStatusBT.usedInFix());
                  // Every group gets exactly six children, in this order.
                  itemsChildren.put(header, body);
            }

            // The list redraws only after this call.
            notifyDataSetChanged();

      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getGroupCount()
       */
      @Override
      public int getGroupCount() {
            // Returns 0 before the first update and after an update with no satellites.
            return itemsHeader.size();
      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getChildrenCount(int)
       */
      @Override
      public int getChildrenCount(int groupPosition) {
            // Assumes every header has a children entry, which updateSatellitesBT always stores.
            return itemsChildren.get(itemsHeader.get(groupPosition)).size();
      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getGroup(int)
       */
      @Override
      public Object getGroup(int groupPosition) {
            // Returns the header text itself, which getGroupView casts back to String.
            return itemsHeader.get(groupPosition);
      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getChild(int, int)
       */
      @Override
      public Object getChild(int groupPosition, int childPosition) {
            // childPosition indexes the six lines; a position of 6 or more throws
            // IndexOutOfBoundsException.
            return itemsChildren.get(itemsHeader.get(groupPosition)).get(childPosition);
      }

      /**
       * Gets the group id.
       *
       * @param groupPosition            - position of the group
       * @return always 0
       */
      @Override
      public long getGroupId(int groupPosition) {
            // Ids are not relied on, since hasStableIds returns false.
            return 0;
      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getChildId(int, int)
       */
      @Override
      public long getChildId(int groupPosition, int childPosition) {
            // The child's position within its group serves as its id, so children of different
            // groups share ids.
            return childPosition;
      }

      /**
       * Inflate the contents of the header.
       *
       * @param groupPosition            - position of the group
       * @param isExpanded            - if it is expanded or not
       * @param convertView            - the view with the contents or null
       * @param parent the parent
       * @return the header view
       */
      @Override
      public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            String header = (String) getGroup(groupPosition);

            if (convertView == null) {
                  // Views are inflated only when there is none to recycle.
                  LayoutInflater layoutInflater = (LayoutInflater) this.context
                              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  // Inflated with no parent, so the layout root's own layout parameters are not
                  // applied.
                  convertView = layoutInflater.inflate(R.layout.list_satellites, null);
            }

            // findViewById runs on every bind, since no view holder is kept.
            TextView name = (TextView) convertView.findViewById(R.id.textname);

            // The color is set on every bind because a recycled view keeps the previous group's
            // color.
            name.setTextColor(headerColorMapping.get(header));
            name.setText(header);

            // The returned view is the one the list displays and later passes back as convertView.
            return convertView;

      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
       */
      @Override
      public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                               View convertView, ViewGroup parent) {

            // The cast holds because every child entry is a String built in updateSatellitesBT.
            String entry = (String) getChild(groupPosition, childPosition);

            if (convertView == null) {
                  LayoutInflater layoutInflater = (LayoutInflater) this.context
                              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  // Child rows use list_item, while header rows use list_satellites.
                  convertView = layoutInflater.inflate(R.layout.list_item, null);
            }

            // A recycled child view gets its text replaced on every bind.
            TextView txtListChild = (TextView) convertView.findViewById(R.id.textView);
            txtListChild.setText(entry);

            return convertView;

      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#isChildSelectable(int, int)
       */
      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the list report child clicks to its listener.
            return true;
      }

      /* (non-Javadoc)
       * @see android.widget.BaseExpandableListAdapter#hasStableIds()
       */
      @Override
      public boolean hasStableIds() {
            // false tells the list that ids may change between updates, which fits getGroupId
            // returning 0 for every group.
            return false;
      }

}
