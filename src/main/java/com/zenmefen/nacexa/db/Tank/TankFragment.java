/*
 * Fragment that lists the logged iPlace's tanks from TankViewModel through a TankAdapter, and
 * shows an image and text when there are none. The observer is registered once in onCreate and
 * lives as long as the fragment. onCreateView may run again without a new value arriving, so it
 * sets the empty state itself from data the adapter already holds. Both paths end in
 * setUpEmptyList.
 */
package com.zenmefen.nacexa.db.Tank;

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

/**
 * Live list of the logged iPlace's tanks, or an image and text when it has none.
 */
public class TankFragment extends Fragment {

    private TankViewModel mViewModel;
    private TankAdapter mAdapter;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private RecyclerView recyclerView;

    public static TankFragment newInstance() {
        return new TankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it and its query outlive the view and
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(TankViewModel.class);
        mAdapter = new TankAdapter(getActivity(), new ArrayList<>());
        // Delivered only once started, after onCreateView has assigned the views.
        mViewModel.tanks.observe(this, tanks -> {
            // A null value is ignored, and the adapter keeps whatever it showed before.
            if (tanks != null) {
                mAdapter.setData(tanks);
                setUpEmptyList(mAdapter.getItemCount());
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyImageView = rootView.findViewById(R.id.empty_image_view);
        emptyTextView = rootView.findViewById(R.id.empty_text_view);

        // The empty image and text are set only when the fragment is attached, since the drawable
        // needs a context.
        if (getActivity() != null) {
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_petrol_station));
            emptyTextView.setText(R.string.no_tanks);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // A view recreated while the data is unchanged gets no new delivery, so the list's
        // visibility is set from what the adapter already holds.
        if (mViewModel.tanks.getValue() != null) {
            setUpEmptyList(mAdapter.getItemCount());
        }

        return rootView;
    }

    /**
     * One count sets all three views; for example, 0 hides the list and shows the image and text,
     * while 3 does the opposite.
     */
    private void setUpEmptyList(int size) {
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        emptyImageView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }
}
