/*
 * Names the two license modes: normal and trial.
 */
package unnamed;

public enum LicenseMode {
    /**
     * 正常模式
     **/
    NORMAL,

    /**
     * 试用模式
     **/
    TRIAL
}
