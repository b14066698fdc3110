/*
 * Shows the cloud notifications for the logged-in server in a list that the user can filter by
 * level, opens a detail dialog when an item is tapped, and marks unread notifications as read
 * after a delay. onCreate builds the adapter from a direct database query, subscribes to the view
 * model's LiveData and schedules the first mark-as-read pass, while onCreateView builds the views
 * that those callbacks later touch. Each LiveData emission puts the new list in the adapter and
 * then re-checks the "all" radio button, which makes the filter listener query the database again.
 * The adapter and the view fields are shared by the observer, the filter listener and the delayed
 * mark-as-read task.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CloudNotificationFragment extends Fragment {
    private static final String TAG = "CloudNotificationFragment";

    private CloudNotificationViewModel mViewModel;
    private CloudNotificationAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyNotificationsListTextView;
    private ImageView emptyNotificationsImageView;
    private RadioGroup filterRadioGroup;
    private RecyclerView recyclerView;

    public static CloudNotificationFragment newInstance() {
        return new CloudNotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(CloudNotificationViewModel.class);
        // The adapter starts with every notification for the logged server UUID, read by a query
        // run on the calling thread.
        mAdapter = new CloudNotificationAdapter(getActivity(),
                AppDatabase.getInstance(getActivity()).cloudNotificationDao()
                .selectAllNotificationsByIplace(
                        MySharedPreferences.getLoggedServerUUID()));
        setHasOptionsMenu(true);
        // Observing with the fragment as lifecycle owner delivers values only once it is started,
        // which is after onCreateView, so the view fields used by the observer are already set.
        subscribeUiUpdates();
        markAllAsRead();
    }

    private void subscribeUiUpdates() {
        mViewModel.notifications.observe(this,
                notifications -> {
                    // A null list is ignored, leaving the adapter and the empty-state views as
                    // they were.
                    if (notifications != null) {
                        showNotificationsInUi(notifications);
                        // Each emission schedules another pass, and marking rows read may itself
                        // cause a new emission; a pass whose unread snapshot is empty does nothing
                        // after its delay.
                        markAllAsRead();
                        setupListEmptyViewVisibility(mAdapter.getItemCount());
                    }
                });
    }

    private void showNotificationsInUi(@NonNull List<CloudNotification> notifications) {
        mAdapter.setData(notifications);
        checkRadioButtonAll();
    }

    public void showDetailNotification(CloudNotification cloudNotification){

        // Without an attached activity there is no fragment manager, so the tap is ignored.
        if (getActivity()!= null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            CloudNotificationDetailDialogFragment notificationDetailDialogFragment = CloudNotificationDetailDialogFragment.newInstance(cloudNotification);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The dialog fragment is added over the activity's content view and put on the back
            // stack, so Back removes it.
            ft.add(android.R.id.content, notificationDetailDialogFragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Clearing first makes check(R.id.all) fire the listener even when "all" was already checked;
     * clearCheck fires it too, with -1, which falls into the default branch, so the full list is
     * loaded twice.
     */
    private void checkRadioButtonAll() {
        filterRadioGroup.clearCheck();
        filterRadioGroup.check(R.id.all);
    }

    /**
     * Marks all unread cloud notifications as read after 4 seconds, so the user can still see
     * which ones were unread.
     */
    private void markAllAsRead() {
        // The no-argument Handler uses the current thread's looper, so the delayed block runs on
        // the thread that called this method.
        Handler handler = new Handler();
        // Only the ids in this snapshot are marked read, in the database and on the API.
        final List<CloudNotification> notificationsToUse = AppDatabase.getInstance(getActivity())
                .cloudNotificationDao().selectAllNotReadByIplace(MySharedPreferences.getLoggedServerUUID());
        final List<String> notificationIds = new ArrayList<>();
        for (CloudNotification cloudNotification : notificationsToUse){
            notificationIds.add(cloudNotification.getNotificationId());
        }
        handler.postDelayed(() -> {
            // With nothing unread in the snapshot, no database write, API call or broadcast
            // happens.
            if (!notificationsToUse.isEmpty()){
                for (CloudNotification cloudNotification : notificationsToUse){
                    // Only the in-memory snapshot objects change here; the stored rows are updated
                    // by id below.
                    cloudNotification.setRead(true);
                }
                // The screen may have been left meanwhile: its views are then no longer shown.
                if (getView() != null) {
                    checkRadioButtonAll();
                }
                // The application instance is used because after the delay the fragment may no
                // longer have an activity.
                AppDatabase.getInstance(IplaceApplication.getInstance()).cloudNotificationDao().
                        markNotificationAsRead(MySharedPreferences.getLoggedServerUUID(), notificationIds);
                // The callback results are ignored, so a failed API call leaves the rows marked
                // read locally.
                ApiCloudService.insertNotificationAsRead(new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) { }

                    @Override
                    public void fail(Throwable throwable) { }
                }, notificationIds);
                // The broadcast is sent through the application, so it still goes out after the
                // fragment is gone.
                Intent intent = new Intent(Constants.notificationUpdateBroadcast);
                IplaceApplication.getInstance().sendBroadcast(intent);
            }
        }, 4000);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notifications_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {
            // Toggles between VISIBLE and GONE; any other visibility state is switched to GONE.
            filterRadioGroup.setVisibility(filterRadioGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_notifications, container, false);

        if (getActivity()!=null){ getActivity().setTitle(R.string.notifications); }

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // Pull-to-refresh calls refreshAction.
        swipeRefreshLayout.setOnRefreshListener(this::refreshAction);

        recyclerView = view.findViewById(R.id.list_notifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL)
        );

        // The empty-state views are swapped with the list by setupListEmptyViewVisibility.
        emptyNotificationsListTextView = view.findViewById(R.id.empty_notification_list);
        emptyNotificationsImageView = view.findViewById(R.id.empty_notification_image);
        filterRadioGroup = view.findViewById(R.id.filter_radio_group);
        // The listener re-queries the database each time the checked button changes; levels 1 to 4
        // line up with info, warning, error and fatal, and any other id, including -1 from
        // clearCheck, loads the unfiltered list.
        filterRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            List<CloudNotification> cloudNotifications;
            switch (checkedId) {
                case R.id.info:
                    cloudNotifications = AppDatabase.getInstance(getActivity()).cloudNotificationDao().
                            selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID()
                            , 1);
                    break;

                case R.id.warning:
                    cloudNotifications = AppDatabase.getInstance(getActivity()).cloudNotificationDao().
                            selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID()
                                    , 2);
                    break;

                case R.id.error:
                    cloudNotifications = AppDatabase.getInstance(getActivity()).cloudNotificationDao().
                            selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID()
                                    , 3);
                    break;

                case R.id.fatal:
                    cloudNotifications = AppDatabase.getInstance(getActivity()).cloudNotificationDao().
                            selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID()
                                    , 4);
                    break;

                default:
                    cloudNotifications = AppDatabase.getInstance(getActivity()).cloudNotificationDao().
                            selectAllNotificationsByIplace(MySharedPreferences.getLoggedServerUUID());
                    break;
            }
            mAdapter.setData(cloudNotifications);
            // The item click listener is attached again on every filter change; the shown code
            // sets it nowhere else.
            mAdapter.setOnItemClickListener((view1, position) -> showDetailNotification(mAdapter.getItem(position)));
            setupListEmptyViewVisibility(mAdapter.getItemCount());
        });
        return view;
    }

    /**
     * An empty list hides the SwipeRefreshLayout as well, so pull-to-refresh cannot be used until
     * there is an item.
     */
    private void setupListEmptyViewVisibility(int itemCount) {
        if (itemCount == 0){
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyNotificationsListTextView.setVisibility(View.VISIBLE);
            emptyNotificationsImageView.setVisibility(View.VISIBLE);
        }else{
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyNotificationsListTextView.setVisibility(View.GONE);
            emptyNotificationsImageView.setVisibility(View.GONE);
        }

    }

    /**
     * The response body is not read here: success only stops the spinner, and failure also shows a
     * toast.
     */
    private void refreshAction() {
        ApiCloudService.getCloudNotifications(new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail(Throwable throwable) {
                ToastUtil.toast(getContext(), R.string.could_not_connect_server, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
