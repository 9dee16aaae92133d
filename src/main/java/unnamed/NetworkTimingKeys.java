package unnamed;

/**
 * Network related timing point keys.
 */
public class NetworkTimingKeys {

    /**
     * begin send point.
     */
    public static final String BEGIN_SEND_POINT = "begn_send_poit";

    /**
     * point when pop up from request queue.
     */
    public static final String POP_QUEUE_POINT = "pop_queu_poit";

    /**
     * point when finished converting request.
     */
    public static final String FIN_REQ_CONVERT_POINT = "fin_req_cnvt_poit";

    /**
     * point when received response.
     */
    public static final String RECV_RESP_POINT = "recv_resp_poit";

    /**
     * point when begin to connect.
     */
    public static final String HTTP_BEGIN_CONN_POINT = "http_begn_conn_poit";

    /**
     * point when connect end.
     */
    public static final String HTTP_END_CONN_POINT = "http_end_conn_poit";

    /**
     * point when end send.
     */
    public static final String HTTP_END_SEND_POINT = "http_end_send_poit";

    /**
     * point when finished converting response.
     */
    public static final String FIN_MSG_CONVERT = "fin_msg_cnvt";

    /**
     * point when callback finished.
     */
    public static final String FIN_CALLBACK_POINT = "fin_cbk_poit";

    /**
     * key for waiting in queue delay.
     */
    public static final String WAIT_IN_QUEUE_DELAY = "wait_in_q_dely";

    /**
     * key for received delay.
     */
    public static final String RECV_DELAY = "recv_dely";

    /**
     * key for request converting delay.
     */
    public static final String REQ_CONVERT_DELAY = "req_cnvt_dely";

    /**
     * key for connection delay.
     */
    public static final String HTTP_CONN_DELAY = "http_conn_dely";

    /**
     * key for send delay.
     */
    public static final String HTTP_SEND_DELAY = "http_send_dely";

    /**
     * key for recv delay.
     */
    public static final String HTTP_RECV_DELAY = "http_recv_dely";

    /**
     * key for converting msg delay.
     */
    public static final String MSG_CONVERT_DELAY = "msg_cnvt_dely";

    /**
     * key for callback processing delay.
     */
    public static final String CALLBACK_PROC_DELAY = "cbk_proc_dely";
}
