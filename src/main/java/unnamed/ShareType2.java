package unnamed;

import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareUtil;

/**
 * One share channel of the share panel, as the share configuration lists it: its type
 * (ShareUtil.TYPE_..., lower case), the name shown, its icon URL and its place (sort, ascending).
 */
public class ShareType2 {
    /** One of ShareUtil.TYPE_... */
    public String type;

    /** Name shown under the icon. */
    public String name;

    /** Label of the bottom share panel. */
    public String title;

    public String iconUrl;

    /** Place in the panel, ascending. */
    public int sort;

    /**
     * The share target of this type; NONE for a type the app does not share to.
     */
    public ShareEnum getEnum() {
        if (type == null) {
            return ShareEnum.NONE;
        }
        switch (type) {
            case ShareUtil.TYPE_WX:
                return ShareEnum.WEIXIN;
            case ShareUtil.TYPE_WXP:
                return ShareEnum.WEIXIN_FRIEND;
            case ShareUtil.TYPE_QQ:
                return ShareEnum.QQ;
            case ShareUtil.TYPE_QQZONE:
                return ShareEnum.QQ_ZONE;
            case ShareUtil.TYPE_SMS:
                return ShareEnum.SMS;
            case ShareUtil.TYPE_SINA:
                return ShareEnum.WEIBO;
            case ShareUtil.TYPE_AP:
                return ShareEnum.ALIPAY;
            case ShareUtil.TYPE_OTHER:
                return ShareEnum.OTHER;
            default:
                return ShareEnum.NONE;
        }
    }
}
