/*
 * Runs the main screen shown after a user has logged into a stored iPlace: a navigation drawer
 * whose items swap fragments into the container, a drawer header for the logged iPlace and up to
 * three other kept-in-background iPlaces, and status-bar tint and snackbars that follow the
 * connection. onCreate loads the logged iPlace from the database by the UUID in shared preferences
 * and finishes if there is none; every later database query is keyed by that iPlace's id. A
 * receiver registered between onStart and onStop sends connectivity, fastest-ping and
 * notification-update broadcasts to methods that retint the status bar, show or dismiss a
 * snackbar, restart TimerSSE and redraw the header. Choosing a screen takes two steps:
 * onNavigationItemSelected stores the chosen id in shared preferences, and the drawer-closed
 * callback passes that id to setFragment. onResume shows or hides menu groups according to which
 * tables hold rows for the iPlace, and starts a limited store version check.
 */
package com.zenmefen.nacexa.controller;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.db.Camera.CameraFragment;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationFragment;
import com.zenmefen.nacexa.db.Dashboard.DashboardFragment;
import com.zenmefen.nacexa.db.Gadget.GadgetFragment;
import com.zenmefen.nacexa.db.Iplace.AdapterServerKeepbackground;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusFragment;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Task.TasksFragment;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.service.AppearanceService;
import com.zenmefen.nacexa.service.LoginService;
import com.zenmefen.nacexa.util.ComparableVersion;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.ToastUtil;
import com.zenmefen.nacexa.util.Util;
import com.zenmefen.nacexa.util.VersionChecker;
import com.zenmefen.nacexa.widget.CollectionWidgetProvider;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.List;

/**
 * Main Activity Cloud
 */
public class MainActivityCloud extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LifecycleObserver {

    /**
     * Constant of favorites Section
     */
    public static final int ID_FAVORITES_SECTION = -10;
    private static final String TAG = "MainActivityCloud";
    private static final int TYPE_FAVORITES_SECTION = 10000;
    /**
     * These bound views live in the navigation header, not the content layout.
     * ButterKnife.bind(this, headerView) in onCreate fills them, so they stay null until then, and
     * for good if onCreate finishes early because no logged iPlace was found.
     */
    @BindView(R.id.show_more)
    ImageView showMore;
    /**
     * badge1-3, serverName1-3, image1-3, server1-3 and imageViewWarning1-3 make three header rows,
     * filled from indexes 0, 1 and 2 of the other-iPlace list in setUpHeaderDrawerMenu. image0 and
     * imageViewWarning belong to the logged iPlace itself.
     */
    @BindView(R.id.badge_notification1)
    TextView badge1;
    @BindView(R.id.badge_notification2)
    TextView badge2;
    @BindView(R.id.badge_notification3)
    TextView badge3;
    @BindView(R.id.textView1)
    TextView serverName1;
    @BindView(R.id.textView2)
    TextView serverName2;
    @BindView(R.id.textView3)
    TextView serverName3;
    @BindView(R.id.imageView0)
    ImageView image0;
    @BindView(R.id.imageView1)
    ImageView image1;
    @BindView(R.id.imageView2)
    ImageView image2;
    @BindView(R.id.imageView3)
    ImageView image3;
    @BindView(R.id.server1)
    LinearLayout server1;
    @BindView(R.id.server2)
    LinearLayout server2;
    @BindView(R.id.server3)
    LinearLayout server3;
    /**
     * This badge sits in the action view of the fifth drawer menu item. It is looked up in
     * onCreate and handed to Util.setUpBadge with the logged iPlace each time the header is
     * redrawn.
     */
    TextView badgeNotification;
    TextView mTitleToolbar;
    NavigationView navigationView;
    CoordinatorLayout containerView;
    /**
     * The activity tracks one connectivity snackbar. Each new problem replaces the reference, so
     * only the latest snackbar can be dismissed when the connection returns.
     */
    Snackbar mSnackBar;
    @BindView(R.id.imageViewWarning)
    ImageView imageViewWarning;
    @BindView(R.id.imageViewWarning1)
    ImageView imageViewWarning1;
    @BindView(R.id.imageViewWarning2)
    ImageView imageViewWarning2;
    @BindView(R.id.imageViewWarning3)
    ImageView imageViewWarning3;
    @BindView(R.id.frame_layout_image_warning)
    FrameLayout frameLayoutImageWarning;
    /**
     * This is the logged iPlace. onCreate loads it, and a notification update replaces it with a
     * fresh database read when one exists. Header drawing, the section lookup and the reconnect
     * ping all read it at the moment they run.
     */
    Iplace iplaceConnected;
    /**
     * onNavigationItemSelected sets this to true when a different item is picked. The
     * drawer-closed callback reads it and resets it.
     */
    boolean fragmentChosen;


