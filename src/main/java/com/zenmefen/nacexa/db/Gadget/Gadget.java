/*
 * A Room entity for one gadget row, keyed by gadgetId together with iPlaceId and deleted or
 * updated along with its parent Iplace. Besides the stored columns, it carries three transient
 * lists (rules, widgets and elements) that only the static loaders at the end fill from the
 * database, matching by gadgetId against rows for the logged server UUID. Most instance methods
 * branch on the numeric type and read element values by position, so the order of the elements
 * list decides which reading is shown, charted or formatted. The literal column is a
 * semicolon-separated parameter string that the unit and dimmer/variator getters read by token
 * position. Elements must be loaded before the value methods are called; several of them read the
 * list without a null check.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Rule.GadgetRuleJoin;
import com.zenmefen.nacexa.db.Rule.Rule;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.db.Widget.GadgetWidgetJoin;
import com.zenmefen.nacexa.db.Widget.Widget;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The composite primary key lets the same gadgetId exist under several Iplaces, and CASCADE on
 * both delete and update means removing or re-keying an Iplace removes or re-keys its gadgets. The
 * index on iPlaceId backs that foreign key lookup.
 */
@Entity(foreignKeys = {
        @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE)},
        indices = @Index("iPlaceId"),
        primaryKeys = {"gadgetId", "iPlaceId"})
public class Gadget {

    private static final String TAG = Gadget.class.getSimpleName();
    // Only this id is compared when elements, rules and widgets are attached, so iPlaceId plays no
    // part in that matching.
    private int gadgetId;
    // Must be non-null because it is a primary key column; the empty default keeps a freshly built
    // instance valid until the real id is set.
    @NonNull
    private String iPlaceId = "";
    private String name;
    private Boolean confirm;
    private Boolean favorite;
    private String decimalsFormat;
    // Semicolon-separated parameters read by position: token 0 is the unit for getLiteralParsed
    // and the dimmer minimum, token 1 the dimmer maximum or variator step, token 2 the dimmer
    // step.
    private String literal;
    private String activeIcon;
    private String inactiveIcon;
    // Numeric gadget kind that every switch in this class branches on; unknown values fall to the
    // default or null branches.
    private int type;
    private String typeName;

    // Not stored by Room; stays null until getGadgetsWithElementsAndRulesAndWidgets sets it.
    @Ignore
    private List<Rule> rules;

    @Ignore
    private List<Widget> widgets;

    // Not stored; null until a loader sets it. Position matters: methods below read fixed indexes
    // such as 0, 1, 3 or 4.
    @Ignore
    private List<Element> elements;

    // Returns "line", "binary" or "bar", or null when the type has no chart; subtypeId is
    // consulted only for types 22, 24 and 9. Example: type 9 with subtype 3 gives "bar", with
    // subtype 1 gives "line"; type 24 with subtype 4 gives null even though hasChart reports true
    // for type 24.
    public String getChartType(int subtypeId) {
        switch (type) {
            case 1: // Térmico
            case 8: // Energía
            case 23:
            case 46: // Sensor consumo
            case 55: // Nacexa Bonus
                return "line";
            case 3: // OnOff Memoria
            case 4: // Humedad
            case 6: // Nivel
            case 7: // Cuánto entra
            case 10: // On / Off
            case 11: // Fotocélula
            case 12: // Automatismo memoria
            case 14: // Relé
            case 16: // Contacto Seco
            case 21: // OnOff no memoria
            case 25: // Inundación
            case 36: // Sirena/Luz
            case 45: // Imagen
            case 48: // Detector final de carrera
            case 52:
            case 53: // Plug
            case 54: // RGB Light Strip
                return "binary";
            case 22: // Contador (no engine)
                switch (subtypeId) {
                    case 1:
                        return "binary";
                    default:
                        return "bar";
                }
            case 24: // Aire
                switch (subtypeId) {
                    case 1:
                    case 2:
                        return "line";
                    case 3:
                        return "binary";
                    default:
                        return null;
                }
            case 9: // Energía 4 elementos
                switch (subtypeId) {
                    case 5: // Intensidad
                    case 3: // Voltaje
                        return "bar";
                    default:
                        return "line";
                }
        }
        return null;
    }

