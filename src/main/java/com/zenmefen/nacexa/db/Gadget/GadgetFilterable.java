/*
 * Pairs a Gadget with an integer count of coincidences in a mutable holder whose getters and
 * setters pass values through unchecked.
 */
package com.zenmefen.nacexa.db.Gadget;

public class GadgetFilterable {

    private Gadget gadget;
    private int numberOfCoincidences;

    public GadgetFilterable(Gadget gadget, int numberOfCoincidences) {
        this.gadget = gadget;
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public int getNumberOfCoincidences() {
        return numberOfCoincidences;
    }

    public void setNumberOfCoincidences(int numberOfCoincidences) {
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public Gadget getGadget() {
        return gadget;
    }

    public void setGadget(Gadget gadget) {
        this.gadget = gadget;
    }
}
