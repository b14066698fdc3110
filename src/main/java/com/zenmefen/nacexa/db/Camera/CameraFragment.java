/*
 * Lists the cameras of the logged server, read from the local database, in a vertical
 * RecyclerView. When there are none, the list is hidden and an empty-state text and image are
 * shown instead. A tap opens StreamingHLSActivity or StreamingActivity, depending on whether the
 * fastest server URL is connected to the cloud. Only the row position is passed to that screen,
 * which queries the list again and indexes it with that position.
 */
package com.zenmefen.nacexa.db.Camera;

import android.app.Activity;
import android.content.Intent;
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

public class CameraFragment extends Fragment {

    private RecyclerView listCameras;
    private CameraAdapter cameraAdapter;
    private TextView emptyCameraListTextView;
    private ImageView emptyImageView;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_vigilance, container, false);

        listCameras = rootView.findViewById(R.id.list_videocameras);
        emptyCameraListTextView = rootView.findViewById(R.id.empty_cameras_list);
        emptyImageView = rootView.findViewById(R.id.empty_image_view);

        // Queries on the calling thread while the view is built. The streaming screen runs the
        // same query, and the passed position assumes it gets the rows in the same order.
        List<Camera> cameraList = AppDatabase.getInstance(getActivity()).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());

        // Full-size rows, with -1 meaning no row keeps a border.
        cameraAdapter = new CameraAdapter(cameraList, false, -1);
        listCameras.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClickListener((view, position) -> showDetail(cameraAdapter.getItem(position), position));

        listCameras.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        if (cameraList.isEmpty()) {
            listCameras.setVisibility(View.GONE);
            emptyCameraListTextView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            listCameras.setVisibility(View.VISIBLE);
            emptyCameraListTextView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void showDetail(Camera camera, int position) {

        // The chosen screen receives just the index and looks up the camera itself.
        Intent intent = new Intent(getContext(), MySharedPreferences.isFastestServerURLConnectedToCloud() ? StreamingHLSActivity.class : StreamingActivity.class);
        intent.putExtra("cameraIndex", position);

        // getContext is null once the fragment is detached, and in that case nothing is launched.
        if (getContext() != null) {
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
