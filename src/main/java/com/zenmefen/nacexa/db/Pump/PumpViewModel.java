/*
 * Exposes pumps as LiveData for the iPlaceId returned by
 * MySharedPreferences.getLoggedServerUUID(), read once when the ViewModel is built, so a value
 * changed later does not change which rows the list holds.
 */
package com.zenmefen.nacexa.db.Pump;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class PumpViewModel extends AndroidViewModel {

    public final LiveData<List<Pump>> pumps;

    public PumpViewModel(Application application) {
        super(application);

        AppDatabase appDatabase = AppDatabase.getInstance(this.getApplication());

        pumps = appDatabase.pumpDao().selectAllPumpsFromIplace(MySharedPreferences.getLoggedServerUUID());
    }
}
