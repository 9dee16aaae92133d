/*
 * Shared string constants: the error codes E01 to E18 and OM108, the success values "200" and "0",
 * and short English messages for socket, no-network, timeout and unknown failures.
 */
package unnamed;

public interface ErrorCodes {

    String ERR_E01 = "E01";

    String ERR_E02 = "E02";

    String ERR_E03 = "E03";

    String ERR_E04 = "E04";

    String ERR_OM108 = "OM108";


    /**
     * Codes are strings, so compare them with equals rather than ==.
     */
    String CODE_OK = "200";

    String CODE_ZERO = "0";

    String ERR_E05 = "E05";

    String ERR_E06 = "E06";

    String ERR_E07 = "E07";

    String ERR_E08 = "E08";

    String ERR_E09 = "E09";

    String ERR_E10 = "E10";

    String ERR_E11 = "E11";

    String ERR_E12 = "E12";

    String ERR_E13 = "E13";

    String ERR_E14 = "E14";


    String ERR_E15 = "E15";


    String ERR_E16 = "E16";

    String ERR_E17 = "E17";

    String ERR_E18 = "E18";

    String MSG_SOCKET_ERROR = "Network socket exception";

    String MSG_NO_NETWORK = "no network error";

    String MSG_TIMEOUT = "Network connection timeout";

    String MSG_OTHER_ERROR = "Other unknown exceptions";
}
