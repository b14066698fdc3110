/*
 * Pairs an Iplace with the number of search keywords found in its name. Both adapter filters use
 * the count to order matches, highest first, and then unwrap the Iplace.
 */
package com.zenmefen.nacexa.db.Iplace;

public class IplaceFilterable {
    private Iplace iplace;
    private int numberOfCoincidences;

    public IplaceFilterable(Iplace iplace, int numberOfCoincidences) {
        this.iplace = iplace;
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public int getNumberOfCoincidences() {
        return numberOfCoincidences;
    }

    public void setNumberOfCoincidences(int numberOfCoincidences) {
        this.numberOfCoincidences = numberOfCoincidences;
    }

    public Iplace getIplace() {
        return iplace;
    }

    public void setIplace(Iplace iplace) {
        this.iplace = iplace;
    }
}
