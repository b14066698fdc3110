/*
 * Runs the cloud login screen. It reads the session and the brand "vertical" from
 * MySharedPreferences and shows either the username/password form or the logged-in user with a
 * list of cloud places. Credentials go to ApiCloudService, and a login that is not rejected with
 * 401 is followed by a user-info request. When preferences then report a vertical change,
 * applyVerticalConfig switches the enabled launcher component and recreates the activity after ten
 * seconds; otherwise refreshView redraws the controls from preferences. Logout asks for
 * confirmation, requests removal of the device token, deletes cloud places from the local database
 * and clears the stored session.
 */
package com.zenmefen.nacexa.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Iplace.IplaceAdapter;
import com.zenmefen.nacexa.db.Iplace.IplaceCloudViewModel;
import com.zenmefen.nacexa.db.Iplace.IplaceLocalActivity;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.model.beans.Cloud.UserCloudBody;
import com.zenmefen.nacexa.service.AppearanceService;
import com.zenmefen.nacexa.util.Util;
import com.google.android.material.textfield.TextInputLayout;

import in.myinnos.library.AppIconNameChanger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Login state is not held in fields: every decision reads MySharedPreferences, and refreshView
 * rebuilds the visible controls from it after each resume, login result or logout.
 */
public class LoginActivityCloud extends AppCompatActivity {

    private final static String TAG = "LoginActivityCloud";
    /**
     * The search box is shown only when the stored cloud place count is strictly greater than this
     * value, so 5 places keep it hidden and 6 show it.
     */
    private final static int MIN_IPLACES_TO_SHOW_SEARCH = 5;
    /**
     * Created once in onCreate with an empty list; the LiveData observer replaces its data and the
     * search box filters it in place.
     */
    private IplaceAdapter mAdapter;
    /**
     * Opens the list of local places; it is bound and wired whether or not a cloud session exists.
     */
    @BindView(R.id.otherIplaces) Button otherIplaces;

    @BindView(R.id.inputLayout_name) TextInputLayout inputLayoutUsername;
    @BindView(R.id.inputname) EditText etUsername;
    @BindView(R.id.inputLayout_password) TextInputLayout inputLayoutPassword;
    @BindView(R.id.input_password) EditText etPassword;
    @BindView(R.id.iconPassword) ImageView iconPassword;
    @BindView(R.id.btn_login) Button btnLogin;
    @BindView(R.id.btn_logout) Button btnLogout;
    @BindView(R.id.tvUsernameLogged) TextView tvUsernameLogged;
    @BindView(R.id.tvUsernameWord) TextView tvUsernameWord;

