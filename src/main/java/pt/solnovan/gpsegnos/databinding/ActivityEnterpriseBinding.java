/*
 * Binds the views of the activity_enterprise layout, whose root is a DrawerLayout, to public final
 * fields so callers reach each view through a field instead of their own id lookups. Callers get
 * an instance from either inflate overload, which inflates the layout and hands the root to bind,
 * or by calling bind on a hierarchy that has already been inflated. bind looks up each view by its
 * R.id in a fixed order and passes the results to the private constructor. The first id it cannot
 * find stops the lookup and fails with a NullPointerException that names that id, so a half-filled
 * instance is never returned. Once constructed, the object only holds references, and every field
 * is final.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ActivityEnterpriseBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. bind obtains it by casting the View it
   * receives, so it is the same object as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Like every public view field below except drawerLayout, this is set only after bind has found
   * a non-null view for the matching R.id. A successful bind therefore never leaves one of these
   * fields null.
   */
  @NonNull
  public final Button buttonGetTheme;

  @NonNull
  public final Button buttonSurveyMap;

  @NonNull
  public final Button buttonSyncSurvey;

  /**
   * Same object as rootView: bind casts its argument and passes that one reference twice, with no
   * child lookup. It is exposed publicly while rootView stays private behind getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageButton imageButtonEditSurvey;

  @NonNull
  public final ImageButton imageButtonGetTheme;

  @NonNull
  public final ImageButton imageButtonInformation;

  @NonNull
  public final ImageButton imageButtonLoadSurvey;

  @NonNull
  public final ImageButton imageButtonLogout;

  @NonNull
  public final ImageButton imageButtonRefreshSurvey;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView labelCurrentSurvey;

  @NonNull
  public final TextView labelCurrentTheme;

  @NonNull
  public final TextView labelThemeName;

  @NonNull
  public final LinearLayout layoutCurrentSurvey;

  @NonNull
  public final LinearLayout layoutEndDate;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final RelativeLayout layoutPositioning;

  @NonNull
  public final LinearLayout layoutStartDate;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutSurvey;

  @NonNull
  public final LinearLayout layoutSurveysTitle;

  @NonNull
  public final LinearLayout layoutSyncStrategy;

  @NonNull
  public final LinearLayout layoutTeam;

  @NonNull
  public final LinearLayout layoutThemeName;

  @NonNull
  public final RelativeLayout layoutThemes;

  @NonNull
  public final LinearLayout layoutThemesTitle;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final RelativeLayout layoutUsersTeams;

  @NonNull
  public final LinearLayout layoutUsersTeamsTitle;

  @NonNull
  public final LinearLayout layoutValidity;

  /**
   * Filled from the id R.id.left_drawer, whose name does not match the field name; bind is the
   * only place that links the two.
   */
  @NonNull
  public final ListView leftDrawer;

  /**
   * Looked up by R.id.mainlayoutinner. The field keeps the resource id's spelling as it stands.
   */
  @NonNull
  public final RelativeLayout mainlayoutinner;

  @NonNull
  public final LinearLayout numberOfPaths;

  @NonNull
  public final LinearLayout numberOfWpts;

  /**
   * radioThemesPrivate and radioThemesPublic are only RadioButton references held here. Nothing in
   * this class reads or sets their checked state.
   */
  @NonNull
  public final RadioButton radioThemesPrivate;

  @NonNull
  public final RadioButton radioThemesPublic;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textCurrentSurvey;

  @NonNull
  public final TextView textEndDate;

  @NonNull
  public final TextView textLabelEndDate;

  @NonNull
  public final TextView textLabelNumberPaths;

  @NonNull
  public final TextView textLabelNumberWpts;

  @NonNull
  public final TextView textLabelStartDate;

  @NonNull
  public final TextView textLabelValidity;

  @NonNull
  public final TextView textLoginStatus;

  @NonNull
  public final TextView textNumberPaths;

  @NonNull
  public final TextView textNumberWpts;

  @NonNull
  public final TextView textStartDate;

  @NonNull
  public final TextView textTeam;

  @NonNull
  public final TextView textThemeName;

  @NonNull
  public final TextView textUser;

  @NonNull
  public final TextView textValidity;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Private, so an instance can only come from bind, which has already rejected any null view.
   * Arguments are positional and many share a type, for example the long run of TextViews.
   * Swapping two arguments here or in bind's call would compile without error and quietly bind
   * fields to the wrong views, so the parameter order must match the argument order at the return
   * in bind.
   */
  private ActivityEnterpriseBinding(@NonNull DrawerLayout rootView, @NonNull Button buttonGetTheme,
      @NonNull Button buttonSurveyMap, @NonNull Button buttonSyncSurvey,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView image5,
      @NonNull ImageButton imageButtonEditSurvey, @NonNull ImageButton imageButtonGetTheme,
      @NonNull ImageButton imageButtonInformation, @NonNull ImageButton imageButtonLoadSurvey,
      @NonNull ImageButton imageButtonLogout, @NonNull ImageButton imageButtonRefreshSurvey,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull TextView labelCurrentSurvey, @NonNull TextView labelCurrentTheme,
      @NonNull TextView labelThemeName, @NonNull LinearLayout layoutCurrentSurvey,
      @NonNull LinearLayout layoutEndDate, @NonNull LinearLayout layoutOptions,
      @NonNull RelativeLayout layoutPositioning, @NonNull LinearLayout layoutStartDate,
      @NonNull LinearLayout layoutStatus, @NonNull LinearLayout layoutSurvey,
      @NonNull LinearLayout layoutSurveysTitle, @NonNull LinearLayout layoutSyncStrategy,
      @NonNull LinearLayout layoutTeam, @NonNull LinearLayout layoutThemeName,
      @NonNull RelativeLayout layoutThemes, @NonNull LinearLayout layoutThemesTitle,
      @NonNull LinearLayout layoutUser, @NonNull RelativeLayout layoutUsersTeams,
      @NonNull LinearLayout layoutUsersTeamsTitle, @NonNull LinearLayout layoutValidity,
      @NonNull ListView leftDrawer, @NonNull RelativeLayout mainlayoutinner,
      @NonNull LinearLayout numberOfPaths, @NonNull LinearLayout numberOfWpts,
      @NonNull RadioButton radioThemesPrivate, @NonNull RadioButton radioThemesPublic,
      @NonNull ScrollView scrollView, @NonNull TextView textCurrentSurvey,
      @NonNull TextView textEndDate, @NonNull TextView textLabelEndDate,
      @NonNull TextView textLabelNumberPaths, @NonNull TextView textLabelNumberWpts,
      @NonNull TextView textLabelStartDate, @NonNull TextView textLabelValidity,
      @NonNull TextView textLoginStatus, @NonNull TextView textNumberPaths,
      @NonNull TextView textNumberWpts, @NonNull TextView textStartDate, @NonNull TextView textTeam,
      @NonNull TextView textThemeName, @NonNull TextView textUser, @NonNull TextView textValidity,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
    // Only stores the references. No view is copied or checked again here, because bind has
    // already ensured each one is non-null.
    this.rootView = rootView;
    this.buttonGetTheme = buttonGetTheme;
    this.buttonSurveyMap = buttonSurveyMap;
    this.buttonSyncSurvey = buttonSyncSurvey;
    // Receives the same reference as rootView. Changing one assignment does not change the other,
    // since both are final and set once.
    this.drawerLayout = drawerLayout;
    this.image5 = image5;
    this.imageButtonEditSurvey = imageButtonEditSurvey;
    this.imageButtonGetTheme = imageButtonGetTheme;
    this.imageButtonInformation = imageButtonInformation;
    this.imageButtonLoadSurvey = imageButtonLoadSurvey;
    this.imageButtonLogout = imageButtonLogout;
    this.imageButtonRefreshSurvey = imageButtonRefreshSurvey;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.labelCurrentSurvey = labelCurrentSurvey;
    this.labelCurrentTheme = labelCurrentTheme;
    this.labelThemeName = labelThemeName;
    this.layoutCurrentSurvey = layoutCurrentSurvey;
    this.layoutEndDate = layoutEndDate;
    this.layoutOptions = layoutOptions;
    this.layoutPositioning = layoutPositioning;
    this.layoutStartDate = layoutStartDate;
    this.layoutStatus = layoutStatus;
    this.layoutSurvey = layoutSurvey;
    this.layoutSurveysTitle = layoutSurveysTitle;
    this.layoutSyncStrategy = layoutSyncStrategy;
    this.layoutTeam = layoutTeam;
    this.layoutThemeName = layoutThemeName;
    this.layoutThemes = layoutThemes;
    this.layoutThemesTitle = layoutThemesTitle;
    this.layoutUser = layoutUser;
    this.layoutUsersTeams = layoutUsersTeams;
    this.layoutUsersTeamsTitle = layoutUsersTeamsTitle;
    this.layoutValidity = layoutValidity;
    this.leftDrawer = leftDrawer;
    this.mainlayoutinner = mainlayoutinner;
    this.numberOfPaths = numberOfPaths;
    this.numberOfWpts = numberOfWpts;
    this.radioThemesPrivate = radioThemesPrivate;
    this.radioThemesPublic = radioThemesPublic;
    this.scrollView = scrollView;
    this.textCurrentSurvey = textCurrentSurvey;
    this.textEndDate = textEndDate;
    this.textLabelEndDate = textLabelEndDate;
    this.textLabelNumberPaths = textLabelNumberPaths;
    this.textLabelNumberWpts = textLabelNumberWpts;
    this.textLabelStartDate = textLabelStartDate;
    this.textLabelValidity = textLabelValidity;
    this.textLoginStatus = textLoginStatus;
    this.textNumberPaths = textNumberPaths;
    this.textNumberWpts = textNumberWpts;
    this.textStartDate = textStartDate;
    this.textTeam = textTeam;
    this.textThemeName = textThemeName;
    this.textUser = textUser;
    this.textValidity = textValidity;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  /**
   * Narrows ViewBinding's View return type to DrawerLayout, so callers can use drawer methods
   * without casting.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the exact object bind received, which is also drawerLayout.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The new hierarchy is detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static ActivityEnterpriseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout parameters for
    // the root view.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call throws a
   * NullPointerException. When it is false, parent may be null.
   */
  @NonNull
  public static ActivityEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, even when the caller asked to attach.
    // A non-null parent still lets the inflater build layout parameters for the root, and the
    // attachment, if wanted, is done separately below. That keeps root as the inflated layout's
    // own root, which bind needs to cast to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_enterprise, parent, false);
    // Attaching only after inflation, rather than through the inflater's own flag, means the View
    // passed to bind is always the layout root and never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw, so neither inflate overload can return an incomplete
    // binding.
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_enterprise hierarchy, or at least a DrawerLayout that
   * contains every id below. A missing id raises a NullPointerException naming that id. A rootView
   * that is not a DrawerLayout gets past the first three lookups, then fails the cast with a
   * ClassCastException. A found view whose class does not match the declared local type also
   * fails, with a ClassCastException at that assignment.
   */
  @NonNull
  public static ActivityEnterpriseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    // The labelled block is the only exit for a failed lookup. Code after the block runs only when
    // a break leaves it, because a successful pass always returns from inside.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that failed.
      // Moving this assignment below the null check would make the error message report the
      // previous id instead.
      id = R.id.buttonGetTheme;
      // findChildViewById is generic, so the declared type of the local variable sets the expected
      // class. No explicit cast is written, but the assignment still checks the type when it runs.
      Button buttonGetTheme = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists under rootView. The break skips every
      // later lookup and construction entirely.
      if (buttonGetTheme == null) {
        break missingId;
      }

      id = R.id.buttonSurveyMap;
      Button buttonSurveyMap = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurveyMap == null) {
        break missingId;
      }

      id = R.id.buttonSyncSurvey;
      Button buttonSyncSurvey = ViewBindings.findChildViewById(rootView, id);
      if (buttonSyncSurvey == null) {
        break missingId;
      }

      // No lookup is done here, because the root itself is the drawer. Since this cast comes after
      // the first three lookups, a missing buttonGetTheme, buttonSurveyMap or buttonSyncSurvey is
      // reported before a wrong root type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups go in the same order as the constructor's parameters. That order only decides
      // which missing id is reported first when several are absent. For example, if both image5
      // and textView6 were missing, only image5 would be named.
      id = R.id.image5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.imageButtonEditSurvey;
      ImageButton imageButtonEditSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonEditSurvey == null) {
        break missingId;
      }

      id = R.id.imageButtonGetTheme;
      ImageButton imageButtonGetTheme = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonGetTheme == null) {
        break missingId;
      }

      id = R.id.imageButtonInformation;
      ImageButton imageButtonInformation = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonInformation == null) {
        break missingId;
      }

      id = R.id.imageButtonLoadSurvey;
      ImageButton imageButtonLoadSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLoadSurvey == null) {
        break missingId;
      }

      id = R.id.imageButtonLogout;
      ImageButton imageButtonLogout = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLogout == null) {
        break missingId;
      }

      id = R.id.imageButtonRefreshSurvey;
      ImageButton imageButtonRefreshSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRefreshSurvey == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.labelCurrentSurvey;
      TextView labelCurrentSurvey = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrentSurvey == null) {
        break missingId;
      }

      id = R.id.labelCurrentTheme;
      TextView labelCurrentTheme = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrentTheme == null) {
        break missingId;
      }

      id = R.id.labelThemeName;
      TextView labelThemeName = ViewBindings.findChildViewById(rootView, id);
      if (labelThemeName == null) {
        break missingId;
      }

      id = R.id.layoutCurrentSurvey;
      LinearLayout layoutCurrentSurvey = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentSurvey == null) {
        break missingId;
      }

      id = R.id.layoutEndDate;
      LinearLayout layoutEndDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndDate == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      // layoutPositioning, layoutThemes and layoutUsersTeams are declared as RelativeLayout while
      // their neighbours are LinearLayout. If the layout changes one of these views' class, the
      // declared type here and the field type must change with it, or the assignment will throw.
      id = R.id.layoutPositioning;
      RelativeLayout layoutPositioning = ViewBindings.findChildViewById(rootView, id);
      if (layoutPositioning == null) {
        break missingId;
      }

      id = R.id.layoutStartDate;
      LinearLayout layoutStartDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.layoutStatus;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.layoutSurvey;
      LinearLayout layoutSurvey = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurvey == null) {
        break missingId;
      }

      id = R.id.layoutSurveysTitle;
      LinearLayout layoutSurveysTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurveysTitle == null) {
        break missingId;
      }

      id = R.id.layoutSyncStrategy;
      LinearLayout layoutSyncStrategy = ViewBindings.findChildViewById(rootView, id);
      if (layoutSyncStrategy == null) {
        break missingId;
      }

      id = R.id.layoutTeam;
      LinearLayout layoutTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeam == null) {
        break missingId;
      }

      id = R.id.layoutThemeName;
      LinearLayout layoutThemeName = ViewBindings.findChildViewById(rootView, id);
      if (layoutThemeName == null) {
        break missingId;
      }

      id = R.id.layoutThemes;
      RelativeLayout layoutThemes = ViewBindings.findChildViewById(rootView, id);
      if (layoutThemes == null) {
        break missingId;
      }

      id = R.id.layoutThemesTitle;
      LinearLayout layoutThemesTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutThemesTitle == null) {
        break missingId;
      }

      id = R.id.layoutUser;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layoutUsersTeams;
      RelativeLayout layoutUsersTeams = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersTeams == null) {
        break missingId;
      }

      id = R.id.layoutUsersTeamsTitle;
      LinearLayout layoutUsersTeamsTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersTeamsTitle == null) {
        break missingId;
      }

      id = R.id.layoutValidity;
      LinearLayout layoutValidity = ViewBindings.findChildViewById(rootView, id);
      if (layoutValidity == null) {
        break missingId;
      }

      // The resource id is left_drawer, with an underscore, while the local variable and the field
      // are named leftDrawer. Renaming the id in the layout requires changing this reference to
      // R.id.left_drawer.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.mainlayoutinner;
      RelativeLayout mainlayoutinner = ViewBindings.findChildViewById(rootView, id);
      if (mainlayoutinner == null) {
        break missingId;
      }

      id = R.id.numberOfPaths;
      LinearLayout numberOfPaths = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPaths == null) {
        break missingId;
      }

      id = R.id.numberOfWpts;
      LinearLayout numberOfWpts = ViewBindings.findChildViewById(rootView, id);
      if (numberOfWpts == null) {
        break missingId;
      }

      id = R.id.radioThemesPrivate;
      RadioButton radioThemesPrivate = ViewBindings.findChildViewById(rootView, id);
      if (radioThemesPrivate == null) {
        break missingId;
      }

      id = R.id.radioThemesPublic;
      RadioButton radioThemesPublic = ViewBindings.findChildViewById(rootView, id);
      if (radioThemesPublic == null) {
        break missingId;
      }

      // The ScrollView is looked up under rootView like the other views. Views placed inside it,
      // such as the text fields below, are still found by their own ids here, without passing
      // through this reference.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textCurrentSurvey;
      TextView textCurrentSurvey = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSurvey == null) {
        break missingId;
      }

      id = R.id.textEndDate;
      TextView textEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textEndDate == null) {
        break missingId;
      }

      id = R.id.textLabelEndDate;
      TextView textLabelEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textLabelEndDate == null) {
        break missingId;
      }

      id = R.id.textLabelNumberPaths;
      TextView textLabelNumberPaths = ViewBindings.findChildViewById(rootView, id);
      if (textLabelNumberPaths == null) {
        break missingId;
      }

      id = R.id.textLabelNumberWpts;
      TextView textLabelNumberWpts = ViewBindings.findChildViewById(rootView, id);
      if (textLabelNumberWpts == null) {
        break missingId;
      }

      id = R.id.textLabelStartDate;
      TextView textLabelStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textLabelStartDate == null) {
        break missingId;
      }

      id = R.id.textLabelValidity;
      TextView textLabelValidity = ViewBindings.findChildViewById(rootView, id);
      if (textLabelValidity == null) {
        break missingId;
      }

      id = R.id.textLoginStatus;
      TextView textLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (textLoginStatus == null) {
        break missingId;
      }

      id = R.id.textNumberPaths;
      TextView textNumberPaths = ViewBindings.findChildViewById(rootView, id);
      if (textNumberPaths == null) {
        break missingId;
      }

      id = R.id.textNumberWpts;
      TextView textNumberWpts = ViewBindings.findChildViewById(rootView, id);
      if (textNumberWpts == null) {
        break missingId;
      }

      id = R.id.textStartDate;
      TextView textStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textStartDate == null) {
        break missingId;
      }

      id = R.id.textTeam;
      TextView textTeam = ViewBindings.findChildViewById(rootView, id);
      if (textTeam == null) {
        break missingId;
      }

      id = R.id.textThemeName;
      TextView textThemeName = ViewBindings.findChildViewById(rootView, id);
      if (textThemeName == null) {
        break missingId;
      }

      id = R.id.textUser;
      TextView textUser = ViewBindings.findChildViewById(rootView, id);
      if (textUser == null) {
        break missingId;
      }

      id = R.id.textValidity;
      TextView textValidity = ViewBindings.findChildViewById(rootView, id);
      if (textValidity == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, every local variable is non-null and control reaches the
      // return below.
      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // rootView is cast again here for the first constructor argument. The drawerLayout local
      // from the earlier cast is passed separately, so both fields end up holding the same object.
      return new ActivityEnterpriseBinding((DrawerLayout) rootView, buttonGetTheme, buttonSurveyMap,
          buttonSyncSurvey, drawerLayout, image5, imageButtonEditSurvey, imageButtonGetTheme,
          imageButtonInformation, imageButtonLoadSurvey, imageButtonLogout,
          imageButtonRefreshSurvey, imageView3, imageView4, labelCurrentSurvey, labelCurrentTheme,
          labelThemeName, layoutCurrentSurvey, layoutEndDate, layoutOptions, layoutPositioning,
          layoutStartDate, layoutStatus, layoutSurvey, layoutSurveysTitle, layoutSyncStrategy,
          layoutTeam, layoutThemeName, layoutThemes, layoutThemesTitle, layoutUser,
          layoutUsersTeams, layoutUsersTeamsTitle, layoutValidity, leftDrawer, mainlayoutinner,
          numberOfPaths, numberOfWpts, radioThemesPrivate, radioThemesPublic, scrollView,
          textCurrentSurvey, textEndDate, textLabelEndDate, textLabelNumberPaths,
          textLabelNumberWpts, textLabelStartDate, textLabelValidity, textLoginStatus,
          textNumberPaths, textNumberWpts, textStartDate, textTeam, textThemeName, textUser,
          textValidity, textView4, textView5, textView6);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // the integer id into its full name of the form package:type/entry, for example ending in
    // id/textUser when textUser is absent, so the message shows a readable name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException keeps the failure consistent with the non-null guarantee on
    // every field: bind either returns a fully filled binding or throws. It never returns null.
    // The message is built with concat, so with a missing textView5 it reads "Missing required
    // view with ID: " followed by that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
