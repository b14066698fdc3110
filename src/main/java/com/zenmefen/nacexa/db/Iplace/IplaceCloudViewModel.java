/*
 * Exposes cloud-type records (type 1) as LiveData ordered by name. The query is set up once in the
 * constructor and keeps emitting as the table changes for as long as the ViewModel lives.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class IplaceCloudViewModel extends AndroidViewModel {

    public final LiveData<List<Iplace>> iplaces;

    public IplaceCloudViewModel(Application application) {
        super(application);

        AppDatabase database = AppDatabase.getInstance(this.getApplication());

        iplaces = database.iplaceDao().selectAllCloudType();
    }
}
