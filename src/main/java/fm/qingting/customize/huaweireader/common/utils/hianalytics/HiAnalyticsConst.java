/*
 * Gathers the constants used in analytics reporting: the collect address used by both
 * configurations, a permission request code, parameter names for event maps, parameter values,
 * event IDs split by report type 0 and 1, source tags, and dialog codes. Fields of an interface
 * are implicitly public static final, so these are compile-time constants that are inlined into
 * callers.
 */
package fm.qingting.customize.huaweireader.common.utils.hianalytics;

public interface HiAnalyticsConst {

    /**
     * Passed to setCollectURL in both create and refresh; the port is part of the string.
     */
    String reportAdd = "https://metrics1.data.hicloud.com:6447";
    int REQ_PERMIT_READ_PHONE_STATE = 1;

    /**
     * Parameter names for the content maps passed to onEvent and onStreamEvent; the string is what
     * gets reported, and it does not always match the field name.
     */
    interface key {
        String errcode = "errcode";
        String errorcode = "errorcode";
        String url = "url";
        String domainip = "domainip";//服务器IP
        String domainname = "domainname";// 服务器域名
        String httpcode = "httpcode";// 响应状态码
        String cdnurl = "cdnurl";// 节点域名
        String downloadurl = "downloadurl";// 下载的资源的Url
        String userid = "userid";
        String clientcode = "clientcode";
        String iftype = "iftype";
        String downloadtime = "downloadtime";
        String downloadsize = "downloadsize";
        String detailid = "detailid";
        String detailname = "detailname";
        String description = "description";
        String productname = "productname";
        String paytype = "paytype";
        String orderid = "orderid";
        String money = "money";

        String buyType = "buyType";

        String buyAmount = "buyAmount";

        String activeId = "activeId" ;

        String columeID = "columeID";

        String columeName = "columeName";

        String chapterID = "chapterID";

        String chapterName = "chapterName";

        String channelID = "channelID";

        String chapterLength = "chapterLength";

        String pagePos = "pagePos";

        String contentID = "contentID";

        String contentName = "contentName";

        String ID = "ID";

        String Type = "Type";

        String from = "from";

        String model = "model";

        String subType = "subType";

        /**
         * Reports under the plain key "type", which is a different key from Type, since that one
         * reports "Type".
         */
        String dialogType = "type";

        String action = "action";

        String AT = "AT";

        String actid = "actid";

        String actname = "actname";

        String adtype = "adtype";

        String STvalid = "STvalid" ;

        String ATvalid = "ATvalid" ;

        String netType = "netType";

        /**
         * Holds the same string as netType, so putting either one writes the same map entry, and
         * the later put overwrites the earlier one.
         */
        String nettype = "netType";

        String fromType = "fromType";


        String netTypeId = "netTypeId";

        String columeTemp = "columeTemp";

        String virtual = "virtual";

        /**
         * The reported key uses a hyphen and a capital I, unlike the field name.
         */
        String x_traceid = "x-traceId";

        String cash = "cash";

        String coupon = "coupon";

        String pageId = "pageId";

        String tabId = "tabId";

        String event = "event";

        String startTime = "startTime";

        String endTime = "endTime";

        String schKey = "schKey";

        String openTime ="openTime";

        String closeTime ="closeTime";

        String endts = "endts";

        String startts = "startts" ;

        String contentType = "contentType";

        String pageName = "pageName";

        String tabName = "tabName";

        String columePos = "columePos";

        String schSrc = "schSrc";

        String schOperType = "schOperType";

        String schRsltIndex = "schRsltIndex";

        String schRsltCategory = "schRsltCategory";

        String payResult = "payResult";

        String schRsltId = "schRsltId";

        String schRsltName = "schRsltName";

        /**
         * These differ from chapterID and chapterName only in case; map keys are case-sensitive,
         * so they make separate entries, as contentid/contentID and contentname/contentName also
         * do.
         */
        String chapterid = "chapterid";

        String chaptername = "chaptername";

        String contentinfo = "contentinfo";

        String name = "name";

        String contentname = "contentname";

        String contentid= "contentid" ;

        String playsrc = "playsrc";

    }

    /**
     * Parameter values; the reported string is often shorter than the field name, for example
     * iftype_qxsc reports "sc2".
     */
    interface value{
        String event_ALL = "ALL";
        String event_DZ1 = "DZ1";//点赞
        String event_DZ2 = "DZ2";//取消赞
        String iftype_sc = "sc1";//收藏 
        String iftype_qxsc = "sc2";//取消收藏 
        String iftype_orderrc = "orderrc";
        String iftype_downloadrc = "downloadrc";
        String iftype_play = "playrc";//播放
        String iftype_IF1 = "IF1";
        String iftype_IF2 = "IF2";
        String iftype_IF3 = "IF3";
        String iftype_IF4 = "IF4";
        String iftype_IF5 = "IF5";
        String iftype_IF6 = "IF6";
        String iftype_IF7 = "IF7";
        String iftype_IF8 = "IF8";
        String iftype_IF9 = "IF9";
        String iftype_IF11 = "IF11";
        String model_M0 = "M0";
        String model_M8 = "M8";
        String model_M9 = "M9";
        String guest = "guest";

    }


    /**
     * Event IDs for report type 0, the type that onEvent(String, map) uses by default and that
     * onReport() requests first.
     */
    interface type0 {
        String eventId_V002_page="V002";//各页面事件 
        String eventId_V004_buy="V004";//订购事件 
        String eventId_V007="V007";
        String eventId_V011_downplay="V011";//下载 
        String eventId_V012_query="V012";
        String eventId_V014_searchclick = "V014";
        String eventId_V015_searchResult = "V015";
        String eventId_V016_play = "V016";//播放 
        String eventId_V017_dialog = "V017";//弹框

    }

    /**
     * Event IDs for report type 1, the second type that onReport() requests; to send one of these,
     * pass 1 as the type to onEvent.
     */
    interface type1 {
        String eventId_operations_login = "OM100"; //账号登录
        String eventId_operations_origin = "OM101"; //引流量统计
        String eventId_operations_downplay = "OM102"; //下载
        String eventId_operations_buymember = "OM103"; //开通会员
        String eventId_operations_behavior = "OM104"; //用户行为事件
        String eventId_operations_activity = "OM106"; //活动
        String eventId_operations_error = "OM108"; //错误异常日志

    }

    interface From {
        String from_cmap = "hwread.push.camp";
        String from_msg = "hwread.msg";
        String from_content = "hwread.push.content";//内容push
    }

    /**
     * Dialog codes are ints, so they must be turned into strings before they go into a
     * String-valued content map.
     */
    interface Dialog {
        interface  Type{
            int audio_cnannel_type = 4;
        }

        interface Action{
            int action_show = 1;
            int action_confirm = 2;
            int action_cancel = 3;
        }
    }

}
