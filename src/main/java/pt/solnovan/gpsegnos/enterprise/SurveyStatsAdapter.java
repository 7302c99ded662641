/*
 * Binds a list of SurveyStats to RecyclerView rows, one row per entry in list order, writing the
 * name and the two counts as text into the views of the generated SurveyStatsItemBinding.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.solnovan.gpsegnos.databinding.SurveyStatsItemBinding;

/**
 * Rows of the survey statistics dialog: each surveyor with their waypoint and path counts.
 */
public class SurveyStatsAdapter extends RecyclerView.Adapter<SurveyStatsAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; after changing it the caller must notify the adapter
     * for the rows to follow.
     */
    private final List<SurveyStats> surveyStatsList;

    public SurveyStatsAdapter(List<SurveyStats> surveyStatsList) {
        this.surveyStatsList = surveyStatsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView adds the row view to its parent
        // itself.
        return new ViewHolder(SurveyStatsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SurveyStats stats = surveyStatsList.get(position);
        holder.binding.surveyorName.setText(stats.getSurveyorName());
        // Counts go through String.valueOf, since setText with an int would be read as a string
        // resource id.
        holder.binding.waypointQty.setText(String.valueOf(stats.getWaypointQty()));
        holder.binding.pathQty.setText(String.valueOf(stats.getPathQty()));
    }

    @Override
    public int getItemCount() {
        return surveyStatsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SurveyStatsItemBinding binding;

        ViewHolder(SurveyStatsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