    // Labels for multi-series charts; the label at index i describes the element that
    // getElementByIndexChart returns for position i. Types other than 24, 22, 9 and 55 get an
    // empty list.
    public ArrayList<String> getNamesChartElement() {
        ArrayList<String> namesForElements = new ArrayList<>();
        switch (type) {
            case 24: // Aire
                namesForElements.add("Temperatura");
                namesForElements.add("Consigna");
                namesForElements.add("Calefacción");
                break;
            case 22: // Contador (no engine)
                namesForElements.add("Estado");
                namesForElements.add("Litros acumulados");
                break;
            case 9: // Energía 4 elementos
                namesForElements.add("Consumo");
                namesForElements.add("Potencia");
                namesForElements.add("Voltaje");
                namesForElements.add("Intensidad");
                break;
            case 55: // Nacexa Bonus
                namesForElements.add("Energía disponible");
                namesForElements.add("Energía total");
                namesForElements.add("Potencia actual");
                namesForElements.add("Porcentage potencia");
                break;
        }

        return namesForElements;
    }

    // Translates a chart position into an element index. Types 24, 22 and 55 map position n to
    // element n, while type 9 reorders: position 0 to element 4, 1 to 3, 2 to 0, 3 to 1, so
    // "Consumo" reads element 4 and "Voltaje" element 0. Any other type or position returns null.
    public Element getElementByIndexChart(int positionChart) {
        try {
            switch (type) {
                case 24: // Aire
                    switch (positionChart) {
                        case 0:
                            return getElements().get(0);
                        case 1:
                            return getElements().get(1);
                        case 2:
                            return getElements().get(2);
                    }
                    break;
                case 22: // Contador (no engine)
                    switch (positionChart) {
                        case 0:
                            return getElements().get(0);
                        case 1:
                            return getElements().get(1);
                    }
                    break;
                case 9: // Energía 4 elementos
                    switch (positionChart) {
                        case 0:
                            return getElements().get(4);
                        case 1:
                            return getElements().get(3);
                        case 2:
                            return getElements().get(0);
                        case 3:
                            return getElements().get(1);
                    }
                    break;
                case 55: // Nacexa Bonus
                    switch (positionChart) {
                        case 0:
                            return getElements().get(0);
                        case 1:
                            return getElements().get(1);
                        case 2:
                            return getElements().get(2);
                        case 3:
                            return getElements().get(3);
                    }
                    break;
            }
        } catch (Exception e) {
            // A null list or one too short for the index ends up here; the empty-string prefix
            // keeps the log message non-null, and the method then returns null.
            Log.e(TAG, "" + e.getMessage());
        }
        return null;
    }

    // Picks the element a single-series chart starts from. When element 0 is present and element 1
    // is missing or null, element 0 is used for any type; otherwise type 24 uses element 0 and
    // type 9 uses element 4, matching position 0 in getElementByIndexChart. All other cases,
    // including a null list, return null.
    public Element getFirstElementChart() {
        if (elements != null) {
            if (hasFirstElementNonNull() && !hasSecondElementNonNull()) {
                return elements.get(0);
            }

            switch (type) {
                case 24: // Aire
                    if (hasFirstElementNonNull())
                        return elements.get(0);
                    break;
                case 9: // Energía 4 elementos
                    if (elements.size() > 4)
                        return elements.get(4);
                    break;
            }
        }
        return null;
    }

