/*
 * Holds a full configuration snapshot of one iPlace and syncs it into Room: sections, gadgets,
 * elements, rules, cameras, tasks, widgets and their join rows. clearAndInsertAllInDatabase
 * replaces the stored data for iPlaceId. It keeps user favourite flags, downloads icons, refreshes
 * widget favourites and, five seconds later, marks that iPlace's notifications as read.
 * updateIplaceData is lighter: it only upserts elements and moves the iplace's updatedAt forward
 * to the newest element timestamp. Both methods depend on iPlaceId being set first.
 */
package com.zenmefen.nacexa.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Camera.Camera;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Gadget.GadgetType;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Rule.GadgetRuleJoin;
import com.zenmefen.nacexa.db.Rule.Rule;
import com.zenmefen.nacexa.db.Section.GadgetSectionJoin;
import com.zenmefen.nacexa.db.Section.Section;
import com.zenmefen.nacexa.db.Task.Task;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetJoin;
import com.zenmefen.nacexa.db.Widget.Widget;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.ImageUtils;

import java.util.List;

public class IplaceData  {

    private List<Section> sections;
    private List<Gadget> gadgets;
    private List<Element> elements;
    private List<Rule> rules;
    private List<GadgetSectionJoin> gadgetSectionJoins;
    private List<GadgetRuleJoin> gadgetRuleJoins;
    private List<Camera> cameras;
    private List<Task> tasks;
    private String iPlaceId;
    /**
     * sync is only exposed through its accessors and is not read by the database methods here.
     */
    private Long sync;
    private List<Widget> widgets;
    /**
     * Holds GadgetWidgetJoin rows, which are written through insertAllGadgetsWidgets after the
     * widgets themselves.
     */
    private List<GadgetWidgetJoin> widgetElementJoins;


    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Gadget> getGadgets() {
        return gadgets;
    }

    public void setGadgets(List<Gadget> gadgets) {
        this.gadgets = gadgets;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public List<GadgetSectionJoin> getGadgetSectionJoins() {
        return gadgetSectionJoins;
    }

    public void setGadgetSectionJoins(List<GadgetSectionJoin> gadgetSectionJoins) {
        this.gadgetSectionJoins = gadgetSectionJoins;
    }

    public List<GadgetRuleJoin> getGadgetRuleJoins() {
        return gadgetRuleJoins;
    }

    public void setGadgetRuleJoins(List<GadgetRuleJoin> gadgetRuleJoins) {
        this.gadgetRuleJoins = gadgetRuleJoins;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
    }

    public String getiPlaceId() {
        return iPlaceId;
    }

    public void setiPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }


    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void clearAndInsertAllInDatabase(Context context){

            AppDatabase database = AppDatabase.getInstance(context);

            // Favourite ids are read before the gadget delete on the next line, because the fresh
            // gadgets do not carry the favourite flag and it would otherwise be lost.
            List<Integer> gadgetFavoritesId = database.gadgetDao().selectAllFavoriteGadgetsIds(iPlaceId);
            // Seven tables are cleared for this iPlace; the join tables are only inserted into
            // later, not deleted directly here.
            database.gadgetDao().delete(iPlaceId);
            database.elementDao().delete(iPlaceId);
            database.cameraDao().delete(iPlaceId);
            database.sectionDao().delete(iPlaceId);
            database.ruleDao().delete(iPlaceId);
            database.taskDao().delete(iPlaceId);
            database.widgetDao().delete(iPlaceId);

            if(sections != null){
                database.sectionDao().insertAll(sections);

                for(Section section : sections){
                    ImageUtils.downloadImage(section.getIcon(), context);
                }
            }


            if(gadgets != null){
                for (Gadget gadget : gadgets){
                    // The gadget type code is mapped through GadgetType to a string resource, so
                    // the stored gadget carries readable type text.
                    GadgetType gadgetType = new GadgetType(gadget.getType());
                    gadget.setTypeName(IplaceApplication.getInstance().
                            getString(gadgetType.getName()));
                    // Only gadgets that report an image to download fetch both their active and
                    // disabled icons.
                    if (gadget.hasImageToDownload()) {
                        ImageUtils.downloadImage(gadget.getIconPathActive(), context);
                        ImageUtils.downloadImage(gadget.getIconPathDisabled(), context);
                    }
                    // Incoming gadgets whose id matches a previously saved favourite get the flag
                    // back, so favourites survive the full replace.
                    if (gadgetFavoritesId.contains(gadget.getGadgetId())){
                        gadget.setFavorite(true);
                    }
                }
                // The insert runs after the loop so the type name and favourite changes are saved,
                // and the widget refresh follows so it sees the new rows.
                database.gadgetDao().insertAll(getGadgets());
                MainActivityCloud.updateWidgetFavorites();
            }

            if(rules != null) {
                database.ruleDao().insertAll(rules);
            }

            if(cameras != null) {
                database.cameraDao().insertAll(cameras);
            }

             // Join rows are inserted after the gadgets, sections and rules they link.
             if(gadgetSectionJoins != null){
                 database.gadgetSectionDao().insertAll(gadgetSectionJoins);
             }

             if(gadgetRuleJoins != null){
                 database.gadgetRuleDao().insertAll(gadgetRuleJoins);
             }
             if(elements != null){
                 database.elementDao().insertAll(elements);
             }

             if (widgets != null) {
                 database.widgetDao().insertAll(widgets);
             }


            if(widgetElementJoins != null){
                database.widgetDao().insertAllGadgetsWidgets(widgetElementJoins);
            }

        if(tasks!=null) {

            // Tasks are inserted one at a time, so each task's triggers and rules are written
            // right after the task itself.
            for (Task task : tasks){
                database.taskDao().insert(task);
                database.taskDao().insertAllTaskTrigger(task.getTaskTriggers());
                database.taskDao().insertAllTaskRules(task.getTaskRules());
            }
        }

        //After insert all this elements mark all notifications as read.
        markNotificationsAsRead(database);
    }

