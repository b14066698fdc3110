/*
 * Builds the settings screen for the logged-in server and keeps it in step with local preferences,
 * the local database and the cloud. onCreateView loads the stored place for the logged server
 * UUID, then wires the grouping radio buttons, the background-notification switch, the resync
 * item, the connection label, the sound shortcut and the version label. The switch reads and
 * writes its state through asynchronous ApiCloudService calls and mirrors each answer into the
 * place's keep-background column. The app disables the switch whenever it sets the value itself,
 * and the switch listener ignores changes while it is disabled, so only real taps send requests.
 * dialogDashboard edits nine per-server visibility flags in a SharedPreferences file named after
 * the logged server UUID.
 */
package com.zenmefen.nacexa.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.service.LoginService;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.Util;
import com.google.android.material.snackbar.Snackbar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Map;

import retrofit2.Response;

public class SettingsFragment extends Fragment {
  private static final String TAG = "SettingsFragment";
  /**
   * The stored place for the logged server UUID, read once per view creation. It may be null, and
   * then the switch sync, name label and resync are skipped.
   */
  Iplace loggedPlace;

  SegmentedGroup radioGroup;

  RadioButton rbName;
  RadioButton rbType;
  RadioButton rbWidget;

  public static SettingsFragment newInstance() { return new SettingsFragment(); }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_settings, container, false);

    if (getActivity() != null) getActivity().setTitle(R.string.action_settings);

    view.findViewById(R.id.item_dashboard).setOnClickListener(v -> dialogDashboard());

    Switch switchNotif = view.findViewById(R.id.switchNotifAlways);
    // The lookup runs on the calling thread, during view creation.
    loggedPlace = AppDatabase.getInstance(getActivity()).iplaceDao().
        selectByUUID(MySharedPreferences.getLoggedServerUUID());

    rbName = view.findViewById(R.id.rb_name);
    rbType = view.findViewById(R.id.rb_type);
    rbWidget = view.findViewById(R.id.rb_widget);
    radioGroup = view.findViewById(R.id.radio_group);

    // The listener is registered before updateGadgetsGroupedBy checks a button, so restoring the
    // saved choice writes that same value back. Only the three strings name, type and widget are
    // ever stored from here.
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
      case R.id.rb_name:
        MySharedPreferences.saveGadgetsGroupedBy("name");
        break;
      case R.id.rb_type:
        MySharedPreferences.saveGadgetsGroupedBy("type");
        break;
      case R.id.rb_widget:
        MySharedPreferences.saveGadgetsGroupedBy("widget");
        break;
      }
    });

    updateGadgetsGroupedBy();

    TextView tvNameDetail = view.findViewById(R.id.label_iplace_detail);
    LinearLayout containerLayout = view.findViewById(R.id.container_layout);

    if (loggedPlace != null) {

      // Disabled until the cloud answers, so a setChecked from the callback is ignored by the
      // switch listener and sends no request back.
      switchNotif.setEnabled(false);
      // Query the current push status from the cloud
      ApiCloudService.getInstance().getPushStatus(new ApiCloudService.ApiCloudCallback() {
        @Override public void successful(Response response) {
          if (response.isSuccessful()) {
            Map<String, Object> result = (Map<String, Object>) response.body();
            if (result != null) {
              Boolean status = (Boolean) result.get("activated");
              // setChecked comes before setEnabled on purpose: if the switch were enabled first,
              // this change would count as a tap and trigger setPushStatus.
              switchNotif.setChecked(status);
              switchNotif.setEnabled(true);
              // Stores the cloud answer locally as 1 for activated and 0 otherwise, under the
              // logged server UUID.
              AppDatabase.getInstance(getActivity()).iplaceDao().updateKeepBackground(status ? 1 : 0, MySharedPreferences.getLoggedServerUUID());
            }
          } else {
            switchNotif.setEnabled(true);
          }
        }

        @Override public void fail(Throwable e) {
          switchNotif.setEnabled(true);
        }
      });


      // Shows the locally stored value, treating null as off. The cloud answer, when it arrives,
      // sets the switch again.
      switchNotif.setChecked(loggedPlace.getKeepBackground() != null
          ? loggedPlace.getKeepBackground() : false);

      tvNameDetail.setText(loggedPlace.getName());
    }

    switchNotif.setOnCheckedChangeListener(
        (compoundButton, isChecked) -> {
          // A disabled switch is set by the app, not tapped: that sends no request.
          if (!compoundButton.isEnabled()) return;
          // Stays disabled for the whole request, so further taps and the callback's own
          // setChecked calls are ignored until one of the branches re-enables it.
          switchNotif.setEnabled(false);
          ApiCloudService.getInstance().setPushStatus(isChecked, new ApiCloudService.ApiCloudCallback() {
            @Override public void successful(Response response) {
              if (response.isSuccessful()) {
                Map<String, Object> result = (Map<String, Object>) response.body();
                if (result != null) {
                  Boolean status = (Boolean) result.get("activated");
                  // As in the status query, the value is set while the switch is still disabled,
                  // then enabled, so this does not start a second request.
                  switchNotif.setChecked(status);
                  switchNotif.setEnabled(true);
                  AppDatabase.getInstance(getActivity()).iplaceDao().updateKeepBackground(status ? 1 : 0, MySharedPreferences.getLoggedServerUUID());
                  return;
                }
              }
              // A refusal or an empty answer is handled as a failure.
              fail(null);
            }

            @Override public void fail(Throwable e) {
                if (getActivity() != null) {
                  // View updates run on the UI thread. The switch goes back to the value it had
                  // before the tap.
                  getActivity().runOnUiThread(() -> {
                    // Runs while the switch is still disabled, so reverting the value does not
                    // trigger the listener. With no attached activity nothing runs, and the switch
                    // stays disabled.
                    switchNotif.setChecked(!isChecked);
                    switchNotif.setEnabled(true);
                    Snackbar.make(containerLayout, getString(R.string.could_not_connect_server), Snackbar.LENGTH_SHORT)
                        .show();
                  });
                }
            }
          });
    });


    TextView tvRefreshName = view.findViewById(R.id.item_refresh_all_name);
    tvRefreshName.setOnClickListener(v -> {
      // Flags the place for a resync before logging in again. The completion callback does
      // nothing. With no stored place there is nothing to refresh.
      if (loggedPlace == null) return;
      // setNeedSync marks the in-memory place before it is passed to LoginService.
      loggedPlace.setNeedSync(true);
      LoginService.performLoginOnIplace(loggedPlace, getActivity(), success -> {
      });
    });

    TextView tvVersionNumber = view.findViewById(R.id.label_iplace_version_detail);
    TextView tvIpNumber = view.findViewById(R.id.label_iplace_ip_detail);
    // Three outcomes: an empty URL shows the unavailable text, one containing
    // Constants.SUFIX_CLOUD shows the cloud text, and anything else is shown as it comes back from
    // Util.removePrefixHttpHttpsFromURL.
    String currentIp = Util.removePrefixHttpHttpsFromURL(MySharedPreferences.getLoggedFastestServerURL());
    if (currentIp.isEmpty()) {
      currentIp = getString(R.string.connection_unavaliable);
    } else if (currentIp.contains(Constants.SUFIX_CLOUD)) {
      currentIp = getString(R.string.cloud_connected);
    }

    tvIpNumber.setText(currentIp);

    LinearLayout llSoundNotification = view.findViewById(R.id.item_sound_notification);
    llSoundNotification.setOnClickListener(v -> {
      // Opens the system app-details settings screen of this app.
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + requireActivity().getPackageName()));
      startActivity(intent);
    });
    // If the package lookup throws, the stack trace is printed and the version label keeps its
    // layout text.
    try {
      if (getActivity() != null) {
        tvVersionNumber.setText(
            getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return view;
  }

  /**
   * Checks exactly one radio button for a stored value of name, type or widget. Any other value,
   * such as one never saved, leaves all three as the layout set them.
   */
  private void updateGadgetsGroupedBy() {
    switch (MySharedPreferences.getGadgetsGroupedBy()) {
      case "name":
        rbName.setChecked(true);
        rbType.setChecked(false);
        rbWidget.setChecked(false);
        break;
      case "type":
        rbName.setChecked(false);
        rbType.setChecked(true);
        rbWidget.setChecked(false);
        break;
      case "widget":
        rbName.setChecked(false);
        rbType.setChecked(false);
        rbWidget.setChecked(true);
        break;
    }
  }

  /**
   * Shows a dialog of nine checkboxes, one per dashboard section, and saves them only when OK is
   * pressed. Preferences live in a file named after the logged server UUID, so each server keeps
   * its own set. Nothing is shown when the fragment has no activity.
   */
  public void dialogDashboard() {
    View checkBoxView = View.inflate(getActivity(), R.layout.dialog_settings_dashboard, null);

    CheckBox erroneousDashboard = checkBoxView.findViewById(R.id.checkBoxErroneous);

    CheckBox lightsDashboard = checkBoxView.findViewById(R.id.checkBoxLights);
    CheckBox plugsDashboard = checkBoxView.findViewById(R.id.checkBoxPlugs);
    CheckBox netDashboard = checkBoxView.findViewById(R.id.checkBoxNetwork);
    CheckBox temperatureDashboard = checkBoxView.findViewById(R.id.checkBoxWeather);
    CheckBox climaDashboard = checkBoxView.findViewById(R.id.checkBoxClimatization);
    CheckBox blindsDashboard = checkBoxView.findViewById(R.id.checkBoxBlinds);
    CheckBox securityDashboard = checkBoxView.findViewById(R.id.checkBoxSecurity);
    CheckBox stateDashboard = checkBoxView.findViewById(R.id.checkBoxState);

    if (getActivity() != null) {
      SharedPreferences preferences = getActivity().getSharedPreferences(MySharedPreferences.getLoggedServerUUID(), Context.MODE_PRIVATE);

      // Each flag defaults to true when its key is absent, so a server that was never configured
      // shows every section.
      lightsDashboard.setChecked(preferences.getBoolean(Constants.lightsDashboardVisible, true));
      erroneousDashboard.setChecked(preferences.getBoolean(Constants.erroneousDashboardVisible, true));
      plugsDashboard.setChecked(preferences.getBoolean(Constants.switchsDashboardVisible, true));
      netDashboard.setChecked(preferences.getBoolean(Constants.networkDashboardVisible, true));
      temperatureDashboard.setChecked(preferences.getBoolean(Constants.weatherDashboardVisible, true));
      climaDashboard.setChecked(preferences.getBoolean(Constants.climaDashboardVisible, true));
      blindsDashboard.setChecked(preferences.getBoolean(Constants.blindsDashboardVisible, true));
      securityDashboard.setChecked(preferences.getBoolean(Constants.securityDashboardVisible, true));
      stateDashboard.setChecked(preferences.getBoolean(Constants.statesDashboardVisible, true));


      AlertDialog.Builder dialogChooseDashboard = new AlertDialog.Builder(getActivity());
      dialogChooseDashboard.setView(checkBoxView);
      dialogChooseDashboard.setTitle("Dashboard");
      dialogChooseDashboard.setCancelable(true);

      // All nine flags are written on OK, including ones left unchanged, and apply stores them
      // asynchronously. Cancel, or dismissing the dialog, saves nothing.
      dialogChooseDashboard.setPositiveButton(getResources().getString(R.string.check_ok),
          (dialog, which) -> {

            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MySharedPreferences.getLoggedServerUUID(), Context.MODE_PRIVATE).edit();
            editor.putBoolean(Constants.switchsDashboardVisible, plugsDashboard.isChecked());
            editor.putBoolean(Constants.erroneousDashboardVisible, erroneousDashboard.isChecked());
            editor.putBoolean(Constants.lightsDashboardVisible, lightsDashboard.isChecked());
            editor.putBoolean(Constants.networkDashboardVisible, netDashboard.isChecked());
            editor.putBoolean(Constants.securityDashboardVisible, securityDashboard.isChecked());
            editor.putBoolean(Constants.weatherDashboardVisible, temperatureDashboard.isChecked());
            editor.putBoolean(Constants.blindsDashboardVisible, blindsDashboard.isChecked());
            editor.putBoolean(Constants.climaDashboardVisible, climaDashboard.isChecked());
            editor.putBoolean(Constants.statesDashboardVisible, stateDashboard.isChecked());

            editor.apply();
          });

      dialogChooseDashboard.setNegativeButton(getResources().getString(R.string.cancel),
          (dialog, which) -> dialog.dismiss());

      dialogChooseDashboard.show();
    }
  }
}
