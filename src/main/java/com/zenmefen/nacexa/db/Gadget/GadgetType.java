/*
 * Maps a numeric gadget type code to a drawable resource id and a string resource id used to show
 * that type. The constructor sets both from a switch, and any code without a case gets the
 * ic_error drawable and the type_des string. The values are resource ids, not loaded images or
 * text, so callers still resolve them through a Context. Setters let callers replace either id or
 * the code after construction.
 */
package com.zenmefen.nacexa.db.Gadget;

import com.zenmefen.nacexa.R;

public class GadgetType {
    /**
     * Drawable resource id chosen from the type code.
     */
    private int image;
    /**
     * String resource id, stored as an int, not the text itself.
     */
    private int name;
    /**
     * Kept exactly as passed, including codes with no case.
     */
    private Integer id;

    /**
     * The switch unboxes the Integer, so a null type throws NullPointerException. A code of 9
     * gives ic_count and type_9; a code of 99 has no case and gives ic_error and type_des, while
     * id still stays 99.
     */
    public GadgetType(Integer type) {
        this.id = type;
        switch (type) {
            case 1:
                image = R.drawable.ic_sensor;
                name = R.string.type_1;
                break;
            case 9:
                image = R.drawable.ic_count;
                name = R.string.type_9;
                break;
            case 10:
                image = R.drawable.ic_plug;
                name = R.string.type_10;
                break;
            case 14:
                image = R.drawable.ic_door;
                name = R.string.type_14;
                break;
            case 12:
                image = R.drawable.ic_cam;
                name = R.string.type_12;
                break;
            case 11:
                image = R.drawable.ic_nas;
                name = R.string.type_11;
                break;
            case 21:
                image = R.drawable.ic_air;
                name = R.string.type_21;
                break;
            case 22:
                image = R.drawable.ic_water;
                name = R.string.type_22;
                break;
            case 23:
                image = R.drawable.ic_circuito;
                name = R.string.type_23;
                break;
            case 8:
                image = R.drawable.ic_temp;
                name = R.string.type_8;
                break;
            case 4:
                image = R.drawable.ic_ligth;
                name = R.string.type_4;
                break;
            case 5:
                image = R.drawable.ic_store;
                name = R.string.type_5;
                break;
            case 7:
                image = R.drawable.ic_mov;
                name = R.string.type_7;
                break;
            case 6:
                image = R.drawable.ic_heat;
                name = R.string.type_6;
                break;
            case 3:
                image = R.drawable.ic_window;
                name = R.string.type_3;
                break;
            case 24:
                image = R.drawable.ic_clima;
                name = R.string.type_24;
                break;
            case 25:
                image = R.drawable.ic_general;
                name = R.string.type_25;
                break;
            case 36:
                image = R.drawable.ic_fire;
                name = R.string.type_36;
                break;
            case 16:
                image = R.drawable.ic_suply;
                name = R.string.type_16;
                break;
            case 45:
                image = R.drawable.ic_all;
                name = R.string.type_45;
                break;
            case 46:
                image = R.drawable.ic_variator;
                name = R.string.type_46;
                break;

            case 47:
                image = R.drawable.ic_line_weight_white_48dp;
                name = R.string.type_47;
                break;
            case 48:
                image = R.drawable.ic_state;
                name = R.string.type_48;
                break;
            case 49:
                image = R.drawable.ic_label_outline_white_48dp;
                name = R.string.type_49;
                break;
            case 50:
                image = R.drawable.ic_dimmer;
                name = R.string.type50;
                break;
            case 51:
                image = R.drawable.ic_ethernet;
                name = R.string.type51;
                break;
            case 52:
                image = R.drawable.ic_lock_black_24dp;
                name = R.string.type52;
                break;
            case 53:
                image = R.drawable.ic_valve;
                name = R.string.type53;
                break;
            case 54:
                image = R.drawable.ic_petrol_station;
                name = R.string.type54;
                break;
            case 55:
                image = R.drawable.gadget_type55;
                name = R.string.type55;
                break;
            // Reached by any code not listed above, including 0 and negative values.
            default:
                image = R.drawable.ic_error;
                name = R.string.type_des;
                break;
        }
    }


    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Prints the name resource id as a number, not the localized text.
        return "GadgetType{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    /**
     * A string resource id; pass it to getString on a Context to get the text.
     */
    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
