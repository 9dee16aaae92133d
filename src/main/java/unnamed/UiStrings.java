/*
 * Exposes UI message texts as static strings loaded from app resources. Each constant is read
 * through APP.getResources() once, when the class is first initialised. APP's resources must
 * therefore be ready before any field is touched. The values keep the text of the configuration in
 * effect at that moment, even if the locale changes later.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class UiStrings {
    /**
     * If any of these lookups throws, class initialisation fails and every later use of UiStrings
     * fails as well.
     */
    public static final String ADD_BOOKSHELF_SUCC = APP.getResources().getString(R.string.add_bookshelf_succ);
    public static final String ORDER_PROGRESS_TIP = APP.getResources().getString(R.string.loading_order);
    /**
     * The backup and restore texts come as success, error and waiting variants, and each reads its
     * own resource.
     */
    public static final String BACKUP_SUCCESS = APP.getResources().getString(R.string.backup_success);
    public static final String RESTORE_SUCCESS = APP.getResources().getString(R.string.restore_success);
    public static final String BACKUP_ERROR = APP.getResources().getString(R.string.backup_error);
    public static final String RESTORE_ERROR = APP.getResources().getString(R.string.restore_error);
    public static final String WAITING_BACKUP = APP.getResources().getString(R.string.waiting_backup);
    public static final String BACKUP_DATA = APP.getResources().getString(R.string.backup_data);
    public static final String ONLINE_BACK_UP = APP.getResources().getString(R.string.online_back_up);
    public static final String WAITING_RESTORE = APP.getResources().getString(R.string.waiting_restore);
    public static final String ONLINE_BACK_RESTORE = APP.getResources().getString(R.string.online_back_restore);
    public static final String ZHIFUBAO_SUBJECT = APP.getResources().getString(R.string.zhifubao_subject);
    public static final String ZHIFUBAO_BODY = APP.getResources().getString(R.string.zhifubao_body);
    /**
     * Every constant adds one resource lookup to class initialisation, so that cost grows with the
     * list.
     */
    public static final String CHAP_DOWNLOAD_ING = APP.getResources().getString(R.string.chap_download_ing);
    public static final String TIP_NET_ERROR = APP.getResources().getString(R.string.tip_net_error);
    public static final String CHAP_DOWNLOAD_FEE_INFOR = APP.getResources().getString(R.string.chap_download_fee_infor);
    public static final String CHAP_DOWNLOAD_BUY_FAIL = APP.getResources().getString(R.string.chap_download_buy_fail);
    public static final String DOWNLOAD_FAIL = APP.getResources().getString(R.string.download_fail);
    public static final String OPENING_TIP = APP.getResources().getString(R.string.opening_tip);
    public static final String PACK_ACCEPT_SUCCESS = APP.getResources().getString(R.string.pack_accept_success);
    public static final String DEALING_TIP = APP.getResources().getString(R.string.dealing_tip);
    public static final String SMS_LOGIN_FAIL = APP.getResources().getString(R.string.sms_login_fail);
    public static final String SMS_LOGIN_SUCC = APP.getResources().getString(R.string.sms_login_succ);
    /**
     * This constant reads the resource authorize_sucess, whose spelling differs from the constant
     * name, so renaming either one must keep that resource id.
     */
    public static final String AUTHORIZE_SUCCESS = APP.getResources().getString(R.string.authorize_sucess);
}
