/*
 * Shows the full text and screenshots of one CloudNotification. newInstance puts the notification
 * in the arguments bundle, and onCreateView reads it back to fill the text views. onCreateView
 * then appends one image view per screenshot URL, each loaded by Glide.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.Util;

/**
 * Detail of one notification: title, subtitle, date, description and its screenshots, loaded
 * from the logged server.
 */
public class CloudNotificationDetailDialogFragment extends DialogFragment {
    /**
     * Bundle key that links newInstance and onCreateView.
     */
    private static final String ARG_NOTIFICATION = "notification";

    /**
     * Keeping the notification in the arguments lets the fragment be recreated with it.
     * putSerializable needs CloudNotification to be Serializable.
     */
    public static CloudNotificationDetailDialogFragment newInstance(CloudNotification cloudNotification) {
        CloudNotificationDetailDialogFragment fragment = new CloudNotificationDetailDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_NOTIFICATION, cloudNotification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_notification_detail, container, false);
        // requireArguments throws if the fragment was created without the bundle from newInstance.
        CloudNotification cloudNotification = (CloudNotification) requireArguments().getSerializable(ARG_NOTIFICATION);

        ((TextView) view.findViewById(R.id.title)).setText(cloudNotification.getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(cloudNotification.getSubtitle());
        ((TextView) view.findViewById(R.id.date)).setText(DateUtils.getShortDateString(cloudNotification.getCreatedAt()));
        ((TextView) view.findViewById(R.id.description)).setText(cloudNotification.getDescription());

        LinearLayout screenShots = view.findViewById(R.id.screenshots);
        // Each URL gets a new ImageView, appended in list order. adjustViewBounds lets the view
        // take the image's aspect ratio.
        for (String url : cloudNotification.getFinalValidUrlsScreenShots()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            screenShots.addView(imageView);
            // Glide loads asynchronously into the view after it is attached; the URL first goes
            // through Util.getUrlWithHeaders.
            Glide.with(requireContext()).load(Util.getUrlWithHeaders(url)).into(imageView);
        }

        // Added over the content with a back-stack entry, so closing pops it like Back does.
        view.findViewById(R.id.close).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return view;
    }
}
