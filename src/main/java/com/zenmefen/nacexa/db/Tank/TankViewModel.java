/*
 * AndroidViewModel that holds the Room LiveData of the logged iPlace's tanks, so the observing
 * fragment keeps the same query through configuration changes.
 */
package com.zenmefen.nacexa.db.Tank;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class TankViewModel extends AndroidViewModel {

    /**
     * Room refreshes this LiveData whenever the tables it reads change, so no reload call is
     * needed.
     */
    public final LiveData<List<Tank>> tanks;

    public TankViewModel(Application application) {
        super(application);

        // The logged server UUID is read once, when the ViewModel is built.
        tanks = AppDatabase.getInstance(this.getApplication()).tankDao().selectAllTanksFromIplace(MySharedPreferences.getLoggedServerUUID());
    }
}
