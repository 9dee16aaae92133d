/*
 * Defines twenty-three string prefix constants, each an upper-case code followed by an underscore.
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing.
 */
package unnamed;

public interface PrefixConstants {
    public static final String aplgPrefix = "APLG_";
    public static final String addgPrefix = "ADDG_";
    public static final String bicmPrefix = "BICM_";
    public static final String cmmtPrefix = "CMMT_";
    public static final String dbcmPrefix = "DBCM_";
    public static final String fdbkPrefix = "FDBK_";
    public static final String gdprPrefix = "GDPR_";
    public static final String gradPrefix = "GRAD_";
    public static final String hconPrefix = "HCON_";
    public static final String httpPrefix = "HTTP_";
    public static final String multPrefix = "MULT_";
    /**
     * Most codes have four letters, but MSG, SET and WEB have three, so prefix lengths are not
     * uniform.
     */
    public static final String msgPrefix = "MSG_";
    public static final String myctPrefix = "MYCT_";
    public static final String notiPrefix = "NOTI_";
    public static final String oobePrefix = "OOBE_";
    public static final String pcmdPrefix = "PCMD_";
    public static final String presPrefix = "PRES_";
    public static final String pushPrefix = "PUSH_";
    public static final String rddtPrefix = "RDDT_";
    public static final String setPrefix = "SET_";
    public static final String sharPrefix = "SHAR_";
    public static final String upgrPrefix = "UPGR_";
    public static final String webPrefix = "WEB_";
}
