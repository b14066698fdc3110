/*
 * Exposes the price poles of the logged-in server as LiveData from the Room database; the server
 * UUID is read once in the constructor, so a later login is seen only by a new view model.
 */
package com.zenmefen.nacexa.db.PricePole;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class PricePoleViewModel extends AndroidViewModel {
    public final LiveData<List<PricePole>> pricePoles;

    public PricePoleViewModel(Application application) {
        super(application);

        pricePoles = AppDatabase.getInstance(this.getApplication())
                .pricePoleDao().selectAllPricePolesFromIplace(MySharedPreferences.getLoggedServerUUID());
    }
}
