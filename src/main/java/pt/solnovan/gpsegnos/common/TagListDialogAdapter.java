/*
 * Feeds a list of tag names into a view where each row toggles a checked icon, and keeps which
 * names are checked in a map keyed by name. The name list can be replaced from Tag objects, from
 * plain strings or from a local theme chosen in a radio dialog. None of these replacements clears
 * the selection map, so a name keeps its checked state when it reappears. getSelectedTags reports
 * checked names in list order.
 */
package pt.solnovan.gpsegnos.common;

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

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.processing.XmlFile;

public class TagListDialogAdapter extends BaseAdapter{
	private Context context;
	private List<String> itemsHeader;
	/**
	 * A missing key counts as unchecked; entries for names no longer in itemsHeader stay in the
	 * map but are ignored by getSelectedTags.
	 */
	private HashMap<String, Boolean> itemsSelected;
	
	public TagListDialogAdapter(Context context, List<Tag> _ItemsHeader){
		this.context = context;
		itemsHeader = new ArrayList<String>();
		itemsSelected = new HashMap<>();
		updateTags(_ItemsHeader);
	}
	
	public void updateTags(List<Tag> _ItemsHeader){
		itemsHeader.clear();
		for (Tag _Tag : _ItemsHeader) {
			itemsHeader.add(_Tag.getTagName());
		}
		notifyDataSetChanged();
	}	
	
	public void updateTagsStrings(List<String> _Tags){
		itemsHeader.clear();
		itemsHeader.addAll(_Tags);
		notifyDataSetChanged();
	}	
	
	@Override
	public boolean hasStableIds() {
		return false;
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
		// Every row reports id 0, consistent with hasStableIds returning false.
		return 0;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String text = (String) getItem(position);
		// Recycled row views are reused, and only their text, icon and listeners are reset below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.list_waypointdialog, null);
		}
		final TextView textView = (TextView) convertView.findViewById(R.id.tagLabel);
		textView.setText(text);
		
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.tagState);
		
		final ImageView localimageView = (ImageView) convertView.findViewById(R.id.tagState);		
		// A row is shown checked only when its name maps to true, so identical names share one
		// state.
		if (itemsSelected.containsKey(text) && itemsSelected.get(text))
			localimageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
		else
			localimageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
		
		View.OnClickListener localonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the map entry and the icon directly without calling notifyDataSetChanged;
				// only this row's icon is redrawn.
				if (itemsSelected.containsKey(text) && itemsSelected.get(text)) {
					itemsSelected.put(text, false);
					localimageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
				}
				else {
					itemsSelected.put(text, true);
					localimageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
				}
			}
		};
		
		// Text and icon share the listener, so tapping either toggles the row.
		textView.setOnClickListener(localonClickListener);
		imageView.setOnClickListener(localonClickListener);
		
		return convertView;
	}
	
	/**
	 * Covers only the names currently in itemsHeader.
	 */
	public void setSelectedAll(boolean value) {
		for (String mTagName : itemsHeader) {
			itemsSelected.put(mTagName, value);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Marks the given names true but leaves other entries unchanged, so previously checked tags
	 * stay checked.
	 */
	public void setSelectedTags(List<String> mTags) {
		for (String mTagName : mTags) {
			itemsSelected.put(mTagName, true);
		}
		notifyDataSetChanged();
	}
	
	public List<String> getSelectedTags() {
		List<String> selectedTags = new ArrayList<>();
		for (String mTag : itemsHeader) {
			if (itemsSelected.containsKey(mTag) && itemsSelected.get(mTag))
				selectedTags.add(mTag);
		}
		return selectedTags;
	}

	/**
	 * Opens a dialog listing the themes read from the activity's themesFolder as radio buttons;
	 * loading one replaces the activity's saveTags and loadedThemeName and the list shown here.
	 */
	public void swapThemeDialog(final GeoItemsActivity mActivity){
		final List<Theme> localThemes = XmlFile.readLocalThemes(mActivity.appData.themesFolder);
		
		final Dialog dialogLoadLocalThemes = new Dialog(context);
		dialogLoadLocalThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadLocalThemes.setContentView(R.layout.dialog_load_local_themes);

		final RadioGroup radioGroup = (RadioGroup) dialogLoadLocalThemes.findViewById(R.id.radioGroupThemes);
		final TextView buttonCancel = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonCancel);
		final TextView buttonLoadRemote = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoadRemote);
		final TextView buttonLoad = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoad);

		// Only local themes are offered in this dialog.
		buttonLoadRemote.setVisibility(View.GONE);

		for (Theme mTheme : localThemes) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(mTheme.getName());
			// Each button needs a unique id so that RadioGroup tracks which one is checked and
			// findViewById can find it on Load.
			radioButton.setId(ViewCompat.generateViewId());
			radioGroup.addView(radioButton, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
		}
		buttonCancel.setOnClickListener(v -> dialogLoadLocalThemes.dismiss());

		buttonLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns -1 when nothing is checked; findViewById then gives null and the toast
				// branch runs.
				final int checkedId = radioGroup.getCheckedRadioButtonId();

				final RadioButton radioButton = (RadioButton) dialogLoadLocalThemes.findViewById(checkedId);

				if (radioButton != null) {
					for (Theme mTheme : localThemes) {
						// Themes are matched by their display name, so with duplicate names the
						// first theme in the list wins through the break.
						if (radioButton.getText().equals(mTheme.getName())) {
							List<Tag> tagList = new ArrayList<Tag>();
							for (String mTagValue : mTheme.getTagValues()) {
								tagList.add(new Tag(mTagValue));
							}
							mActivity.appData.saveTags = tagList;
							mActivity.appData.loadedThemeName = mTheme.getName();
							updateTags(tagList);
							break;
						}
					}
					// The dialog closes whenever a button was checked, even if no theme name
					// matched.
					dialogLoadLocalThemes.dismiss();
				}
				else {
					Toast.makeText(context, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialogLoadLocalThemes.show();
	}

}