    // True for the same set of types that getChartType handles, so a true here does not guarantee
    // a non-null chart type (type 24 with an unknown subtype).
    public boolean hasChart() {
        switch (type) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 36:
            case 45:
            case 46:
            case 48:
            case 52:
            case 53:
            case 54:
            case 55:
                return true;
            default:
                return false;
        }
    }

    // Taken from the first element only; empty string when no first element is loaded.
    public String getSectionName() {
        if (hasFirstElementNonNull()) {
            return elements.get(0).getSectionName();
        }
        return "";
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }

    public String getDecimalsFormat() {
        return decimalsFormat;
    }

    public void setDecimalsFormat(String decimalsFormat) {
        this.decimalsFormat = decimalsFormat;
    }

    public String getLiteral() {
        return literal;
    }

    // Returns the display unit: always empty for types 50 and 51, "º" for type 8, otherwise the
    // first semicolon token with "undefined" shown as empty. Example: "kWh;2" gives "kWh".
    public String getLiteralParsed() {
        String literalParsed = "";
        try {
            switch (type) {
                case 50: //Hilver RGB Buttons
                case 51: //Hilver Button by  LeftRightUp Down Margin
                    break;
                case 8://Energy
                    literalParsed = "º";
                    break;
                default:
                    if (literal != null && !literal.isEmpty()) {
                        String[] splitLiteral = literal.split(";");
                        // String.split drops trailing empty tokens, so a literal of only
                        // separators such as ";" gives length 0 and the whole literal is returned
                        // by the fallback below.
                        if (splitLiteral.length > 0) {
                            literalParsed = (splitLiteral[0].equals("undefined")) ? "" : splitLiteral[0];
                            break;
                        }
                    }
                    // Reached for an empty literal, which returns "", and for a null literal,
                    // whose equals call throws and is caught below.
                    literalParsed = (literal.equals("undefined")) ? "" : literal;
                    break;
            }
        } catch (Exception e) {
            // Returns whatever was assigned before the failure, which is "" in the null-literal
            // case.
            return literalParsed;
        }

        return literalParsed;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    // Third token as an integer step; a missing, short or non-numeric literal falls back to 1.
    // Example: "0;100;5" gives 5.
    public int getStepValueDimmer() {
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalSplit = literal.split(";");
            try {
                return Integer.parseInt(literalSplit[2]);
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return 1;
    }

    // Reads token 1 as a float, the same position getMaximunValueDimmer reads as an integer, so
    // the literal layout depends on the gadget type. Example: "16;0.5" gives 0.5; any failure
    // gives 1.
    public float getStepValueVariator() {
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalSplit = literal.split(";");
            try {
                return Float.parseFloat(literalSplit[1]);
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return 1;
    }

    // Token 0 as the lower bound; defaults to 0 when absent or unparsable.
    public int getMinimunValueDimmer() {
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalSplit = literal.split(";");
            try {
                return Integer.parseInt(literalSplit[0]);
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return 0;
    }

    // Token 1 as the upper bound; defaults to 100. Example: "10;90;5" gives 10 to 90 with step 5
    // via the neighbouring getters.
    public int getMaximunValueDimmer() {
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalSplit = literal.split(";");
            try {
                return Integer.parseInt(literalSplit[1]);
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return 100;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    // Leaves out elements, widgets and typeName.
    @Override
    public String toString() {
        return "Gadget{" +
                "gadgetId=" + gadgetId +
                ", iPlaceId='" + iPlaceId + '\'' +
                ", name='" + name + '\'' +
                ", confirm=" + confirm +
                ", favorite=" + favorite +
                ", decimalsFormat='" + decimalsFormat + '\'' +
                ", literal='" + literal + '\'' +
                ", activeIcon='" + activeIcon + '\'' +
                ", inactiveIcon='" + inactiveIcon + '\'' +
                ", type=" + type +
                ", rules=" + rules +
                '}';
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    // Status 0 is treated as the error state here and in getLastStatusChangeFirstErroneousElement;
    // returns false when there is no usable first element.
    public boolean isAnyElementErroneous() {
        if (hasFirstElementNonNull()) {
            // Only the first element is checked
            for (Element element : getElements()) {
                return element.getStatus() == 0;
            }
        }

        return false;
    }

    // Unlike isAnyElementErroneous, this scans every element and formats the update time of the
    // first one with status 0; empty string if none match.
    public String getLastStatusChangeFirstErroneousElement() {
        if (hasFirstElementNonNull()) {
            for (Element element : getElements()) {
                if (element.getStatus() == 0) {
                    return DateUtils.getUpdateDateString(element.getUpdatedStatus());
                }
            }
        }

        return "";
    }

    // Formats element 0 as a number with two decimals and no grouping unless the type overrides
    // it; the decimal separator follows the default locale. An empty list or a null first value
    // returns "", while a null list or a non-numeric value is caught and returns "-1".
    public String getValueFormatted() {
        String value = "";

        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(2);

        try {
            if (elements.isEmpty() || elements.get(0) == null
                    || elements.get(0).getValue() == null) return value;

            switch (getType()) {
                // Minimum 1, maximum 2 decimals: "21" becomes "21.0" and "21.456" becomes "21.46".
                case 8:
                    df.setMinimumFractionDigits(1);
                    value = df.format(Float.valueOf(elements.get(0).getValue()));
                    break;
                case 24:  //Temperatura
                    // Exactly one decimal, so "21.46" shows as "21.5".
                    df.setMinimumFractionDigits(1);
                    df.setMaximumFractionDigits(1);
                    value = df.format(Float.valueOf(elements.get(0).getValue()));
                    break;
                case 49:  //Barrera
                    value = elements.get(0).getValue();
                    break;
                case 55:  //Nacexa Bonus
                    // Uses the first Bonus value, which already carries a unit suffix such as
                    // "kWh".
                    value = getValuesNacexaBonus()[0];
                    break;
                case 1:  //Termico
                case 46:  //Consumption meter
                    try {
                        // decimalsFormat fixes both bounds, e.g. "1" turns 20.25 into "20.2" or
                        // "20.3" by DecimalFormat rounding. A non-numeric setting throws before
                        // either bound changes, so two decimals remain.
                        if (decimalsFormat != null) {
                            df.setMinimumFractionDigits(Integer.valueOf(decimalsFormat));
                            df.setMaximumFractionDigits(Integer.valueOf(decimalsFormat));
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.getLocalizedMessage());
                    }
                    value = df.format(Float.valueOf(elements.get(0).getValue()));
                    break;
                default:
                    // With no forced decimals a zero reading formats as plain "0", which is the
                    // exact string getValueText compares against.
                    df.setMinimumFractionDigits(0);
                    value = df.format(Float.valueOf(elements.get(0).getValue()));
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            value = "-1";
        }

        return value;
    }

    public boolean hasFirstRuleNotNull() {
        return getRules() != null && !getRules().isEmpty() && getRules().get(0) != null;
    }

    // Maps readings to words for on/off kinds: types 3, 14 and 52 give the close1 resource for "0"
    // and open1 otherwise, the listed binary types give "OFF" or "ON". Any text other than exactly
    // "0", including "" and "-1", counts as on. Other types return the formatted number.
    public String getValueText() {
        switch (type) {
            case 3: // OnOff Memoria
            case 14: // Relé
            case 52://Smart plug
                if (getValueFormatted().equals("0")) {
                    return IplaceApplication.getInstance().getString(R.string.close1);
                }
                return IplaceApplication.getInstance().getString(R.string.open1);
        }

        switch (type) {
            case 2: // Leds
            case 4: // Humedad
            case 6: // Nivel
            case 7: // Cuánto entra
            case 10: // On / Off
            case 11: // Fotocélula
            case 12: // Automatismo memoria
            case 16: // Contacto Seco
            case 20: // Transmisor
            case 21: // OnOff no memoria
            case 22: // Contador (no engine)
            case 25: // Inundación
            case 36: // Sirena / Luz
            case 38: // Binary generico
            case 53: // Plug
            case 54: // RGB Light Strip
                return (getValueFormatted().equals("0")) ? "OFF" : "ON";
        }

        return getValueFormatted();
    }

    // Reads element 1 with one decimal, e.g. "22" gives "22.0"; a missing element, a null list or
    // a non-numeric value all give "".
    public String getDesiredValueTemperature() {
        try {
            DecimalFormat df = new DecimalFormat();
            df.setGroupingUsed(false);
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);

            if (elements.isEmpty() || elements.size() <= 1 || elements.get(1) == null || elements.get(1).getValue() == null)
                return "";

            return df.format(Float.valueOf(elements.get(1).getValue()));
        } catch (Exception e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
        }
        return "";
    }

    // Returns element 2's raw value with no formatting; expects a non-null list since nothing
    // catches an exception here.
    public String valueSwitchTemperature() {
        if (elements.isEmpty() || elements.size() <= 2 || elements.get(2) == null || elements.get(2).getValue() == null)
            return "";

        return elements.get(2).getValue();
    }

    // Element 1 passed through Util.round2Decimals; empty when fewer than two elements or the
    // value is null.
    public String valueIrrigationAcum() {
        if (elements.isEmpty() || elements.size() <= 1 || elements.get(1) == null || elements.get(1).getValue() == null)
            return "";

        return Util.round2Decimals(elements.get(1).getValue());
    }

    // Needs at least five elements, otherwise the four slots stay null. Slot 0 divides element 3
    // by 1000 with three decimals (12345 gives "12.345"); slots 1 to 3 show elements 1, 0 and 4
    // with one decimal. Parse failures are not caught here.
    public String[] getValuesConsumptionMeter() {
        String[] valuesConsumption = new String[4];

        if (elements != null && elements.size() > 4) {
            valuesConsumption[0] = String.format("%.3f", (Float.valueOf(elements.get(3).getValue()) / 1000));
            valuesConsumption[1] = String.format("%.1f", Float.valueOf(elements.get(1).getValue()));
            valuesConsumption[2] = String.format("%.1f", Float.valueOf(elements.get(0).getValue()));
            valuesConsumption[3] = String.format("%.1f", Float.valueOf(elements.get(4).getValue()));
        }
        return valuesConsumption;
    }

    // Every slot starts as "" and is filled only with four or more elements. A parse failure part
    // way leaves the earlier slots filled and the later ones empty.
    public String[] getValuesNacexaBonus() {
        String[] valuesBonus = new String[]{"", "", "", ""};
        try {
            if (elements != null && elements.size() > 3) {
                valuesBonus[0] = getValueAccordingWithUnit(Float.valueOf(elements.get(0).getValue()), "Wh");
                valuesBonus[1] = getValueAccordingWithUnit(Float.valueOf(elements.get(1).getValue()), "Wh");
                valuesBonus[2] = getValueAccordingWithUnit(Float.valueOf(elements.get(2).getValue()), "W");
                valuesBonus[3] = getValueAccordingWithUnit(Float.valueOf(elements.get(3).getValue()), "W");
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return valuesBonus;
    }

    // Scales the value to T/G/M/k prefixes and appends the unit
    private String getValueAccordingWithUnit(Float valueFloat, String unit) {
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // Each step switches prefix at 95% of the next unit and "0.#" keeps one decimal at most.
        // Examples: 960 Wh becomes 0.96 then "1kWh", 1500 W gives "1.5kW", and exactly 950 stays
        // "950W".
        if (valueFloat > 9.5E11F) {
            valueFloat = valueFloat / 1000 / 1000 / 1000 / 1000;
            return decimalFormat.format(valueFloat).concat("T").concat(unit);
        } else if (valueFloat > 9.5E08F) {
            valueFloat = valueFloat / 1000 / 1000 / 1000;
            return decimalFormat.format(valueFloat).concat("G").concat(unit);
        } else if (valueFloat > 950000.0F) {
            valueFloat = valueFloat / 1000 / 1000;
            return decimalFormat.format(valueFloat).concat("M").concat(unit);
        } else if (valueFloat > 950.0F) {
            valueFloat = valueFloat / 1000;
            return decimalFormat.format(valueFloat).concat("k").concat(unit);
        } else {
            return decimalFormat.format(valueFloat).concat(unit);
        }
    }

    // Percentage of element 0 over element 1, truncated: 250 over 1000 gives 25. A zero in element
    // 1 divides in float to infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0
    // rather than throwing.
    public int getValueProgressNacexaBonus() {
        int progress = 0;
        try {
            if (elements != null && elements.size() > 3)
                progress = (int) ((Float.valueOf(elements.get(0).getValue()) / Float.valueOf(elements.get(1).getValue())) * 100);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return progress;
    }

    // Six readings with one decimal each; with fewer than six elements all slots stay null. Parse
    // failures are not caught here.
    public String[] getValuesBoilerCircuit() {
        String[] valuesBoilerCircuit = new String[6];
        if (elements != null && elements.size() > 5) {
            valuesBoilerCircuit[0] = String.format("%.1f", Float.valueOf(elements.get(0).getValue()));
            valuesBoilerCircuit[1] = String.format("%.1f", Float.valueOf(elements.get(1).getValue()));
            valuesBoilerCircuit[2] = String.format("%.1f", Float.valueOf(elements.get(2).getValue()));
            valuesBoilerCircuit[3] = String.format("%.1f", Float.valueOf(elements.get(3).getValue()));
            valuesBoilerCircuit[4] = String.format("%.1f", Float.valueOf(elements.get(4).getValue()));
            valuesBoilerCircuit[5] = String.format("%.1f", Float.valueOf(elements.get(5).getValue()));
        }

        return valuesBoilerCircuit;
    }

    // Guard used before reading index 0 so a null or empty list reads as false.
    public boolean hasFirstElementNonNull() {
        return getElements() != null && !getElements().isEmpty() && getElements().get(0) != null;
    }

    // False for a null list, a single element, or a null at index 1.
    public boolean hasSecondElementNonNull() {
        return getElements() != null && getElements().size() > 1 && getElements().get(1) != null;
    }

    public String getInactiveIcon() {
        return inactiveIcon;
    }

    public void setInactiveIcon(String inactiveIcon) {
        this.inactiveIcon = inactiveIcon;
    }

    // Runs one query for all elements of the logged server, then groups them in memory by
    // gadgetId. The passed gadgets are changed in place and the same list is returned; a gadget
    // with no matches gets an empty list, not null.
    public static List<Gadget> getGadgetsWithElements(List<Gadget> gadgets) {
        List<Element> allElements = AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().selectAll(MySharedPreferences.getLoggedServerUUID());

        for (Gadget gadget : gadgets) {
            List<Element> gadgetElements = new ArrayList<>();
            for (Element element : allElements) {
                if (element.getGadgetId() == gadget.getGadgetId()) {
                    gadgetElements.add(element);
                }
            }
            gadget.setElements(gadgetElements);
        }

        return gadgets;
    }

    // Each table is read once for the same server UUID before the loop, so the cost is five
    // queries whatever the number of gadgets; every gadget then gets fresh rules, elements and
    // widgets lists.
    public static List<Gadget> getGadgetsWithElementsAndRulesAndWidgets(List<Gadget> gadgets) {
        final String serverUUID = MySharedPreferences.getLoggedServerUUID();
        List<Element> allElements = AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().selectAll(serverUUID);
        List<GadgetRuleJoin> allRelations = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetRuleDao().selectAll(serverUUID);
        List<Rule> allRules = AppDatabase.getInstance(IplaceApplication.getInstance()).ruleDao().selectAll(serverUUID);
        List<GadgetWidgetJoin> allGadgetWidgets = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetWidgetDao().selectAll(serverUUID);
        List<Widget> allWidgets = AppDatabase.getInstance(IplaceApplication.getInstance()).widgetDao().selectAll(serverUUID);
        for (Gadget gadget : gadgets) {
            gadget.setRules(getRulesOfGadget(gadget, allRelations, allRules));
            gadget.setElements(getElementsOfGadget(gadget, allElements));
            gadget.setWidgets(getWidgetsOfGadget(gadget, allGadgetWidgets, allWidgets));
        }

        return gadgets;
    }

    private static List<Element> getElementsOfGadget(Gadget gadget, List<Element> allElements) {
        List<Element> elementsToReturn = new ArrayList<>();

        for (Element element : allElements) {
            if (element.getGadgetId() == gadget.getGadgetId()) {
                elementsToReturn.add(element);
            }
        }

        return elementsToReturn;
    }

    // Resolves rules through the join rows; a rule is added once per matching join row, and the
    // order follows the join rows, then the rule list.
    private static List<Rule> getRulesOfGadget(Gadget gadget, List<GadgetRuleJoin> allRelations, List<Rule> allRules) {
        List<Rule> rulesToReturn = new ArrayList<>();
        for (GadgetRuleJoin rel : allRelations) {
            if (rel.getGadgetId() == gadget.getGadgetId()) {
                for (Rule rule : allRules) {
                    if (rule.getRuleId() == rel.getRuleId()) {
                        rulesToReturn.add(rule);
                    }
                }
            }
        }

        return rulesToReturn;
    }

    // Same join walk as for rules, using the gadget-widget join rows and widget ids.
    private static List<Widget> getWidgetsOfGadget(Gadget gadget, List<GadgetWidgetJoin> allGadgetWidgets, List<Widget> allWidgets) {
        List<Widget> widgetsToReturn = new ArrayList<>();
        for (GadgetWidgetJoin rel : allGadgetWidgets) {
            if (rel.getGadgetId() == gadget.getGadgetId()) {
                for (Widget widget : allWidgets) {
                    if (widget.getWidgetId() == rel.getWidgetId()) {
                        widgetsToReturn.add(widget);
                    }
                }
            }
        }

        return widgetsToReturn;
    }

    // Replaces the element list with a query filtered by this gadgetId for the logged server, for
    // single-gadget use instead of the bulk loaders.
    public static Gadget getGadgetWithElements(Gadget gadget) {
        gadget.setElements(
                AppDatabase.getInstance(
                        IplaceApplication.getInstance()).elementDao().selectElementsByGadgetId(MySharedPreferences.getLoggedServerUUID(), gadget.getGadgetId()));

        return gadget;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    // Adds a leading slash when missing, e.g. "icons/a.png" gives "/icons/a.png"; null yields "".
    public String getIconPathActive() {
        if (activeIcon != null) {
            if (!activeIcon.startsWith("/")) {
                return "/" + activeIcon;
            }
            return activeIcon;
        }

        return "";
    }

    // Same slash rule as getIconPathActive, applied to inactiveIcon.
    public String getIconPathDisabled() {
        if (inactiveIcon != null) {
            if (!inactiveIcon.startsWith("/")) {
                return "/" + inactiveIcon;
            }
            return inactiveIcon;
        }

        return "";
    }

    // Only types 45 and 51 report an image to fetch.
    public boolean hasImageToDownload() {
        return type == 45 || type == 51;
    }
}
