/*
 * Holds typed references to the views of the layout R.layout.activity_settings, whose root is a
 * DrawerLayout, so callers can reach its buttons, checkboxes, radio groups and text views without
 * doing their own id lookups. Control flows from either inflate overload into bind, which finds
 * each required view by its id under the given root and passes them all to the private
 * constructor. The resulting object is immutable: every field is final and is assigned once in the
 * constructor. Callers must go through inflate or bind because the constructor is private, and
 * bind throws rather than return a partly filled binding.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Implements ViewBinding so that getRoot exposes the inflated root. An instance never holds a null
 * view, because bind throws before construction if any lookup comes back empty.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root view handed to bind, kept so getRoot can return it; it is the same object as
   * drawerLayout, since bind casts the root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Button taken from the layout id of the same name. Like every public field below, it is final,
   * set once, and non-null whenever a binding exists, because bind refuses to build one otherwise.
   */
  @NonNull
  public final Button buttonBackDashboard;

  @NonNull
  public final Button buttonBackup;

  @NonNull
  public final Button buttonBackupPhoto;

  @NonNull
  public final Button buttonChangeTimeout;

  @NonNull
  public final Button buttonChooseDevice;

  @NonNull
  public final Button buttonChooseFolder;

  @NonNull
  public final Button buttonChooseRegionalDatum;

  /**
   * The only ImageButton here. Bind assigns the lookup to this type, so a view with this id of
   * another type would throw ClassCastException inside bind instead of reaching callers.
   */
  @NonNull
  public final ImageButton buttonClearRegionalDatum;

  @NonNull
  public final Button buttonLogClear;

  @NonNull
  public final Button buttonLogShare;

  @NonNull
  public final Button buttonRestore;

  @NonNull
  public final Button buttonRestorePhoto;

  /**
   * First of the CheckBox fields; their checked state is neither read nor set here, only the
   * references are stored for callers.
   */
  @NonNull
  public final CheckBox checkboxAddWaypointNoDialog;

  @NonNull
  public final CheckBox checkboxAddWaypointSound;

  @NonNull
  public final CheckBox checkboxKeepScreenOn;

  @NonNull
  public final CheckBox checkboxLogging;

  @NonNull
  public final CheckBox checkboxStayDashboard;

  @NonNull
  public final CheckBox checkboxUseShortcutKeys;

  /**
   * Not looked up by id: bind takes it by casting the root itself, so this field and getRoot
   * return the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Looked up by R.id.internal_storage_warning, whose underscored id differs in form from the
   * field name, so searching the layout for the field name will not find it.
   */
  @NonNull
  public final TextView internalStorageWarning;

  /**
   * First of the section containers typed RelativeLayout; bind's typed assignment requires each of
   * these ids to be a RelativeLayout or a subclass in the layout.
   */
  @NonNull
  public final RelativeLayout layoutAutomation;

  @NonNull
  public final RelativeLayout layoutBackupRestore;

  @NonNull
  public final RelativeLayout layoutBackupRestorePhoto;

  @NonNull
  public final RelativeLayout layoutLogging;

  @NonNull
  public final RelativeLayout layoutPositioning;

  @NonNull
  public final RelativeLayout layoutPositioningTimeout;

  @NonNull
  public final RelativeLayout layoutRegionalDatumConversion;

  @NonNull
  public final RelativeLayout layoutStorage;

  /**
   * Unlike the containers around it this one is typed LinearLayout, so bind requires the view with
   * id layoutSubLogging to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutSubLogging;

  @NonNull
  public final RelativeLayout layoutUnits;

  @NonNull
  public final RelativeLayout layoutUnitsCoords;

  /**
   * Looked up by R.id.left_drawer and typed ListView; the binding only stores it and sets no
   * adapter on it.
   */
  @NonNull
  public final ListView leftDrawer;

  /**
   * RelativeLayout found by the all-lowercase id mainlayoutinner, spelled exactly as the field.
   */
  @NonNull
  public final RelativeLayout mainlayoutinner;

  /**
   * First of the RadioButton fields; bind looks each button up by its own id under the root,
   * separately from the RadioGroup fields, not through a group.
   */
  @NonNull
  public final RadioButton radioButtonDDM;

  @NonNull
  public final RadioButton radioButtonDecimal;

  @NonNull
  public final RadioButton radioButtonDegrees;

  @NonNull
  public final RadioButton radioButtonExternal;

  @NonNull
  public final RadioButton radioButtonExternalBle;

  @NonNull
  public final RadioButton radioButtonImperial;

  @NonNull
  public final RadioButton radioButtonInternal;

  @NonNull
  public final RadioButton radioButtonLog;

  @NonNull
  public final RadioButton radioButtonMetric;

  @NonNull
  public final RadioButton radioButtonNmea;

  @NonNull
  public final RadioButton radioButtonShortcutKeysCustom;

  @NonNull
  public final RadioButton radioButtonShortcutKeysDefault;

  @NonNull
  public final RadioButton radioButtonUsb;

  @NonNull
  public final RadioButton radioButtonUtm;

  /**
   * First of the RadioGroup fields; bind finds the groups after all radio buttons, so a missing
   * group is reported only when every button lookup succeeded.
   */
  @NonNull
  public final RadioGroup radioGroupGPS;

  @NonNull
  public final RadioGroup radioGroupShortcutKeys;

  @NonNull
  public final RadioGroup radioGroupUnits;

  @NonNull
  public final RadioGroup radioGroupUnitsCoords;

  /**
   * First of the TextView fields, which run to the end of the field list and are also the last
   * lookups bind performs.
   */
  @NonNull
  public final TextView textChosenDevice;

  @NonNull
  public final TextView textChosenTimeout;

  @NonNull
  public final TextView textDescriptionRegionalDatum;

  @NonNull
  public final TextView textLabelAutomation;

  @NonNull
  public final TextView textLabelBackupRestore;

  @NonNull
  public final TextView textLabelDeveloper;

  @NonNull
  public final TextView textLabelPositioning;

  @NonNull
  public final TextView textLabelPositioningTimeout;

  @NonNull
  public final TextView textLabelRegionalDatum;

  @NonNull
  public final TextView textLabelStorage;

  @NonNull
  public final TextView textLabelUnits;

  @NonNull
  public final TextView textLabelUnitsCoords;

  @NonNull
  public final TextView textLogSize;

  @NonNull
  public final TextView textLoggingWarning;

  /**
   * Private so that the only way to obtain an instance is bind, which has already null-checked
   * every view it looked up. Parameters arrive in the same order as the fields are declared and
   * are stored unchanged.
   */
  private ActivitySettingsBinding(@NonNull DrawerLayout rootView, @NonNull Button buttonBackDashboard,
      @NonNull Button buttonBackup, @NonNull Button buttonBackupPhoto,
      @NonNull Button buttonChangeTimeout, @NonNull Button buttonChooseDevice,
      @NonNull Button buttonChooseFolder, @NonNull Button buttonChooseRegionalDatum,
      @NonNull ImageButton buttonClearRegionalDatum, @NonNull Button buttonLogClear,
      @NonNull Button buttonLogShare, @NonNull Button buttonRestore,
      @NonNull Button buttonRestorePhoto, @NonNull CheckBox checkboxAddWaypointNoDialog,
      @NonNull CheckBox checkboxAddWaypointSound, @NonNull CheckBox checkboxKeepScreenOn,
      @NonNull CheckBox checkboxLogging, @NonNull CheckBox checkboxStayDashboard,
      @NonNull CheckBox checkboxUseShortcutKeys, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView internalStorageWarning, @NonNull RelativeLayout layoutAutomation,
      @NonNull RelativeLayout layoutBackupRestore,
      @NonNull RelativeLayout layoutBackupRestorePhoto, @NonNull RelativeLayout layoutLogging,
      @NonNull RelativeLayout layoutPositioning, @NonNull RelativeLayout layoutPositioningTimeout,
      @NonNull RelativeLayout layoutRegionalDatumConversion, @NonNull RelativeLayout layoutStorage,
      @NonNull LinearLayout layoutSubLogging, @NonNull RelativeLayout layoutUnits,
      @NonNull RelativeLayout layoutUnitsCoords, @NonNull ListView leftDrawer,
      @NonNull RelativeLayout mainlayoutinner, @NonNull RadioButton radioButtonDDM,
      @NonNull RadioButton radioButtonDecimal, @NonNull RadioButton radioButtonDegrees,
      @NonNull RadioButton radioButtonExternal, @NonNull RadioButton radioButtonExternalBle,
      @NonNull RadioButton radioButtonImperial, @NonNull RadioButton radioButtonInternal,
      @NonNull RadioButton radioButtonLog, @NonNull RadioButton radioButtonMetric,
      @NonNull RadioButton radioButtonNmea, @NonNull RadioButton radioButtonShortcutKeysCustom,
      @NonNull RadioButton radioButtonShortcutKeysDefault, @NonNull RadioButton radioButtonUsb,
      @NonNull RadioButton radioButtonUtm, @NonNull RadioGroup radioGroupGPS,
      @NonNull RadioGroup radioGroupShortcutKeys, @NonNull RadioGroup radioGroupUnits,
      @NonNull RadioGroup radioGroupUnitsCoords, @NonNull TextView textChosenDevice,
      @NonNull TextView textChosenTimeout, @NonNull TextView textDescriptionRegionalDatum,
      @NonNull TextView textLabelAutomation, @NonNull TextView textLabelBackupRestore,
      @NonNull TextView textLabelDeveloper, @NonNull TextView textLabelPositioning,
      @NonNull TextView textLabelPositioningTimeout, @NonNull TextView textLabelRegionalDatum,
      @NonNull TextView textLabelStorage, @NonNull TextView textLabelUnits,
      @NonNull TextView textLabelUnitsCoords, @NonNull TextView textLogSize,
      @NonNull TextView textLoggingWarning) {
    // The rootView and drawerLayout parameters receive the same object from bind, so both fields
    // refer to one DrawerLayout.
    this.rootView = rootView;
    this.buttonBackDashboard = buttonBackDashboard;
    this.buttonBackup = buttonBackup;
    this.buttonBackupPhoto = buttonBackupPhoto;
    this.buttonChangeTimeout = buttonChangeTimeout;
    this.buttonChooseDevice = buttonChooseDevice;
    this.buttonChooseFolder = buttonChooseFolder;
    this.buttonChooseRegionalDatum = buttonChooseRegionalDatum;
    this.buttonClearRegionalDatum = buttonClearRegionalDatum;
    this.buttonLogClear = buttonLogClear;
    this.buttonLogShare = buttonLogShare;
    this.buttonRestore = buttonRestore;
    this.buttonRestorePhoto = buttonRestorePhoto;
    this.checkboxAddWaypointNoDialog = checkboxAddWaypointNoDialog;
    this.checkboxAddWaypointSound = checkboxAddWaypointSound;
    this.checkboxKeepScreenOn = checkboxKeepScreenOn;
    this.checkboxLogging = checkboxLogging;
    this.checkboxStayDashboard = checkboxStayDashboard;
    this.checkboxUseShortcutKeys = checkboxUseShortcutKeys;
    this.drawerLayout = drawerLayout;
    this.internalStorageWarning = internalStorageWarning;
    this.layoutAutomation = layoutAutomation;
    this.layoutBackupRestore = layoutBackupRestore;
    this.layoutBackupRestorePhoto = layoutBackupRestorePhoto;
    this.layoutLogging = layoutLogging;
    this.layoutPositioning = layoutPositioning;
    this.layoutPositioningTimeout = layoutPositioningTimeout;
    this.layoutRegionalDatumConversion = layoutRegionalDatumConversion;
    this.layoutStorage = layoutStorage;
    this.layoutSubLogging = layoutSubLogging;
    this.layoutUnits = layoutUnits;
    this.layoutUnitsCoords = layoutUnitsCoords;
    this.leftDrawer = leftDrawer;
    this.mainlayoutinner = mainlayoutinner;
    this.radioButtonDDM = radioButtonDDM;
    this.radioButtonDecimal = radioButtonDecimal;
    this.radioButtonDegrees = radioButtonDegrees;
    this.radioButtonExternal = radioButtonExternal;
    this.radioButtonExternalBle = radioButtonExternalBle;
    this.radioButtonImperial = radioButtonImperial;
    this.radioButtonInternal = radioButtonInternal;
    this.radioButtonLog = radioButtonLog;
    this.radioButtonMetric = radioButtonMetric;
    this.radioButtonNmea = radioButtonNmea;
    this.radioButtonShortcutKeysCustom = radioButtonShortcutKeysCustom;
    this.radioButtonShortcutKeysDefault = radioButtonShortcutKeysDefault;
    this.radioButtonUsb = radioButtonUsb;
    this.radioButtonUtm = radioButtonUtm;
    this.radioGroupGPS = radioGroupGPS;
    this.radioGroupShortcutKeys = radioGroupShortcutKeys;
    this.radioGroupUnits = radioGroupUnits;
    this.radioGroupUnitsCoords = radioGroupUnitsCoords;
    this.textChosenDevice = textChosenDevice;
    this.textChosenTimeout = textChosenTimeout;
    this.textDescriptionRegionalDatum = textDescriptionRegionalDatum;
    this.textLabelAutomation = textLabelAutomation;
    this.textLabelBackupRestore = textLabelBackupRestore;
    this.textLabelDeveloper = textLabelDeveloper;
    this.textLabelPositioning = textLabelPositioning;
    this.textLabelPositioningTimeout = textLabelPositioningTimeout;
    this.textLabelRegionalDatum = textLabelRegionalDatum;
    this.textLabelStorage = textLabelStorage;
    this.textLabelUnits = textLabelUnits;
    this.textLabelUnitsCoords = textLabelUnitsCoords;
    this.textLogSize = textLogSize;
    this.textLoggingWarning = textLoggingWarning;
  }

  /**
   * Returns the DrawerLayout stored by the constructor, the same instance as the drawerLayout
   * field, so either one reaches the root.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: null parent and attachToParent false, so the root gets no layout
   * params from a container and is not added anywhere; the caller must place it, for example
   * through getRoot.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, whatever attachToParent says. With false,
    // LayoutInflater returns the layout's own root rather than the parent, which is what bind
    // needs to cast to DrawerLayout; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching is done by hand after inflation. Parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs whether or not the root was attached, so with attachToParent true a missing view
    // throws after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from a root already inflated from this layout. The root must be a
   * DrawerLayout or the cast partway through the lookups throws ClassCastException; the other
   * views are searched below the root, not at it.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Looks up every required view; leaves the block with the id of the first one missing.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the exception
    // code with id still set, instead of nesting every check.
    missingId: {
      // Id is assigned before each lookup, and that order matters: a break leaves id at the
      // constant just tried, so the message names that view. Lookups run in this fixed order, so
      // if both buttonBackup and textLogSize were absent, only buttonBackup is reported.
      id = R.id.buttonBackDashboard;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when
      // nothing has the id or rootView is not a ViewGroup; in that last case this first lookup
      // already breaks out.
      Button buttonBackDashboard = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackDashboard == null) {
        break missingId;
      }

      id = R.id.buttonBackup;
      Button buttonBackup = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackup == null) {
        break missingId;
      }

      id = R.id.buttonBackupPhoto;
      Button buttonBackupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackupPhoto == null) {
        break missingId;
      }

      id = R.id.buttonChangeTimeout;
      Button buttonChangeTimeout = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeTimeout == null) {
        break missingId;
      }

      id = R.id.buttonChooseDevice;
      Button buttonChooseDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonChooseDevice == null) {
        break missingId;
      }

      id = R.id.buttonChooseFolder;
      Button buttonChooseFolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonChooseFolder == null) {
        break missingId;
      }

      id = R.id.buttonChooseRegionalDatum;
      Button buttonChooseRegionalDatum = ViewBindings.findChildViewById(rootView, id);
      if (buttonChooseRegionalDatum == null) {
        break missingId;
      }

      // Typed as ImageButton; if the view with this id is some other type, the assignment fails
      // with ClassCastException rather than with the missing-view message.
      id = R.id.buttonClearRegionalDatum;
      ImageButton buttonClearRegionalDatum = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearRegionalDatum == null) {
        break missingId;
      }

      id = R.id.buttonLogClear;
      Button buttonLogClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogClear == null) {
        break missingId;
      }

      id = R.id.buttonLogShare;
      Button buttonLogShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogShare == null) {
        break missingId;
      }

      id = R.id.buttonRestore;
      Button buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.buttonRestorePhoto;
      Button buttonRestorePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestorePhoto == null) {
        break missingId;
      }

      id = R.id.checkboxAddWaypointNoDialog;
      CheckBox checkboxAddWaypointNoDialog = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAddWaypointNoDialog == null) {
        break missingId;
      }

      id = R.id.checkboxAddWaypointSound;
      CheckBox checkboxAddWaypointSound = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAddWaypointSound == null) {
        break missingId;
      }

      id = R.id.checkboxKeepScreenOn;
      CheckBox checkboxKeepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxKeepScreenOn == null) {
        break missingId;
      }

      id = R.id.checkboxLogging;
      CheckBox checkboxLogging = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLogging == null) {
        break missingId;
      }

      id = R.id.checkboxStayDashboard;
      CheckBox checkboxStayDashboard = ViewBindings.findChildViewById(rootView, id);
      if (checkboxStayDashboard == null) {
        break missingId;
      }

      id = R.id.checkboxUseShortcutKeys;
      CheckBox checkboxUseShortcutKeys = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUseShortcutKeys == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, since the lookup searches only below the
      // root. This cast throws ClassCastException if the root is not a DrawerLayout, and it has no
      // null check because it is the argument itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The field internalStorageWarning comes from the underscored id internal_storage_warning,
      // so a missing-view message for it shows that resource name, not the field name.
      id = R.id.internal_storage_warning;
      TextView internalStorageWarning = ViewBindings.findChildViewById(rootView, id);
      if (internalStorageWarning == null) {
        break missingId;
      }

      id = R.id.layoutAutomation;
      RelativeLayout layoutAutomation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutomation == null) {
        break missingId;
      }

      id = R.id.layoutBackupRestore;
      RelativeLayout layoutBackupRestore = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackupRestore == null) {
        break missingId;
      }

      id = R.id.layoutBackupRestorePhoto;
      RelativeLayout layoutBackupRestorePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackupRestorePhoto == null) {
        break missingId;
      }

      id = R.id.layoutLogging;
      RelativeLayout layoutLogging = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogging == null) {
        break missingId;
      }

      id = R.id.layoutPositioning;
      RelativeLayout layoutPositioning = ViewBindings.findChildViewById(rootView, id);
      if (layoutPositioning == null) {
        break missingId;
      }

      id = R.id.layoutPositioningTimeout;
      RelativeLayout layoutPositioningTimeout = ViewBindings.findChildViewById(rootView, id);
      if (layoutPositioningTimeout == null) {
        break missingId;
      }

      id = R.id.layoutRegionalDatumConversion;
      RelativeLayout layoutRegionalDatumConversion = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegionalDatumConversion == null) {
        break missingId;
      }

      id = R.id.layoutStorage;
      RelativeLayout layoutStorage = ViewBindings.findChildViewById(rootView, id);
      if (layoutStorage == null) {
        break missingId;
      }

      // Unlike its neighbours this lookup is typed LinearLayout, so the layout's layoutSubLogging
      // view must be a LinearLayout or a subclass.
      id = R.id.layoutSubLogging;
      LinearLayout layoutSubLogging = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubLogging == null) {
        break missingId;
      }

      id = R.id.layoutUnits;
      RelativeLayout layoutUnits = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnits == null) {
        break missingId;
      }

      id = R.id.layoutUnitsCoords;
      RelativeLayout layoutUnitsCoords = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnitsCoords == null) {
        break missingId;
      }

      // Same naming split as internal_storage_warning: the leftDrawer field is read from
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

      id = R.id.radioButtonDDM;
      RadioButton radioButtonDDM = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDDM == null) {
        break missingId;
      }

      id = R.id.radioButtonDecimal;
      RadioButton radioButtonDecimal = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDecimal == null) {
        break missingId;
      }

      id = R.id.radioButtonDegrees;
      RadioButton radioButtonDegrees = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDegrees == null) {
        break missingId;
      }

      id = R.id.radioButtonExternal;
      RadioButton radioButtonExternal = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonExternal == null) {
        break missingId;
      }

      id = R.id.radioButtonExternalBle;
      RadioButton radioButtonExternalBle = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonExternalBle == null) {
        break missingId;
      }

      id = R.id.radioButtonImperial;
      RadioButton radioButtonImperial = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonImperial == null) {
        break missingId;
      }

      id = R.id.radioButtonInternal;
      RadioButton radioButtonInternal = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonInternal == null) {
        break missingId;
      }

      id = R.id.radioButtonLog;
      RadioButton radioButtonLog = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLog == null) {
        break missingId;
      }

      id = R.id.radioButtonMetric;
      RadioButton radioButtonMetric = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMetric == null) {
        break missingId;
      }

      id = R.id.radioButtonNmea;
      RadioButton radioButtonNmea = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNmea == null) {
        break missingId;
      }

      id = R.id.radioButtonShortcutKeysCustom;
      RadioButton radioButtonShortcutKeysCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShortcutKeysCustom == null) {
        break missingId;
      }

      id = R.id.radioButtonShortcutKeysDefault;
      RadioButton radioButtonShortcutKeysDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShortcutKeysDefault == null) {
        break missingId;
      }

      id = R.id.radioButtonUsb;
      RadioButton radioButtonUsb = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUsb == null) {
        break missingId;
      }

      id = R.id.radioButtonUtm;
      RadioButton radioButtonUtm = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUtm == null) {
        break missingId;
      }

      // Radio groups are looked up independently of the radio buttons above; bind does not check
      // that any button sits inside any group.
      id = R.id.radioGroupGPS;
      RadioGroup radioGroupGPS = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGPS == null) {
        break missingId;
      }

      id = R.id.radioGroupShortcutKeys;
      RadioGroup radioGroupShortcutKeys = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupShortcutKeys == null) {
        break missingId;
      }

      id = R.id.radioGroupUnits;
      RadioGroup radioGroupUnits = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupUnits == null) {
        break missingId;
      }

      id = R.id.radioGroupUnitsCoords;
      RadioGroup radioGroupUnitsCoords = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupUnitsCoords == null) {
        break missingId;
      }

      id = R.id.textChosenDevice;
      TextView textChosenDevice = ViewBindings.findChildViewById(rootView, id);
      if (textChosenDevice == null) {
        break missingId;
      }

      id = R.id.textChosenTimeout;
      TextView textChosenTimeout = ViewBindings.findChildViewById(rootView, id);
      if (textChosenTimeout == null) {
        break missingId;
      }

      id = R.id.textDescriptionRegionalDatum;
      TextView textDescriptionRegionalDatum = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionRegionalDatum == null) {
        break missingId;
      }

      id = R.id.textLabelAutomation;
      TextView textLabelAutomation = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAutomation == null) {
        break missingId;
      }

      id = R.id.textLabelBackupRestore;
      TextView textLabelBackupRestore = ViewBindings.findChildViewById(rootView, id);
      if (textLabelBackupRestore == null) {
        break missingId;
      }

      id = R.id.textLabelDeveloper;
      TextView textLabelDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (textLabelDeveloper == null) {
        break missingId;
      }

      id = R.id.textLabelPositioning;
      TextView textLabelPositioning = ViewBindings.findChildViewById(rootView, id);
      if (textLabelPositioning == null) {
        break missingId;
      }

      id = R.id.textLabelPositioningTimeout;
      TextView textLabelPositioningTimeout = ViewBindings.findChildViewById(rootView, id);
      if (textLabelPositioningTimeout == null) {
        break missingId;
      }

      id = R.id.textLabelRegionalDatum;
      TextView textLabelRegionalDatum = ViewBindings.findChildViewById(rootView, id);
      if (textLabelRegionalDatum == null) {
        break missingId;
      }

      id = R.id.textLabelStorage;
      TextView textLabelStorage = ViewBindings.findChildViewById(rootView, id);
      if (textLabelStorage == null) {
        break missingId;
      }

      id = R.id.textLabelUnits;
      TextView textLabelUnits = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUnits == null) {
        break missingId;
      }

      id = R.id.textLabelUnitsCoords;
      TextView textLabelUnitsCoords = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUnitsCoords == null) {
        break missingId;
      }

      id = R.id.textLogSize;
      TextView textLogSize = ViewBindings.findChildViewById(rootView, id);
      if (textLogSize == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required view was found and is
      // non-null.
      id = R.id.textLoggingWarning;
      TextView textLoggingWarning = ViewBindings.findChildViewById(rootView, id);
      if (textLoggingWarning == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout a second time for the rootView field, so rootView and
      // drawerLayout hold the same instance.
      return new ActivitySettingsBinding((DrawerLayout) rootView, buttonBackDashboard, buttonBackup,
          buttonBackupPhoto, buttonChangeTimeout, buttonChooseDevice, buttonChooseFolder,
          buttonChooseRegionalDatum, buttonClearRegionalDatum, buttonLogClear, buttonLogShare,
          buttonRestore, buttonRestorePhoto, checkboxAddWaypointNoDialog, checkboxAddWaypointSound,
          checkboxKeepScreenOn, checkboxLogging, checkboxStayDashboard, checkboxUseShortcutKeys,
          drawerLayout, internalStorageWarning, layoutAutomation, layoutBackupRestore,
          layoutBackupRestorePhoto, layoutLogging, layoutPositioning, layoutPositioningTimeout,
          layoutRegionalDatumConversion, layoutStorage, layoutSubLogging, layoutUnits,
          layoutUnitsCoords, leftDrawer, mainlayoutinner, radioButtonDDM, radioButtonDecimal,
          radioButtonDegrees, radioButtonExternal, radioButtonExternalBle, radioButtonImperial,
          radioButtonInternal, radioButtonLog, radioButtonMetric, radioButtonNmea,
          radioButtonShortcutKeysCustom, radioButtonShortcutKeysDefault, radioButtonUsb,
          radioButtonUtm, radioGroupGPS, radioGroupShortcutKeys, radioGroupUnits,
          radioGroupUnitsCoords, textChosenDevice, textChosenTimeout, textDescriptionRegionalDatum,
          textLabelAutomation, textLabelBackupRestore, textLabelDeveloper, textLabelPositioning,
          textLabelPositioningTimeout, textLabelRegionalDatum, textLabelStorage, textLabelUnits,
          textLabelUnitsCoords, textLogSize, textLoggingWarning);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name of the form package:id/entry, for example ending in id/textLogSize when that view is
    // absent; an id with no resource entry makes getResourceName itself throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding is never returned with a null field; callers see only the
    // first missing view in lookup order, not every one that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
