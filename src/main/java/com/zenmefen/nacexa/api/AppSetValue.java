/*
 * Holds the one value that is serialised as a set-value request body.
 */
package com.zenmefen.nacexa.api;

/**
 * Body of a set-value request to the iPlace.
 */
public class AppSetValue {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