    /**
     * The three actions are tested one after another, not with else. An intent carries a single
     * action, so at most one branch runs.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {
                Log.i(TAG, intent.getAction());

                // The fastest-ping broadcast retints the status bar from the stored milliseconds
                // and may show or clear the unavailable-connection snackbar.
                if (intent.getAction().equals(Constants.fastestPingUpdated)) {
                    fastestPingChangedAction(MainActivityCloud.this);
                }

                // A notification update rereads the logged iPlace and redraws the header badges and
                // its cloud warning.
                if (intent.getAction().equals(Constants.notificationUpdateBroadcast)) {
                    Iplace stored = AppDatabase.getInstance(MainActivityCloud.this).iplaceDao().selectByUUID(iplaceConnected.getIPlaceId());
                    if (stored != null) iplaceConnected = stored;
                    setUpHeaderDrawerMenu();
                    updateVisibilityConnectionCloudStatusInLoggedIplace();
                }

                // A platform connectivity change shows or hides the offline snackbar, depending on
                // whether a network is available now.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    connectivityChangedAction(MainActivityCloud.this);
                }
            }
        }
    };

    /**
     * The order matters: the theme is applied before setContentView so that the inflated views use
     * it, and the header views must be bound before anything draws into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the theme
        AppearanceService.setTheme(this);

        MySharedPreferences.printUserSessionValues();
        setContentView(R.layout.activity_main);

        // One builder is reused by every tap on showMore. Each tap sets the title, view and button
        // again before calling show().
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title goes into a custom TextView inside the toolbar. The action bar's own title is
        // turned off so the two are not shown together.
        mTitleToolbar = toolbar.findViewById(R.id.toolbar_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        iplaceConnected = AppDatabase
                .getInstance(this)
                .iplaceDao()
                .selectByUUID(MySharedPreferences.getLoggedServerUUID());

        // finish() only schedules the close, so the toast after it still appears. The else branch,
        // with all view binding and listeners, is skipped.
        if (iplaceConnected == null) {
            finish();
            ToastUtil.toast(this, R.string.server_logged_not_found, false);
        } else {
            containerView = findViewById(R.id.containerView);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // The fragment is only swapped here, after the drawer has closed.
                    // onNavigationItemSelected just stores the chosen id, so a new screen never
                    // loads while the drawer is still sliding. Closed with no other item chosen,
                    // the shown screen stays.
                    if (fragmentChosen) {
                        fragmentChosen = false;
                        setFragment(MySharedPreferences.getIdLastFragmentSelected());
                    }
                }
            };

            // syncState matches the toolbar's drawer icon to the drawer's current open or closed
            // state.
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            View headerView = navigationView.getHeaderView(0);
            // Binding to the header view must come before
            // updateVisibilityConnectionCloudStatusInLoggedIplace and setUpHeaderDrawerMenu, since
            // both write to the bound views.
            ButterKnife.bind(this, headerView);

            updateVisibilityConnectionCloudStatusInLoggedIplace();

            ((TextView) headerView.findViewById(R.id.tvServerName)).setText(getString(R.string.connected_to).concat(" " + iplaceConnected.getName()));
            ((TextView) headerView.findViewById(R.id.tvUsername)).setText(getString(R.string.hello).concat(" " + MySharedPreferences.getIplaceUsername()));

            Menu navMenu = navigationView.getMenu();
            // This relies on the menu item at index 4 having an action view that contains
            // R.id.badge_notification.
            badgeNotification = navMenu.getItem(4).getActionView().findViewById(R.id.badge_notification);

            setUpHeaderDrawerMenu();
            // The last chosen screen comes back on each creation, including after recreate()
            // following a login. An id that matches no case in setFragment leaves the container
            // unchanged.
            setFragment(MySharedPreferences.getIdLastFragmentSelected());

            // Menu.findItem returns null for an id that is not in the menu, so setChecked throws.
            // The catch then marks the home item as checked instead.
            try {
                navMenu.findItem(MySharedPreferences.getIdLastFragmentSelected()).setChecked(true);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                navMenu.findItem(R.id.nav_home).setChecked(true);
            }

            // The header shows at most three other iPlaces; this dialog lists all of them, minus
            // the logged one, with a search box.
            showMore.setOnClickListener(view -> {
                final View dialogView = View.inflate(MainActivityCloud.this, R.layout.dialog_list_iplaces, null);

                final SearchView searchView = dialogView.findViewById(R.id.search_view);
                final ListView listView = dialogView.findViewById(R.id.listView);

                List<Iplace> iPlaces = AppDatabase
                        .getInstance(MainActivityCloud.this)
                        .iplaceDao()
                        .selectAllWithKeepBackgroundButLogged(iplaceConnected.getIPlaceId());

                AdapterServerKeepbackground adapter = new AdapterServerKeepbackground(this, iPlaces);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Each change to the query text runs the adapter's filter. Returning false
                        // from both callbacks keeps SearchView's default handling.
                        adapter.getFilter().filter(s);
                        return false;
                    }
                });

                listView.setAdapter(adapter);

                alertDialog.setTitle("iPlaces");
                alertDialog.setView(dialogView);
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton(getResources().getString(R.string.check_ok), (dialog, which) -> dialog.dismiss());

                AlertDialog dialog = alertDialog.show();

                // The listener is attached after show() so it can close that very dialog. A
                // successful login calls recreate(), which runs onCreate again and reloads the
                // logged iPlace.
                listView.setOnItemClickListener((parent, view1, position, id) -> {
                    Log.d(TAG, "onItemClick");

                    LoginService.performLoginOnIplace(((Iplace) parent.getAdapter().getItem(position)), MainActivityCloud.this, success -> {
                        if (success) recreate();
                    });

                    dialog.dismiss();
                });
            });
        }
    }

    /**
     * The menu groups are worked out again on every resume, so data that arrives while the screen
     * is in the background updates the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        navigationView.getMenu().setGroupVisible(R.id.section2, isIpetrolVisible());
        navigationView.getMenu().setGroupVisible(R.id.section3, isNacexaBonusVisible());

        Menu menu = navigationView.getMenu();

        // take out multiple items at the same time
        if (MySharedPreferences.getCloudVertical().equals("petit")) {
            menu.findItem(R.id.nav_dashboard).setVisible(false);
            menu.findItem(R.id.nav_videovigilance).setVisible(false);
            menu.findItem(R.id.nav_tasks).setVisible(false);
            menu.findItem(R.id.nav_petrol_station).setVisible(false);
            menu.findItem(R.id.nav_nacexa_bonus).setVisible(false);
            menu.findItem(R.id.nav_settings).setVisible(false);
        }

        // Runs on every resume. checkVersionUpdates itself decides whether a check is due.
        checkVersionUpdates();
    }

    /**
     * Registering here and unregistering in onStop pairs the receiver with the visible lifetime,
     * so no broadcast reaches a stopped activity.
     */
    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Constants.fastestPingUpdated);
        filter.addAction(Constants.notificationUpdateBroadcast);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    /**
     * The click listeners are lambdas that capture the activity, so they are cleared when it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showMore != null) showMore.setOnClickListener(null);
        if (frameLayoutImageWarning != null) frameLayoutImageWarning.setOnClickListener(null);
    }

    /**
     * When the logged iPlace is cloud-disconnected, the warning icon is shown and its frame opens
     * a status dialog. The dialog reads iplaceConnected when tapped, so it shows the latest
     * last-change time. In every other case the icon is hidden.
     */
    private void updateVisibilityConnectionCloudStatusInLoggedIplace() {
        if (iplaceConnected != null && iplaceConnected.isCloudDisconnected()) {

            imageViewWarning.setVisibility(View.VISIBLE);

            frameLayoutImageWarning.setOnClickListener(view -> {
                final View dialogView = View.inflate(MainActivityCloud.this, R.layout.dialog_status_connectivity, null);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivityCloud.this);
                alertBuilder.setTitle(R.string.status_connectivity);
                alertBuilder.setView(dialogView);
                alertBuilder.setCancelable(true);
                alertBuilder.setPositiveButton(getResources().getString(R.string.check_ok), (dialog, which) -> dialog.dismiss());

                TextView updatedText = dialogView.findViewById(R.id.text_view_updated);


                if (iplaceConnected.getLastStatusChange() != null) {
                    updatedText.setText(DateUtils.getUpdateDateString(iplaceConnected.getLastStatusChange()));
                }

                alertBuilder.show();
            });
        } else {
            imageViewWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three header rows from the kept-in-background iPlaces other than the logged one.
     * For example, with two others, rows 1 and 2 show and row 3 and showMore stay hidden. With
     * five others, all three rows and showMore show. Warning icons use INVISIBLE rather than GONE,
     * so a row keeps its layout whether or not its icon shows.
     */
    private void setUpHeaderDrawerMenu() {
        Util.setUpImagePlace(this, iplaceConnected, image0);
        Util.setUpBadge(badgeNotification, iplaceConnected);

        List<Iplace> serverList = AppDatabase
                .getInstance(this)
                .iplaceDao()
                .selectAllWithKeepBackgroundButLogged(iplaceConnected.getIPlaceId());

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.load));
        progressDialog.setCancelable(false);

        // Rows left from an earlier, longer list are hidden first.
        server1.setVisibility(View.GONE);
        server2.setVisibility(View.GONE);
        server3.setVisibility(View.GONE);
        showMore.setVisibility(View.GONE);
        if (serverList != null) {
            if (serverList.size() > 0) {
                Util.setUpImagePlace(this, serverList.get(0), image1);
                server1.setVisibility(View.VISIBLE);
                serverName1.setText(serverList.get(0).getName());
                Util.setUpBadge(badge1, serverList.get(0));
                imageViewWarning1.setVisibility(serverList.get(0).isCloudDisconnected() ? View.VISIBLE : View.INVISIBLE);

                // Each row's listener captures its own list index. A successful login recreates
                // the activity on the chosen iPlace.
                server1.setOnClickListener(view -> {
                    LoginService.performLoginOnIplace(serverList.get(0), MainActivityCloud.this, success -> {
                        if (success) recreate();
                    });
                });
            }
            if (serverList.size() > 1) {
                Util.setUpImagePlace(this, serverList.get(1), image2);
                server2.setVisibility(View.VISIBLE);
                serverName2.setText(serverList.get(1).getName());
                Util.setUpBadge(badge2, serverList.get(1));
                imageViewWarning2.setVisibility(serverList.get(1).isCloudDisconnected() ? View.VISIBLE : View.INVISIBLE);

                server2.setOnClickListener(view -> {
                    LoginService.performLoginOnIplace(serverList.get(1), MainActivityCloud.this, success -> {
                        if (success) recreate();
                    });
                });
            }
            if (serverList.size() > 2) {
                Util.setUpImagePlace(this, serverList.get(2), image3);
                server3.setVisibility(View.VISIBLE);
                serverName3.setText(serverList.get(2).getName());
                Util.setUpBadge(badge3, serverList.get(2));
                imageViewWarning3.setVisibility(serverList.get(2).isCloudDisconnected() ? View.VISIBLE : View.INVISIBLE);

                server3.setOnClickListener(view -> {
                    LoginService.performLoginOnIplace(serverList.get(2), MainActivityCloud.this, success -> {
                        if (success) recreate();
                    });
                });
            }
            if (serverList.size() > 3) {
                showMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With the drawer open, back only closes it. With the drawer closed, back goes to
     * IplaceApplication.actionLogout instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            IplaceApplication.actionLogout(MainActivityCloud.this);
        }
    }

    /**
     * The toolbar's up action goes through the same path as back, so it closes the drawer or logs
     * out.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Picking the item that is already current does nothing and leaves the drawer open. Returning
     * true lets the navigation view show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();

        if (id != MySharedPreferences.getIdLastFragmentSelected()) {
            MySharedPreferences.saveIdLastFragmentSelected(id);
            fragmentChosen = true;
            drawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    /**
     * Each case sets the toolbar title and then commits a replace of R.id.container. The
     * nav_go_to_menu case and unknown ids leave the transaction uncommitted.
     */
    public void setFragment(int id) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        switch (id) {
            case R.id.nav_dashboard:
                mTitleToolbar.setText(getString(R.string.dashboard));
                ft.replace(R.id.container, new DashboardFragment()).commit();
                break;

            case R.id.nav_nacexa_bonus:
                mTitleToolbar.setText(getString(R.string.nacexa_bonus));
                ft.replace(R.id.container, NacexaBonusFragment.newInstance()).commit();
                break;

            case R.id.nav_petrol_station:
                mTitleToolbar.setText(getString(R.string.service_station));
                ft.replace(R.id.container, PetrolStationFragment.newInstance()).commit();
                break;

            case R.id.nav_videovigilance:
                mTitleToolbar.setText(getString(R.string.item_cameras));
                ft.replace(R.id.container, CameraFragment.newInstance()).commit();
                break;

            case R.id.nav_tasks:
                mTitleToolbar.setText(getString(R.string.task));
                ft.replace(R.id.container, TasksFragment.newInstance()).commit();
                break;

            // Favorites uses the same GadgetFragment as home. Before creating it, the last-section
            // preference is set to ID_FAVORITES_SECTION instead of a real section id.
            case R.id.nav_favorites:
                MySharedPreferences.saveIdLastSectionSelected(MainActivityCloud.ID_FAVORITES_SECTION);
                mTitleToolbar.setText(getString(R.string.favorites));
                ft.replace(R.id.container, GadgetFragment.newInstance()).commit();
                break;

            case R.id.nav_settings:
                mTitleToolbar.setText(getString(R.string.action_settings));
                ft.replace(R.id.container, SettingsFragment.newInstance()).commit();
                break;

            // Home reopens the last section stored for this iPlace and falls back to the root
            // section when that one is not found. If the iPlace has no root section either, the
            // user is logged out instead of being shown an empty screen.
            case R.id.nav_home:
                Section lastSectionSelected = AppDatabase
                        .getInstance(this)
                        .sectionDao()
                        .selectById(MySharedPreferences.getIdLastSectionSelected(), iplaceConnected.getIPlaceId());

                if (lastSectionSelected == null) {
                    lastSectionSelected = AppDatabase
                            .getInstance(this)
                            .sectionDao()
                            .selectRootSection(iplaceConnected.getIPlaceId());
                }

                if (lastSectionSelected != null) {
                    // The section actually used is saved, so a fallback to the root also becomes
                    // the stored last section.
                    MySharedPreferences.saveIdLastSectionSelected(lastSectionSelected.getSectionId());
                    mTitleToolbar.setText(lastSectionSelected.getName());
                    ft.replace(R.id.container, GadgetFragment.newInstance()).commit();
                } else {
                    IplaceApplication.logoutSimple(this);
                }
                break;

            case R.id.nav_notifications:
                mTitleToolbar.setText(getString(R.string.notifications));
                ft.replace(R.id.container, CloudNotificationFragment.newInstance()).commit();
                break;

            // Removing the stored fragment id means the next onCreate does not reopen this item.
            case R.id.nav_go_to_menu:
                IplaceApplication.logoutFromIplace();
                MySharedPreferences.removeIdLastFragmentSelected();
                break;

            default:
                break;
        }
    }

    /**
     * When a network is available, the status bar gets the good-connection tint. TimerSSE is
     * restarted only if a fastest server URL has a positive millisecond value, and any offline
     * snackbar is dismissed. Without a network, the bar is tinted with 0 and an indefinite
     * snackbar appears. Its text depends on the system airplane-mode setting, and its action opens
     * the system settings.
     */
    private void connectivityChangedAction(Context context) {
        Log.d(TAG, "connectivity changed");

        if (Util.isNetworkAvailable(this)) {
            Util.tintStatusBarDependingOnMs(context, Constants.GOOD_CONNECTION_MINIMUN_MS);

            if (MySharedPreferences.getMillisecondsFastestServerURL() > 0) {
                TimerSSE.startTimer();
            }

            if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
            }
        } else {
            Util.tintStatusBarDependingOnMs(context, 0);

            if (Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                mSnackBar = Snackbar.make(containerView, getString(R.string.remove_airplane_mode), Snackbar.LENGTH_INDEFINITE);
            } else {
                mSnackBar = Snackbar.make(containerView, getString(R.string.activate_the_connection), Snackbar.LENGTH_INDEFINITE);
            }

            mSnackBar.setAction(R.string.action_settings, view -> startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0));
            mSnackBar.show();
        }
    }

    /**
     * The status bar takes its tint from the fastest server's stored milliseconds. A stored value
     * of 0 while a network is available shows a red indefinite snackbar whose reconnect action
     * pings both IPs of the logged iPlace. When a ping succeeds and the stored milliseconds are
     * positive, TimerSSE is stopped and started again. Otherwise, a snackbar still on screen is
     * dismissed and TimerSSE is restarted. Any exception is only logged.
     */
    private void fastestPingChangedAction(Context context) {
        try {
            Util.tintStatusBarDependingOnMs(this, MySharedPreferences.getMillisecondsFastestServerURL());

            // The fastest URL reports a cloud connection while the stored record still says
            // disconnected. The row and the logged iPlace take the connected code (the row also the
            // current time in milliseconds), and then the warning icon is refreshed.
            if (MySharedPreferences.isFastestServerURLConnectedToCloud()
                    && iplaceConnected != null && iplaceConnected.isCloudDisconnected()) {

                AppDatabase
                        .getInstance(this)
                        .iplaceDao()
                        .updateCodeNotification(
                                Iplace.CLOUD_CODE_CONNECTED,
                                new Date().getTime(),
                                iplaceConnected.getIPlaceId());
                iplaceConnected.setCloudNotificationCode(Iplace.CLOUD_CODE_CONNECTED);

                updateVisibilityConnectionCloudStatusInLoggedIplace();
            }

            if (MySharedPreferences.getMillisecondsFastestServerURL() == 0 && Util.isNetworkAvailable(this)) {
                mSnackBar = Snackbar.make(containerView, getString(R.string.connection_unavaliable), Snackbar.LENGTH_INDEFINITE);
                mSnackBar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));

                mSnackBar.setAction(R.string.reconnect, view -> Api.getMsFromIplace(new String[]{iplaceConnected.getIp1(), iplaceConnected.getIp2()}, true, new Api.PingCallback() {
                    @Override
                    public void onSuccess(long[] pingValues) {
                        if (MySharedPreferences.getMillisecondsFastestServerURL() > 0) {
                            TimerSSE.stopTimer();
                            TimerSSE.startTimer();
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.toast(context, R.string.error3, true);
                    }
                }));
                mSnackBar.show();

            } else if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
                TimerSSE.stopTimer();
                TimerSSE.startTimer();
            }

        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * The check runs only when the stored schedule says it is due and a network is available. The
     * check time is saved before the request starts, so it counts even if the request later fails.
     */
    private void checkVersionUpdates() {
        if (MySharedPreferences.needUpdateLastVersionChecker() && Util.isNetworkAvailable(this)) {

            MySharedPreferences.saveLastUpdateVersionChecker();

            // The store is read in the background and its answer handled on the main thread, so
            // the screen never waits for it.
            VersionChecker versionChecker = new VersionChecker() {
                @Override
                protected void onPostExecute(String latestVersion) {

                    // Only a store version strictly greater than "1.33.0" shows the dialog. For
                    // example, "1.33.1" or "1.34.0" prompts, while "1.33.0" or a null result does
                    // not. A screen destroyed meanwhile shows none.
                    if (latestVersion != null && !isDestroyed() && new ComparableVersion(latestVersion).compareTo(new ComparableVersion("1.33.0")) > 0) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivityCloud.this);
                        alertDialog.setMessage(R.string.new_update_description).setTitle(R.string.new_update_title);
                        alertDialog.setPositiveButton(R.string.update, (dialog, which) -> {
                            final String appPackageName = getPackageName();

                            // The first intent uses the market scheme. If no installed app handles
                            // it, ActivityNotFoundException is caught and the store's web page
                            // opens instead.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            dialog.dismiss();
                        });
                        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                        alertDialog.create().show();
                    }
                }
            };
            versionChecker.execute();
        }
    }

    /**
     * Needs no activity: it uses the application instance to send ACTION_APPWIDGET_UPDATE to
     * CollectionWidgetProvider with every widget id it currently has, and sends the broadcast even
     * when that id array is empty.
     */
    public static void updateWidgetFavorites() {
        Intent intent = new Intent(IplaceApplication.getInstance(), CollectionWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = AppWidgetManager.getInstance(IplaceApplication.getInstance()).getAppWidgetIds(new ComponentName(IplaceApplication.getInstance(), CollectionWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        IplaceApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns true if the price pole, pump or tank table holds a row for the logged iPlace. The ||
     * stops at the first table that has rows. Any exception leaves the value false, so the group
     * stays hidden.
     */
    private boolean isIpetrolVisible() {
        boolean returnValue = false;
        try {
            returnValue = AppDatabase
                    .getInstance(IplaceApplication.getInstance())
                    .pricePoleDao()
                    .checkIfHasRows(iplaceConnected.getIPlaceId())
                    || AppDatabase.getInstance(IplaceApplication.getInstance())
                    .pumpDao()
                    .checkIfHasRows(iplaceConnected.getIPlaceId())
                    || AppDatabase.getInstance(IplaceApplication.getInstance())
                    .tankDao()
                    .checkIfHasRows(iplaceConnected.getIPlaceId());
        } catch (Exception e) {

        }
        return returnValue;
    }

    /**
     * Returns true only if the bonus table holds a row for the logged iPlace. As above, any
     * exception gives false and hides section3.
     */
    private boolean isNacexaBonusVisible() {
        boolean returnValue = false;
        try {
            returnValue = AppDatabase
                    .getInstance(IplaceApplication.getInstance())
                    .nacexaBonusDao()
                    .checkIfHasRows(iplaceConnected.getIPlaceId());
        } catch (Exception e) {

        }
        return returnValue;
    }

}
