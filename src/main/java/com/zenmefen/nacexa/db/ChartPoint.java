/*
 * Read-only point of a gadget chart. getValue returns a boxed Double, so a caller must handle null
 * before unboxing or drawing it.
 */
package com.zenmefen.nacexa.db;

/**
 * One point of a gadget chart as the iPlace sends it: the time in milliseconds and the value,
 * null where the element had none.
 */
public class ChartPoint {

    private long date;
    private Double value;

    public long getDate() {
        return date;
    }

    public Double getValue() {
        return value;
    }
}
