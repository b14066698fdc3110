/*
 * Lists the bonuses of the logged-in place. When the view is created, it reads every NacexaBonus
 * whose iPlaceId equals the stored server UUID. It then fills each bonus's item list with a
 * separate query and hands the list to NacexaBonusAdapter. When that list is empty, it shows the
 * empty-state text and image instead. All of this runs synchronously in onCreateView, so new data
 * shows only when the view is rebuilt.
 */
package com.zenmefen.nacexa.db.Nacexa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class NacexaBonusFragment extends Fragment{


    private RecyclerView recyclerView;
    private NacexaBonusAdapter mAdapter;

    private TextView emptyListTextView;
    private ImageView emptyImageView;

    /**
     * No arguments are set; the data source is read from MySharedPreferences when the view is
     * created.
     */
    public static NacexaBonusFragment newInstance() {
        return new NacexaBonusFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view_standard, container, false);

        // With no attached activity, the views are not looked up, no adapter is set, and the
        // empty-view setup is skipped. The inflated layout is still returned.
        if (getActivity() != null) {
            recyclerView = rootView.findViewById(R.id.recycler_view);

            emptyListTextView = rootView.findViewById(R.id.empty_text);
            emptyImageView = rootView.findViewById(R.id.empty_image);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Keyed by the logged server UUID from shared preferences. A null UUID binds NULL,
            // matches no row and gives an empty list.
            List<NacexaBonus> nacexaBonusList = AppDatabase.getInstance(getActivity()).nacexaBonusDao()
                    .select(MySharedPreferences.getLoggedServerUUID());

            // One item query per bonus, so three bonuses cost four reads in all. The adapter binds
            // these lists as they are, so they must be filled before it is created.
            for(NacexaBonus nacexaBonus : nacexaBonusList)
            {
                NacexaBonus.getWithItems(nacexaBonus);
            }

            mAdapter = new NacexaBonusAdapter(getActivity(), nacexaBonusList);

            recyclerView.setAdapter(mAdapter);
            // Runs after the adapter is attached and uses its count, so zero bonuses show the
            // empty text and image.
            setupListEmptyViewVisibility(mAdapter.getItemCount());
        }

        return rootView;
    }

    private void setupListEmptyViewVisibility(int itemCount) {
        if (itemCount == 0) {
            emptyListTextView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds nothing to the options menu.
        setHasOptionsMenu(false);
    }
}
