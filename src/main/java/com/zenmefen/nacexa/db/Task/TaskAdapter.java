/*
 * RecyclerView adapter for a place's tasks. For each row it shows the name, the trigger
 * expressions and the rule names, and a switch for activation. Turning the switch calls the iPlace
 * API first. Only after success does it change the Task object and the database row. After a
 * failure it redraws the row from the unchanged Task and shows a snackbar.
 */
package com.zenmefen.nacexa.db.Task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

import retrofit2.Response;

/**
 * Task rows: name, trigger expressions, rule names and a switch that activates or deactivates the
 * task on the iPlace and then in the database.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    /**
     * Held by reference; the failure path finds a row's position in this list with indexOf.
     */
    private List<Task> mValues;

    public TaskAdapter(List<Task> values) {
        mValues = values;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, triggers, rules;
        Switch activated;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            triggers = view.findViewById(R.id.triggers);
            rules = view.findViewById(R.id.rules);
            activated = view.findViewById(R.id.activated);
        }

        public void setData(Task item) {
            Context context = itemView.getContext();
            name.setText(item.getName());

            StringBuilder expressions = new StringBuilder();
            // getTaskTriggers and getTaskRules must not be null here, or the loop throws.
            for (TaskTrigger trigger : item.getTaskTriggers()) {
                // Each expression is preceded by a newline, so triggers "a" and "b" become
                // "\na\nb" and each one takes its own line in the format argument.
                expressions.append("\n").append(trigger.getExpression());
            }
            triggers.setText(context.getString(R.string.task_triggers, expressions));

            StringBuilder names = new StringBuilder();
            for (TaskRule rule : item.getTaskRules()) {
                names.append("\n").append(rule.getName());
            }
            rules.setText(context.getString(R.string.task_rules, names));

            // The listener is removed first, so setting the stored state sends nothing.
            activated.setOnCheckedChangeListener(null);
            activated.setChecked(item.isActivated());
            // The listener captures the bound Task, so a toggle always acts on the row's current
            // item.
            activated.setOnCheckedChangeListener((button, isChecked) -> changeStatus(item, isChecked));
        }

        /**
         * Sends the new state with the task id. On success it is stored; on failure the row is
         * redrawn with the stored state and a snackbar tells so.
         */
        private void changeStatus(Task item, boolean status) {
            Context context = itemView.getContext();
            Api.setTaskStatus(String.valueOf(item.getTaskId()), status, new ApiCloudService.ApiCloudCallback() {
                @Override
                public void successful(Response response) {
                    // The in-memory item is updated before the database, so a redraw done before
                    // the next load still shows the new state.
                    item.setActivated(status);
                    AppDatabase.getInstance(context).taskDao().updateTask(status ? 1 : 0, item.getTaskId(), item.getIPlaceId());
                }

                @Override
                public void fail(Throwable e) {
                    // The reply may come on another thread, so the UI work is posted to the row.
                    itemView.post(() -> {
                        // The item still holds the old activated value, so rebinding it turns the
                        // switch back to the state that is stored.
                        notifyItemChanged(mValues.indexOf(item));
                        Util.showSnackBarMessage(context.getString(R.string.set_value_failed) + " " + item.getName(), 3000, itemView, true, context);
                    });
                }
            });
        }
    }
}
