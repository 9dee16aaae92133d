/*
 * Builds and refreshes the playback notification, shows related toasts, and renders bitmaps used
 * with it. Most entry points go through innerShowNotify. It compares the requested playing state
 * with CommonPlayerProxy, fills the PlayerNoteMessage held by NotificationHelper (or a fresh one)
 * with the player's item list and a message id, and passes it to NotificationHelper.showNotify.
 * showNotifyOrToast maps player result codes onto these calls. A separate path samples the text
 * color of the system notification layout to decide, once per process, whether the notification
 * theme is dark.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;

import java.util.LinkedList;

public final class NotificationUtils {
    private static final String TAG = "Content_Common_Play_NotificationUtils";

    /**
     * Cached result of isDarkNotificationTheme, where null means not computed yet; once set it is
     * not recomputed, even when sampling threw.
     */
    public static Boolean darkNotificationTheme = null;

    /**
     * 获取通知栏默认文字颜色
     *
     * @param context 上下文
     * @return 文字颜色
     */
    public static int getNotificationTextColor(Context context) {
        // Builds an empty notification only to obtain the system default content layout; when
        // there is none, white is assumed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews systemContent = builder.build().contentView;
        if (systemContent == null) {
            return Color.WHITE;
        }
        int cid = systemContent.getLayoutId();

        // Inflates that layout without a parent so its TextViews carry the system default text
        // colors.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                .inflate(cid, null, false);
        if (layout == null) {
            return Color.WHITE;
        }

        // The standard title view is preferred, and a layout whose title is not a TextView falls
        // back to searching the whole tree.
        View title = layout.findViewById(android.R.id.title);
        if (title instanceof TextView) {
            return ((TextView) title).getCurrentTextColor();
        } else {
            return findTextColor(layout);
        }
    }

    /**
     * Breadth-first search of the view tree for the first TextView whose color is not pure white,
     * where nested ViewGroups are queued and visited after the current level. Returns 0
     * (transparent black) when no such TextView exists.
     */
    public static int findTextColor(ViewGroup viewGroup) {
        int textColor = 0;

        boolean textColorFound = false;
        LinkedList<ViewGroup> listBfsQueue = new LinkedList<>();
        listBfsQueue.add(viewGroup);

        //广度优先遍历
        while (!textColorFound && listBfsQueue.size() > 0) {
            ViewGroup currentTop = listBfsQueue.poll();
            for (int i = 0; i < currentTop.getChildCount(); i++) {
                View view = currentTop.getChildAt(i);

                if (view instanceof ViewGroup) {
                    listBfsQueue.add((ViewGroup) view);
                } else if (view instanceof TextView) {
                    // Pure white text is skipped so a white label cannot stand in for the default
                    // color; the break ends the child loop and the flag ends the outer loop.
                    if (((TextView) view).getCurrentTextColor() != Color.WHITE) {
                        textColorFound = true;
                        textColor = ((TextView) view).getCurrentTextColor();
                        break;
                    }
                }
            }
        }

        return textColor;
    }

    /**
     * 根据对应属性 创建 GradientDrawable
     *
     * @param radius 圆角半径
     * @param color  边框颜色
     * @param size   边框宽度
     * @param w      宽
     * @param h      高
     * @return Drawable
     */
    public static Drawable createRoundedDrawable(float radius, int color, int size, int w, int h) {
        // setSize fixes the intrinsic width and height to w and h, which getTargetDefaultBitmap
        // relies on when it sets bounds from the intrinsic size. Only a stroke is configured here;
        // no fill color is set.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(w, h);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(size, color);
        return gradientDrawable;
    }

    /**
     * Always requests the paused state, so the notification changes only while the player is not
     * playing.
     */
    public static void showPlayFailedNotify(int msgResId, PlayerNoteMessage.MsgType msgType) {
        AppLog2.info3(TAG, "showPlayFailedNotify msgType = " + msgType + ",msgResId = " + msgResId);
        innerShowNotify(msgType, msgResId, false);
    }

    public static void innerShowNotify(PlayerNoteMessage.MsgType type, int msgResId, boolean isPlaying) {
        AppLog2.info3(TAG, "innerShowNotify msgType = " + type + ",msgResId = " + msgResId
                + ",isPlaying = " + isPlaying);

        // Drops stale calls: when the caller's expected playing state no longer matches the
        // player, nothing is shown. For example, showLoadSuccessNotify passes true and is ignored
        // if playback has already stopped.
        if (isPlaying != CommonPlayerProxy.getInstance().isPlaying()) {
            AppLog2.info3(TAG, "innerShowNotify playing status is different");
            return;
        }
        // Changes the message held by NotificationHelper in place when one exists, so the last
        // type and message id stay available to later calls such as showPauseNotify.
        PlayerNoteMessage notificationMsg = getOrCreateNotificationMsg();
        notificationMsg.setMsgType(type);
        notificationMsg.setPlayerItemList(CommonPlayerProxy.getInstance().getPlayerItemList());
        notificationMsg.setMsg(msgResId);
        notificationMsg.setPlaying(isPlaying);
        notificationMsg.setForceShow(false);

        NotificationHelper.getInstance().showNotify(notificationMsg);
    }

    /**
     * Returns the helper's current message, or a new unfilled one when there is none; the new one
     * reaches the helper only through showNotify.
     */
    public static PlayerNoteMessage getOrCreateNotificationMsg() {
        PlayerNoteMessage notificationMsg = NotificationHelper.getInstance().getNotificationMsg();
        if (notificationMsg == null) {
            return new PlayerNoteMessage();
        }
        return notificationMsg;
    }

    /**
     * 判断颜色是否为深色（与黑色的距离小于阈值）
     *
     * @param color 传入的hexColor颜色
     * @return 是否为深色
     */
    public static boolean isColorDark(int color) {
        // Treats the color as dark when its Euclidean RGB distance from black is under 180. OR-ing
        // with Color.BLACK forces full alpha and leaves the RGB channels unchanged. Example:
        // (100,100,100) gives sqrt(3*100^2) ≈ 173.2, which is under 180, so dark; (128,128,128)
        // gives about 221.7, so not dark.
        int max = 180;
        double diff = 0;
        int value = Color.BLACK | color;
        double pow = Math.pow(Color.red(Color.BLACK) - Color.red(value), 2) + Math.pow(Color.green(Color.BLACK) - Color.green(value), 2)
                + Math.pow(Color.blue(Color.BLACK) - Color.blue(value), 2);
        diff = Math.sqrt(pow);
        return diff < max;
    }

    /**
     * getChildLockBitmap
     *
     * @param srcBitmap source bitmap
     * @return dstBitmap
     */
    public static Bitmap getChildrenLockBitmap(Bitmap srcBitmap) {
        // Uses an 18 dp label.
        return getChildrenLockBitmap(srcBitmap, 18);
    }

    /**
     * getChildrenLockBitmap
     *
     * @param srcBitmap  source bitmap
     * @param heightInDp size in dp of the children lock label
     * @return dstBitmap
     */
    public static Bitmap getChildrenLockBitmap(Bitmap srcBitmap, int heightInDp) {
        // A null source yields null rather than a bitmap, so callers must handle that.
        if (srcBitmap == null) {
            AppLog2.warn3(TAG, "getChildrenLockBitmap bitmap is null");
            return null;
        }

        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int dstWidth = srcWidth;
        int dstHeight = srcHeight;

        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);

        // 画背景
        Paint paint = new Paint();
        paint.setDither(true);

        Bitmap scaleBitmap = ImageUtils.zoomBitmap(srcBitmap, dstWidth, dstHeight);
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);
        // Fills the whole canvas with the obscuration color over the drawn source to dim it before
        // the label goes on top.
        canvas.drawColor(ResUtils.getColor(AppContext2.getContext(),
                R.color.reader_color_child_lock_obscuration));

        //加上儿童锁标签
        Drawable drawable = ResUtils.getDrawable(AppContext2.getContext(),
                R.drawable.reader_common_children_lock);

        //设定为正方形
        int labelSize = ResUtils.dp2Px(AppContext2.getContext(), heightInDp);
        // Centers a labelSize square. Example: a 200x100 image with a 48 px label gives start (76,
        // 26) and bounds (76, 26, 124, 74). Right and bottom are measured from the far edges, so
        // an odd leftover makes the label one pixel larger.
        int startHorizontalPoint = (dstWidth - labelSize) / 2;
        int startVerticalPoint = (dstHeight - labelSize) / 2;
        drawable.setBounds(startHorizontalPoint, startVerticalPoint,
                dstWidth - startHorizontalPoint, dstHeight - startVerticalPoint);
        drawable.draw(canvas);
        return dstBitmap;
    }
    /**
     * Renders the default square cover at its intrinsic size, then draws a rounded border with the
     * configured radius, color and line width over it.
     */
    public static Bitmap getTargetDefaultBitmap() {
        Drawable drawable = ResUtils.getDrawable(AppContext2.getContext(), R.drawable.hrwidget_default_cover_square);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Drawable codeDrawable = createRoundedDrawable(ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_radius_l),
                ResUtils.getColor(AppContext2.getContext(), R.color.reader_color_a6_normal_background_alpha2),
                ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.hrwidget_frame_line_width), width, height);
        // The intrinsic size equals the width and height passed to setSize, so the border spans
        // the whole bitmap.
        codeDrawable.setBounds(0, 0, codeDrawable.getIntrinsicWidth(), codeDrawable.getIntrinsicHeight());
        codeDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * 播放暂停的时间显示通知或者提示
     *
     * @param resultCode 结果码
     */
    public static void showPauseNotifyOrToast(int resultCode) {
        //其他，当前如果还没有暂停，则弹出暂停提示
        if (!CommonPlayerProxy.getInstance().isPlaying()) {
            // Runs only when the player has already stopped. A paused notification is shown, and
            // while offline a toast follows unless the result code is 40020720.
            AppLog2.info3(TAG, "showNotifyOrToast other resultCode,show pause notification");
            NotificationUtils.showPauseNotify();
            //无网络且非40020720时提示
            if (!NetworkChangeMonitor.isNetworkConn()
                    && resultCode != 40020720) {
                ToastUtils.toastShortMsg(R.string.overseas_content_book_expire_time_toast);
            }
        }
    }
    public static boolean isDarkNotificationTheme() {
        // On API 24 and later the theme is reported as light, with no sampling and no caching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0及以上直接返回false
            return false;
        }
        if (darkNotificationTheme == null) {
            // Set to false before sampling so a failure leaves false cached instead of retrying on
            // each call.
            darkNotificationTheme = false;
            try {
                int fontColor = NotificationUtils.getNotificationTextColor(AppContext2.getContext());
                boolean ret = isColorDark(fontColor);
                // Dark text implies a light background, so the theme counts as dark only when the
                // sampled text color is not dark.
                darkNotificationTheme = !ret;
            } catch (Exception e) {
                AppLog2.error5(TAG, "isDarkNotificationTheme: failed, error msg");
            }
        }
        return darkNotificationTheme;
    }

    public static void showCompleteNotify() {
        AppLog2.info3(TAG, "showCompleteNotify");
        // Completion is shown the same way as a pause.
        showPauseNotify();
    }

    /**
     * 显示加载成功的通知。
     */
    public static void showLoadSuccessNotify() {
        AppLog2.info3(TAG, "showLoadSuccessNotify");
        // Passes true, so it takes effect only while the player reports playing; -1 is the same
        // message id that showPrePlayNotify uses for the normal note.
        innerShowNotify(PlayerNoteMessage.MsgType.NORMAL_NOTE, -1, true);
    }

    public static void showNormalStatusNotify() {
        AppLog2.info3(TAG, "showNormalStatusNotify");
        // Passes the player's live playing state, so the check in innerShowNotify passes unless
        // the state changes between the two reads.
        innerShowNotify(PlayerNoteMessage.MsgType.NORMAL_NOTE, -1,
                CommonPlayerProxy.getInstance().isPlaying());
    }

    public static void showNotifyOrToast(int resultCode) {
        AppLog2.info3(TAG, "showNotifyOrToast resultCode:" + resultCode);
        // Maps a result code to a notification, a toast, both, or nothing. Codes not listed go to
        // showPauseNotifyOrToast, which acts only when playback has stopped, and each
        // showPlayFailedNotify case updates the notification only while paused.
        switch (resultCode) {
            case 40020701:
                NotificationUtils
                        .showPlayFailedNotify(R.string.content_screen_lock_player_mobile_net_auto_stop,
                                PlayerNoteMessage.MsgType.NET_NOTE);
                AppLog2.warn3(TAG, "it is ResultCode.NEED_NOTE");
                break;
            case 40020702:
            case 40020707:
            case 40020708:
            case 40020735:
                //需要订购
                NotificationUtils.showPlayFailedNotify(R.string.content_screen_lock_player_need_to_buy,
                        PlayerNoteMessage.MsgType.ORDER_NOTE);
                AppLog2.warn3(TAG, "it is need order");
                break;
            case 40020714:
                AppLog2.warn3(TAG, "showNotifyOrToast ResultCode.GET_PLAYINFO_ERROR_REGION");
                NotificationUtils.showPauseNotify();
                break;
            case 40020716:
            case 40020724:
                ToastUtils.toastShortMsg(R.string.content_play_inner_error);
                NotificationUtils.showPauseNotify();
                break;
            // These two codes are ignored, with no toast and no change to the notification.
            case 40020718:
            case 40020731:
                //订购取消或失败，不处理
                AppLog2.info3(TAG, "showNotifyOrToast order cancel or failed");
                break;
            case 40020703:
                //无网络
                AppLog2.info3(TAG, "showNotifyOrToast network error");
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.overseas_content_book_expire_time_toast));
                NotificationUtils.showPauseNotify();
                break;
            case 40020704:
                NotificationUtils.showPlayFailedNotify(R.string.content_screen_lock_player_children_lock,
                        PlayerNoteMessage.MsgType.NET_NOTE);
                AppLog2.warn3(TAG, "Children access restricted, play automatically suspended.");
                break;
            case 40020727:
                //手机不支持
                ToastUtils.toastShortMsg(R.string.overseas_content_speech_phone_not_supported);
                break;
            case 40020723:
                //需要手动播放
                AppLog2.info3(TAG, "showNotifyOrToast need manual play");
                NotificationUtils.showPlayFailedNotify(R.string.overseas_content_notice_manual_play,
                        PlayerNoteMessage.MsgType.ORDER_NOTE);
                break;
            case 40020722:
                //无网状态播放不了
                AppLog2.info3(TAG, "showNotifyOrToast netWork not connected");
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.overseas_read_sdk_tts_network_error_msg));
                NotificationUtils.showPlayFailedNotify(R.string.overseas_read_sdk_tts_network_error_msg,
                        PlayerNoteMessage.MsgType.NET_NOTE);
                break;
            case 40020725:
                ToastUtils.toastShortMsg(R.string.content_download_tts_network_error);
                NotificationUtils.showPlayFailedNotify(R.string.content_download_tts_network_error,
                        PlayerNoteMessage.MsgType.NET_NOTE);
                break;
            default:
                NotificationUtils.showPauseNotifyOrToast(resultCode);
                break;
        }
    }

    /**
     * Re-shows the last stored type and message id as paused; with no stored message, a fresh
     * message's defaults are used.
     */
    public static void showPauseNotify() {
        AppLog2.info3(TAG, "showPauseNotify");
        PlayerNoteMessage note = getOrCreateNotificationMsg();
        innerShowNotify(note.getMsgType(), note.getMsg(), false);
    }

    /**
     * Unlike innerShowNotify there is no playing-state check, so the normal note is always sent
     * with the current player list and state.
     */
    public static void showPrePlayNotify() {
        AppLog2.info3(TAG, "showPrePlayNotify");
        PlayerNoteMessage notificationMsg = getOrCreateNotificationMsg();
        notificationMsg.setMsgType(PlayerNoteMessage.MsgType.NORMAL_NOTE);
        notificationMsg.setPlayerItemList(CommonPlayerProxy.getInstance().getPlayerItemList());
        notificationMsg.setMsg(-1);
        notificationMsg.setPlaying(CommonPlayerProxy.getInstance().isPlaying());
        notificationMsg.setForceShow(false);

        NotificationHelper.getInstance().showNotify(notificationMsg);
    }

    public static void updateNetChangeNotify() {
        AppLog2.info3(TAG, "updateNetChangeNotify");
        PlayerNoteMessage note = getOrCreateNotificationMsg();
        // Re-sends the stored note with its stored playing flag, so it is dropped if playback has
        // since started or stopped.
        NotificationUtils.innerShowNotify(note.getMsgType(), note.getMsg(), note.isPlaying());
    }

    /**
     * Picks the note to show after a network change by comparing the new current item with the
     * stored one. Returns without changes if either item list, or its current item, is missing.
     */
    public static void updateNetChangeNotify(CommonPlayerInfo newPlayerItemList) {
        if (newPlayerItemList == null || newPlayerItemList.getCurrentPlayItem() == null) {
            AppLog2.error5(TAG, "updateNetChangeNotify newPlayerItemList or currentPlayItem is null");
            return;
        }
        AppLog2.info3(TAG, "updateNetChangeNotify");
        PlayerNoteMessage notificationMsg = getOrCreateNotificationMsg();
        CommonPlayerInfo oldPlayerItemList = notificationMsg.getPlayerItemList();
        if (oldPlayerItemList == null || oldPlayerItemList.getCurrentPlayItem() == null) {
            AppLog2.error5(TAG, "updateNetChangeNotify oldPlayerItemList or currentPlayItem is null");
            return;
        }

        ChapterInfo newPlayItem = newPlayerItemList.getCurrentPlayItem();
        ChapterInfo oldPlayerItem = oldPlayerItemList.getCurrentPlayItem();
        PlayerNoteMessage.MsgType type;
        int msgResId;
        boolean isPlaying;
        // Offline and moved to another chapter of the same book: a plain normal note marked not
        // playing replaces the stored one, dropping any earlier message id. Otherwise the stored
        // type, message id and playing flag are re-sent.
        if (!NetworkChangeMonitor.isNetworkConn()
                && StringUtils4.isEqual(newPlayItem.getBookId(), oldPlayerItem.getBookId())
                && !StringUtils4.isEqual(newPlayItem.getChapterId(), oldPlayerItem.getChapterId())) {
            type = PlayerNoteMessage.MsgType.NORMAL_NOTE;
            msgResId = -1;
            isPlaying = false;
        } else {
            type = notificationMsg.getMsgType();
            msgResId = notificationMsg.getMsg();
            isPlaying = notificationMsg.isPlaying();
        }
        // newPlayerItemList is used only for the comparison above; innerShowNotify takes the list
        // from the player proxy.
        NotificationUtils.innerShowNotify(type, msgResId, isPlaying);

    }
}
