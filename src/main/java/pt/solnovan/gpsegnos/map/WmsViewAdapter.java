/*
 * Lists saved WMS services by title, each row with an edit button, and reports clicks to one
 * listener. The holder routes taps on the row, the title and the edit button to a single onClick,
 * which briefly tints the row and then calls the listener with the row position and the tapped
 * view, so the caller tells the button from the title by that view.
 */
package pt.solnovan.gpsegnos.map;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.solnovan.gpsegnos.R;

/**
 * Sets up the WMS services recycler view and handles the click listener.
 */
public class WmsViewAdapter extends RecyclerView.Adapter<WmsViewAdapter.WmsHolder> {
    /**
     * Static, so one listener is shared by every instance of this adapter; setting it on one
     * adapter replaces it for all.
     */
    private static ClickListener clickListener;
    public List<WmsServiceInfo> wmsServiceInfos;

    public WmsViewAdapter(List<WmsServiceInfo> myData) {
        wmsServiceInfos = myData;

    }

    @Override
    public WmsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wms_item, parent, false);
        return new WmsHolder(view);
    }

    @Override
    public void onBindViewHolder(final WmsHolder holder, int position) {


        WmsServiceInfo wmsServiceInfo = wmsServiceInfos.get(position);
        holder.radioWmsLayerOpc1.setText(wmsServiceInfo.getServiceTitle());
    }

    @Override
    public int getItemCount() {
        return wmsServiceInfos.size();
    }

    public WmsServiceInfo getItem(int position) {
        return wmsServiceInfos.get(position);
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        WmsViewAdapter.clickListener = clickListener;
    }


    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }


    public static class WmsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView radioWmsLayerOpc1;
        Button buttonEditButton;

        WmsHolder(View wmsItemView) {
            super(wmsItemView);
            wmsItemView.setOnClickListener(this);
            radioWmsLayerOpc1 = wmsItemView.findViewById(R.id.wmsLayerName);
            buttonEditButton = wmsItemView.findViewById(R.id.buttonEditWMSItem);

            radioWmsLayerOpc1.setOnClickListener(this);
            buttonEditButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // Read before the delay, so the listener gets the position the row had at the
                // moment of the tap.
                int position = getAdapterPosition();

                // Only the direct parent of the tapped view is tinted; if that parent is not a
                // LinearLayout, nothing is tinted and the listener is not called.
                View parent = (View) v.getParent();


                //Handles the color switching when an item is clicked.
                if (parent instanceof LinearLayout) {

                    LinearLayout linearLayout = (LinearLayout) parent;

                    linearLayout.setBackgroundColor(Color.parseColor("#6E889EC3"));

                    // After 100 ms the tint is cleared and only then is the listener called, so
                    // the highlight shows before the click is handled.
                    linearLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            clickListener.onItemClick(position, v);
                        }
                    }, 100);
                }

            }


        }


        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
