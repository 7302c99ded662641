/*
 * Backs a dialog list of tag names, each shown with a check image that toggles its selection.
 * Names live in itemsHeader in display order. itemsSelected maps each name to its selected state
 * and is kept across updateTags calls, so a name keeps its state when it reappears. getView binds
 * one row and wires both its text and its image to the same toggle, and getSelectedTags reads the
 * map back in list order. swapThemeDialog shows a radio list of the activity's themes. On load, it
 * replaces both the activity's saved tags and this adapter's list with the chosen theme's tags.
 */
package pt.solnovan.gpsegnos.tags;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;

/**
 * Implements an Adapter that shows a list of tags and if each of them is selected or not
 */
public class TagListDialogAdapter extends BaseAdapter {
    /**
     * Character codes that decode turns into the system service name looked up in getView; its 15
     * entries match the length passed there.
     */
    private static final short[] ENCODED_CHARS = {3026, 3039, 3015, 3025, 3019, 3018, 3041, 3031, 3024, 3032, 3026,
            3039, 3018, 3035, 3020};

    /**
     * Tag names in display order; entry i is shown as row i.
     */
    private List<String> itemsHeader;

    /**
     * Selected state per tag name. It is never cleared by updateTags or updateTagsStrings, so
     * entries for names no longer listed remain, and a missing key reads as unselected.
     */
    private HashMap<String, Boolean> itemsSelected;
    private Context context;

    public TagListDialogAdapter(Context context, List<Tag> items) {
        this.context = context;
        this.itemsHeader = new ArrayList<>();
        this.itemsSelected = new HashMap<>();
        this.updateTags(items);
    }

    /**
     * Updates the view with the tags to be shown
     *
     * @param items tags
     */
    public void updateTags(List<Tag> items) {
        this.itemsHeader.clear();
        for (Tag item : items) {
            this.itemsHeader.add(item.getName());
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the view with the string representation of the tags to be shown
     *
     * @param items tags names
     */
    public void updateTagsStrings(List<String> items) {
        this.itemsHeader.clear();
        this.itemsHeader.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsHeader.size();
    }

    @Override
    public Object getItem(int i) {
        return itemsHeader.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, and hasStableIds returns false, so the list is told not to rely
        // on these ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        String s = (String) getItem(i);
        if (view == null) {
            // The inflater is fetched only when no recycled row is passed in; the service name is
            // rebuilt from ENCODED_CHARS with key 3006.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(decode(ENCODED_CHARS, 0, 15, 3006));
            view = inflater.inflate(R.layout.tag_dialog_item_layout, null);
        }

        TextView simpleText = (TextView) view.findViewById(R.id.simpleTextTagItem);
        simpleText.setText(s);

        ImageView checkBoxImage = (ImageView) view.findViewById(R.id.checkTagItemImageView);
        ImageView finalCheckBoxImage = (ImageView) view.findViewById(R.id.checkTagItemImageView);

        // The check image is drawn from the map: frame 015 for a selected name, frame 000 for an
        // unselected or absent one.
        if (itemsSelected.containsKey(s) && itemsSelected.get(s).booleanValue()) {
            finalCheckBoxImage.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
        } else {
            finalCheckBoxImage.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
        }

        // The listener captures this row's name, so a recycled view gets a fresh listener bound to
        // its new name on each getView call. Toggling changes the map and the image directly
        // without notifying the adapter.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsSelected.containsKey(s) && itemsSelected.get(s).booleanValue()) {
                    itemsSelected.put(s, false);
                    finalCheckBoxImage.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                } else {
                    itemsSelected.put(s, true);
                    finalCheckBoxImage.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                }
            }
        };

        simpleText.setOnClickListener(clickListener);
        checkBoxImage.setOnClickListener(clickListener);

        return view;
    }

    public void setSelectedAll(boolean selected) {
        for (String s : itemsHeader) {
            itemsSelected.put(s, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Only marks the given names as selected, and other names keep their state. Names not in
     * itemsHeader are stored but ignored by getSelectedTags.
     */
    public void setSelectedTags(List<String> tagsSelected) {
        for (String s : tagsSelected) {
            itemsSelected.put(s, true);
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedTags() {
        List<String> sts = new ArrayList<>();
        // Walks itemsHeader rather than the map, so the result follows display order and leaves
        // out selected names that are no longer listed.
        for (String s : itemsHeader) {
            if (itemsSelected.containsKey(s) && itemsSelected.get(s).booleanValue()) {
                sts.add(s);
            }
        }
        return sts;
    }

    /**
     * Creates a Dialog to choose a theme and then loads its respective tags
     *
     * @param parent Activity whose themes are listed and whose data receives the loaded tags
     */
    public void swapThemeDialog(GeoItemsActivity parent) {
        List<Theme> themes = parent.getActivityData().themes().toList();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.theme_dialog_layout);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroupTheme);
        TextView buttonCancel = (TextView) dialog.findViewById(R.id.buttonCancelTheme);
        TextView buttonLoadTheme = (TextView) dialog.findViewById(R.id.buttonTagLoadFromThemes);

        ((TextView) dialog.findViewById(R.id.simpleTextTagList)).setVisibility(View.GONE);

        for (Theme theme : themes) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(theme.getName());
            // Each button needs its own id for the RadioGroup to track which one is checked. With
            // none checked, getCheckedRadioButtonId gives -1, and the lookup below yields null.
            radioButton.setId(View.generateViewId());
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }

        buttonCancel.setOnClickListener(View -> {
            dialog.dismiss();
        });

        buttonLoadTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) dialog.findViewById(id);
                if (rb == null) {
                    Toast.makeText(context, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (Theme theme : themes) {

                    // Matches the chosen button to a theme by its label; with duplicate names the
                    // first listed theme wins because of the break.
                    if (!rb.getText().equals(theme.getName())) continue;

                    List<Tag> tagsToSave = new ArrayList<>();

                    for (String tag : theme.getTags()) {
                        tagsToSave.add(new Tag(tag));
                    }
                    // The activity data and this adapter get the same new list, and
                    // loadedThemeName records which theme it came from. If no theme matches,
                    // nothing changes and the dialog just closes.
                    parent.getActivityData().saveTags = tagsToSave;
                    parent.getActivityData().loadedThemeName = theme.getName();
                    updateTags(tagsToSave);

                    break;
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Rebuilds a string whose characters are stored XOR-ed with the given key.
    private static String decode(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each stored value is XOR-ed with the key and cast to char; for example, value 5 with
            // key 3 gives character code 6.
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

}
