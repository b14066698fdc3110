/*
 * Holds the LiveData of every cloud notification stored for the server UUID that is logged in when
 * the view model is created, so the fragment keeps the same query across configuration changes.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class CloudNotificationViewModel  extends AndroidViewModel {
    public final LiveData<List<CloudNotification>> notifications;

    public CloudNotificationViewModel(@NonNull Application application) {
        super(application);
        // The UUID is read once here, so a later login change reaches this query only through a
        // new view model.
        notifications  = AppDatabase.getInstance(this.getApplication()).cloudNotificationDao()
                .selectAllNotificationsByIplaceLiveData(MySharedPreferences.getLoggedServerUUID());
    }
}
