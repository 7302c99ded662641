package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pt.solnovan.gpsegnos.R;

/**
 * Horizontal photo strip with long-press selection. In itemsSelected, false marks a selected
 * position and true an unselected one. Selected items are drawn with a tint.
 */
public class MultiPhotosAdapter extends RecyclerView.Adapter<MultiPhotosAdapter.ViewHolder> {

    public Dialog dialogViewPhoto;
    private HashMap<Integer,Boolean> itemsSelected= new HashMap<>();
    /**
     * This is the adapter's own list, refilled by updateItem. The list passed in is copied, never
     * kept.
     */
    List<Bitmap> imgPhotoThumbnailPath = new ArrayList<>();
    Activity mActivity;

    public MultiPhotosAdapter(List<Bitmap> _imgPhotoThumbnailPath,Activity _activity) {
        mActivity = _activity;
        updateItem(_imgPhotoThumbnailPath,false);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgPhotoThumbnail;

        public ViewHolder(View view) {
            super(view);

            imgPhotoThumbnail = (ImageView) view.findViewById(R.id.imgPhotoThumbnail);

        }

        public ImageView getImageView() {
            return imgPhotoThumbnail;
        }
    }

    // ##############################################
    //Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_photo_item, viewGroup, false);

        return new ViewHolder(view);
    }

    // ##############################################
    //Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        viewHolder.getImageView().setImageBitmap(imgPhotoThumbnailPath.get(position));

        // Only positions whose flag is false, the selected ones, get the tint.
        if (itemsSelected.containsKey(viewHolder.getAbsoluteAdapterPosition()) && !itemsSelected.get(viewHolder.getAbsoluteAdapterPosition())) {
            viewHolder.getImageView().getDrawable().setColorFilter(0x7787CEFA, PorterDuff.Mode.SRC_ATOP);
        }

        viewHolder.getImageView().setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showPhoto(viewHolder.getAbsoluteAdapterPosition());
            }
        });

        viewHolder.getImageView().setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {

                // Long press toggles the flag. An unselected item becomes selected and tinted, and
                // a selected one loses its tint.
                if (itemsSelected.containsKey(viewHolder.getAbsoluteAdapterPosition()) && itemsSelected.get(viewHolder.getAbsoluteAdapterPosition())) {
                    itemsSelected.put(viewHolder.getAbsoluteAdapterPosition(),false);
                    viewHolder.getImageView().getDrawable().setColorFilter(0x7787CEFA, PorterDuff.Mode.SRC_ATOP);
                }else{
                    itemsSelected.put(viewHolder.getAbsoluteAdapterPosition(),true);
                    viewHolder.getImageView().getDrawable().clearColorFilter();
                }

                return true;
             }
        });

    }

    // ##############################################
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return imgPhotoThumbnailPath.size();
    }

    /**
     * With keepSelection false, every index from 0 to size-1 is reset to unselected. With true,
     * the old flags stay on the indices that still exist and new indices start unselected. The argument must not be this adapter's own list,
     * because that list is cleared before copying and nothing would be copied.
     */
    public void updateItem(List<Bitmap> _imgPhotoThumbnailPath,boolean keepSelection) {
        if(!keepSelection){
            itemsSelected.clear();
        }

        imgPhotoThumbnailPath.clear();

        for(int i=0;i<_imgPhotoThumbnailPath.size();i++){
            imgPhotoThumbnailPath.add(_imgPhotoThumbnailPath.get(i));
            if(!keepSelection || !itemsSelected.containsKey(i)) {
                itemsSelected.put(i, true);
            }
        }
        Iterator<Integer> it = itemsSelected.keySet().iterator();
        while(it.hasNext()){
            if(it.next() >= imgPhotoThumbnailPath.size()){
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /////////////////////////////////////////////////////////
    public void showPhoto(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_photo, null);
        builder.setView(dialog_layout);

        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.imgPhoto);

        // A null bitmap shows the file-not-found image instead.
        if (imgPhotoThumbnailPath.get(position) == null){
            imageView.setImageResource(R.drawable.file_not_found);
        }else {
            imageView.setImageBitmap(imgPhotoThumbnailPath.get(position));
        }

        builder.create();

        dialogViewPhoto = builder.show();
        // Reset on dismiss, so a non-null field means the dialog is open.
        dialogViewPhoto.setOnDismissListener(di -> dialogViewPhoto = null);
    }

    public List<Integer> getSelected(){

        List<Integer> list = new ArrayList();
        for(Integer key:itemsSelected.keySet()){
            if(!itemsSelected.get(key)){
                list.add(key);
            }
        }
        // Descending order lets callers remove by index one after another without shifting those
        // still to come, e.g. 4, then 2, then 0.
        Collections.sort(list,Collections.reverseOrder());

        return list;
    }


}
