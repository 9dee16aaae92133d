/*
 * Decides whether content carrying a children-lock value should be blocked, and whether a lock
 * icon shows. Lock value 1 only counts while PersonalizedHelper reports kid mode. The book and
 * player getters first map a null argument to 0. Icon visibility depends on region: in China it
 * follows a parent-control setting, and elsewhere it follows the account user type.
 */
package unnamed;

import android.view.View;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 儿童首屏工具类
 */
public class KidModeUtils {
    /**
     * LOCK值 禁用
     **/
    public static final int KID_LOCK_DISABLED = 0;

    /**
     * LOCK值 启用
     **/
    public static final int KID_LOCK_ENABLED = 1;

    /**
     * 校验是否处于首屏模式
     *
     * @param iKidModCallback 回调
     * @param lock            lock
     */
    public static void checkKidMod(int lock, OnCheckResultListener iKidModCallback) {
        // With no callback there is nowhere to report, so the method logs and returns, and the
        // caller never gets a result.
        if (iKidModCallback == null) {
            AppLog2.e("ReaderCommon_KidModUtils", "IKidModCallback is null.");
            return;
        }
        // The toast is shown before the callback receives true, so the user is told even if the
        // callback does nothing.
        if (isKidMode(lock)) {
            showKidLockToast();
            iKidModCallback.onCheckResult(true);
        } else {
            iKidModCallback.onCheckResult(false);
        }
    }

    /**
     * 校验是否处于首屏模式 不带Toast提示
     *
     * @param lock lock
     */
    public static boolean checkKidModWithoutToast(int lock) {
        return isKidMode(lock);
    }

    /**
     * 获取ChidrenLock
     *
     * @param book book
     */
    public static int getChildrenLock(BookBriefInfo book) {
        // A null book counts as unlocked (0), so isKidMode(null) ends up false without consulting
        // the helper.
        if (book == null) {
            return KID_LOCK_DISABLED;
        }
        return book.getChildrenLock();
    }
    public static int getChildrenLock(CommonBookInfo book) {
        if (book == null) {
            return KID_LOCK_DISABLED;
        }
        return book.getChildrenLock();
    }

    /**
     * 获取ChidrenLock
     *
     * @param book book
     */
    public static int getChildrenLock(PlayBookInfo book) {
        if (book == null) {
            return KID_LOCK_DISABLED;
        }
        return book.getChildrenLock();
    }

    /**
     * 获取ChidrenLock
     *
     * @param playerInfo playerInfo
     */
    public static int getChildrenLock(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return KID_LOCK_DISABLED;
        }

        return playerInfo.getChildrenLock();
    }

    /**
     * 书籍是否处于首屏模式
     *
     * @param book book
     */
    public static boolean isKidMode(BookBriefInfo book) {
        return isKidMode(getChildrenLock(book));
    }

    /**
     * 书籍是否处于首屏模式
     *
     * @param childrenLock childrenLock
     */
    public static boolean isKidMode(int childrenLock) {
        // Any value other than 1, unknown codes included, returns false at once; the global
        // kid-mode state is read only for locked content.
        if (childrenLock == KID_LOCK_ENABLED) {
            return PersonalizedHelper.getInstance().isKidMode();
        }

        return false;
    }

    /**
     * 账号是否是青少年账号
     *
     * @return boolean
     */
    public static boolean isKidAccount(int userType) {
        // Only user type 1 counts; updateLockVisible applies the same test to decide the overseas
        // icon.
        return userType == 1;
    }

    /**
     * 首屏模式Toast
     */
    public static void showKidLockToast() {
        ToastUtils.toastShortMsg(R.string.reader_common_children_lock_toast);
    }

    /**
     * 图标显示隐藏
     */
    public static void updateLockVisible(View iconView, int childrenLock) {
        // In China the icon depends on the parent-control content switch, and the account type is
        // never read.
        if (CountryManager.getInstance().isChina()) {
            // 中国版本
            if (ParentControlHelper.getInstance().isChildContentInCN()) {
                // 如果中国版本开启了首屏
                ViewUtils.setVisibility(iconView,
                        childrenLock == KID_LOCK_ENABLED ? View.VISIBLE : View.GONE);
            } else {
                ViewUtils.setVisibility(iconView, View.GONE);
            }
        } else {
            // 海外版本的判断条件
            if (childrenLock == KID_LOCK_ENABLED) {
                // 获取账号类型
                int userType = LoginManager3.getInstance().getUserType();
                ViewUtils.setVisibility(iconView,
                        userType == 1 ? View.VISIBLE : View.GONE);

            } else {
                ViewUtils.setVisibility(iconView, View.GONE);
            }
        }


    }
}
