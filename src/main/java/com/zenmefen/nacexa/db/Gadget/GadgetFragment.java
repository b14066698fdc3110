/*
 * Shows the gadgets of the last selected section, or the favorites, from the local database as a
 * list, and keeps their element values current. onCreate picks the query from stored preferences,
 * loads each gadget's related data and builds the adapter, and onCreateView wires the list, the
 * empty state and pull-to-refresh. A refresh asks the server for changes and broadcasts each
 * changed element id. The inner receiver, registered on attach, passes each id through a Handler
 * to updateElements, which copies the stored values into the adapter's gadgets and redraws their
 * rows. Picking a section in the dialog saves its id and replaces this fragment with a new
 * instance, which runs the query again.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.IplaceData;
import com.zenmefen.nacexa.db.Section.AdapterSections;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GadgetFragment extends Fragment {


    private static final String TAG = "GadgetFragment";

    private SearchView searchView;
    private RecyclerView recyclerView;


    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView emptyImageView;
    private TextView emptyGadgetListTextView;
    /**
     * Holds the full list in mGadgets and the search-filtered list in gadgetsFiltered; updates
     * change objects in the first and look up rows in the second.
     */
    private GadgetAdapter mAdapter;
    /**
     * Created, and so registered, in onAttach; unregistered in onDetach.
     */
    private DomoticBroadCastReceiver domoticBroadCastReceiver;
    /**
     * elapsedRealtime in milliseconds of the last accepted navigation tap, used to ignore repeat
     * taps within 2000 ms.
     */
    private long lastClickTime = 0;

    public GadgetFragment() {
        //Default constructor
    }

    /**
     * Takes no arguments: the section, grouping and favorites choice are read from
     * MySharedPreferences when the fragment is created.
     */
    public static GadgetFragment newInstance() {
        return new GadgetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Gadget> gadgets;
        if (MySharedPreferences.isFavoritesSelected()) {
            gadgets = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllFavoriteGadgets(MySharedPreferences.getLoggedServerUUID());
        } else {
            switch (MySharedPreferences.getGadgetsGroupedBy()) {
                case "type":
                    gadgets = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByType(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                case "widget":
                    gadgets = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionGroupedByWidget(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                case "name":
                    gadgets = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByName(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                default:
                    gadgets = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByName(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
            }


        }
        // Replaces the plain rows with gadgets that carry their elements, rules and widgets, which
        // the adapter and updateElements read.
        gadgets = Gadget.getGadgetsWithElementsAndRulesAndWidgets(gadgets);

        mAdapter = new GadgetAdapter(getActivity(), gadgets);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The receiver's constructor registers itself with this context, so registration happens
        // once per attach.
        domoticBroadCastReceiver = new DomoticBroadCastReceiver(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without an activity the unregister call is skipped.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(domoticBroadCastReceiver);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gadgets, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyGadgetListTextView = view.findViewById(R.id.empty_gadget_list);
        emptyImageView = view.findViewById(R.id.empty_image_view);

        if (getActivity() != null) {
            if (MySharedPreferences.isFavoritesSelected()) {
                emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_star_black_48dp));
                emptyGadgetListTextView.setText(R.string.empty_favorites);
            } else {
                emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_home_black_48dp));
                emptyGadgetListTextView.setText(R.string.no_gadgets);
            }
            // Only the name grouping gets row dividers; type and widget groupings are drawn
            // without them.
            if (MySharedPreferences.getGadgetsGroupedBy().equals("name")) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            }
        }

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // The spinner started by the swipe is stopped in both the success and failure callbacks of
        // refreshAction.
        swipeRefreshLayout.setOnRefreshListener(this::refreshAction);

        //no options menu while favorites are shown
        setHasOptionsMenu(!MySharedPreferences.isFavoritesSelected());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged from updates redraws a row without a change
        // animation.
        recyclerView.setItemAnimator(null);

        // The count is taken from the full list, not the filtered one; zero hides the list and
        // shows the empty image and text.
        changeListVisibilityBasedOnNumberOfGadgets(mAdapter.mGadgets.size());

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((GadgetAdapter) recyclerView.getAdapter()).getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_navigation) {
            // A tap at 10000 ms after an accepted one at 8500 gives 1500 < 2000 and is ignored
            // without moving lastClickTime; a tap at 10600 is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                return false;
            }

            lastClickTime = SystemClock.elapsedRealtime();
            showAlertSections();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Name order returns the DAO's sections that have gadgets. Hierarchy order puts the root
     * first, then walks down to three levels below it depth-first: a root R with children A and B,
     * where A has child A1 and A1 has child A1a, gives R, A, A1, A1a, B. Without a root section
     * for the logged server the user is logged out and an empty list is returned.
     */
    private List<Section> getSectionsBySortedType() {
        String loggedServerUUID = MySharedPreferences.getLoggedServerUUID();
        if (MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_NAME) {
            return AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectAllHavingGadgets(MySharedPreferences.getLoggedServerUUID());
        }
        Section rootSection = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectRootSection(loggedServerUUID);
        if (rootSection != null) {
            List<Section> simpleSections = new ArrayList<>();
            List<Section> subSections = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(rootSection.getSectionId(), loggedServerUUID);
            for (int i = 0; i < subSections.size(); i++) {
                simpleSections.add(subSections.get(i));
                // The same child query runs once to test for children and again to fetch them.
                if (!AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections.get(i).getSectionId(), loggedServerUUID).isEmpty()) {
                    List<Section> subSections2 = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections.get(i).getSectionId(), loggedServerUUID);
                    for (int j = 0; j < subSections2.size(); j++) {
                        simpleSections.add(subSections2.get(j));
                        if (!AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections2.get(j).getSectionId(), loggedServerUUID).isEmpty()) {
                            simpleSections.addAll(AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections2.get(j).getSectionId(), loggedServerUUID));
                        }
                    }

                }
            }

            List<Section> sections = new ArrayList<>();
            sections.add(rootSection);
            sections.addAll(simpleSections);
            return sections;
        }
        IplaceApplication.logoutSimple(getActivity());
        return new ArrayList<>();
    }

    /**
     * Lists sections in a dialog; picking one closes it and opens that section. The sort button
     * flips the stored order and swaps in a new adapter built from a fresh query.
     */
    private void showAlertSections() {
        if (getActivity() != null) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setNegativeButton(R.string.close1_action, (dialogInterface, i) -> dialogInterface.dismiss()).create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTopToBottom;
            }
            final View view = View.inflate(getActivity(), R.layout.dialog_sections, null);
            RecyclerView sectionListView = view.findViewById(R.id.listSections);
            ImageButton sortBy = view.findViewById(R.id.sort_by);

            sectionListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            AdapterSections adapterSections = new AdapterSections(getSectionsBySortedType());
            adapterSections.setOnItemClickListener((itemView, position) -> {
                // Rejects positions outside the current list, such as -1 when a row is no longer
                // bound.
                if (position >= 0 && position < adapterSections.getItemCount()) {
                    dialog.dismiss();
                    showDetailGadgets(adapterSections.getItem(position));
                }
            });
            sectionListView.setAdapter(adapterSections);

            dialog.setView(view);
            dialog.show();
            // The choice is saved, so the next dialog opens in the order last chosen; each tap
            // builds a new adapter with its own click handler, since the old one reads the old
            // adapter.
            sortBy.setOnClickListener(v -> {
                if (MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_HIERARCHY) {
                    MySharedPreferences.saveSectionsSortedBy(MySharedPreferences.SECTION_SORTED_BY_NAME);
                    sortBy.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sort_by_alphabet));
                } else {
                    MySharedPreferences.saveSectionsSortedBy(MySharedPreferences.SECTION_SORTED_BY_HIERARCHY);
                    sortBy.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sort_by_hierarchy));
                }

                AdapterSections adapterSectionsUpdate = new AdapterSections(getSectionsBySortedType());
                adapterSectionsUpdate.setOnItemClickListener((itemView, position) -> {
                    if (position >= 0 && position < adapterSectionsUpdate.getItemCount()) {
                        dialog.dismiss();
                        showDetailGadgets(adapterSectionsUpdate.getItem(position));
                    }
                });
                sectionListView.setAdapter(adapterSectionsUpdate);
            });

        }
    }

    /**
     * The saved id is what the new fragment's onCreate queries. Replacing the container's fragment
     * leaves one list shown, and the toolbar title follows the chosen section.
     */
    private void showDetailGadgets(Section section) {
        if (getActivity() != null) {
            //save properties:
            MySharedPreferences.saveIdLastSectionSelected(section.getSectionId());

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = GadgetFragment.newInstance();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.container, fragment)
                    .commit();
            TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
            toolbarTitle.setText(section.getName());
        }
    }

    private void refreshAction() {
        // Passes the logged server's stored needs-sync flag to the request.
        Api.getIplaceData(AppDatabase.getInstance(getActivity()).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID()).isNeedSync(), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    IplaceData responseData = (IplaceData) response.body();
                    if (responseData != null) {
                        // A non-null sync part recreates the activity so every screen reloads;
                        // otherwise only the listed elements are sent on as broadcasts.
                        if (responseData.getSync() != null) { // a resync is required
                            if (getActivity() != null) {
                                getActivity().recreate();
                            }
                        } else {
                            Intent updateIntent = new Intent(Constants.domoticUpdateBroadcast);
                            if (responseData.getElements() != null) {
                                for (Element updatedElement : responseData.getElements()) {
                                    // The same Intent is reused; putExtra overwrites "id" before
                                    // each send, so each broadcast carries one element id.
                                    updateIntent.putExtra("id", updatedElement.getElementId());
                                    IplaceApplication.getInstance().sendBroadcast(updateIntent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error while reading the body is logged and the activity is recreated, as
                    // for a resync.
                    Log.e(TAG, "" + e.getMessage());
                    if (getActivity() != null) {
                        getActivity().recreate();
                    }
                }
            }

            @Override
            public void fail(Throwable exception) {
                Log.e(TAG, "error loading data");
                // Failure only stops the spinner; the list keeps its current values.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A size of 0 hides the list and shows the empty image and text; any other size does the
     * reverse.
     */
    private void changeListVisibilityBasedOnNumberOfGadgets(int size) {
        int emptyViewVisibility = View.GONE;
        int listViewVisibility = View.VISIBLE;

        if (size == 0) {
            listViewVisibility = View.GONE;
            emptyViewVisibility = View.VISIBLE;
        }
        recyclerView.setVisibility(listViewVisibility);
        emptyGadgetListTextView.setVisibility(emptyViewVisibility);
        emptyImageView.setVisibility(emptyViewVisibility);

    }

    /**
     * Reloads the rows for this id and the logged server, then copies value, updated value,
     * updated status and status into every matching element in the adapter's gadgets. Objects are
     * changed in place, so the filtered list, holding the same gadgets, sees the new values. If
     * the query returns several rows, the last one wins. Without an activity nothing is done.
     */
    private void updateElements(String id) {
        if (getActivity() != null) {
            List<Element> elements = AppDatabase.getInstance(getActivity()).elementDao().selectElementsById(MySharedPreferences.getLoggedServerUUID(), id);
            List<Gadget> gadgets = mAdapter.mGadgets;
            for (int i = 0; i < gadgets.size(); i++) {
                List<Element> fragmentElements = gadgets.get(i).getElements();
                for (Element fragmentElement : fragmentElements) {
                    for (Element updatedElement : elements) {
                        if (fragmentElement.getElementId().equals(id)) {
                            fragmentElement.setValue(updatedElement.getValue());
                            fragmentElement.setUpdatedValue(updatedElement.getUpdatedValue());
                            fragmentElement.setUpdatedStatus(updatedElement.getUpdatedStatus());
                            fragmentElement.setStatus(updatedElement.getStatus());
                            // The rows show the filtered list, so the row is found there
                            int position = mAdapter.gadgetsFiltered.indexOf(gadgets.get(i));
                            // Gadgets hidden by the current search give -1 and are not redrawn,
                            // but keep the new values for when they are shown.
                            if (position != -1) recyclerView.getAdapter().notifyItemChanged(position);
                        }

                    }
                }
            }
        }
    }

    /**
     * Receives the element-update broadcasts sent by refreshAction and by any other sender of that
     * action.
     */
    public class DomoticBroadCastReceiver extends BroadcastReceiver {
        /**
         * A no-argument Handler binds to the looper of the thread that creates the receiver, which
         * here is the one running onAttach.
         */
        private Handler handler = new Handler();

        public DomoticBroadCastReceiver(Context context) {
            context.registerReceiver(this, new IntentFilter(Constants.domoticUpdateBroadcast));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String updateId = intent.getStringExtra("id");
            Log.i(TAG, "receiving update" + updateId);
            // The update is posted through the handler instead of running inside onReceive.
            handler.post(() -> updateElements(updateId));
        }
    }
}
