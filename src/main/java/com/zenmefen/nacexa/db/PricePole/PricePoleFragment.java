/*
 * Shows the price poles stored for the logged-in server in a vertical list, and swaps to an
 * empty-state image and text when there are none. onCreate builds the view model, creates an
 * adapter over an empty list and registers the observer once, so all three outlive view
 * recreation. onCreateView then wires fresh views to that same adapter. Each LiveData delivery
 * replaces the adapter's data and recomputes which of the list or the empty-state views is
 * visible.
 */
package com.zenmefen.nacexa.db.PricePole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;

import java.util.ArrayList;
import java.util.List;

public class PricePoleFragment extends Fragment {
    private PricePoleViewModel mViewModel;
    private RecyclerView recyclerView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private PricePoleAdapter mAdapter;

    public PricePoleFragment() {
        // Required empty public constructor
    }

    public static PricePoleFragment newInstance() {
        return new PricePoleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model and its query survive configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(PricePoleViewModel.class);
        // Starts empty; rows appear only once the observer hands it the first query result.
        mAdapter = new PricePoleAdapter(getActivity(), new ArrayList<>());
        subscribeUiPricePoles();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        // getActivity() is null when the fragment is detached, and the empty-state image and text
        // then keep their inflated content.
        if (getActivity() != null) {
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_price_pole));
            emptyTextView.setText(R.string.no_price_poles);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // A view recreated while the data is unchanged gets no new delivery, so the list's
        // visibility is set from what the adapter already holds.
        if (mViewModel.pricePoles.getValue() != null) {
            setUpEmptyList(mAdapter.getItemCount());
        }
        return view;
    }

    private void subscribeUiPricePoles() {
        // With the fragment as owner, delivery waits until it is started, which comes after
        // onCreateView, so the views that setUpEmptyList touches are already set.
        mViewModel.pricePoles.observe(this, pricePoles -> {
            if (pricePoles != null) {
                showPricePolesInUi(pricePoles);
                setUpEmptyList(mAdapter.getItemCount());
            }
        });
    }

    private void showPricePolesInUi(@NonNull List<PricePole> pricePoleList) {
        mAdapter.setData(pricePoleList);
    }

    /**
     * Exactly one side shows: a count of 0 hides the list and shows both empty-state views, while
     * a count of 3 shows the list and hides both.
     */
    private void setUpEmptyList(int itemCount) {
        recyclerView.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
        emptyImageView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
    }
}
