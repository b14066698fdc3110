/*
 * Hosts three tab fragments in one container: pumps, price poles and tanks. onCreateView builds
 * the TabLayout and routes each selection to showTab. showTab keeps all three fragments under the
 * tags "tab0" to "tab2" in the child fragment manager. A tab's fragment is created the first time
 * it is selected and is afterwards only hidden or shown, so its view and state survive switching
 * tabs.
 */
package com.zenmefen.nacexa.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.db.PricePole.PricePoleFragment;
import com.zenmefen.nacexa.db.Pump.PumpFragment;
import com.zenmefen.nacexa.db.Tank.TankFragment;

/**
 * Service station screen: tabs for the pumps, the price poles and the tanks of the logged iPlace,
 * each shown by its own fragment below the tabs.
 */
public class PetrolStationFragment extends Fragment {

    /**
     * Takes no arguments; all the content comes from the child fragments.
     */
    public static PetrolStationFragment newInstance() {
        return new PetrolStationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_petrol_station, container, false);

        TabLayout tabs = view.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.pumps));
        tabs.addTab(tabs.newTab().setText(R.string.price_poles));
        tabs.addTab(tabs.newTab().setText(R.string.tanks));
        // Only onTabSelected acts. Selecting the current tab again does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // TabLayout selects the first tab as it is added, before the listener exists, so tab 0 is
        // shown here explicitly. When the container already holds a fragment, as after the child
        // fragment manager restores its state, nothing is added again.
        if (getChildFragmentManager().findFragmentById(R.id.petrol_station_container) == null) {
            showTab(0);
        }
        return view;
    }

    /**
     * Adds each tab's fragment once and then only shows or hides it.
     */
    private void showTab(int position) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The bound of 3 and the tags must match the three tabs added above. For example, on the
        // first choice of position 1, "tab0" is hidden, "tab1" is created and added, and "tab2"
        // does not exist yet, so it is skipped.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i != position) {
                if (fragment != null) transaction.hide(fragment);
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                // The tab index picks the fragment type: 0 gives pumps, 1 gives price poles and
                // any other index gives tanks.
                fragment = i == 0 ? PumpFragment.newInstance() : i == 1 ? PricePoleFragment.newInstance() : TankFragment.newInstance();
                transaction.add(R.id.petrol_station_container, fragment, "tab" + i);
            }
        }
        // commit runs later on the main thread, so the tag lookups above see only fragments from
        // transactions already executed.
        transaction.commit();
    }
}
