/*
 * Fixed string names for three mobile carriers, plus a fallback value for an unknown carrier.
 */
package unnamed;

/**
 *   运营商名称
 */

public interface CarrierNames {

    String CHINA_MOBILE = "ChinaMobile";
    String CHINA_UNICOM = "ChinaUnicom";
    String CHINA_TELECOM = "ChinaTelecom";
    String UNKNOWN = "unknown";

}
