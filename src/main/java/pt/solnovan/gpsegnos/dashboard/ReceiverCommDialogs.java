/*
 * Owns the dashboard's dialogs and toasts for talking to the GPS receiver: the prompt to enable
 * location, a list of BLE GATT services, a free-text command sender, and the NMEA logging menu
 * toggle. Each dialog is kept in a field that its dismiss listener sets back to null, so the
 * dismiss methods act only while a dialog is open. Actions that depend on the service first check
 * the bound flag and the GPS source. When either rules the action out, they show a toast instead
 * of a dialog. The NMEA menu state is split between AppData.isLogging and the local pause flag,
 * which isNmeaPaused reads back.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandler;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandlerWriteable;
import pt.solnovan.gpsegnos.settings.AdapterGattServices;

public class ReceiverCommDialogs {

  /**
   * Request code passed when opening the system location settings; the activity result for that
   * screen carries this value.
   */
  private static final int REQUEST_ENABLE_LOCATION = 2;
  Activity mActivity;
  private Dialog dialogLocationDisabled;
  /**
   * Pause state that matters only once logging has started; initNmeaLog resets it.
   */
  private boolean nmeaPaused;
  private MenuItem menuNmeaPause;
  private Dialog dialogBleServices;
  private Dialog dialogSendCommand;


  public ReceiverCommDialogs(Activity mActivity) {
    this.mActivity = mActivity;
    dialogLocationDisabled = null;
  }

  public void showLocationDisabled() {
    // A non-null field means the dialog is already showing, so repeated calls do not stack copies.
    if (dialogLocationDisabled != null) {
      return;
    }
    AlertDialog.Builder builderGgPlayLocation = new AlertDialog.Builder(mActivity);
    builderGgPlayLocation.setTitle(R.string.location_unavailable);
    builderGgPlayLocation.setMessage(R.string.location_unavailable_desc);
    builderGgPlayLocation.setNegativeButton(R.string.cancel, null);
    builderGgPlayLocation.setPositiveButton(
        R.string.go_to_settings,
        (dialog, which) -> {
          // Cleared before dismissing so that a new prompt can be shown if the user returns with
          // location still off.
          dialogLocationDisabled = null;
          dialog.dismiss();
          Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          mActivity.startActivityForResult(i, ReceiverCommDialogs.REQUEST_ENABLE_LOCATION);
        });
    dialogLocationDisabled = builderGgPlayLocation.create();
    // Fires on cancel, back press and any other dismissal, which keeps the rule that null means
    // closed.
    dialogLocationDisabled.setOnDismissListener(dialog -> dialogLocationDisabled = null);
    dialogLocationDisabled.show();
  }

  public void dismissLocationDisabledDialog() {
    if (dialogLocationDisabled != null) {
      // Dismissing triggers the listener set in showLocationDisabled, which clears the field.
      dialogLocationDisabled.dismiss();
    }
  }

  public void showBleServicesList(GPSService mGpsService, boolean isGpsServiceBound) {
    if (!isGpsServiceBound) {
      Toast.makeText(mActivity, "Action failed - Service not connected", Toast.LENGTH_SHORT)
          .show();
      return;
    }
    // GATT services exist only for the external BLE source; any other source gets a toast instead.
    if (mGpsService.getSource() == GpsSource.EXTERNAL_BLE) {
      dialogBleServices = new Dialog(mActivity);
      dialogBleServices.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogBleServices.setContentView(R.layout.dialog_services);
      List<BluetoothGattService> gattServices = mGpsService.getGattServices();
      ExpandableListView listView = (ExpandableListView) dialogBleServices.findViewById(R.id.servicesListView);
      listView.setAdapter(new AdapterGattServices(mActivity, gattServices));
      TextView noServicesView = (TextView) dialogBleServices.findViewById(R.id.textNoServices);
      // An empty service list hides the list view and shows the "no services" text instead.
      // INVISIBLE keeps the hidden view's space in the layout.
      if (gattServices.isEmpty()) {
        listView.setVisibility(View.INVISIBLE);
        noServicesView.setVisibility(View.VISIBLE);
      } else {
        listView.setVisibility(View.VISIBLE);
        noServicesView.setVisibility(View.INVISIBLE);
      }
      dialogBleServices.setOnDismissListener(dialog -> dialogBleServices = null);
      dialogBleServices.show();
    } else {
      Toast.makeText(mActivity, "Action failed - Not using BLE", Toast.LENGTH_SHORT).show();
    }
  }

  public void dismissBleServicesDialogIfExists() {
    if (dialogBleServices != null) {
      dialogBleServices.dismiss();
    }
  }

  public void sendCommand(GpsSource mSource, GPSService mGpsService, boolean isGpsServiceBound) {
    if (!isGpsServiceBound) {
      Toast.makeText(mActivity, "Action failed - Service not connected", Toast.LENGTH_SHORT)
          .show();
      return;
    }
    // INTERNAL and LOG sources are rejected before the dialog opens. Every other source reaches
    // the dialog, and the handler type is checked again when Apply is pressed.
    switch (mSource) {
      case INTERNAL:
      case LOG:
        Toast.makeText(mActivity, "Action failed - Not using writable GPS mode", Toast
            .LENGTH_SHORT)
            .show();
        return;
    }
    dialogSendCommand = new Dialog(mActivity);
    dialogSendCommand.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogSendCommand.setContentView(R.layout.dialog_send_command);

    final EditText editCommand = (EditText) dialogSendCommand.findViewById(R.id.editCommand);
    TextView textClose = (TextView) dialogSendCommand.findViewById(R.id.textClose);
    TextView textApply = (TextView) dialogSendCommand.findViewById(R.id.textApply);

    textClose.setOnClickListener(v -> dialogSendCommand.dismiss());
    textApply.setOnClickListener(
        v -> {
          String command = editCommand.getText().toString();
          if (!isGpsServiceBound) {
            Toast.makeText(mActivity, "Action failed - Service not connected", Toast.LENGTH_SHORT)
                .show();
            return;
          }

          // The handler is fetched at press time, so the check reflects the service's current
          // handler rather than the one present when the dialog opened.
          GpsServiceHandler handler = mGpsService.getGpsSourceHandler();
          if (!(handler instanceof GpsServiceHandlerWriteable)) {
            Toast.makeText(
                mActivity, "Action failed - Not using writeable GPS mode", Toast.LENGTH_SHORT)
                .show();
            return;
          }
          GpsServiceHandlerWriteable writeableHandler = (GpsServiceHandlerWriteable) handler;
          // On any failed check the dialog stays open so the user can correct the input and retry.
          if (command.isEmpty()) {
            Toast.makeText(
                mActivity, "Action failed - Command must not be empty", Toast.LENGTH_SHORT)
                .show();
            return;
          }
          writeableHandler.sendMessage(command);
          Toast.makeText(mActivity, "Sending Command '" + command + "'", Toast.LENGTH_SHORT).show();
          // Dismissal clears dialogSendCommand through the listener set below.
          dialogSendCommand.dismiss();
        });
    dialogSendCommand.setOnDismissListener(dialog -> dialogSendCommand = null);
    dialogSendCommand.show();
  }

  public void dismissSendCommandDialogIfExists() {
    if (dialogSendCommand != null) {
      dialogSendCommand.dismiss();
    }
  }

  /**
   * menuNmeaPause must already be set by createNmeaLogOptionMenu, or the title update throws. The
   * first press starts logging; each later press flips the pause flag.
   */
  public void startStopNmeaLog(AppData mAppData) {
    // Starting leaves nmeaPaused as it is, while the title is set to the pause action.
    if (!mAppData.isLogging) {
      mAppData.isLogging = true;
      menuNmeaPause.setTitle(R.string.nmea_pause);
      Toast.makeText(mActivity, R.string.nmea_started, Toast.LENGTH_SHORT).show();
    } else {
      nmeaPaused = !nmeaPaused;
      if (nmeaPaused) {
        menuNmeaPause.setTitle(R.string.nmea_unpause);
        Toast.makeText(mActivity, R.string.nmea_paused, Toast.LENGTH_SHORT).show();
      } else {
        menuNmeaPause.setTitle(R.string.nmea_pause);
        Toast.makeText(mActivity, R.string.nmea_unpaused, Toast.LENGTH_SHORT).show();
      }
    }
  }


  public void createNmeaLogOptionMenu(Menu menu, AppData mAppData) {
    // Stores the item for startStopNmeaLog. If the menu lacks it, the field becomes null and no
    // title is set here.
    menuNmeaPause = menu.findItem(R.id.action_toggle_nmea);
    if (menuNmeaPause != null) {
      // The title names the action the next press will perform: start, unpause or pause.
      if (!mAppData.isLogging) {
        menuNmeaPause.setTitle(R.string.nmea_start);
      } else {
        if (nmeaPaused) {
          menuNmeaPause.setTitle(R.string.nmea_unpause);
        } else {
          menuNmeaPause.setTitle(R.string.nmea_pause);
        }
      }
    }
  }


  public boolean isNmeaPaused() {
    return nmeaPaused;
  }

  public void initNmeaLog() {
    nmeaPaused = false;
  }
}
