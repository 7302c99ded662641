/*
 * Gives typed, final references to the nine child views of the team users dialog and to its
 * LinearLayout root. Among those children are two buttons and the RecyclerView that holds the user
 * list. Either inflate overload builds the layout and calls bind. bind resolves each child by id
 * in a fixed order and throws on the first one that is absent, so a binding object only exists
 * when every field is set.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogUsersMyTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named exactly as its layout id R.id.TextNameTeam, capital letter included; the same holds for
   * TextNameTeamValue below.
   */
  @NonNull
  public final TextView TextNameTeam;

  @NonNull
  public final TextView TextNameTeamValue;

  @NonNull
  public final Button buttonCloseMyTeam;

  @NonNull
  public final Button changePwd;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final TextView textProductStatusTitle;

  /**
   * Looked up under R.id.user_list, so the field name differs from the layout id; search for that
   * id when changing the layout.
   */
  @NonNull
  public final RecyclerView userList;

  private DialogUsersMyTeamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TextNameTeam, @NonNull TextView TextNameTeamValue,
      @NonNull Button buttonCloseMyTeam, @NonNull Button changePwd, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull TextView textProductStatusTitle, @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.TextNameTeam = TextNameTeam;
    this.TextNameTeamValue = TextNameTeamValue;
    this.buttonCloseMyTeam = buttonCloseMyTeam;
    this.changePwd = changePwd;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.textProductStatusTitle = textProductStatusTitle;
    this.userList = userList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsersMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUsersMyTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of parent. A given parent
    // still shapes the root's layout parameters, and attaching is done by hand below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_users_my_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsersMyTeamBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The nine lookups run in field order, and any null jumps to the throw with id still set to
    // the failing lookup. For example, if changePwd is absent, id is R.id.changePwd and the three
    // dividers, the title and the list are never searched.
    missingId: {
      id = R.id.TextNameTeam;
      TextView TextNameTeam = ViewBindings.findChildViewById(rootView, id);
      if (TextNameTeam == null) {
        break missingId;
      }

      id = R.id.TextNameTeamValue;
      TextView TextNameTeamValue = ViewBindings.findChildViewById(rootView, id);
      if (TextNameTeamValue == null) {
        break missingId;
      }

      id = R.id.buttonCloseMyTeam;
      Button buttonCloseMyTeam = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseMyTeam == null) {
        break missingId;
      }

      id = R.id.changePwd;
      Button changePwd = ViewBindings.findChildViewById(rootView, id);
      if (changePwd == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.textProductStatusTitle;
      TextView textProductStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProductStatusTitle == null) {
        break missingId;
      }

      id = R.id.user_list;
      RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // after every lookup has succeeded.
      return new DialogUsersMyTeamBinding((LinearLayout) rootView, TextNameTeam, TextNameTeamValue,
          buttonCloseMyTeam, changePwd, imageDivider, imageDivider2, imageDivider4,
          textProductStatusTitle, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