    private void markNotificationsAsRead(AppDatabase database){
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, and the delayed write also runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // After 5000 ms every notification of this iPlace is marked read, and the broadcast
            // lets screens and badges reload.
            database.cloudNotificationDao().markAllAsReadByIplaceId(iPlaceId);
            Intent intent = new Intent(Constants.notificationUpdateBroadcast);
            IplaceApplication.getInstance().sendBroadcast(intent);
        }, 5000);

    }

    public void updateIplaceData(Context context){
        AppDatabase database = AppDatabase.getInstance(context);

        // The iplace row for iPlaceId must already exist, because its updatedAt is read below
        // whenever elements are present.
        final Iplace iplace = database.iplaceDao().selectByUUID(iPlaceId);

        if(getElements()!= null) {
            // The timestamp takes the largest of the iplace's updatedAt and every element's value
            // and status times. For example, with updatedAt 1000, element A at (1200, 900) and B
            // at (1100, 1500), the result is 1500, and it never moves backwards.
            long timeStamp = iplace.getUpdatedAt();
            for (Element element : getElements()) {
                if (element.getUpdatedValue() > timeStamp) {
                    timeStamp = element.getUpdatedValue();
                }
                if (element.getUpdatedStatus() > timeStamp) {
                    timeStamp = element.getUpdatedStatus();
                }
            }

            // When getElements is null, neither the timestamp nor any element is written.
            database.iplaceDao().updateUpdatedAt(timeStamp, iplace.getIPlaceId());
            database.elementDao().insertAll(getElements());
        }
    }


    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    public void setWidgetElementJoins(List<GadgetWidgetJoin> widgetElementJoins) {
        this.widgetElementJoins = widgetElementJoins;
    }

    public List<GadgetWidgetJoin> getWidgetElementJoins() {
        return widgetElementJoins;
    }

    public Long getSync() {
        return sync;
    }

    public void setSync(Long sync) {
        this.sync = sync;
    }
}
