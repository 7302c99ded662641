/*
 * Shows the tags as a flat list. updateTags copies the given tags into the adapter's own list and
 * redraws. Each row shows a tag's name and, for premium users, a shortcut label. The row's order,
 * edit and delete buttons pass the tag to the activity's fragmentTags. The shortcut is either the
 * tag's own custom key code or a key derived from the row position.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Tag;

/**
 * Adapter for tags.
 */
public class TagFragmentListAdapter extends BaseAdapter {

    private GeoItemsActivity mActivity;

    /**
     * The adapter's own copy, refilled by each updateTags call.
     */
    private List<Tag> itemsHeader;

    public TagFragmentListAdapter(GeoItemsActivity activity,
                                  List<Tag> tags) {
        mActivity = activity;
        itemsHeader = new ArrayList<>();
        // The tag list must not be null here or in later updates, since the copy loop would throw
        // a NullPointerException.
        updateTags(tags);
    }

    /**
     * Updates the contents of this list with the tags given as argument.
     *
     * @param tags the list of tags to shown in this list.
     */
    public void updateTags(List<Tag> tags) {

        itemsHeader.clear();

        for (Tag t : tags) {
            itemsHeader.add(t);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsHeader.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsHeader.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, and hasStableIds returns false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {

        final Tag tag = (Tag) getItem(groupPosition);

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_tag, null);
        }

        TextView textName = (TextView) convertView.findViewById(R.id.textName);
        TextView textShortcut = (TextView) convertView.findViewById(R.id.textShortcut);
        ImageButton buttonOrderUp = (ImageButton) convertView.findViewById(R.id.buttonOrderUp);
        ImageButton buttonOrderDown = (ImageButton) convertView.findViewById(R.id.buttonOrderDown);
        ImageButton buttonEdit = (ImageButton) convertView.findViewById(R.id.buttonEdit);
        ImageButton buttonDelete = (ImageButton) convertView.findViewById(R.id.buttonDelete);

        textName.setText(tag.getTagName());

        if(mActivity.appData.isPremium()) {
            textShortcut.setVisibility(View.VISIBLE);
            // With custom keys, -1 marks a tag without a shortcut. Any other value is shown as its
            // KeyEvent key code name.
            if(mActivity.appData.useShortcutKeysCustom) {
                if(tag.getShortcutKey() == -1)
                    textShortcut.setText(R.string.no_shortcut);
                else
                    textShortcut.setText("CUSTOM_" + KeyEvent.keyCodeToString(tag.getShortcutKey()));
            } else {
                // Automatic keys depend on position. Rows 0–8 get key codes 8–16, for example row
                // 0 gets 8, which are the digit keys 1–9. Rows 9–34 get codes 29–54, which are the
                // letters A–Z. Later rows get no shortcut.
                if(groupPosition < 9)
                    textShortcut.setText("AUTO_" + KeyEvent.keyCodeToString(groupPosition + 8));
                else if(groupPosition < 35)
                    textShortcut.setText("AUTO_" + KeyEvent.keyCodeToString(groupPosition + 20));
                else
                    textShortcut.setText(R.string.no_shortcut);
            }
        } else {
            textShortcut.setVisibility(View.GONE);
        }

        // Listeners

        buttonOrderUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.fragmentTags.orderUp(tag);
            }
        });

        buttonOrderDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.fragmentTags.orderDown(tag);
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.fragmentTags.editItem(tag);
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.fragmentTags.deleteItem(tag);
            }
        });

        return convertView;
    }
}
