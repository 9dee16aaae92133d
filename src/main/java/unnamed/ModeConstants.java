/*
 * Integer mode identifiers three and four for implementing classes.
 */
package unnamed;

public interface ModeConstants {

    /**
     * 模式三
     */
    int MODE_THREE = 3;
    /**
     * 模式四
     */
    int MODE_FOUR = 4;

}
