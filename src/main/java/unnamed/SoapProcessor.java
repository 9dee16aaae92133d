package unnamed;

/**
 * Reads the SOAP-framed messages of the wifi-transfer socket channel.
 */
public final class SoapProcessor {
    private SoapProcessor() {
    }

    /**
     * @param message a framed message as SoapSender writes it
     * @return true when it tells the other end that this end leaves (client or server exit): nothing is sent after
     *     it
     */
    public static boolean processSend(String message) {
        return isExit(unwrap(message));
    }

    /**
     * The text between SOAP_BEGIN and SOAP_END, or the message itself when it is not framed.
     */
    public static String unwrap(String message) {
        if (message == null) {
            return null;
        }
        int begin = message.indexOf(SoapMarkers.SOAP_BEGIN);
        int end = message.lastIndexOf(SoapMarkers.SOAP_END);
        if (begin < 0 || end < begin) {
            return message;
        }
        return message.substring(begin + SoapMarkers.SOAP_BEGIN.length(), end);
    }

    public static boolean isExit(String body) {
        return SoapMarkers.CLIENT_EXIT.equals(body) || SoapMarkers.ACE_CLIENT_EXIT.equals(body)
                || SoapMarkers.SERVER_EXIT.equals(body) || SoapMarkers.ACE_SERVER_EXIT.equals(body);
    }
}
