/*
 * Shows a list of tags as checkable rows and tracks which are checked. The adapter keeps the tag
 * list and a map from each tag to its checked flag. onBindViewHolder hands that same map to each
 * ViewHolder, whose click listener flips the flag and swaps the check icon in place.
 * getTagsSelected and getSelectedTagsName read the flags back, and the calls that rebuild the map
 * set every flag to false, so selections do not survive notifyInsertItem or updateTagList.
 */
package pt.solnovan.gpsegnos.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Tag;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.ViewHolder> {
    /**
     * Stored as passed in, so additions and clears made here change the caller's list object too.
     */
    private final List<Tag> tags;
    /**
     * Keyed by Tag itself, so lookups depend on Tag's equals and hashCode; the values are written
     * by ViewHolder clicks.
     */
    private Map<Tag, Boolean> tagsSelected;

    public TagListAdapter(List<Tag> tags) {
        this.tags = tags;
        tagsSelected = new HashMap<>();
        populateTagsSelected();
    }

    /**
     * Marks every tag in the list unchecked; put overwrites existing entries, so checked tags are
     * reset, while keys no longer in the list stay unless the map was cleared first.
     */
    public void populateTagsSelected() {
        if (tags.isEmpty()) {
            return;
        }

        for (Tag tag : tags) {
            tagsSelected.put(tag, false);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tag_item, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Passes the shared map rather than a single flag, so a click on this row updates the
        // adapter's own state directly.
        viewHolder.bind(tagsSelected, tags.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Adds a new item to list and notifies adapter.
     *
     * @param tag the new item
     */
    public void addItemToList(Tag tag) {
        this.tags.add(tag);
        // The new tag gets no map entry here, so clicks on its row are ignored until the map is
        // repopulated.
        notifyItemInserted(tags.size() - 1);
    }

    /**
     * Expects the tag to be appended to the list already; it announces the last position, then
     * resets every selection to unchecked.
     */
    public void notifyInsertItem() {
        notifyItemInserted(tags.size() - 1);
        tagsSelected.clear();
        populateTagsSelected();
    }

    /**
     * Updates the tag list and notifies the adapter about the change
     *
     * @param newList the new list of tags
     */
    public void updateTagList(List<Tag> newList) {
        // Clearing both before refilling makes the map hold exactly the new tags, all unchecked.
        tags.clear();
        tagsSelected.clear();
        tags.addAll(newList);
        populateTagsSelected();
        notifyDataSetChanged();
    }

    public List<Tag> getTagsSelected() {
        List<Tag> tagsSelectedCompleted = new ArrayList<>();
        // Iterates a HashMap, so the returned order does not follow the list order.
        for (Map.Entry<Tag, Boolean> entry : tagsSelected.entrySet()) {
            if (entry.getValue())
                tagsSelectedCompleted.add(entry.getKey());
        }
        return tagsSelectedCompleted;
    }

    public List<String> getSelectedTagsName() {
        List<String> selectedTagsNames = new ArrayList<>();
        // Walks the list instead of the map, so names come back in list order.
        for (Tag tag : tags) {
            if (tagsSelected.containsKey(tag) && Boolean.TRUE.equals(tagsSelected.get(tag))) {
                selectedTagsNames.add(tag.getTagName());
            }
        }
        return selectedTagsNames;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView checkImageView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textTagItem);
            checkImageView = view.findViewById(R.id.checkView);
        }

        /**
         * Sets the icon from the stored state every time, since a recycled row may still show
         * another tag's icon.
         */
        void bind(Map<Tag, Boolean> tagsSelected, Tag tag) {
            getTextView().setText(tag.getTagName());
            if (tagsSelected.containsKey(tag) && Boolean.TRUE.equals(tagsSelected.get(tag))) {
                checkImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
            } else {
                checkImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tag missing from the map, such as one added through addItemToList, is not
                    // toggled.
                    if (tagsSelected.containsKey(tag)) {
                        if (Boolean.TRUE.equals(tagsSelected.get(tag))) {
                            tagsSelected.put(tag, false);
                            checkImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                        } else {
                            tagsSelected.put(tag, true);
                            checkImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                        }
                    }
                }
            });
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
