/*
 * Drives a RecyclerView of saved server records: tapping a row logs in, and in edit mode a row
 * swipes open to reveal edit and delete actions. Rows read from iplacesFiltered, which starts as
 * the given list and is replaced either by setData or by a keyword filter that ranks the same way
 * as the one in AdapterServerKeepbackground. A tap runs LoginService and opens MainActivityCloud
 * on success. Edit shows IplaceLocalFormDialog. Delete asks for confirmation, then tries to
 * unregister with the server before removing the local row. The context must be an
 * AppCompatActivity, since login and the edit dialog cast it.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.connectivity.TimerSSE;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.service.LoginService;
import com.zenmefen.nacexa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class IplaceAdapter extends RecyclerView.Adapter implements Filterable {
    public static final String TAG = "IplaceAdapter";
    /**
     * Tracks each row's open or closed swipe state by record id, so the state follows the record
     * rather than the recycled view.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private Context mContext;
    private List<Iplace> mValues;
    private List<Iplace> iplacesFiltered;
    private LayoutInflater mInflater;
    /**
     * When false, every row's swipe is locked, so the edit and delete areas cannot be revealed.
     */
    private boolean edit;
    private CustomFilter filter;

    public IplaceAdapter(Context context, List<Iplace> values, boolean edit) {
        mContext = context;
        mValues = values;
        mInflater = LayoutInflater.from(context);
        this.edit = edit;

        // only one row can be open at a time
        binderHelper.setOpenOnlyOne(true);

        // Same list object as mValues until a filter result or setData replaces it.
        iplacesFiltered = values;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // A position outside the current list is skipped, and the holder keeps whatever content it
        // had.
        if (iplacesFiltered != null && (position >= 0 && position < iplacesFiltered.size())) {
            Iplace iplace = iplacesFiltered.get(position);

            // Lock or unlock is applied on every bind because the helper stores it per id, not per
            // view.
            binderHelper.bind(mHolder.swipeLayout, iplace.getIPlaceId());
            if (edit) {
                binderHelper.unlockSwipe(iplace.getIPlaceId());
            } else {
                binderHelper.lockSwipe(iplace.getIPlaceId());
            }

            mHolder.bind(iplace);
        }
    }

    public void setData(List<Iplace> iplaces) {
        // Replaces both lists, so any active filter result is dropped and the full new list shows
        // until the filter runs again.
        mValues = iplaces;
        iplacesFiltered = iplaces;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.manage_iplaces_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return iplacesFiltered.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    private void onIplaceClicked(Iplace iplace) {
        // The cast requires an activity context. The SSE timer is started only after a successful
        // login and before the next screen opens. On failure, nothing happens here.
        LoginService.performLoginOnIplace(iplace, (AppCompatActivity) mContext, success -> {
            if (success) {
                Intent intent = new Intent(mContext, MainActivityCloud.class);

                TimerSSE.startTimer();

                mContext.startActivity(intent);
            }
        });
    }

    void showDialogEdit(Iplace iplace) {
        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();

        IplaceLocalFormDialog dialog = IplaceLocalFormDialog.newInstance(iplace);

        // On large layouts the form is a floating dialog. Otherwise it is added as a fragment over
        // the whole content area and put on the back stack, so Back removes it.
        if (mContext.getResources().getBoolean(R.bool.large_layout)) {
            dialog.show(fragmentManager, "dialog");
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.add(android.R.id.content, dialog).addToBackStack(null).commit();
        }
    }

    private void showDialogDelete(Iplace iplace) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.check_delete));
        builder.setPositiveButton(mContext.getString(R.string.delete), (dialog, which) -> {
            // Only the positive button deletes. Cancel just closes the dialog.
            delete(iplace);
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> {
        });
        builder.show();
    }


    private void deleteBD(ProgressDialog progressDialog, Iplace iplace) {
        // Dismisses the progress dialog, then removes the row by id and clears the stored session
        // values. The adapter's own lists are not changed here.
        progressDialog.dismiss();
        AppDatabase.getInstance(mContext).iplaceDao().delete(iplace.getIPlaceId());
        MySharedPreferences.removeIplaceSessionValues();
    }

    private void delete(Iplace iplace) {
        // The non-cancelable spinner stays up until a callback below reaches deleteBD.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(mContext.getString(R.string.load));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Pings both stored addresses. Only when that succeeds does it log in and ask the server
        // to remove this phone. Every callback path, success or failure, ends in deleteBD, so the
        // local row goes away and only the server-side removal depends on reachability.
        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, true, new Api.PingCallback() {
            @Override
            public void onSuccess(long[] result) {
                Api.login("", iplace.getUsername(), iplace.getPassword(), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        Api.deleteSmartphone(new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {
                                deleteBD(progressDialog, iplace);
                            }

                            @Override
                            public void fail(Throwable e) {
                                deleteBD(progressDialog, iplace);
                            }
                        });
                    }

                    @Override
                    public void fail(Throwable e) {
                        deleteBD(progressDialog, iplace);
                    }
                });
            }

            @Override
            public void onFail() {
                // The server is unreachable: the user is told, but the local delete still goes
                // ahead.
                ToastUtil.toast(mContext, R.string.could_not_connect_server, true);
                deleteBD(progressDialog, iplace);
            }
        });


    }


    //inner class CustomFilter

    class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Same ranking as in AdapterServerKeepbackground: a case-insensitive count of keywords
            // in each name, highest count first. An empty query restores mValues.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();

                String[] keywordsArray = constraint.toString().split(" ");


                List<IplaceFilterable> filteredList = new ArrayList<>();

                // Searches mValues, the full list, so each query starts over instead of narrowing
                // the previous result.
                for (int i = 0; i < mValues.size(); i++) {
                    int count = 0;

                    for (String key : keywordsArray) {
                        if (mValues.get(i).getName().toUpperCase().contains(key)) {
                            count += 1;
                        }
                    }

                    if (count > 0) {
                        if (!filteredList.isEmpty()) {
                            // keep the list ordered by number of matching keywords
                            boolean inserted = false;
                            for (int j = 0; j < filteredList.size(); j++) {
                                // With <=, a new item goes ahead of earlier items with an equal
                                // count. For example, two names that each match one keyword appear
                                // in the reverse of their order in mValues.
                                if (filteredList.get(j).getNumberOfCoincidences() <= count) {
                                    filteredList.add(j, new IplaceFilterable(mValues.get(i), count));
                                    inserted = true;
                                    break;
                                }
                            }
                            if (!inserted) {
                                filteredList.add(new IplaceFilterable(mValues.get(i), count));
                            }
                        } else {
                            filteredList.add(new IplaceFilterable(mValues.get(i), count));
                        }
                    }
                }

                results.count = filteredList.size();

                List<Iplace> iplacesList = new ArrayList<>();
                for (IplaceFilterable iplaceFilterable : filteredList) {
                    iplacesList.add(iplaceFilterable.getIplace());
                }

                results.count = iplacesList.size();

                results.values = iplacesList;
            } else {
                results.count = mValues.size();

                results.values = mValues;
            }
            return results;
        }

        /**
         * Runs on the main thread after performFiltering finishes on a worker thread. Swapping the
         * list and notifying here is what refreshes the rows.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //add filtered data to list

            iplacesFiltered = (List<Iplace>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one manage_iplaces_row: the swipe container, the front area, and the edit
     * and delete areas revealed by swiping.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private View frontLayout;
        private View editLayout;
        private View deleteLayout;
        private TextView textView;

        public ViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            frontLayout = view.findViewById(R.id.front_layout);
            deleteLayout = view.findViewById(R.id.delete);
            editLayout = view.findViewById(R.id.edit);
            textView = view.findViewById(R.id.server_name);
        }

        /**
         * Listeners are set again on every bind, so a recycled view acts on the record it now
         * shows, not on the one it showed before.
         */
        public void bind(Iplace iplace) {
            textView.setText(iplace.getName());

            frontLayout.setOnClickListener(v -> onIplaceClicked(iplace));

            editLayout.setOnClickListener(v -> showDialogEdit(iplace));

            deleteLayout.setOnClickListener(v -> showDialogDelete(iplace));
        }
    }
}
