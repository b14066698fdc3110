/*
 * Shows the logged-in server's tasks in a vertical list, or an empty-state text and image when
 * there are none. When the view is built, it loads the tasks for the stored server UUID and
 * attaches to each task its triggers and rules through separate queries. It then hands the list to
 * a TaskAdapter. All of these database reads run on the thread that calls onCreateView.
 */
package com.zenmefen.nacexa.db.Task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class TasksFragment extends Fragment {

    private TextView emptyTaskListTextView;

    private RecyclerView listTasks;

    private ImageView emptyImageView;


    public static TasksFragment newInstance() {
        return new TasksFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tasks, container, false);
        listTasks = v.findViewById(R.id.list_tasks);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        listTasks.addItemDecoration(dividerItemDecoration);
        emptyTaskListTextView = v.findViewById(R.id.empty_tasks_list);

        emptyImageView = v.findViewById(R.id.empty_image_view);

        // Setup runs only while the list has no adapter, so one loaded set of tasks is attached
        // per view.
        if (listTasks.getAdapter() == null) {
            setupListTasksView();
        }

        return v;
    }

    private void setupListTasksView() {
        // For N tasks this makes 1 + 2N queries; for example, 3 tasks cost 7 queries.
        List<Task> list = AppDatabase.getInstance(getActivity()).taskDao().selectAll(MySharedPreferences.getLoggedServerUUID());

        for (Task task: list) {
            // Child rows are fetched with the task's own iPlaceId and taskId, the same pair their
            // foreign keys point at.
            task.setTaskTriggers(AppDatabase.getInstance(getActivity()).taskDao().selectTaskTriggersForTask(task.getIPlaceId(), task.getTaskId()));
            task.setTaskRules(AppDatabase.getInstance(getActivity()).taskDao().selectTaskRulesForTask(task.getIPlaceId(), task.getTaskId()));
        }

        listTasks.setAdapter(new TaskAdapter(list));
        listTasks.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listTasks.setItemAnimator(new DefaultItemAnimator());

        // Each branch shows either the list or both empty-state views, never both at once.
        if (list.isEmpty()) {
            listTasks.setVisibility(View.GONE);
            emptyTaskListTextView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            listTasks.setVisibility(View.VISIBLE);
            emptyTaskListTextView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        }
    }


}
