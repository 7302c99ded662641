/*
 * Binds a list of UserMyTeam to RecyclerView rows in list order, putting each member's email and
 * role into a UserListItemBinding row; the activity supplies the inflater's context.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.solnovan.gpsegnos.databinding.UserListItemBinding;

/**
 * Rows of the my-team dialog: each member's email and role.
 */
public class UserOfMyTeamAdapter extends RecyclerView.Adapter<UserOfMyTeamAdapter.ViewHolder> {
    private final EnterpriseActivity mActivity;
    /**
     * Kept by reference; a change to this list shows only after the adapter is notified.
     */
    private final List<UserMyTeam> users;

    public UserOfMyTeamAdapter(EnterpriseActivity activity, List<UserMyTeam> users) {
        this.mActivity = activity;
        this.users = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the activity's context with attachToParent false, since
        // RecyclerView attaches each row itself.
        return new ViewHolder(UserListItemBinding.inflate(LayoutInflater.from(mActivity), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserMyTeam user = users.get(position);
        holder.binding.email.setText(user.getEmail());
        holder.binding.role.setText(user.getRole());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final UserListItemBinding binding;

        ViewHolder(UserListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
