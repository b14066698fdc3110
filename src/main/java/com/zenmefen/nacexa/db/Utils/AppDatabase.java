/*
 * Defines the Room database over the listed entity tables and hands out one shared instance, plus
 * one DAO per group of tables. Callers get the instance through getInstance, which builds it on
 * first use and caches it in a static field. Every DAO taken from that instance works on the same
 * SQLite file. destroyInstance closes the instance and clears the cache, so the next getInstance
 * call builds a new one. Date fields in the entities are stored through DateConverter.
 */
package com.zenmefen.nacexa.db.Utils;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.zenmefen.nacexa.db.Camera.Camera;
import com.zenmefen.nacexa.db.Camera.CameraDao;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotification;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationDao;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Element.ElementDao;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Gadget.GadgetDao;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Iplace.IplaceDao;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonus;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusDao;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItem;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItemDao;
import com.zenmefen.nacexa.db.PricePole.PriceOption;
import com.zenmefen.nacexa.db.PricePole.PricePole;
import com.zenmefen.nacexa.db.PricePole.PricePoleDao;
import com.zenmefen.nacexa.db.Pump.FuellingOption;
import com.zenmefen.nacexa.db.Pump.Pump;
import com.zenmefen.nacexa.db.Pump.PumpDao;
import com.zenmefen.nacexa.db.Rule.GadgetRuleDao;
import com.zenmefen.nacexa.db.Rule.GadgetRuleJoin;
import com.zenmefen.nacexa.db.Rule.Rule;
import com.zenmefen.nacexa.db.Rule.RuleDao;
import com.zenmefen.nacexa.db.Section.GadgetSectionDao;
import com.zenmefen.nacexa.db.Section.GadgetSectionJoin;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Section.SectionDao;
import com.zenmefen.nacexa.db.Section.SectionGadgetTypeHidden;
import com.zenmefen.nacexa.db.Tank.Tank;
import com.zenmefen.nacexa.db.Tank.TankDao;
import com.zenmefen.nacexa.db.Tank.TankDeliveryLog;
import com.zenmefen.nacexa.db.Task.Task;
import com.zenmefen.nacexa.db.Task.TaskDao;
import com.zenmefen.nacexa.db.Task.TaskRule;
import com.zenmefen.nacexa.db.Task.TaskTrigger;
import com.zenmefen.nacexa.db.Weather.WeatherDB;
import com.zenmefen.nacexa.db.Weather.WeatherDao;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetDao;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetJoin;
import com.zenmefen.nacexa.db.Widget.Widget;
import com.zenmefen.nacexa.db.Widget.WidgetDao;

/**
 * Room creates one table per listed class and uses the version number to decide whether a
 * migration is needed. If an entity's schema changes and the version stays the same, Room refuses
 * to open the existing database.
 */
@Database(
    entities = {
            Iplace.class,
            Section.class,
            Gadget.class,
            GadgetSectionJoin.class,
            Element.class,
            Rule.class,
            GadgetRuleJoin.class,
            Tank.class,
            TankDeliveryLog.class,
            Pump.class,
            FuellingOption.class,
            PricePole.class,
            PriceOption.class,
            Camera.class,
            Task.class,
            TaskTrigger.class,
            TaskRule.class,
            SectionGadgetTypeHidden.class,
            Widget.class,
            GadgetWidgetJoin.class,
            WeatherDB.class,
            NacexaBonus.class,
            NacexaBonusItem.class,
            CloudNotification.class
    },
    version = 78
)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    // Volatile so that a thread seeing a non-null value outside the lock also sees the fully built
    // database, which the double-checked locking in getInstance relies on.
    private static volatile AppDatabase sInstance = null;

    private static final String DB_NAME = "iplace.db";
    // Monitor guarding construction, so two threads that both pass the first null check build only
    // one instance.
    private static final Object LOCK = new Object();

    // Returns the cached database and builds it on the first call; the second null check inside
    // the lock catches a thread that waited while another thread built it.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // Passing the application context keeps the cached instance from holding an
                    // Activity or Service alive. allowMainThreadQueries lets DAO calls run on the
                    // UI thread without Room throwing. Because no migrations are added,
                    // fallbackToDestructiveMigration makes Room drop and recreate every table,
                    // losing stored rows, whenever the on-disk version differs from 78.
                    sInstance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            DB_NAME
                    )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
                }
            }
        }

        return sInstance;
    }

    // Closes the cached instance and clears the reference. The next getInstance call builds a
    // fresh instance.
    public static void destroyInstance() {
        if (sInstance != null) {
            sInstance.close();
        }
        sInstance = null;
    }

    // Room supplies each accessor's implementation, and every DAO returned runs its queries
    // against this instance.
    public abstract IplaceDao iplaceDao();
    public abstract SectionDao sectionDao();
    public abstract GadgetDao gadgetDao();
    public abstract GadgetSectionDao gadgetSectionDao();
    public abstract ElementDao elementDao();
    public abstract RuleDao ruleDao();
    public abstract GadgetRuleDao gadgetRuleDao();
    public abstract TankDao tankDao();
    public abstract PumpDao pumpDao();
    public abstract PricePoleDao pricePoleDao();
    public abstract CameraDao cameraDao();
    public abstract TaskDao taskDao();
    public abstract WidgetDao widgetDao();
    public abstract GadgetWidgetDao gadgetWidgetDao();
    public abstract WeatherDao weatherDao();
    public abstract NacexaBonusDao nacexaBonusDao();
    public abstract NacexaBonusItemDao nacexaBonusItemDao();
    public abstract CloudNotificationDao cloudNotificationDao();
}
