/*
 * Holds one dashboard card as an immutable value. Every field is set in the constructor and is
 * afterwards only read through getters.
 */
package com.zenmefen.nacexa.db.Dashboard;

import com.zenmefen.nacexa.db.Gadget.Gadget;

import java.util.List;

/**
 * One dashboard card: its title, a count or value (fraction), up to three lines of text,
 * an icon and the gadgets listed when the card is tapped. Card "0" is the erroneous one.
 */
public class Dashboard {
    /**
     * DashboardFragment uses "0" to "8", in the order of the cards, and passes the id on to the
     * gadget dialog.
     */
    private String id;
    private String title;
    /**
     * Text, not a number. It can be a count such as "5", "shown/total" such as "3/5", a
     * temperature such as "21º", or "-".
     */
    private String fraction;
    /**
     * For filtered cards, only the gadgets not at the inactive value.
     */
    private List<Gadget> gadgets;
    /**
     * Any of the three messages is null when there is nothing to show, such as fewer than three
     * gadgets or no cached weather.
     */
    private String message1;
    private String message2;
    private String message3;
    /**
     * Drawable resource id of the card icon.
     */
    private int drawable;

    public Dashboard(String id, String title, String fraction, List<Gadget> gadgets,
                     String message1, String message2, String message3, int drawable) {
        this.id = id;
        this.title = title;
        this.fraction = fraction;
        this.gadgets = gadgets;
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
        this.drawable = drawable;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFraction() {
        return fraction;
    }

    public List<Gadget> getGadgets() {
        return gadgets;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public int getDrawable() {
        return drawable;
    }
}
