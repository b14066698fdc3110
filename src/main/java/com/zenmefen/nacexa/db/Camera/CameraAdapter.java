/*
 * Shows cameras in a RecyclerView, with each row holding a name and a circular preview icon. In
 * miniature mode the name is blank and the row width wraps its content instead of filling the
 * parent. A row tap is passed to the registered listener with the adapter position, and callers
 * resolve that position through getItem.
 */
package com.zenmefen.nacexa.db.Camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.RecyclerItemClickListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.CamerasViewHolder> {

    private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
    private List<Camera> cameras;
    private boolean miniature;
    /**
     * The position whose icon keeps its border. -1 matches no row, so every row's border is
     * cleared.
     */
    int cameraSelected;

    public class CamerasViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView nameLabel;
        CircularImageView icon;
        LinearLayout linearLayout;

        public CamerasViewHolder(View view) {
            super(view);
            nameLabel = view.findViewById(R.id.name);
            icon = view.findViewById(R.id.icon);
            linearLayout = view.findViewById(R.id.item_list);
            view.setOnClickListener(this);
        }

        /**
         * Called for each row that scrolls into view, so the miniature setting and the selection
         * are applied again on every bind.
         */
        public void bindCamera(Camera camera, int position) {
            nameLabel.setText(miniature ? "":camera.getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(miniature ? ViewGroup.LayoutParams.WRAP_CONTENT:ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);

            // Reads the preview file on the calling thread. It may start a background download
            // when no cached file exists.
            icon.setImageBitmap(camera.imagePreview());
            // Only rows other than the selected one lose their border. The selected row keeps the
            // border given by the layout.
            if (cameraSelected != position) {
                icon.setBorderWidth(0);
                icon.setBorderColor(0);
            }
        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener != null){
                // No listener set means taps are ignored.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
    /**
     * The list is held as given and is not copied, so later changes to it show up in getItem and
     * getItemCount.
     */
    public CameraAdapter(List<Camera> cameras, boolean miniature, int cameraSelected) {
        this.cameras = cameras;
        this.miniature = miniature;
        this.cameraSelected = cameraSelected;
    }

    @NonNull
    @Override
    public CamerasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mini_camera, parent, false);
        return new CamerasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CamerasViewHolder holder, int position) {
        Camera data = cameras.get(position);
        holder.bindCamera(data, position);
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    public Camera getItem(int position) {
        return cameras.get(position);
    }

    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener listener){
        mItemClickListener = listener;
    }

}
