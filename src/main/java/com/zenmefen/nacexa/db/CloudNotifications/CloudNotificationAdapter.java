/*
 * Shows a list of cloud notifications as RecyclerView rows and reports row taps to a listener set
 * by the caller. The adapter keeps the caller's list by reference, and setData swaps it and
 * redraws every row. Each row is filled from one CloudNotification, with its level and read state
 * turned into colors from resources.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.RecyclerItemClickListener;

import java.util.List;

public class CloudNotificationAdapter extends RecyclerView.Adapter<CloudNotificationAdapter.NotificationsViewHolder> {

   private List<CloudNotification> notifications;
   private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
   private Context mContext;

   public CloudNotificationAdapter(Context context, List<CloudNotification> aCloudNotificationsList) {

      notifications = aCloudNotificationsList;
      mContext = context;
   }


   /**
    * Rebinds every row rather than animating single changes; passing null shows an empty list,
    * since getItemCount checks for it.
    */
   public void setData(List<CloudNotification> notifications) {

      this.notifications = notifications;
      notifyDataSetChanged();
   }


   @Override
   @NonNull
   public NotificationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificacion, parent, false);
      return new NotificationsViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull NotificationsViewHolder notificationViewHolder, int i) {
      notificationViewHolder.bindNotification(notifications.get(i));
   }

   @Override
   public int getItemCount() {

      return notifications != null ? notifications.size() : 0;
   }

   /**
    * Indexes the current list directly, so the position must be valid for it.
    */
   public CloudNotification getItem(int position) {

      return notifications.get(position);
   }

   public class NotificationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      private LinearLayout item;
      private TextView date;
      private TextView description;
      private TextView body;
      private TextView group;
      private ImageView icon;
      private ImageView imageScreenShots;

      public NotificationsViewHolder(View convertView) {
         super(convertView);

         item = convertView.findViewById(R.id.content_notification);
         date = convertView.findViewById(R.id.date);
         description = convertView.findViewById(R.id.description);
         body = convertView.findViewById(R.id.body);
         group = convertView.findViewById(R.id.group);
         icon = convertView.findViewById(R.id.icon);
         imageScreenShots = convertView.findViewById(R.id.imageScreenShots);

         convertView.setOnClickListener(this);
      }

      public void bindNotification(CloudNotification cloudNotification) {

         // The description view shows the title field and the body view shows the description, so
         // view names differ from the fields they display.
         description.setText(cloudNotification.getTitle());
         date.setText(DateUtils.getShortDateString(cloudNotification.getCreatedAt()));
         body.setText(cloudNotification.getDescription());

         // getColorNotification gives a resource id, resolved here to a color value for the tint.
         icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), cloudNotification.getColorNotification()));
         group.setText(cloudNotification.getSubtitle());
         // Builds the full URL list only to test for emptiness; the image just marks that
         // screenshots exist.
         imageScreenShots.setVisibility(cloudNotification.getFinalValidUrlsScreenShots().isEmpty() ? View.GONE : View.VISIBLE);

         // A null read flag counts as unread, as in the DAO's unread queries. Both branches set
         // the background, because recycled holders would otherwise keep the previous row's color.
         if (cloudNotification.getRead() != null && cloudNotification.getRead()) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorWhite));
         } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimaryLightTranslucent));
         }
      }

      @Override
      public void onClick(View v) {

         if (mItemClickListener != null) {
            // getAdapterPosition is RecyclerView.NO_POSITION when the row's item was removed but
            // not yet laid out, and that value is passed on as is.
            mItemClickListener.onItemClick(v, getAdapterPosition());
         }
      }
   }

   public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener mItemClickListener) {

      this.mItemClickListener = mItemClickListener;
   }
}
