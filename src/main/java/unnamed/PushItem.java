/*
 * Serializable model of one push message. It holds the message ID, title, content, action, display
 * times, network condition, display-style fields and parsed style extras. The int constants form
 * separate groups: message types, network conditions (NET_WIFI, NET_NOT_WIFI, NET_ALL) and
 * actions. Values repeat across groups and even inside the type group, where TYPE_UPLOAD_HTTP_LOG
 * and TYPE_TOASE are both 1, so a number only has meaning next to the field it is compared with.
 * Style extras are parsed into mPushStyleData through setStyle.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * push消息体信息类
 */
public class PushItem implements Serializable {

    /**
     * Fixed, so Java serialization accepts stored items as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 6884880080924702285L;

    // ----------------------------------------PUSH新增功能属性BEGIN

    /*
     * 从sp中取上传日志状态
     */
    public static final int TYPE_UPLOAD_HTTP_LOG = 1;

    /*
     * 首次启动提示音，弹出toast
     */
    public static final int TYPE_TOASE = 1;

    /*
     * 消息中心
     */
    public static final int TYPE_MSG_CENTER = 2;

    /*
     * 主动测试
     */
    public static final int TYPE_FORCE_TEST = 2;

    /*
     * 升级中心通知
     */
    public static final int TYPE_NEW_MSG_CENTER = 3;

    /*
     * 预留中间署名页升级开关
     */
    public static final int TYPE_UPDATE_NOTIFY = 6;

    /*
     * 中间署名页
     */
    public static final int TYPE_BREAK_PAY = 4;

    /*
     * PUSH呼出时机不限制
     */
    public static final int NET_ALL = 3;

    /*
     * 非WIFI环境↓
     */
    public static final int NET_NOT_WIFI = 2;

    /*
     * WIFI环境↓
     */
    public static final int NET_WIFI = 1;

    /**
     * 推送消息APPaction为PULL刷新
     */
    public static final int ACTION_REFRESH_PULL = 7;

    /**
     * 推送消息APPaction为SAFE_MODE 安全模式
     */
    public static final int ACTION_SAFE_MODE = 6;

    /**
     * 推送消息APPaction为APP_PAGE↓
     */
    public static final int ACTION_APP_PAGE = 5;
    /**
     * 推送消息APP action为APP_DOWNLOAD下载
     */
    public static final int ACTION_APP_DOWNLOAD = 4;
    /**
     * 推送消息APP action为LINK_WITHIN链接内部
     */
    public static final int ACTION_LINK_WITHIN = 2;
    /**
     * 推送消息APP action为LINK_OUTSIDE链接外部
     */
    public static final int ACTION_LINK_OUTSIDE = 1;
    /**
     * 推送消息渠道action负责推消息中心APM上报
     */
    public static final int ACTION_MSG_CHANNEL = 8;
    /**
     * 推送消息渠道action负责推消息中心APM上报
     */
    public static final int ACTION_APM_CHANNAL = 9;
    /**
     * 推送消息云端配置直接弹消息并上报
     */
    public static final int ACTION_START_SHELF = 3;
    /**
     * 推送消息云端配置小红点
     */
    public static final int ACTION_LAUNCHER_BADGE = 10;
    /**
     * 推送消息云端配置进入小灯塔
     */
    public static final int ACTION_LINK_LANTERN = 11;
    /**
     * 推送消息云端配置打开阅读页
     */
    public static final int ACTION_READ_LIGHTLY = 12;

    /**
     * 云端下发加入书架
     */
    public static final int ACTION_ADD_BOOK_SHELF = 99;

    /**
     * PUSH消息ID
     */
    public String mPushID;
    /**
     * PUSH消息MESSAGE内容
     */
    public String mPushContent;
    /**
     * PUSH消息MESSAGE标题
     */
    public String mPushTitle;
    /**
     * PUSH消息action
     */
    public String mPushAction;
    /**
     * PUSH消息推送数据
     */
    public String mPushData;
    /**
     * PUSH消息接收时间
     */
    public Long mReceiptTime = -1L;
    /**
     * 是否置顶
     */
    public boolean mTop;
    /**
     * 消息是否已读
     */
    public boolean isMarkRead = false;
    /**
     * 消息展示开始时间
     */
    public Long starttime = -1L;
    /**
     * 消息展示结束时间
     */
    public Long endtime = -1L;
    /**
     * 消息跳转到外部url
     */
    public String jumpUrl = "";
    /**
     * 埋点时需要的第一张icon
     */
    public String mPushIconURL;
    /**
     * 本条消息在APM上报后才监测的推广码
     */
    public String mTacticsId;

    /**
     * 场景推送ID
     */
    public String mScenePushId;

    //过期时间
    public String mPushInvaidTime;
    /**
     * When the push may be shown: NET_WIFI, NET_NOT_WIFI or NET_ALL (the message's "show").
     */
    public int mPushNet = NET_ALL;

    //消息大图
    public String mPushImgUrl;

    // ----------------------------------------PUSH新增功能属性END

    public boolean isMarkRead() {
        // Starts as false on both constructors.
        return isMarkRead;
    }

    public void setMarkRead(boolean markRead) {
        isMarkRead = markRead;
    }

    public Long getmReceiptTime() {
        // A boxed Long that is -1 until set. The setter accepts null.
        return mReceiptTime;
    }

    public void setmReceiptTime(Long mReceiptTime) {
        this.mReceiptTime = mReceiptTime;
    }

    // ----------------------------------------PUSH新增功能属性BEGIN

    public int message_type; //消息类型
    public int lock_show;    //1:锁屏展示，0:普通展示
    public int fold_type;    //1:折叠消息，0:卡片消息

    //挂载点字段
    public String mPushExtralStr;

    //调用基础push扩展字段的实体对象，请使用该对象进行业务逻辑的开发
    public PushStyleConfig mPushStyleData = new PushStyleConfig();

    //提供给UI消息展示接口使用
    public void setStyle(String tag, JSONObject jsonObject) {
        // Parsing is delegated to the PushStyleConfig created with each item. The tag selects what
        // the JSON object is parsed into.
        mPushStyleData.onParser(tag, jsonObject);
    }

    /**
     * PushItem构造函数
     *
     * @param sId       pushID
     * @param sTitle    标题
     * @param sContent  内容
     * @param sActivity 行为详情
     */
    public PushItem(String sId, String sTitle, String sContent, String sActivity) {
        // Only the ID, title, content and action are set here. The times stay -1, jumpUrl stays
        // empty and mPushNet stays NET_ALL.
        super();
        this.mPushID = sId;
        this.mPushTitle = sTitle;
        this.mPushContent = sContent;
        // The sActivity parameter becomes the push action.
        this.mPushAction = sActivity;

    }

    /**
     * PushItem构造函数
     */
    public PushItem() {

    }

    @Override
    public String toString() {
        // Prints only the action, type, fold and lock fields, with no separator after the action.
        // An item with action "5" and type 2 prints "PushItem{mPushAction=5message_type=2,
        // fold_type=0, lock_show=1}".
        return "PushItem{" + "mPushAction=" + mPushAction + "message_type=" + message_type + ", fold_type="
                + fold_type + ", lock_show=" + lock_show + "}";
    }
}
