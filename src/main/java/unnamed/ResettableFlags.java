/*
 * Holds a state code and three flags; resetInternal returns all four to zero and false.
 */
package unnamed;

public class ResettableFlags {
    public int stateCode;

    public boolean flagOne;

    public boolean flagTwo;

    public boolean flagThree;

    public void resetInternal() {
        this.stateCode = 0;
        this.flagOne = false;
        this.flagTwo = false;
        this.flagThree = false;
    }
}
