/*
 * Shows the iPlaces saved on the phone in a RecyclerView and keeps it current from the database.
 * The adapter starts with an empty list and is refilled by a Room LiveData query that is bound to
 * this activity's lifecycle. An empty-state text is shown when that query returns no rows. Adding
 * an iPlace goes through the same adapter that edits one, so both paths end in a single form.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.ArrayList;

/**
 * Lists the local iPlaces (type TYPE_IPLACE) in edit mode: tap logs in, swipe reveals edit and
 * delete, and the add button opens an empty form.
 */
public class IplaceLocalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iplace_local);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.local_iplaces);

        TextView emptyTextView = findViewById(R.id.empty_text_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The third argument puts the adapter in the edit mode the class comment describes; the
        // list is replaced on the first query result.
        IplaceAdapter adapter = new IplaceAdapter(this, new ArrayList<>(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Re-emitted on every change of the Iplace table, so saved and deleted rows show at once.
        AppDatabase.getInstance(this).iplaceDao().selectAllLocalType().observe(this, iplaces -> {
            adapter.setData(iplaces);
            // An empty result hides nothing else, so the RecyclerView stays visible behind the
            // text and simply has no rows.
            emptyTextView.setVisibility(iplaces.isEmpty() ? View.VISIBLE : View.GONE);
        });

        // The adapter's edit form with no iPlace is the empty form that adds one.
        findViewById(R.id.add_iplace).setOnClickListener(v -> adapter.showDialogEdit(null));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of rebuilding its parent, so the previous screen comes
        // back as it was left.
        finish();
        return true;
    }
}
