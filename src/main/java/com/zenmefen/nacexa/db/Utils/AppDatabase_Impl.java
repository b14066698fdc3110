/*
 * Implements the app's Room database: it declares an SQLite schema of 24 tables and plugs it into
 * the open helper Room uses. Iplace is the root table, and every other table reaches it through
 * foreign keys that cascade on update and delete. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates or drops the tables, forwards create and open events to registered callbacks,
 * enables foreign keys on each open, and checks every table's shape after migrations.
 * createInvalidationTracker names the same tables for observers, and clearAllTables empties them
 * in one transaction. Each DAO getter builds its DAO on first use and then returns that same
 * cached instance.
 */
package com.zenmefen.nacexa.db.Utils;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenmefen.nacexa.db.Camera.CameraDao;
import com.zenmefen.nacexa.db.Camera.CameraDao_Impl;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationDao;
import com.zenmefen.nacexa.db.CloudNotifications.CloudNotificationDao_Impl;
import com.zenmefen.nacexa.db.Element.ElementDao;
import com.zenmefen.nacexa.db.Element.ElementDao_Impl;
import com.zenmefen.nacexa.db.Gadget.GadgetDao;
import com.zenmefen.nacexa.db.Gadget.GadgetDao_Impl;
import com.zenmefen.nacexa.db.Iplace.IplaceDao;
import com.zenmefen.nacexa.db.Iplace.IplaceDao_Impl;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusDao;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusDao_Impl;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItemDao;
import com.zenmefen.nacexa.db.Nacexa.NacexaBonusItemDao_Impl;
import com.zenmefen.nacexa.db.PricePole.PricePoleDao;
import com.zenmefen.nacexa.db.PricePole.PricePoleDao_Impl;
import com.zenmefen.nacexa.db.Pump.PumpDao;
import com.zenmefen.nacexa.db.Pump.PumpDao_Impl;
import com.zenmefen.nacexa.db.Rule.GadgetRuleDao;
import com.zenmefen.nacexa.db.Rule.GadgetRuleDao_Impl;
import com.zenmefen.nacexa.db.Rule.RuleDao;
import com.zenmefen.nacexa.db.Rule.RuleDao_Impl;
import com.zenmefen.nacexa.db.Section.GadgetSectionDao;
import com.zenmefen.nacexa.db.Section.GadgetSectionDao_Impl;
import com.zenmefen.nacexa.db.Section.SectionDao;
import com.zenmefen.nacexa.db.Section.SectionDao_Impl;
import com.zenmefen.nacexa.db.Tank.TankDao;
import com.zenmefen.nacexa.db.Tank.TankDao_Impl;
import com.zenmefen.nacexa.db.Task.TaskDao;
import com.zenmefen.nacexa.db.Task.TaskDao_Impl;
import com.zenmefen.nacexa.db.Weather.WeatherDao;
import com.zenmefen.nacexa.db.Weather.WeatherDao_Impl;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetDao;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetDao_Impl;
import com.zenmefen.nacexa.db.Widget.WidgetDao;
import com.zenmefen.nacexa.db.Widget.WidgetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDatabase with the schema and the DAO factories. Each of the eighteen volatile DAO
 * fields starts null and is filled by its matching getter on the first call. Because of the locked
 * re-check in the getters, one instance holds at most one DAO of each kind, however many threads
 * ask at once.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached result of tankDao. It is volatile so that a value written inside the synchronized block
   * is seen by another thread's unlocked null check. Without that, the other thread could read a
   * stale null and take the lock needlessly, or see a reference to an object that is not fully
   * built.
   */
  private volatile TankDao _tankDao;

  /**
   * Cached result of iplaceDao. It stays null until the first call, and after that every call
   * returns this same object.
   */
  private volatile IplaceDao _iplaceDao;

  /**
   * Cached result of pumpDao, filled once under the database's monitor.
   */
  private volatile PumpDao _pumpDao;

  /**
   * Cached result of pricePoleDao, filled once under the database's monitor.
   */
  private volatile PricePoleDao _pricePoleDao;

  /**
   * Cached result of sectionDao. It is volatile for the same visibility reason as the other DAO
   * fields.
   */
  private volatile SectionDao _sectionDao;

  /**
   * Cached result of gadgetDao, filled once under the database's monitor.
   */
  private volatile GadgetDao _gadgetDao;

  /**
   * Cached result of elementDao, filled once under the database's monitor.
   */
  private volatile ElementDao _elementDao;

  /**
   * Cached result of ruleDao, filled once under the database's monitor.
   */
  private volatile RuleDao _ruleDao;

  /**
   * Cached result of cameraDao, filled once under the database's monitor.
   */
  private volatile CameraDao _cameraDao;

  /**
   * Cached result of gadgetSectionDao, filled once under the database's monitor.
   */
  private volatile GadgetSectionDao _gadgetSectionDao;

  /**
   * Cached result of gadgetRuleDao, filled once under the database's monitor.
   */
  private volatile GadgetRuleDao _gadgetRuleDao;

  /**
   * Cached result of taskDao, filled once under the database's monitor.
   */
  private volatile TaskDao _taskDao;

  /**
   * Cached result of widgetDao, filled once under the database's monitor.
   */
  private volatile WidgetDao _widgetDao;

  /**
   * Cached result of gadgetWidgetDao, filled once under the database's monitor.
   */
  private volatile GadgetWidgetDao _gadgetWidgetDao;

  /**
   * Cached result of weatherDao, filled once under the database's monitor.
   */
  private volatile WeatherDao _weatherDao;

  /**
   * Cached result of nacexaBonusDao, filled once under the database's monitor.
   */
  private volatile NacexaBonusDao _nacexaBonusDao;

  /**
   * Cached result of nacexaBonusItemDao, filled once under the database's monitor.
   */
  private volatile NacexaBonusItemDao _nacexaBonusItemDao;

  /**
   * Cached result of cloudNotificationDao, filled once under the database's monitor.
   */
  private volatile CloudNotificationDao _cloudNotificationDao;

  /**
   * Called by RoomDatabase while it initializes from the builder's configuration. It wraps the
   * schema delegate below in a RoomOpenHelper callback and asks the configured factory for an open
   * helper that uses that callback. The database file is not touched here; creation, migration and
   * the open hooks run later, when the helper first opens a connection.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets schema version 78. RoomOpenHelper compares it with the file's stored
    // version to decide whether to run createAllTables, migrations, or neither. The two hash
    // strings passed after the delegate are the identity hashes RoomOpenHelper checks against the
    // value kept in room_master_table. They must stay in step with the string that createAllTables
    // inserts, or opening fails with an identity mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(78) {
      // Runs when the database file is new, and also after dropAllTables on a destructive rebuild.
      // The order matters: each parent table is created before the tables whose foreign keys point
      // at it. Each table is followed by the indices on its foreign-key columns, so lookups and
      // cascades from a parent row do not scan the whole child table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Root table keyed by the text iPlaceId alone. Every other table cascades from it, so
        // deleting one Iplace row also removes every row in the other tables that belongs to it.
        // For example, deleting iPlaceId "a" removes its Section, Gadget, Rule, Tank, Pump and
        // other rows, and then their join and child rows in turn.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Iplace` (`iPlaceId` TEXT NOT NULL, `username` TEXT, `password` TEXT, `ip1` TEXT, `ip2` TEXT, `name` TEXT, `jwt` TEXT, `needSync` INTEGER NOT NULL, `ipetrolData` INTEGER NOT NULL, `tokenCreatedAt` INTEGER, `updatedAt` INTEGER NOT NULL, `syncAt` INTEGER NOT NULL, `lastStatusChange` INTEGER, `keepBackground` INTEGER, `type` INTEGER NOT NULL, `cloudNotificationCode` INTEGER NOT NULL, `idUser` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`iPlaceId`))");
        // Sections are keyed by (sectionId, iPlaceId), so the same sectionId can appear once per
        // Iplace. ON UPDATE CASCADE means that renaming an Iplace key rewrites iPlaceId here too,
        // and that change then spreads to GadgetSectionJoin through its own composite foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`sectionId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `parent` INTEGER, `icon` TEXT, PRIMARY KEY(`sectionId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Index on the foreign-key column so that cascades from Iplace can find the matching
        // Section rows. Dropping a table in dropAllTables also drops its indices, so the rebuild
        // path finds no index left with this name.
        _db.execSQL("CREATE  INDEX `index_Section_iPlaceId` ON `Section` (`iPlaceId`)");
        // Gadgets are keyed per Iplace just like sections. The composite (gadgetId, iPlaceId) is
        // the target that GadgetSectionJoin, Element, GadgetRuleJoin and GadgetWidgetJoin all
        // reference, so changing this key cascades into all four.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gadget` (`gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `confirm` INTEGER, `favorite` INTEGER, `decimalsFormat` TEXT, `literal` TEXT, `activeIcon` TEXT, `inactiveIcon` TEXT, `type` INTEGER NOT NULL, `typeName` TEXT, PRIMARY KEY(`gadgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Gadget_iPlaceId` ON `Gadget` (`iPlaceId`)");
        // Many-to-many link between sections and gadgets of one Iplace. The shared iPlaceId column
        // appears in both foreign keys, so a link can only join a section and a gadget of the same
        // Iplace. Deleting either side removes the link row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetSectionJoin` (`sectionId` INTEGER NOT NULL, `gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`sectionId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`sectionId`, `iPlaceId`) REFERENCES `Section`(`sectionId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GadgetSectionJoin_sectionId_iPlaceId` ON `GadgetSectionJoin` (`sectionId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetSectionJoin_gadgetId_iPlaceId` ON `GadgetSectionJoin` (`gadgetId`, `iPlaceId`)");
        // Element rows belong to a gadget through (gadgetId, iPlaceId), and also directly to an
        // Iplace. Either path deletes them. The key includes gadgetId, so one elementId can appear
        // under several gadgets of the same Iplace.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Element` (`elementId` TEXT NOT NULL, `iPlaceId` TEXT NOT NULL, `value` TEXT, `updatedValue` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updatedStatus` INTEGER NOT NULL, `sectionName` TEXT, `gadgetId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`elementId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Element_iPlaceId` ON `Element` (`iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_Element_gadgetId_iPlaceId` ON `Element` (`gadgetId`, `iPlaceId`)");
        // Rule rows are keyed per Iplace. GadgetRuleJoin cascades from the composite (ruleId,
        // iPlaceId).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Rule` (`ruleId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`ruleId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Rule_iPlaceId` ON `Rule` (`iPlaceId`)");
        // Links rules to gadgets, with a non-null position column. The key (ruleId, gadgetId,
        // iPlaceId) allows each gadget at most once per rule, whatever its position.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetRuleJoin` (`ruleId` INTEGER NOT NULL, `gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`ruleId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`ruleId`, `iPlaceId`) REFERENCES `Rule`(`ruleId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GadgetRuleJoin_ruleId_iPlaceId` ON `GadgetRuleJoin` (`ruleId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetRuleJoin_gadgetId_iPlaceId` ON `GadgetRuleJoin` (`gadgetId`, `iPlaceId`)");
        // Tank is keyed by (tankWidgetId, iPlaceId), not by tankId. tankId is NOT NULL but outside
        // the key, so two rows of one Iplace may share a tankId as long as their tankWidgetId
        // values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tank` (`tankId` INTEGER NOT NULL, `tankWidgetId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, `temperature` REAL, `capacity` REAL, `productVolume` REAL, `productHeight` REAL, `waterVolume` REAL, `waterHeight` REAL, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`tankWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Tank_iPlaceId` ON `Tank` (`iPlaceId`)");
        // Delivery logs are keyed by tankDeliveryLogId alone. Their tankId column points at
        // Tank.tankWidgetId rather than at Tank.tankId, so a log follows the widget key. iPlaceId
        // is nullable here, and by SQLite rules a row with a null column in its foreign key is not
        // checked against Tank and is not removed by Tank cascades.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TankDeliveryLog` (`tankDeliveryLogId` TEXT NOT NULL, `iPlaceId` TEXT, `tankId` INTEGER NOT NULL, `name` TEXT, `endDate` INTEGER NOT NULL, `volume` REAL, `tcCorrVol` REAL, `startDate` INTEGER NOT NULL, `startVolume` REAL, `endVolume` REAL, `startDensity` REAL, `endDensity` REAL, `startTCDensity` REAL, `endTCDensity` REAL, `startTemp` REAL, `endTemp` REAL, `delivProdTemp` REAL, `saleAdjustedVolume` REAL, `saleAdjustedTCVol` REAL, `saleVolume` REAL, `updated` INTEGER NOT NULL, PRIMARY KEY(`tankDeliveryLogId`), FOREIGN KEY(`tankId`, `iPlaceId`) REFERENCES `Tank`(`tankWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TankDeliveryLog_tankId_iPlaceId` ON `TankDeliveryLog` (`tankId`, `iPlaceId`)");
        // Pump follows the same scheme as Tank: the key is (pumpWidgetId, iPlaceId), and pumpId is
        // a non-key NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pump` (`pumpId` INTEGER NOT NULL, `pumpWidgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `status` TEXT, `mode` TEXT, `volumeToday` REAL, `moneyToday` REAL, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`pumpWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Pump_iPlaceId` ON `Pump` (`iPlaceId`)");
        // Fuelling options are keyed per pump and Iplace. Their pumpId column references
        // Pump.pumpWidgetId, so deleting a pump by its widget key removes its options.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FuellingOption` (`fuellingOptionId` INTEGER NOT NULL, `pumpId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, `status` INTEGER, `volumeToday` REAL, PRIMARY KEY(`fuellingOptionId`, `pumpId`, `iPlaceId`), FOREIGN KEY(`pumpId`, `iPlaceId`) REFERENCES `Pump`(`pumpWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_FuellingOption_pumpId_iPlaceId` ON `FuellingOption` (`pumpId`, `iPlaceId`)");
        // Price poles are keyed by (pricePoleWidgetId, iPlaceId), with pricePoleId outside the
        // key, mirroring Tank and Pump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PricePole` (`pricePoleWidgetId` INTEGER NOT NULL, `pricePoleId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `status` INTEGER, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`pricePoleWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_PricePole_iPlaceId` ON `PricePole` (`iPlaceId`)");
        // PriceOption.pricePoleId references PricePole.pricePoleWidgetId, not
        // PricePole.pricePoleId. Code that writes options must fill it with the widget id of the
        // parent pole, or the foreign key check fails once foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceOption` (`priceOptionId` INTEGER NOT NULL, `pricePoleId` INTEGER NOT NULL, `name` TEXT, `price` REAL, `gradeId` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`priceOptionId`, `pricePoleId`, `iPlaceId`), FOREIGN KEY(`pricePoleId`, `iPlaceId`) REFERENCES `PricePole`(`pricePoleWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_PriceOption_pricePoleId_iPlaceId` ON `PriceOption` (`pricePoleId`, `iPlaceId`)");
        // Cameras are keyed per Iplace and cascade only from Iplace.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Camera` (`cameraId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `type` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`cameraId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Camera_iPlaceId` ON `Camera` (`iPlaceId`)");
        // Task lists iPlaceId first, but its key is (taskId, iPlaceId). The validation below gives
        // taskId position 1 and iPlaceId position 2, following the key order rather than the
        // column order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `activated` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`taskId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Task_iPlaceId` ON `Task` (`iPlaceId`)");
        // Triggers are keyed by (taskId, taskTriggerId, iPlaceId) and cascade from their task, so
        // deleting a task removes its triggers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskTrigger` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `taskTriggerId` INTEGER NOT NULL, `expression` TEXT, PRIMARY KEY(`taskId`, `taskTriggerId`, `iPlaceId`), FOREIGN KEY(`taskId`, `iPlaceId`) REFERENCES `Task`(`taskId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TaskTrigger_taskId_iPlaceId` ON `TaskTrigger` (`taskId`, `iPlaceId`)");
        // Task rules use the same keying and cascade as TaskTrigger, under the same parent task.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskRule` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `taskRuleId` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`taskId`, `taskRuleId`, `iPlaceId`), FOREIGN KEY(`taskId`, `iPlaceId`) REFERENCES `Task`(`taskId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TaskRule_taskId_iPlaceId` ON `TaskRule` (`taskId`, `iPlaceId`)");
        // Key order is (gadgetType, sectionId, iPlaceId). The only foreign key goes to Iplace, not
        // to Section, so deleting a Section leaves its rows here; only deleting the whole Iplace
        // removes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SectionGadgetTypeHidden` (`sectionId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `gadgetType` INTEGER NOT NULL, PRIMARY KEY(`gadgetType`, `sectionId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_SectionGadgetTypeHidden_iPlaceId` ON `SectionGadgetTypeHidden` (`iPlaceId`)");
        // Widgets are keyed per Iplace. No table declares a foreign key to Widget, so deleting a
        // widget cascades nowhere.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Widget` (`widgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`widgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Widget_iPlaceId` ON `Widget` (`iPlaceId`)");
        // Links gadgets to widgets, keyed by (gadgetId, iPlaceId, widgetId). Its foreign keys go
        // to Iplace and Gadget only. Deleting a gadget removes its links, but deleting a Widget
        // row does not. elementId is nullable and not covered by any foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetWidgetJoin` (`gadgetId` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `elementId` TEXT, PRIMARY KEY(`gadgetId`, `iPlaceId`, `widgetId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_gadgetId_iPlaceId` ON `GadgetWidgetJoin` (`gadgetId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_widgetId_iPlaceId` ON `GadgetWidgetJoin` (`widgetId`, `iPlaceId`)");
        // Separate single-column index for the Iplace foreign key, next to the two composite
        // indices above. The validation expects exactly these three indices.
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_iPlaceId` ON `GadgetWidgetJoin` (`iPlaceId`)");
        // At most one weather row per Iplace, because iPlaceId alone is the key. No separate index
        // is created, and the validation below expects none.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherDB` (`iPlaceId` TEXT NOT NULL, `locationName` TEXT, `temperature` TEXT, `humidity` TEXT, `wind` TEXT, `iconName` TEXT, `updated` INTEGER, PRIMARY KEY(`iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // nacexaBonusId is a nullable INTEGER and the single-column key. SQLite therefore treats
        // it as the rowid, and inserting null gets a fresh id assigned instead of failing. This is
        // why the validation marks it as not-null false, with key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NacexaBonus` (`nacexaBonusId` INTEGER, `name` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`nacexaBonusId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_NacexaBonus_iPlaceId` ON `NacexaBonus` (`iPlaceId`)");
        // Items are keyed by (nacexaBonusId, name), so each name appears once per bonus, and name
        // must be non-null. Items reach Iplace only through NacexaBonus: deleting an Iplace
        // cascades to its bonuses, and from there to their items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NacexaBonusItem` (`name` TEXT NOT NULL, `actualConsumption` INTEGER, `maxConsumption` INTEGER, `nacexaBonusId` INTEGER NOT NULL, PRIMARY KEY(`nacexaBonusId`, `name`), FOREIGN KEY(`nacexaBonusId`) REFERENCES `NacexaBonus`(`nacexaBonusId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_NacexaBonusItem_nacexaBonusId` ON `NacexaBonusItem` (`nacexaBonusId`)");
        // Notifications are keyed by notificationId alone, not per Iplace. Inserting the same
        // notificationId under a second Iplace collides with the first row instead of adding a new
        // one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudNotification` (`notificationId` TEXT NOT NULL, `iPlaceId` TEXT NOT NULL, `title` TEXT, `subtitle` TEXT, `description` TEXT, `createdAt` INTEGER, `screenShots` TEXT, `level` INTEGER, `code` INTEGER, `read` INTEGER, PRIMARY KEY(`notificationId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_CloudNotification_iPlaceId` ON `CloudNotification` (`iPlaceId`)");
        // Room's bookkeeping table holds one row, with id 42, that carries the identity hash.
        // CREATE IF NOT EXISTS and INSERT OR REPLACE let this method run again after
        // dropAllTables, which leaves this table in place, without a duplicate-key error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9699b54510b7c0a3bdb1cde1cdcec992\")");
      }

      // Used by RoomOpenHelper when it rebuilds the schema destructively. It drops the same 24
      // tables that createAllTables makes, each guarded by IF EXISTS so a table that is already
      // missing does not stop the rest. room_master_table is kept, and its row is overwritten on
      // the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Iplace`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Gadget`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetSectionJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `Element`");
        _db.execSQL("DROP TABLE IF EXISTS `Rule`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetRuleJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `Tank`");
        _db.execSQL("DROP TABLE IF EXISTS `TankDeliveryLog`");
        _db.execSQL("DROP TABLE IF EXISTS `Pump`");
        _db.execSQL("DROP TABLE IF EXISTS `FuellingOption`");
        _db.execSQL("DROP TABLE IF EXISTS `PricePole`");
        _db.execSQL("DROP TABLE IF EXISTS `PriceOption`");
        _db.execSQL("DROP TABLE IF EXISTS `Camera`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskTrigger`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskRule`");
        _db.execSQL("DROP TABLE IF EXISTS `SectionGadgetTypeHidden`");
        _db.execSQL("DROP TABLE IF EXISTS `Widget`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetWidgetJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `WeatherDB`");
        _db.execSQL("DROP TABLE IF EXISTS `NacexaBonus`");
        _db.execSQL("DROP TABLE IF EXISTS `NacexaBonusItem`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudNotification`");
      }

      // Runs after createAllTables on a new file. It lets each callback registered on the builder
      // seed or adjust the new database, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers a configuration that supplied no callback list. The loop reads the
        // size once and goes by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration work. It stores the connection, enables
      // foreign keys, prepares change tracking, and then hands the connection to user callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept first so that RoomDatabase methods used by the steps and callbacks below already
        // have this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up RoomDatabase's change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        // Open callbacks see a database with foreign keys on and tracking ready, because both
        // steps above come first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have moved an existing file to version 78. For each table it
      // builds the expected TableInfo, with columns, foreign keys and indices, reads the live
      // shape with TableInfo.read, and compares the two. The first table that differs throws, so
      // the tables after it are not checked. A successful migration must leave every table exactly
      // as createAllTables would have made it.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the declared type, whether it is NOT NULL, and its position
        // in the primary key, where 0 means it is not part of the key. For example, iPlaceId is
        // TEXT, not null, and at key position 1.
        final HashMap<String, TableInfo.Column> _columnsIplace = new HashMap<String, TableInfo.Column>(19);
        _columnsIplace.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 1));
        _columnsIplace.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsIplace.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsIplace.put("ip1", new TableInfo.Column("ip1", "TEXT", false, 0));
        _columnsIplace.put("ip2", new TableInfo.Column("ip2", "TEXT", false, 0));
        _columnsIplace.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsIplace.put("jwt", new TableInfo.Column("jwt", "TEXT", false, 0));
        _columnsIplace.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
        _columnsIplace.put("ipetrolData", new TableInfo.Column("ipetrolData", "INTEGER", true, 0));
        _columnsIplace.put("tokenCreatedAt", new TableInfo.Column("tokenCreatedAt", "INTEGER", false, 0));
        _columnsIplace.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsIplace.put("syncAt", new TableInfo.Column("syncAt", "INTEGER", true, 0));
        _columnsIplace.put("lastStatusChange", new TableInfo.Column("lastStatusChange", "INTEGER", false, 0));
        _columnsIplace.put("keepBackground", new TableInfo.Column("keepBackground", "INTEGER", false, 0));
        _columnsIplace.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsIplace.put("cloudNotificationCode", new TableInfo.Column("cloudNotificationCode", "INTEGER", true, 0));
        _columnsIplace.put("idUser", new TableInfo.Column("idUser", "INTEGER", true, 0));
        _columnsIplace.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsIplace.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        // Iplace has no foreign keys and no indices, so both sets stay empty. A migration that
        // added an index to Iplace would make this comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIplace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIplace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIplace = new TableInfo("Iplace", _columnsIplace, _foreignKeysIplace, _indicesIplace);
        final TableInfo _existingIplace = TableInfo.read(_db, "Iplace");
        // TableInfo.equals compares name, columns, foreign keys and indices. The
        // IllegalStateException below aborts the open and prints the expected and found shapes
        // side by side to show what differs.
        if (! _infoIplace.equals(_existingIplace)) {
          throw new IllegalStateException("Migration didn't properly handle Iplace(com.zenmefen.nacexa.db.Iplace.Iplace).\n"
                  + " Expected:\n" + _infoIplace + "\n"
                  + " Found:\n" + _existingIplace);
        }
        // Section expects key positions sectionId 1 and iPlaceId 2, matching PRIMARY
        // KEY(sectionId, iPlaceId) above.
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(5);
        _columnsSection.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 1));
        _columnsSection.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsSection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSection.put("parent", new TableInfo.Column("parent", "INTEGER", false, 0));
        _columnsSection.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns, and then the referenced columns in the same order.
        _foreignKeysSection.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(1);
        // Index entries give the name, the unique flag, and the column list. Both the name and the
        // column order must match what createAllTables made.
        _indicesSection.add(new TableInfo.Index("index_Section_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          throw new IllegalStateException("Migration didn't properly handle Section(com.zenmefen.nacexa.db.Section.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        // Gadget is checked the same way: composite key positions 1 and 2, one foreign key to
        // Iplace, and one index on iPlaceId.
        final HashMap<String, TableInfo.Column> _columnsGadget = new HashMap<String, TableInfo.Column>(11);
        _columnsGadget.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 1));
        _columnsGadget.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsGadget.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGadget.put("confirm", new TableInfo.Column("confirm", "INTEGER", false, 0));
        _columnsGadget.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        _columnsGadget.put("decimalsFormat", new TableInfo.Column("decimalsFormat", "TEXT", false, 0));
        _columnsGadget.put("literal", new TableInfo.Column("literal", "TEXT", false, 0));
        _columnsGadget.put("activeIcon", new TableInfo.Column("activeIcon", "TEXT", false, 0));
        _columnsGadget.put("inactiveIcon", new TableInfo.Column("inactiveIcon", "TEXT", false, 0));
        _columnsGadget.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGadget.put("typeName", new TableInfo.Column("typeName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadget = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGadget.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadget = new HashSet<TableInfo.Index>(1);
        _indicesGadget.add(new TableInfo.Index("index_Gadget_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoGadget = new TableInfo("Gadget", _columnsGadget, _foreignKeysGadget, _indicesGadget);
        final TableInfo _existingGadget = TableInfo.read(_db, "Gadget");
        if (! _infoGadget.equals(_existingGadget)) {
          throw new IllegalStateException("Migration didn't properly handle Gadget(com.zenmefen.nacexa.db.Gadget.Gadget).\n"
                  + " Expected:\n" + _infoGadget + "\n"
                  + " Found:\n" + _existingGadget);
        }
        // All three join columns are key columns, at positions 1 to 3 in the order of PRIMARY
        // KEY(sectionId, gadgetId, iPlaceId).
        final HashMap<String, TableInfo.Column> _columnsGadgetSectionJoin = new HashMap<String, TableInfo.Column>(3);
        _columnsGadgetSectionJoin.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 1));
        _columnsGadgetSectionJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsGadgetSectionJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetSectionJoin = new HashSet<TableInfo.ForeignKey>(2);
        // The two composite foreign keys are checked as whole column lists, so swapping the column
        // order in a migration would fail the check.
        _foreignKeysGadgetSectionJoin.add(new TableInfo.ForeignKey("Section", "CASCADE", "CASCADE", Arrays.asList("sectionId", "iPlaceId"), Arrays.asList("sectionId", "iPlaceId")));
        _foreignKeysGadgetSectionJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadgetSectionJoin = new HashSet<TableInfo.Index>(2);
        _indicesGadgetSectionJoin.add(new TableInfo.Index("index_GadgetSectionJoin_sectionId_iPlaceId", false, Arrays.asList("sectionId", "iPlaceId")));
        _indicesGadgetSectionJoin.add(new TableInfo.Index("index_GadgetSectionJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoGadgetSectionJoin = new TableInfo("GadgetSectionJoin", _columnsGadgetSectionJoin, _foreignKeysGadgetSectionJoin, _indicesGadgetSectionJoin);
        final TableInfo _existingGadgetSectionJoin = TableInfo.read(_db, "GadgetSectionJoin");
        if (! _infoGadgetSectionJoin.equals(_existingGadgetSectionJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetSectionJoin(com.zenmefen.nacexa.db.Section.GadgetSectionJoin).\n"
                  + " Expected:\n" + _infoGadgetSectionJoin + "\n"
                  + " Found:\n" + _existingGadgetSectionJoin);
        }
        // In Element the key positions do not follow the map order: elementId is 1, gadgetId 2 and
        // iPlaceId 3, matching PRIMARY KEY(elementId, gadgetId, iPlaceId) rather than the order in
        // which columns were put into the map.
        final HashMap<String, TableInfo.Column> _columnsElement = new HashMap<String, TableInfo.Column>(10);
        _columnsElement.put("elementId", new TableInfo.Column("elementId", "TEXT", true, 1));
        _columnsElement.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsElement.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsElement.put("updatedValue", new TableInfo.Column("updatedValue", "INTEGER", true, 0));
        _columnsElement.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsElement.put("updatedStatus", new TableInfo.Column("updatedStatus", "INTEGER", true, 0));
        _columnsElement.put("sectionName", new TableInfo.Column("sectionName", "TEXT", false, 0));
        _columnsElement.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsElement.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // Two foreign keys are expected, one to Gadget and one directly to Iplace, each with
        // CASCADE on both delete and update.
        final HashSet<TableInfo.ForeignKey> _foreignKeysElement = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysElement.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        _foreignKeysElement.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesElement = new HashSet<TableInfo.Index>(2);
        _indicesElement.add(new TableInfo.Index("index_Element_iPlaceId", false, Arrays.asList("iPlaceId")));
        _indicesElement.add(new TableInfo.Index("index_Element_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoElement = new TableInfo("Element", _columnsElement, _foreignKeysElement, _indicesElement);
        final TableInfo _existingElement = TableInfo.read(_db, "Element");
        if (! _infoElement.equals(_existingElement)) {
          throw new IllegalStateException("Migration didn't properly handle Element(com.zenmefen.nacexa.db.Element.Element).\n"
                  + " Expected:\n" + _infoElement + "\n"
                  + " Found:\n" + _existingElement);
        }
        // Rule lists name before iPlaceId, but the key positions follow the key clause: ruleId 1
        // and iPlaceId 2.
        final HashMap<String, TableInfo.Column> _columnsRule = new HashMap<String, TableInfo.Column>(3);
        _columnsRule.put("ruleId", new TableInfo.Column("ruleId", "INTEGER", true, 1));
        _columnsRule.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRule.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRule.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesRule = new HashSet<TableInfo.Index>(1);
        _indicesRule.add(new TableInfo.Index("index_Rule_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoRule = new TableInfo("Rule", _columnsRule, _foreignKeysRule, _indicesRule);
        final TableInfo _existingRule = TableInfo.read(_db, "Rule");
        if (! _infoRule.equals(_existingRule)) {
          throw new IllegalStateException("Migration didn't properly handle Rule(com.zenmefen.nacexa.db.Rule.Rule).\n"
                  + " Expected:\n" + _infoRule + "\n"
                  + " Found:\n" + _existingRule);
        }
        // The join's position column is NOT NULL but outside the key, so it carries key position
        // 0.
        final HashMap<String, TableInfo.Column> _columnsGadgetRuleJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsGadgetRuleJoin.put("ruleId", new TableInfo.Column("ruleId", "INTEGER", true, 1));
        _columnsGadgetRuleJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsGadgetRuleJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsGadgetRuleJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetRuleJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysGadgetRuleJoin.add(new TableInfo.ForeignKey("Rule", "CASCADE", "CASCADE", Arrays.asList("ruleId", "iPlaceId"), Arrays.asList("ruleId", "iPlaceId")));
        _foreignKeysGadgetRuleJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadgetRuleJoin = new HashSet<TableInfo.Index>(2);
        _indicesGadgetRuleJoin.add(new TableInfo.Index("index_GadgetRuleJoin_ruleId_iPlaceId", false, Arrays.asList("ruleId", "iPlaceId")));
        _indicesGadgetRuleJoin.add(new TableInfo.Index("index_GadgetRuleJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoGadgetRuleJoin = new TableInfo("GadgetRuleJoin", _columnsGadgetRuleJoin, _foreignKeysGadgetRuleJoin, _indicesGadgetRuleJoin);
        final TableInfo _existingGadgetRuleJoin = TableInfo.read(_db, "GadgetRuleJoin");
        if (! _infoGadgetRuleJoin.equals(_existingGadgetRuleJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetRuleJoin(com.zenmefen.nacexa.db.Rule.GadgetRuleJoin).\n"
                  + " Expected:\n" + _infoGadgetRuleJoin + "\n"
                  + " Found:\n" + _existingGadgetRuleJoin);
        }
        // tankId gets key position 0 and tankWidgetId gets 1. This records that the table is keyed
        // by the widget id, not by tankId.
        final HashMap<String, TableInfo.Column> _columnsTank = new HashMap<String, TableInfo.Column>(12);
        _columnsTank.put("tankId", new TableInfo.Column("tankId", "INTEGER", true, 0));
        _columnsTank.put("tankWidgetId", new TableInfo.Column("tankWidgetId", "INTEGER", true, 1));
        _columnsTank.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTank.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsTank.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0));
        _columnsTank.put("capacity", new TableInfo.Column("capacity", "REAL", false, 0));
        _columnsTank.put("productVolume", new TableInfo.Column("productVolume", "REAL", false, 0));
        _columnsTank.put("productHeight", new TableInfo.Column("productHeight", "REAL", false, 0));
        _columnsTank.put("waterVolume", new TableInfo.Column("waterVolume", "REAL", false, 0));
        _columnsTank.put("waterHeight", new TableInfo.Column("waterHeight", "REAL", false, 0));
        _columnsTank.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsTank.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTank = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTank.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTank = new HashSet<TableInfo.Index>(1);
        _indicesTank.add(new TableInfo.Index("index_Tank_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoTank = new TableInfo("Tank", _columnsTank, _foreignKeysTank, _indicesTank);
        final TableInfo _existingTank = TableInfo.read(_db, "Tank");
        if (! _infoTank.equals(_existingTank)) {
          throw new IllegalStateException("Migration didn't properly handle Tank(com.zenmefen.nacexa.db.Tank.Tank).\n"
                  + " Expected:\n" + _infoTank + "\n"
                  + " Found:\n" + _existingTank);
        }
        // The only key column is tankDeliveryLogId. iPlaceId is expected to be nullable (false)
        // here, unlike in most tables.
        final HashMap<String, TableInfo.Column> _columnsTankDeliveryLog = new HashMap<String, TableInfo.Column>(21);
        _columnsTankDeliveryLog.put("tankDeliveryLogId", new TableInfo.Column("tankDeliveryLogId", "TEXT", true, 1));
        _columnsTankDeliveryLog.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", false, 0));
        _columnsTankDeliveryLog.put("tankId", new TableInfo.Column("tankId", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTankDeliveryLog.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("volume", new TableInfo.Column("volume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("tcCorrVol", new TableInfo.Column("tcCorrVol", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("startVolume", new TableInfo.Column("startVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endVolume", new TableInfo.Column("endVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startDensity", new TableInfo.Column("startDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endDensity", new TableInfo.Column("endDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startTCDensity", new TableInfo.Column("startTCDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endTCDensity", new TableInfo.Column("endTCDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startTemp", new TableInfo.Column("startTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endTemp", new TableInfo.Column("endTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("delivProdTemp", new TableInfo.Column("delivProdTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleAdjustedVolume", new TableInfo.Column("saleAdjustedVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleAdjustedTCVol", new TableInfo.Column("saleAdjustedTCVol", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleVolume", new TableInfo.Column("saleVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTankDeliveryLog = new HashSet<TableInfo.ForeignKey>(1);
        // The local columns (tankId, iPlaceId) map in order onto Tank's (tankWidgetId, iPlaceId).
        // The check requires that pairing exactly.
        _foreignKeysTankDeliveryLog.add(new TableInfo.ForeignKey("Tank", "CASCADE", "CASCADE", Arrays.asList("tankId", "iPlaceId"), Arrays.asList("tankWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTankDeliveryLog = new HashSet<TableInfo.Index>(1);
        _indicesTankDeliveryLog.add(new TableInfo.Index("index_TankDeliveryLog_tankId_iPlaceId", false, Arrays.asList("tankId", "iPlaceId")));
        final TableInfo _infoTankDeliveryLog = new TableInfo("TankDeliveryLog", _columnsTankDeliveryLog, _foreignKeysTankDeliveryLog, _indicesTankDeliveryLog);
        final TableInfo _existingTankDeliveryLog = TableInfo.read(_db, "TankDeliveryLog");
        if (! _infoTankDeliveryLog.equals(_existingTankDeliveryLog)) {
          throw new IllegalStateException("Migration didn't properly handle TankDeliveryLog(com.zenmefen.nacexa.db.Tank.TankDeliveryLog).\n"
                  + " Expected:\n" + _infoTankDeliveryLog + "\n"
                  + " Found:\n" + _existingTankDeliveryLog);
        }
        // Pump mirrors Tank: pumpWidgetId is at key position 1 and pumpId is outside the key.
        final HashMap<String, TableInfo.Column> _columnsPump = new HashMap<String, TableInfo.Column>(10);
        _columnsPump.put("pumpId", new TableInfo.Column("pumpId", "INTEGER", true, 0));
        _columnsPump.put("pumpWidgetId", new TableInfo.Column("pumpWidgetId", "INTEGER", true, 1));
        _columnsPump.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsPump.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPump.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsPump.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsPump.put("volumeToday", new TableInfo.Column("volumeToday", "REAL", false, 0));
        _columnsPump.put("moneyToday", new TableInfo.Column("moneyToday", "REAL", false, 0));
        _columnsPump.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsPump.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPump = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPump.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPump = new HashSet<TableInfo.Index>(1);
        _indicesPump.add(new TableInfo.Index("index_Pump_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoPump = new TableInfo("Pump", _columnsPump, _foreignKeysPump, _indicesPump);
        final TableInfo _existingPump = TableInfo.read(_db, "Pump");
        if (! _infoPump.equals(_existingPump)) {
          throw new IllegalStateException("Migration didn't properly handle Pump(com.zenmefen.nacexa.db.Pump.Pump).\n"
                  + " Expected:\n" + _infoPump + "\n"
                  + " Found:\n" + _existingPump);
        }
        // Key positions are fuellingOptionId 1, pumpId 2 and iPlaceId 3. status is a nullable
        // INTEGER, unlike Pump.status, which is TEXT.
        final HashMap<String, TableInfo.Column> _columnsFuellingOption = new HashMap<String, TableInfo.Column>(6);
        _columnsFuellingOption.put("fuellingOptionId", new TableInfo.Column("fuellingOptionId", "INTEGER", true, 1));
        _columnsFuellingOption.put("pumpId", new TableInfo.Column("pumpId", "INTEGER", true, 2));
        _columnsFuellingOption.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFuellingOption.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsFuellingOption.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsFuellingOption.put("volumeToday", new TableInfo.Column("volumeToday", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFuellingOption = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key maps (pumpId, iPlaceId) onto Pump's (pumpWidgetId, iPlaceId).
        _foreignKeysFuellingOption.add(new TableInfo.ForeignKey("Pump", "CASCADE", "CASCADE", Arrays.asList("pumpId", "iPlaceId"), Arrays.asList("pumpWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesFuellingOption = new HashSet<TableInfo.Index>(1);
        _indicesFuellingOption.add(new TableInfo.Index("index_FuellingOption_pumpId_iPlaceId", false, Arrays.asList("pumpId", "iPlaceId")));
        final TableInfo _infoFuellingOption = new TableInfo("FuellingOption", _columnsFuellingOption, _foreignKeysFuellingOption, _indicesFuellingOption);
        final TableInfo _existingFuellingOption = TableInfo.read(_db, "FuellingOption");
        if (! _infoFuellingOption.equals(_existingFuellingOption)) {
          throw new IllegalStateException("Migration didn't properly handle FuellingOption(com.zenmefen.nacexa.db.Pump.FuellingOption).\n"
                  + " Expected:\n" + _infoFuellingOption + "\n"
                  + " Found:\n" + _existingFuellingOption);
        }
        // pricePoleWidgetId is at key position 1. pricePoleId is NOT NULL but outside the key.
        final HashMap<String, TableInfo.Column> _columnsPricePole = new HashMap<String, TableInfo.Column>(7);
        _columnsPricePole.put("pricePoleWidgetId", new TableInfo.Column("pricePoleWidgetId", "INTEGER", true, 1));
        _columnsPricePole.put("pricePoleId", new TableInfo.Column("pricePoleId", "INTEGER", true, 0));
        _columnsPricePole.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsPricePole.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPricePole.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsPricePole.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsPricePole.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricePole = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPricePole.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPricePole = new HashSet<TableInfo.Index>(1);
        _indicesPricePole.add(new TableInfo.Index("index_PricePole_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoPricePole = new TableInfo("PricePole", _columnsPricePole, _foreignKeysPricePole, _indicesPricePole);
        final TableInfo _existingPricePole = TableInfo.read(_db, "PricePole");
        if (! _infoPricePole.equals(_existingPricePole)) {
          throw new IllegalStateException("Migration didn't properly handle PricePole(com.zenmefen.nacexa.db.PricePole.PricePole).\n"
                  + " Expected:\n" + _infoPricePole + "\n"
                  + " Found:\n" + _existingPricePole);
        }
        // The PriceOption key runs priceOptionId 1, pricePoleId 2, iPlaceId 3. price and gradeId
        // are nullable.
        final HashMap<String, TableInfo.Column> _columnsPriceOption = new HashMap<String, TableInfo.Column>(6);
        _columnsPriceOption.put("priceOptionId", new TableInfo.Column("priceOptionId", "INTEGER", true, 1));
        _columnsPriceOption.put("pricePoleId", new TableInfo.Column("pricePoleId", "INTEGER", true, 2));
        _columnsPriceOption.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPriceOption.put("price", new TableInfo.Column("price", "REAL", false, 0));
        _columnsPriceOption.put("gradeId", new TableInfo.Column("gradeId", "TEXT", false, 0));
        _columnsPriceOption.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceOption = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key maps (pricePoleId, iPlaceId) onto PricePole's (pricePoleWidgetId,
        // iPlaceId).
        _foreignKeysPriceOption.add(new TableInfo.ForeignKey("PricePole", "CASCADE", "CASCADE", Arrays.asList("pricePoleId", "iPlaceId"), Arrays.asList("pricePoleWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPriceOption = new HashSet<TableInfo.Index>(1);
        _indicesPriceOption.add(new TableInfo.Index("index_PriceOption_pricePoleId_iPlaceId", false, Arrays.asList("pricePoleId", "iPlaceId")));
        final TableInfo _infoPriceOption = new TableInfo("PriceOption", _columnsPriceOption, _foreignKeysPriceOption, _indicesPriceOption);
        final TableInfo _existingPriceOption = TableInfo.read(_db, "PriceOption");
        if (! _infoPriceOption.equals(_existingPriceOption)) {
          throw new IllegalStateException("Migration didn't properly handle PriceOption(com.zenmefen.nacexa.db.PricePole.PriceOption).\n"
                  + " Expected:\n" + _infoPriceOption + "\n"
                  + " Found:\n" + _existingPriceOption);
        }
        // Camera's key is (cameraId, iPlaceId), and type is a non-null INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCamera = new HashMap<String, TableInfo.Column>(5);
        _columnsCamera.put("cameraId", new TableInfo.Column("cameraId", "INTEGER", true, 1));
        _columnsCamera.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCamera.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsCamera.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCamera.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCamera = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCamera.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesCamera = new HashSet<TableInfo.Index>(1);
        _indicesCamera.add(new TableInfo.Index("index_Camera_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoCamera = new TableInfo("Camera", _columnsCamera, _foreignKeysCamera, _indicesCamera);
        final TableInfo _existingCamera = TableInfo.read(_db, "Camera");
        if (! _infoCamera.equals(_existingCamera)) {
          throw new IllegalStateException("Migration didn't properly handle Camera(com.zenmefen.nacexa.db.Camera.Camera).\n"
                  + " Expected:\n" + _infoCamera + "\n"
                  + " Found:\n" + _existingCamera);
        }
        // Task lists iPlaceId first but gives it key position 2, after taskId.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(4);
        _columnsTask.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsTask.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTask.put("activated", new TableInfo.Column("activated", "INTEGER", true, 0));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTask.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(1);
        _indicesTask.add(new TableInfo.Index("index_Task_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle Task(com.zenmefen.nacexa.db.Task.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // TaskTrigger's key order is taskId 1, taskTriggerId 2, iPlaceId 3, and its single foreign
        // key points at Task.
        final HashMap<String, TableInfo.Column> _columnsTaskTrigger = new HashMap<String, TableInfo.Column>(4);
        _columnsTaskTrigger.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsTaskTrigger.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTaskTrigger.put("taskTriggerId", new TableInfo.Column("taskTriggerId", "INTEGER", true, 2));
        _columnsTaskTrigger.put("expression", new TableInfo.Column("expression", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTrigger = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTaskTrigger.add(new TableInfo.ForeignKey("Task", "CASCADE", "CASCADE", Arrays.asList("taskId", "iPlaceId"), Arrays.asList("taskId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTaskTrigger = new HashSet<TableInfo.Index>(1);
        _indicesTaskTrigger.add(new TableInfo.Index("index_TaskTrigger_taskId_iPlaceId", false, Arrays.asList("taskId", "iPlaceId")));
        final TableInfo _infoTaskTrigger = new TableInfo("TaskTrigger", _columnsTaskTrigger, _foreignKeysTaskTrigger, _indicesTaskTrigger);
        final TableInfo _existingTaskTrigger = TableInfo.read(_db, "TaskTrigger");
        if (! _infoTaskTrigger.equals(_existingTaskTrigger)) {
          throw new IllegalStateException("Migration didn't properly handle TaskTrigger(com.zenmefen.nacexa.db.Task.TaskTrigger).\n"
                  + " Expected:\n" + _infoTaskTrigger + "\n"
                  + " Found:\n" + _existingTaskTrigger);
        }
        // TaskRule is checked the same way as TaskTrigger, with taskRuleId in the middle key
        // position.
        final HashMap<String, TableInfo.Column> _columnsTaskRule = new HashMap<String, TableInfo.Column>(4);
        _columnsTaskRule.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsTaskRule.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTaskRule.put("taskRuleId", new TableInfo.Column("taskRuleId", "INTEGER", true, 2));
        _columnsTaskRule.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTaskRule.add(new TableInfo.ForeignKey("Task", "CASCADE", "CASCADE", Arrays.asList("taskId", "iPlaceId"), Arrays.asList("taskId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTaskRule = new HashSet<TableInfo.Index>(1);
        _indicesTaskRule.add(new TableInfo.Index("index_TaskRule_taskId_iPlaceId", false, Arrays.asList("taskId", "iPlaceId")));
        final TableInfo _infoTaskRule = new TableInfo("TaskRule", _columnsTaskRule, _foreignKeysTaskRule, _indicesTaskRule);
        final TableInfo _existingTaskRule = TableInfo.read(_db, "TaskRule");
        if (! _infoTaskRule.equals(_existingTaskRule)) {
          throw new IllegalStateException("Migration didn't properly handle TaskRule(com.zenmefen.nacexa.db.Task.TaskRule).\n"
                  + " Expected:\n" + _infoTaskRule + "\n"
                  + " Found:\n" + _existingTaskRule);
        }
        // gadgetType takes key position 1, ahead of sectionId 2 and iPlaceId 3, as in the key
        // clause. The only foreign key expected is the one to Iplace.
        final HashMap<String, TableInfo.Column> _columnsSectionGadgetTypeHidden = new HashMap<String, TableInfo.Column>(3);
        _columnsSectionGadgetTypeHidden.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 2));
        _columnsSectionGadgetTypeHidden.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsSectionGadgetTypeHidden.put("gadgetType", new TableInfo.Column("gadgetType", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSectionGadgetTypeHidden = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSectionGadgetTypeHidden.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesSectionGadgetTypeHidden = new HashSet<TableInfo.Index>(1);
        _indicesSectionGadgetTypeHidden.add(new TableInfo.Index("index_SectionGadgetTypeHidden_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoSectionGadgetTypeHidden = new TableInfo("SectionGadgetTypeHidden", _columnsSectionGadgetTypeHidden, _foreignKeysSectionGadgetTypeHidden, _indicesSectionGadgetTypeHidden);
        final TableInfo _existingSectionGadgetTypeHidden = TableInfo.read(_db, "SectionGadgetTypeHidden");
        if (! _infoSectionGadgetTypeHidden.equals(_existingSectionGadgetTypeHidden)) {
          throw new IllegalStateException("Migration didn't properly handle SectionGadgetTypeHidden(com.zenmefen.nacexa.db.Section.SectionGadgetTypeHidden).\n"
                  + " Expected:\n" + _infoSectionGadgetTypeHidden + "\n"
                  + " Found:\n" + _existingSectionGadgetTypeHidden);
        }
        // Widget's key is (widgetId, iPlaceId), with a single foreign key to Iplace.
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(3);
        _columnsWidget.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1));
        _columnsWidget.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsWidget.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWidget.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(1);
        _indicesWidget.add(new TableInfo.Index("index_Widget_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoWidget = new TableInfo("Widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(_db, "Widget");
        if (! _infoWidget.equals(_existingWidget)) {
          throw new IllegalStateException("Migration didn't properly handle Widget(com.zenmefen.nacexa.db.Widget.Widget).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
        // Key positions gadgetId 1, iPlaceId 2 and widgetId 3 follow PRIMARY KEY(gadgetId,
        // iPlaceId, widgetId). elementId is nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsGadgetWidgetJoin = new HashMap<String, TableInfo.Column>(5);
        _columnsGadgetWidgetJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 1));
        _columnsGadgetWidgetJoin.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 3));
        _columnsGadgetWidgetJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsGadgetWidgetJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsGadgetWidgetJoin.put("elementId", new TableInfo.Column("elementId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetWidgetJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysGadgetWidgetJoin.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        _foreignKeysGadgetWidgetJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        // Three indices are expected, one of them on iPlaceId alone.
        final HashSet<TableInfo.Index> _indicesGadgetWidgetJoin = new HashSet<TableInfo.Index>(3);
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_widgetId_iPlaceId", false, Arrays.asList("widgetId", "iPlaceId")));
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoGadgetWidgetJoin = new TableInfo("GadgetWidgetJoin", _columnsGadgetWidgetJoin, _foreignKeysGadgetWidgetJoin, _indicesGadgetWidgetJoin);
        final TableInfo _existingGadgetWidgetJoin = TableInfo.read(_db, "GadgetWidgetJoin");
        if (! _infoGadgetWidgetJoin.equals(_existingGadgetWidgetJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetWidgetJoin(com.zenmefen.nacexa.db.Widget.GadgetWidgetJoin).\n"
                  + " Expected:\n" + _infoGadgetWidgetJoin + "\n"
                  + " Found:\n" + _existingGadgetWidgetJoin);
        }
        // WeatherDB's single key column is iPlaceId. The empty index set below means the check
        // expects no index other than what the key itself implies.
        final HashMap<String, TableInfo.Column> _columnsWeatherDB = new HashMap<String, TableInfo.Column>(7);
        _columnsWeatherDB.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 1));
        _columnsWeatherDB.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0));
        _columnsWeatherDB.put("temperature", new TableInfo.Column("temperature", "TEXT", false, 0));
        _columnsWeatherDB.put("humidity", new TableInfo.Column("humidity", "TEXT", false, 0));
        _columnsWeatherDB.put("wind", new TableInfo.Column("wind", "TEXT", false, 0));
        _columnsWeatherDB.put("iconName", new TableInfo.Column("iconName", "TEXT", false, 0));
        _columnsWeatherDB.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeatherDB = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWeatherDB.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesWeatherDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeatherDB = new TableInfo("WeatherDB", _columnsWeatherDB, _foreignKeysWeatherDB, _indicesWeatherDB);
        final TableInfo _existingWeatherDB = TableInfo.read(_db, "WeatherDB");
        if (! _infoWeatherDB.equals(_existingWeatherDB)) {
          throw new IllegalStateException("Migration didn't properly handle WeatherDB(com.zenmefen.nacexa.db.Weather.WeatherDB).\n"
                  + " Expected:\n" + _infoWeatherDB + "\n"
                  + " Found:\n" + _existingWeatherDB);
        }
        // nacexaBonusId is at key position 1 yet not-null false, matching its nullable rowid-style
        // declaration. iPlaceId is required but outside the key.
        final HashMap<String, TableInfo.Column> _columnsNacexaBonus = new HashMap<String, TableInfo.Column>(3);
        _columnsNacexaBonus.put("nacexaBonusId", new TableInfo.Column("nacexaBonusId", "INTEGER", false, 1));
        _columnsNacexaBonus.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNacexaBonus.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNacexaBonus = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNacexaBonus.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesNacexaBonus = new HashSet<TableInfo.Index>(1);
        _indicesNacexaBonus.add(new TableInfo.Index("index_NacexaBonus_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoNacexaBonus = new TableInfo("NacexaBonus", _columnsNacexaBonus, _foreignKeysNacexaBonus, _indicesNacexaBonus);
        final TableInfo _existingNacexaBonus = TableInfo.read(_db, "NacexaBonus");
        if (! _infoNacexaBonus.equals(_existingNacexaBonus)) {
          throw new IllegalStateException("Migration didn't properly handle NacexaBonus(com.zenmefen.nacexa.db.Nacexa.NacexaBonus).\n"
                  + " Expected:\n" + _infoNacexaBonus + "\n"
                  + " Found:\n" + _existingNacexaBonus);
        }
        // name is at key position 2 and nacexaBonusId at 1, following PRIMARY KEY(nacexaBonusId,
        // name) rather than the map order.
        final HashMap<String, TableInfo.Column> _columnsNacexaBonusItem = new HashMap<String, TableInfo.Column>(4);
        _columnsNacexaBonusItem.put("name", new TableInfo.Column("name", "TEXT", true, 2));
        _columnsNacexaBonusItem.put("actualConsumption", new TableInfo.Column("actualConsumption", "INTEGER", false, 0));
        _columnsNacexaBonusItem.put("maxConsumption", new TableInfo.Column("maxConsumption", "INTEGER", false, 0));
        _columnsNacexaBonusItem.put("nacexaBonusId", new TableInfo.Column("nacexaBonusId", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNacexaBonusItem = new HashSet<TableInfo.ForeignKey>(1);
        // The only expected foreign key goes to NacexaBonus. NacexaBonusItem has no direct link to
        // Iplace.
        _foreignKeysNacexaBonusItem.add(new TableInfo.ForeignKey("NacexaBonus", "CASCADE", "CASCADE", Arrays.asList("nacexaBonusId"), Arrays.asList("nacexaBonusId")));
        final HashSet<TableInfo.Index> _indicesNacexaBonusItem = new HashSet<TableInfo.Index>(1);
        _indicesNacexaBonusItem.add(new TableInfo.Index("index_NacexaBonusItem_nacexaBonusId", false, Arrays.asList("nacexaBonusId")));
        final TableInfo _infoNacexaBonusItem = new TableInfo("NacexaBonusItem", _columnsNacexaBonusItem, _foreignKeysNacexaBonusItem, _indicesNacexaBonusItem);
        final TableInfo _existingNacexaBonusItem = TableInfo.read(_db, "NacexaBonusItem");
        if (! _infoNacexaBonusItem.equals(_existingNacexaBonusItem)) {
          throw new IllegalStateException("Migration didn't properly handle NacexaBonusItem(com.zenmefen.nacexa.db.Nacexa.NacexaBonusItem).\n"
                  + " Expected:\n" + _infoNacexaBonusItem + "\n"
                  + " Found:\n" + _existingNacexaBonusItem);
        }
        // notificationId is the only key column. iPlaceId is NOT NULL but at key position 0, so it
        // is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCloudNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsCloudNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1));
        _columnsCloudNotification.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 0));
        _columnsCloudNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCloudNotification.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
        _columnsCloudNotification.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCloudNotification.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsCloudNotification.put("screenShots", new TableInfo.Column("screenShots", "TEXT", false, 0));
        _columnsCloudNotification.put("level", new TableInfo.Column("level", "INTEGER", false, 0));
        _columnsCloudNotification.put("code", new TableInfo.Column("code", "INTEGER", false, 0));
        _columnsCloudNotification.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudNotification = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCloudNotification.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesCloudNotification = new HashSet<TableInfo.Index>(1);
        _indicesCloudNotification.add(new TableInfo.Index("index_CloudNotification_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoCloudNotification = new TableInfo("CloudNotification", _columnsCloudNotification, _foreignKeysCloudNotification, _indicesCloudNotification);
        final TableInfo _existingCloudNotification = TableInfo.read(_db, "CloudNotification");
        if (! _infoCloudNotification.equals(_existingCloudNotification)) {
          // This is the last table checked. Returning without an exception lets RoomOpenHelper
          // record the new version and continue to onOpen.
          throw new IllegalStateException("Migration didn't properly handle CloudNotification(com.zenmefen.nacexa.db.CloudNotifications.CloudNotification).\n"
                  + " Expected:\n" + _infoCloudNotification + "\n"
                  + " Found:\n" + _existingCloudNotification);
        }
      }
    }, "9699b54510b7c0a3bdb1cde1cdcec992", "daa7fd3632cc6bf3fbce595ccc5d964c");
    // The helper gets the context and file name from the builder's configuration, and the
    // RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the configuration builds the concrete helper. Database work happens
    // only when getWritableDatabase or getReadableDatabase is first called on it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the same 24 table names that createAllTables makes. Queries that observe a table can
   * only be tracked for names in this list, so a new table must be added here and in the CREATE,
   * DROP and DELETE lists.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Iplace","Section","Gadget","GadgetSectionJoin","Element","Rule","GadgetRuleJoin","Tank","TankDeliveryLog","Pump","FuellingOption","PricePole","PriceOption","Camera","Task","TaskTrigger","TaskRule","SectionGadgetTypeHidden","Widget","GadgetWidgetJoin","WeatherDB","NacexaBonus","NacexaBonusItem","CloudNotification");
  }

  /**
   * Removes every row from every table while keeping the schema. Calling it on the main thread
   * throws before any work starts. Foreign-key handling is chosen from the API level, and the file
   * is compacted once the deletes are committed.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 (LOLLIPOP) and later, foreign-key checks are deferred to commit time inside the
    // transaction. Older devices switch foreign keys off for the whole operation instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      // SQLite ignores a change to foreign_keys inside a transaction, so on old devices it must be
      // switched off before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All the DELETE statements share this one transaction, so a failure in any of them rolls
      // back the rest and leaves the data whole.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys holds foreign-key checks until commit and clears itself when the
        // transaction ends. The parent tables, deleted first, do not trip checks against child
        // rows that are still present. Cascades still fire at once, so deleting Iplace already
        // empties most dependent tables before their own DELETE runs.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents come before children here. Either deferred checks or disabled foreign keys make
      // that order allowed, and the later DELETEs remove any rows the cascades did not reach.
      _db.execSQL("DELETE FROM `Iplace`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Gadget`");
      _db.execSQL("DELETE FROM `GadgetSectionJoin`");
      _db.execSQL("DELETE FROM `Element`");
      _db.execSQL("DELETE FROM `Rule`");
      _db.execSQL("DELETE FROM `GadgetRuleJoin`");
      _db.execSQL("DELETE FROM `Tank`");
      _db.execSQL("DELETE FROM `TankDeliveryLog`");
      _db.execSQL("DELETE FROM `Pump`");
      _db.execSQL("DELETE FROM `FuellingOption`");
      _db.execSQL("DELETE FROM `PricePole`");
      _db.execSQL("DELETE FROM `PriceOption`");
      _db.execSQL("DELETE FROM `Camera`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `TaskTrigger`");
      _db.execSQL("DELETE FROM `TaskRule`");
      _db.execSQL("DELETE FROM `SectionGadgetTypeHidden`");
      _db.execSQL("DELETE FROM `Widget`");
      _db.execSQL("DELETE FROM `GadgetWidgetJoin`");
      _db.execSQL("DELETE FROM `WeatherDB`");
      _db.execSQL("DELETE FROM `NacexaBonus`");
      _db.execSQL("DELETE FROM `NacexaBonusItem`");
      _db.execSQL("DELETE FROM `CloudNotification`");
      // Marks the transaction to commit. If any DELETE threw before this line, endTransaction
      // below rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, committing only if setTransactionSuccessful was
      // reached.
      super.endTransaction();
      // Turns foreign keys back on for older devices, even when a delete failed, so the connection
      // is not left without them.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // beginTransaction above only nested into it, and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one TankDao for this database. The unlocked null check serves the common case
   * without synchronizing. If it finds null, the block locks on the database and checks again, so
   * two threads arriving together build only one TankDao_Impl. That instance receives this
   * database.
   */
  @Override
  public TankDao tankDao() {
    if (_tankDao != null) {
      return _tankDao;
    } else {
      synchronized(this) {
        if(_tankDao == null) {
          _tankDao = new TankDao_Impl(this);
        }
        return _tankDao;
      }
    }
  }

  /**
   * Same lazy pattern for IplaceDao. The second null check inside the lock is what stops a thread
   * that waited on the monitor from replacing the instance that another thread has just stored.
   */
  @Override
  public IplaceDao iplaceDao() {
    if (_iplaceDao != null) {
      return _iplaceDao;
    } else {
      synchronized(this) {
        if(_iplaceDao == null) {
          _iplaceDao = new IplaceDao_Impl(this);
        }
        return _iplaceDao;
      }
    }
  }

  /**
   * Lazily builds PumpDao_Impl with this database and caches it. Every later call returns the
   * cached object from the first branch without locking.
   */
  @Override
  public PumpDao pumpDao() {
    if (_pumpDao != null) {
      return _pumpDao;
    } else {
      synchronized(this) {
        if(_pumpDao == null) {
          _pumpDao = new PumpDao_Impl(this);
        }
        return _pumpDao;
      }
    }
  }

  /**
   * Lazily builds and caches PricePoleDao_Impl. This lock is the database object itself, the same
   * one the other DAO getters use, so first calls to different getters also wait on each other
   * briefly.
   */
  @Override
  public PricePoleDao pricePoleDao() {
    if (_pricePoleDao != null) {
      return _pricePoleDao;
    } else {
      synchronized(this) {
        if(_pricePoleDao == null) {
          _pricePoleDao = new PricePoleDao_Impl(this);
        }
        return _pricePoleDao;
      }
    }
  }

  /**
   * Lazily builds and caches SectionDao_Impl for this database under the shared monitor.
   */
  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  /**
   * Lazily builds and caches GadgetDao_Impl. Once the volatile field is set, readers take the
   * first branch and never lock.
   */
  @Override
  public GadgetDao gadgetDao() {
    if (_gadgetDao != null) {
      return _gadgetDao;
    } else {
      synchronized(this) {
        if(_gadgetDao == null) {
          _gadgetDao = new GadgetDao_Impl(this);
        }
        return _gadgetDao;
      }
    }
  }

  /**
   * Lazily builds and caches ElementDao_Impl, re-checking the field under the lock before
   * constructing.
   */
  @Override
  public ElementDao elementDao() {
    if (_elementDao != null) {
      return _elementDao;
    } else {
      synchronized(this) {
        if(_elementDao == null) {
          _elementDao = new ElementDao_Impl(this);
        }
        return _elementDao;
      }
    }
  }

  /**
   * Lazily builds and caches RuleDao_Impl, with the same double check as the getters above.
   */
  @Override
  public RuleDao ruleDao() {
    if (_ruleDao != null) {
      return _ruleDao;
    } else {
      synchronized(this) {
        if(_ruleDao == null) {
          _ruleDao = new RuleDao_Impl(this);
        }
        return _ruleDao;
      }
    }
  }

  /**
   * Lazily builds and caches CameraDao_Impl for this database.
   */
  @Override
  public CameraDao cameraDao() {
    if (_cameraDao != null) {
      return _cameraDao;
    } else {
      synchronized(this) {
        if(_cameraDao == null) {
          _cameraDao = new CameraDao_Impl(this);
        }
        return _cameraDao;
      }
    }
  }

  /**
   * Lazily builds and caches GadgetSectionDao_Impl, one per database instance.
   */
  @Override
  public GadgetSectionDao gadgetSectionDao() {
    if (_gadgetSectionDao != null) {
      return _gadgetSectionDao;
    } else {
      synchronized(this) {
        if(_gadgetSectionDao == null) {
          _gadgetSectionDao = new GadgetSectionDao_Impl(this);
        }
        return _gadgetSectionDao;
      }
    }
  }

  /**
   * Lazily builds and caches GadgetRuleDao_Impl, one per database instance.
   */
  @Override
  public GadgetRuleDao gadgetRuleDao() {
    if (_gadgetRuleDao != null) {
      return _gadgetRuleDao;
    } else {
      synchronized(this) {
        if(_gadgetRuleDao == null) {
          _gadgetRuleDao = new GadgetRuleDao_Impl(this);
        }
        return _gadgetRuleDao;
      }
    }
  }

  /**
   * Lazily builds and caches TaskDao_Impl, one per database instance.
   */
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  /**
   * Lazily builds and caches WidgetDao_Impl, one per database instance.
   */
  @Override
  public WidgetDao widgetDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new WidgetDao_Impl(this);
        }
        return _widgetDao;
      }
    }
  }

  /**
   * Lazily builds and caches GadgetWidgetDao_Impl, one per database instance.
   */
  @Override
  public GadgetWidgetDao gadgetWidgetDao() {
    if (_gadgetWidgetDao != null) {
      return _gadgetWidgetDao;
    } else {
      synchronized(this) {
        if(_gadgetWidgetDao == null) {
          _gadgetWidgetDao = new GadgetWidgetDao_Impl(this);
        }
        return _gadgetWidgetDao;
      }
    }
  }

  /**
   * Lazily builds and caches WeatherDao_Impl, one per database instance.
   */
  @Override
  public WeatherDao weatherDao() {
    if (_weatherDao != null) {
      return _weatherDao;
    } else {
      synchronized(this) {
        if(_weatherDao == null) {
          _weatherDao = new WeatherDao_Impl(this);
        }
        return _weatherDao;
      }
    }
  }

  /**
   * Lazily builds and caches NacexaBonusDao_Impl, one per database instance.
   */
  @Override
  public NacexaBonusDao nacexaBonusDao() {
    if (_nacexaBonusDao != null) {
      return _nacexaBonusDao;
    } else {
      synchronized(this) {
        if(_nacexaBonusDao == null) {
          _nacexaBonusDao = new NacexaBonusDao_Impl(this);
        }
        return _nacexaBonusDao;
      }
    }
  }

  /**
   * Lazily builds and caches NacexaBonusItemDao_Impl, one per database instance.
   */
  @Override
  public NacexaBonusItemDao nacexaBonusItemDao() {
    if (_nacexaBonusItemDao != null) {
      return _nacexaBonusItemDao;
    } else {
      synchronized(this) {
        if(_nacexaBonusItemDao == null) {
          _nacexaBonusItemDao = new NacexaBonusItemDao_Impl(this);
        }
        return _nacexaBonusItemDao;
      }
    }
  }

  /**
   * Lazily builds and caches CloudNotificationDao_Impl. This is the last of the eighteen getters,
   * all of which follow this same check, lock, re-check and return sequence.
   */
  @Override
  public CloudNotificationDao cloudNotificationDao() {
    if (_cloudNotificationDao != null) {
      return _cloudNotificationDao;
    } else {
      synchronized(this) {
        if(_cloudNotificationDao == null) {
          _cloudNotificationDao = new CloudNotificationDao_Impl(this);
        }
        return _cloudNotificationDao;
      }
    }
  }
}
