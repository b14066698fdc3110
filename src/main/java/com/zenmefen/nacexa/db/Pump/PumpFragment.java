package com.zenmefen.nacexa.db.Pump;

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

public class PumpFragment extends Fragment {

    private PumpViewModel mViewModel;
    private PumpAdapter mAdapter;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    RecyclerView recyclerView;

    public static PumpFragment newInstance() {
        return new PumpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than in onCreateView, so it and its data survive the
        // view being destroyed and recreated.
        mViewModel = ViewModelProviders.of(this).get(PumpViewModel.class);
        mAdapter = new PumpAdapter(getActivity(), new ArrayList<Pump>());
        subscribeUiPumps();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyImageView = rootView.findViewById(R.id.empty_image_view);
        emptyTextView = rootView.findViewById(R.id.empty_text_view);

        // Set up the image and text shown when the list is empty
        if (getActivity() != null) {
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_petrol_station));
            emptyTextView.setText(R.string.no_pumps);
        }

        // Set Adapter & LayoutManager for RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // A view recreated while the data is unchanged gets no new delivery, so the list's
        // visibility is set from what the adapter already holds.
        if (mViewModel.pumps.getValue() != null) {
            setUpEmptyList(mAdapter.getItemCount());
        }

        return rootView;
    }

    private void subscribeUiPumps() {
        // LiveData only delivers while this fragment is at least STARTED, which comes after
        // onCreateView. The views used below are therefore already assigned.
        mViewModel.pumps.observe(this, pumps -> {
            // A null list is ignored, and the previous list and empty-state views stay as they
            // were.
            if (pumps != null) {
                showPumpsInUi(pumps);
                // The count comes from the adapter after setData, so the empty views follow what
                // the list actually shows. For example, 0 pumps shows the image and text and hides
                // the list.
                setUpEmptyList(mAdapter.getItemCount());
            }
        });
    }

    private void showPumpsInUi(@NonNull List<Pump> pumps) {
        mAdapter.setData(pumps);
    }

    /**
     * Shows the empty image and text views if the list is empty, or hides them if it has items in it
     *
     * @param size size of list
     */
    private void setUpEmptyList(int size) {
        // Show recyclerView if adapter has data
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);

        emptyImageView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }
}