    @BindView(R.id.ic_logo) ImageView icLogo;
    /**
     * applyVerticalConfig replaces this with a new instance, so every callback dismisses whichever
     * dialog the field holds at that moment rather than the one first created.
     */
    private ProgressDialog progressDialog;
    /**
     * Supplies the iplaces LiveData that subscribeUiIplaces observes to fill the list.
     */
    private IplaceCloudViewModel mViewModel;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.containerView) LinearLayout containerView;
    @BindView(R.id.search_view) SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the inflated views pick it up.
        AppearanceService.setTheme(this);
        // Launches the main cloud screen when a place session is stored; this activity does not
        // finish, and it still builds its own layout below.
        showMainActivityIfLogged();

        // Window features must be requested before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_cloud);
        // Binding has to follow setContentView so every @BindView field finds its view; any of
        // them used earlier would still be null.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);

        setLogo();
        // Both buttons call the same handler, which chooses login or logout from the stored
        // session, not from which button was pressed.
        btnLogin.setOnClickListener(view -> onClickLoginLogout());
        btnLogout.setOnClickListener(view -> onClickLoginLogout());
        otherIplaces.setOnClickListener(view -> startActivity(new Intent(this, IplaceLocalActivity.class)));
        showAppVersion();
        // Runs on every creation; the channel helpers are only reached on API 26 and above.
        createNotificationChannels();

        // The ViewModel is scoped to this activity, so it survives configuration changes such as
        // rotation and keeps its LiveData.
        mViewModel = ViewModelProviders.of(this).get(IplaceCloudViewModel.class);

        // Starts empty; rows appear when the observer set up in subscribeUiIplaces delivers a
        // list.
        mAdapter = new IplaceAdapter(this, new ArrayList<>(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // Subscribing after the adapter is attached matters because the observer writes straight
        // into mAdapter.
        subscribeUiIplaces();

        initializeSearch();

    }

    /**
     * Chooses the logo by substring tests on the stored vertical, in a fixed order, so the first
     * keyword found wins and a value matching none gets the default logo. applyVerticalConfig uses
     * the same order.
     */
    private void setLogo() {
        String cloudVertical = MySharedPreferences.getCloudVertical();
        if (cloudVertical.contains("nacexa")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_nacexa));
        } else if (cloudVertical.contains("grupoon")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_grupoon));
        } else if (cloudVertical.contains("petit")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_petit));
        } else if (cloudVertical.contains("respira")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_respira));
        } else if (cloudVertical.contains("freeenergia")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_freeenergia));
        }else if (cloudVertical.contains("kontrolwat")) {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_kontrolwat));
        } else {
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_iplace));
        }
    }

    private void initializeSearch() {
        // Filtering runs on each text change; returning false from both callbacks leaves the
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter is read back from the RecyclerView, and the null check skips
                // filtering when no adapter is attached.
                IplaceAdapter adapter = (IplaceAdapter) recyclerView.getAdapter();
                if(adapter != null)
                    adapter.getFilter().filter(s);
                return false;
            }
        });
        // A tap anywhere on the collapsed search view expands it, not only a tap on its icon.
        searchView.setOnClickListener(view -> searchView.setIconified(false));

    }

    private void subscribeUiIplaces() {
        // The observer is bound to this activity's lifecycle, so it delivers only while the
        // activity is started. A null list is ignored, and the previous rows stay.
        mViewModel.iplaces.observe(this, iplaces -> {
            if (iplaces != null) {
                showIplacesInUi(iplaces);
            }
        });
    }

    private void showIplacesInUi(@NonNull List<Iplace> iplaces) {
        // Replaces the adapter's whole data set with the observed list.
        mAdapter.setData(iplaces);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up session changes made while another screen, such as
        // the local places list, was in front.
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runtime permissions exist from API 23; on older versions the permission is granted at
        // install and there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestWritePermission();
        }
    }

    /**
     * Confirmation dialog for logout. The token delete is requested with the token still in
     * preferences, before the local cloud places, the vertical and the session values are removed.
     */
    private void showDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.close_cloud_session));
        builder.setPositiveButton(getString(R.string.close_session), (dialog, id) -> {
            ApiCloudService.getInstance().deleteDeviceTokenOnCloud(MySharedPreferences.getCloudToken());
            AppDatabase.getInstance(this).iplaceDao().deleteAllCloudType();
            MySharedPreferences.removeCloudVertical();
            MySharedPreferences.removeSessionValues();
            // Removing the vertical can count as a change, which sends the app through the
            // branding switch and recreation; otherwise the form is simply redrawn in its
            // logged-out state.
            if(MySharedPreferences.isCloudVerticalChanged())
                applyVerticalConfig();
            else
                refreshView();
        });
        // Cancel does nothing, so the session and the local data stay as they were.
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {});
        builder.show();
    }

    /**
     * One handler for both buttons: with a stored cloud session it only opens the logout dialog,
     * and without one it validates the form and starts the login request.
     */
    private void onClickLoginLogout() {
        if(MySharedPreferences.isCloudLogged()){
            showDialogDelete();
            Log.d(TAG, "Logout");
        } else {
            Log.d(TAG, "Login");
            // Empty fields stop here, before the button is disabled or the progress dialog is
            // shown.
            if (!validateForm()) {
                onLoginEmptyCredentials();
                return;
            }
            // Disabled so a second tap cannot send a parallel request. Each result path turns it
            // back on, either directly through the toast helpers or through refreshView.
            btnLogin.setEnabled(false);

            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the request is running; only a
            // callback or applyVerticalConfig closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.authenticating));
            progressDialog.show();
            loginCloudCall();
        }
    }

    private void loginCloudCall() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // Both values are captured first, then the password field is cleared before the request,
        // so any retry needs the password typed again.
        etPassword.setText("");
        Util.hideKeyboard(getApplicationContext(), etUsername);
        Util.hideKeyboard(getApplicationContext(), etPassword);
        ApiCloudService.getInstance().loginOnCloud(new UserCloudBody(username, password), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                // A 401 response arrives in successful, so it is checked here; any other status
                // code goes on to fetch the user info.
                if (response.code() == 401) {
                    onLoginIncorrectCredentials();
                    progressDialog.dismiss();
                } else{
                    // Nested so that the user-info request starts only after the login call has
                    // answered.
                    ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            // On a vertical change the progress dialog is not dismissed here;
                            // applyVerticalConfig closes it and shows its own.
                            if(MySharedPreferences.isCloudVerticalChanged()) {
                                applyVerticalConfig();
                            } else{
                                progressDialog.dismiss();
                                refreshView();
                            }
                        }
                        @Override
                        public void fail(Throwable t) {
                            // The toast re-enables the button, and refreshView then draws whatever
                            // session state preferences now hold.
                            onLoginFailedServerError();
                            progressDialog.dismiss();
                            refreshView();
                        }
                    });
                }
            }
            @Override
            public void fail(Throwable t) {
                // The view is redrawn before the toast, which leaves the form in its logged-out
                // state with the password field already cleared.
                refreshView();
                onLoginFailedServerError();
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Derives every control from isCloudLogged. When logged in it shows the username label, the
     * logout button and the list; when logged out it shows the fields, the password icon and the
     * login button. The login button is re-enabled on every call.
     */
    private void refreshView() {
        Boolean isLogged = MySharedPreferences.isCloudLogged();
        btnLogin.setEnabled(true);
        inputLayoutUsername.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        inputLayoutPassword.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        tvUsernameLogged.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        tvUsernameWord.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        // The username text is set even when the label is hidden, so it holds whatever preferences
        // return for a logged-out user.
        tvUsernameLogged.setText(MySharedPreferences.getCloudUsername());
        iconPassword.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        btnLogout.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        btnLogin.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(isLogged ? View.VISIBLE : View.GONE);

        // Collapses the search box first, so a query typed before a logout or a resume does not
        // stay open.
        searchView.setIconified(true);
        // The place table is queried twice. For example, logged in with 6 cloud places the box is
        // visible; with 5 it is gone; logged out it is gone whatever the count.
        searchView.setVisibility((isLogged && AppDatabase.getInstance(this).iplaceDao().selectAllCloud() != null && AppDatabase.getInstance(this).iplaceDao().selectAllCloud().size() > MIN_IPLACES_TO_SHOW_SEARCH) ? View.VISIBLE : View.GONE);
    }

    /**
     * Each of the three result toasts also re-enables the login button, which onClickLoginLogout
     * disabled before sending the request.
     */
    public void onLoginEmptyCredentials() {
        Toast.makeText(getBaseContext(), R.string.empty_credentials, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    public void onLoginIncorrectCredentials() {
        Toast.makeText(getBaseContext(), R.string.incorrect_credentials, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    public void onLoginFailedServerError() {
        Toast.makeText(getBaseContext(), R.string.could_not_connect_server, Toast.LENGTH_LONG).show();
        btnLogin.setEnabled(true);
    }

    /**
     * Only empty strings fail, so a username or password of spaces alone passes and is sent to the
     * server.
     */
    public boolean validateForm() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        return !username.isEmpty() && !password.isEmpty();
    }

    /**
     * Asks only when the permission is missing, with request code 1. Since this runs from onStart,
     * a denial means the request is made again on the next start.
     */
    private void requestWritePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * A failure here, such as the package info lookup throwing, is logged, and the version label
     * keeps its layout text.
     */
    private void showAppVersion() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView tvVersion = findViewById(R.id.app_version);
            tvVersion.setText(getString(R.string.app_version).concat(" ").concat(version));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * The check uses the place session flag, not the cloud session flag that the rest of this
     * screen uses.
     */
    private void showMainActivityIfLogged(){
        if(MySharedPreferences.isIplaceLogged()){
            startActivity(new Intent(this, MainActivityCloud.class));
        }
    }

    public void createNotificationChannels() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel IDs are "1" to "4". Notifications must be posted with these IDs to land in
            // these channels. Creating a channel that already exists does not raise its
            // importance (a lower one is taken while the user has not changed the channel), so
            // this is repeated on every onCreate.
            createNotificationChannelLowImportance();
            createNotificationChannelMediumImportance();
            createNotificationChannelHighImportance();
            createNotificationChannelMaxImportance();
        }
    }

    /**
     * All four channel helpers follow the same steps with a different ID, importance and pair of
     * string resources.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelLowImportance() {
        CharSequence name = getString(R.string.channel_name_low_priority);
        String description = getString(R.string.channel_description_low_priority);
        String CHANNEL_ID = "1";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // getSystemService can return null, in which case the channel is silently not created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelMediumImportance() {
        // Create the NotificationChannel
        CharSequence name = getString(R.string.channel_name_medium_priority);
        String description = getString(R.string.channel_description_medium_priority);
        String CHANNEL_ID = "2";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelHighImportance() {
        // Create the NotificationChannel
        CharSequence name = getString(R.string.channel_name_high_priority);
        String description = getString(R.string.channel_description_high_priority);
        String CHANNEL_ID = "3";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelMaxImportance() {
        // Create the NotificationChannel
        CharSequence name = getString(R.string.channel_name_max_priority);
        String description = getString(R.string.channel_description_max_priority);
        String CHANNEL_ID = "4";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Applies the branding for the current vertical. It swaps the progress dialog, sets the logo,
     * enables one component name while disabling the other six through AppIconNameChanger, and
     * recreates the activity ten seconds later.
     */
    private void applyVerticalConfig(){
        progressDialog.dismiss();
        // A new dialog replaces the login one, so the late dismiss below acts on this instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.applying_config));
        progressDialog.show();

        String cloudVertical = MySharedPreferences.getCloudVertical();
        List<String> disableNames = new ArrayList<>();
        // This default stays in place only when the matching branch does not overwrite it.
        String activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat";
        // The branches use the same keyword order as setLogo, so a vertical containing two
        // keywords resolves the same way in both places.
        if (cloudVertical.contains("nacexa")) {
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_nacexa));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa";
        } else if (cloudVertical.contains("grupoon")) {

            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_grupoon));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn";
        } else if (cloudVertical.contains("petit")) {

            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_petit));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit";
        } else if (cloudVertical.contains("respira")) {
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_respira));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira";
        }
        else if (cloudVertical.contains("freeenergia")) {
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_freeenergia));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia";
        }
        else if (cloudVertical.contains("kontrolwat")) {
            // activeName keeps its initial KontrolWat value
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_kontrolwat));
        }
        else {
            // The fallback enables the default component and disables the six branded ones.
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudGrupoOn");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudNacexa");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudPetit");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudRespira");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudFreeEnergia");
            disableNames.add("es.zenmefen.iPlaceCloud.controller.LoginActivityCloudKontrolWat");
            icLogo.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_logo_iplace));
            activeName = "es.zenmefen.iPlaceCloud.controller.LoginActivityCloudIplace";
        }

        // The package name passed here is the app's own; setNow applies the enable/disable change
        // immediately, not on a later trigger.
        new AppIconNameChanger.Builder(this)
                .activeName(activeName) // String
                .disableNames(disableNames) // List<String>
                .packageName("com.zenmefen.nacexa") // String
                .build()
                .setNow();

        // Temporizador de 10 segundos (10000 milisegundos)
        new Handler().postDelayed(() -> {
            // Dismissing before recreate keeps the dialog from staying attached to the window that
            // is about to be destroyed.
            progressDialog.dismiss();
            // Llamada al método recreate() para recrear la actividad
            recreate();
        }, 10000);

    }

}
