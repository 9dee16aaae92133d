/*
 * String constants only: a SOAP begin and end marker pair, an enter value, and exit names for the
 * client and the server, each with an ACE-prefixed variant.
 */
package unnamed;

public class SoapMarkers
{
    public static final String SOAP_BEGIN = "<SOAP-BEGIN>";

    public static final String SOAP_END = "</SOAP-END>";


    /**
     * 客户端退出环境
     */
    public static final String CLIENT_EXIT = "client_exit";

    public static final String ACE_CLIENT_EXIT = "ace_client_exit";

    /**
     * 服务端退出环境
     */
    public static final String SERVER_EXIT = "server_exit";

    /**
     * AceServer端退出环境
     */
    public static final String ACE_SERVER_EXIT = "ace_server_exit";

    public static final String ENTER = "enter";
}
