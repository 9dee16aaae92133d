/*
 * Tracks daily reading time for a youth mode and decides when reading is locked, either by an
 * exhausted daily allowance or by a nightly rest window. Settings and the running total live in
 * SPHelperTemp, which stores the used seconds and the moment of the last save. In memory, the
 * singleton keeps a base, startTimeMillis and baseUsedSeconds, so that the time used now is the
 * base seconds plus the seconds elapsed since startTimeMillis. The lock checks persist that base
 * and start or stop the timer service, and the dialog methods share one dialog and helper pair so
 * that only one is shown at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.service.TeenagerModeTimerService;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeGuidePage;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeSettingPage;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.util.Calendar;

public class TeenagerModeManager {

    public final static String TAG   = "TeenagerModeManager";


    public final static String KEY_FROM_LOCAL_APP = "key_from_local_app";

    /**
     * Read only by stopTeenagerModeService; while either lock flag is true, a stop with
     * needJudgeRestTime set returns without stopping anything.
     */
    public static boolean isLockedByUser = false;

    public static boolean isLockedByAdmin = false;

    public static boolean isFirstLaunch = false;

    /**
     * Seconds already used today at the moment startTimeMillis was taken.
     */
    public int baseUsedSeconds;

    /**
     * Zero means no base has been taken; refreshUsedTimeBase and saveUsedTimeToday set it before
     * computing elapsed time.
     */
    public long startTimeMillis;

    public static TeenagerModeManager mINSTANCE;

    /**
     * The dialog currently on screen, if any. The show methods refuse to build a second one while
     * it is showing.
     */
    public ZYDialog                       dialog       = null;
    /**
     * Its dialog type, 1 for the time lock and 2 for the user-change dialog, decides whether
     * dismiss acts and which dialog onConfigurationChanged rebuilds.
     */
    public TeenagerModeTipDialog          dialogHelper = null;

    public static boolean isReportedToday = false;


    /**
     * Creates the shared instance lazily, locking only while it is still null.
     */
    public static TeenagerModeManager getInstance() {
        if (null == mINSTANCE) {
            synchronized (TeenagerModeManager.class) {
                if (null == mINSTANCE) {
                    mINSTANCE = new TeenagerModeManager();
                }
            }
        }
        return mINSTANCE;
    }


    /**
     * Only refreshUsedTimeBase calls this, and that method sets startTimeMillis first. The nested
     * saveUsedTimeToday therefore takes its new-day branch, stores about 0 seconds with a fresh
     * save time, and does not recurse.
     */
    private int getUsedTimeToday(){
        if(!isToday()){
            LOG.D(TAG, "getUsedTimeToday: 最后一次保存时间非当日，重置已用时长为0");
            saveUsedTimeToday();
            return 0;
        }

        int usedTime = SPHelperTemp.getInstance().getInt("key_today_accumulated_usage_time", 0);


        LOG.D(TAG,"getUsedTimeToday: 获取当日已用时长：" + (usedTime < 60 ? usedTime+"秒" : formatMinutes(usedTime/60)));
        return usedTime;
    }

    /**
     * Keeps an existing base while it is still the same day. Otherwise it restarts counting from
     * now with the seconds already stored for today.
     */
    private void refreshUsedTimeBase(){
        if(isToday() && startTimeMillis != 0){
            return;
        }

        // This must come before getUsedTimeToday. A zero start would make the nested save call
        // back into this method.
        startTimeMillis = System.currentTimeMillis();
        baseUsedSeconds = getUsedTimeToday();

    }

    /**
     * Clearing the base makes the next refresh reload the stored total instead of counting from an
     * old start time.
     */
    private void resetUsedTimeBase(){
        startTimeMillis = 0;
        baseUsedSeconds = 0;
    }


    /**
     * 保存当日已用时间(秒)
     */
    public void saveUsedTimeToday() {
        // Without a base, the elapsed time would be measured from epoch 0, so the stored total is
        // loaded first.
        if(startTimeMillis == 0){
            refreshUsedTimeBase();
        } else if(!isToday()){
            baseUsedSeconds = 0;
            startTimeMillis = System.currentTimeMillis();
        }

        // For example, a base of 1200 s with the start taken 90 s ago gives 1290 seconds.
        int usedSeconds = (int) (baseUsedSeconds + (System.currentTimeMillis() - startTimeMillis) / 1000);

        LOG.D(TAG,"setUsedTimeToday: 保存当日已用时长：" + (usedSeconds < 60 ? usedSeconds+"秒" : formatMinutes(usedSeconds/60)));

        SPHelperTemp.getInstance().setInt("key_today_accumulated_usage_time", usedSeconds);
        // 重置最后一次保存的时间以便于判断是否保存在当日
        SPHelperTemp.getInstance().setLong("key_change_accumulated_usage_time", System.currentTimeMillis());
    }


    /**
     * 格式化时长为 xx小时xx分钟
     * @param totalMinutes
     */
    private String formatMinutes(int totalMinutes) {
        // For example, 130 minutes gives 2小时10分钟.
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;

        return hours + "小时" + minutes + "分钟";
    }


    /**
     * 是否是当日
     * @return
     */
    public boolean isToday(){

        // 最后一次保存的时间
        long lastTime = SPHelperTemp.getInstance().getLong("key_change_accumulated_usage_time", 0L);

        // The year and the day of the year are compared, in the default time zone. A missing save time reads as 0.
        Calendar lastSaveTime = Calendar.getInstance();
        // A never-saved state reads as the epoch, whose year differs from the current one, so it
        // counts as not today.
        lastSaveTime.setTimeInMillis(lastTime);
        int lastDayOfYear = lastSaveTime.get(Calendar.DAY_OF_YEAR);

        Calendar currentTime = Calendar.getInstance();
        int currentDayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);

        // Both the day of the year and the year must match. The same day of the year in another
        // year gives false.
        boolean result = Math.abs(currentDayOfYear - lastDayOfYear) == 0
                && lastSaveTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR);

        LOG.D(TAG,"isToday: 最后一次保存已用时长是否是今天：" + result);
        return result;
    }



    /**
     * 是否是青少年模式
     * @return
     */
    public boolean isTeenagerMode() {
        // The mode counts as on until it has been explicitly set.
        return SPHelperTemp.getInstance().getBoolean("key_teenager_mode_setting", true);
    }


    /**
     * 设置青少年模式开关状态
     */
    public void setTeenagerMode(boolean isTeenagerMode) {
        SPHelperTemp.getInstance().setBoolean("key_teenager_mode_setting", isTeenagerMode);
    }

    /**
     * 保存每日可用时长(分钟)
     * @param available
     */
    public void saveAvailableTimePerDay(int available) {
        // The value is in minutes; for example, 90 is logged as 1小时30分钟.
        LOG.D(TAG,"saveAvailableTimePerDay: 保存每日可用时长：" + formatMinutes(available));
        // 保存可用时长
        SPHelperTemp.getInstance().setInt("key_teenager_mode_available_time", available);
    }

    /**
     * Rest times are minutes since midnight, so these are 1320 and 360. Stored negative values,
     * including the -1 default, fall back to them.
     */
    public final static int DEFAULT_REST_START_MINUTE = 22 * 60; // 22:00
    public final static int DEFAULT_REST_END_MINUTE = 6*60;     // 06:00

    /**
     * 获取休息开始时间
     * @return
     */
    public String getRestingStartTime(){
        int startTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_start_time", -1);
        if(startTime < 0 ){
            startTime = DEFAULT_REST_START_MINUTE;
        }

        // For example, 1350 minutes gives 22 and 30, formatted as 22:30.
        int startH = startTime / 60;
        int startM = startTime % 60;

        String strStart = String.format("%02d:%02d", startH, startM);

        return strStart;
    }

    /**
     * 获取休息结束时间
     * @return
     */
    public String getRestingEndTime(){
        int startTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_start_time", -1);
        if(startTime < 0 ){
            startTime = DEFAULT_REST_START_MINUTE;
        }

        int endTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_end_time", -1);
        if(endTime < 0){
            endTime = DEFAULT_REST_END_MINUTE;
        }

        int endH = endTime / 60;
        int endM = endTime % 60;

        String strEnd = String.format("%02d:%02d", endH, endM);

        // An end earlier than the start means the window crosses midnight, as with 22:00 to 06:00
        // (360 < 1320). The end is then formatted with a separate string resource.
        if(endTime < startTime){    // 休息时间跨天标记
            strEnd = String.format(APP.getString(R.string.teenagers_mode_time_format2), endH, endM);
        }

        return strEnd;
    }

    /**
     * 获取休息时间
     * @return
     */
    public String getRestingTimes(){
        int startTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_start_time", -1);
        if(startTime < 0 ){
            startTime = DEFAULT_REST_START_MINUTE;
        }

        int endTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_end_time", -1);
        if(endTime < 0){
            endTime = DEFAULT_REST_END_MINUTE;
        }

        int startH = startTime / 60;
        int startM = startTime % 60;

        int endH = endTime / 60;
        int endM = endTime % 60;

        String strStart = String.format("%02d:%02d", startH, startM);
        String strEnd = String.format("%02d:%02d", endH, endM);

        String time = strStart + "-" + strEnd;

        if(endTime < startTime){    // 休息时间跨天标记
            // The same cross-midnight case formats start and end together through another resource
            // instead of joining them with "-".
            time = String.format(APP.getString(R.string.teenagers_mode_time_format), startH, startM, endH, endM);
        }

        return time;
    }


    /**
     * 获取每日可用时长
     * @return
     */
    public int getAvailableTimePerDay() {
        // Despite its name, this holds the stored daily allowance in minutes. A missing value (-1)
        // falls back to a configured default in hours, for example 6 hours giving 360 minutes. A
        // stored 0 is used as zero minutes.
        int usedTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_available_time", -1);
        if(usedTime < 0){
            int availableHours = SPHelperTemp.getInstance().getInt("key_teenager_mode_default_available_time", DEFAULT_AVAILABLE_HOURS);

            int availableMinutes = availableHours * 60;
            LOG.D(TAG,"getAvailableTimePerDay: 使用服务端配置时间：" + formatMinutes(availableMinutes));

            return availableMinutes;
        }
        LOG.D(TAG,"getAvailableTimePerDay: 获取每日可用时长： " + formatMinutes(usedTime));
        return usedTime;
    }

    /**
     * Counted in hours, unlike the other durations, and multiplied by 60 where it is used.
     */
    public static int DEFAULT_AVAILABLE_HOURS = 6;


    /**
     * 获取格式化的可用时间
     * @return
     */
    public String getAvailableTime() {
        // For example, 90 minutes gives the hour part 1 and the minute part 30. 120 minutes shows
        // only the hour part, and 0 falls back to the literal 0分钟.
        int totalMin = getAvailableTimePerDay();

        int hour = totalMin / 60;
        int minute = totalMin % 60;

        StringBuilder formattedTime = new StringBuilder("");

        if (hour > 0 || minute > 0) {
            String hourText = APP.getString(R.string.string_hour);
            String minuteText = APP.getString(R.string.string_minute);
            formattedTime.append(hour > 0 ? hour + hourText : "");
            formattedTime.append(minute > 0 ? minute + minuteText : "");
        } else {
            formattedTime.append("0分钟");
        }

        return formattedTime.toString();
    }


    /**
     * 弹出使用青少年模式进行阅读的确认弹窗
     */
    public void showUserChangeTMDialog(Context context) {
        showUserChangeTMDialog(context, null);
    }

    /**
     * 弹出使用青少年模式进行阅读的确认弹窗
     */
    public void showUserChangeTMDialog(Context context, TeenagerModeTipDialog.DismissListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The dialog is shown only when all three DBUtils checks pass; otherwise the listener is
        // never attached.
        if (!DBUtils.isChildMode() || !DBUtils.isHarmonyVersionAbove4() || !DBUtils.isSupportNewYouthMode()) {
            return;
        }
        boolean isEmui50 = Utils.isAboveEmui50();
        // Type 2 marks the user-change dialog, so dismiss() leaves it open and
        // onConfigurationChanged rebuilds it as this kind.
        dialogHelper = new TeenagerModeTipDialog(context, isEmui50, 2);
        dialogHelper.setDialogDismissListener(listener);
        dialog = dialogHelper.buildUserChangeTMDialogSys(context);
        dialogHelper.onThemeChanged(true);

        dialog.show();
    }

    /**
     * @param context
     * @description:弹出青少年模式时间锁弹窗
     */
    public void showTimeLockDialog( Context context) {
        // No time-lock dialog is shown over the setting page, the login page or the guide page.
        Activity activity = APP.getCurrActivity();
        if (activity instanceof ActivityTeenagerModeSettingPage ||
            activity instanceof LoginActivity ||
            activity instanceof ActivityTeenagerModeGuidePage) {

            return;
        }
        // The showing check and the assignment of dialog both run on the UI thread, so they see
        // the same state as the other dialog calls made there.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                boolean isInnerRest = isInnerRestingTimes();
                boolean isEmui50 = Utils.isAboveEmui50();

                dialogHelper = new TeenagerModeTipDialog(context, isEmui50, 1);
                // The child-mode flag and the rest-window flag are passed to the builder, which
                // receives them as arguments.
                dialog = dialogHelper.buildTimeLockTipDialogSys(context, DBUtils.isChildMode(), isInnerRest);
                dialogHelper.onThemeChanged(true);

                dialog.show();


            }
        });
    }

    /**
     * 是否是休息时间段
     *
     * @return
     */
    public boolean isInnerRestingTimes() {
        int startTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_start_time", -1);
        if(startTime < 0 ){
            startTime = DEFAULT_REST_START_MINUTE;
        }

        int endTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_end_time", -1);
        if(endTime < 0){
            endTime = DEFAULT_REST_END_MINUTE;
        }

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentTime = currentHour * 60 + currentMinute;

        LOG.D(TAG, "isInnerRestingTimes: 时间段 ====== startTime: " + startTime / 60 + ":" + startTime % 60 + "\n" +
                "endTime: " + endTime / 60 + ":" + endTime % 60 + "\n" +
                "currentTime: " + currentHour + ":" + currentMinute);

        // Both ends are inclusive. For 13:00 to 14:00, 13:30 (810) is inside. For 22:00 to 06:00,
        // both 23:10 (1390) and 05:00 (300) are inside, while 12:00 (720) is not. Equal start and
        // end take the else branch, where every minute matches.
        if (startTime < endTime) {
            return (currentTime >= startTime && currentTime <= endTime);
        } else {
            return (currentTime >= startTime || currentTime <= endTime);
        }
    }

    /**
     * 当日可用时长是否已用完
     *
     * @return
     */
    public boolean isAvailableTimeOver() {
        // 获取每日可用时长
        int availableTime = getAvailableTimePerDay();

        // refreshUsedTimeBase keeps a current base. It only reloads when the day has changed or no
        // base has been taken.
        if(!isToday() ||  startTimeMillis == 0){
            LOG.E(TAG,"isAvailableTimeOver: 非当日，重置时间");
            refreshUsedTimeBase();
        }

        // 已用时间/1000/60
        int usedTime = (int) ((baseUsedSeconds + (System.currentTimeMillis() - startTimeMillis) / 1000) / 60);

        LOG.E(TAG,"isAvailableTimeOver: 时长是否用完：" +
                "usedTime: " + usedTime + "分钟 - availableTime: " +
                availableTime + "分钟 -- result: " + (usedTime >= availableTime));

        // The timer is stopped with needJudgeRestTime false, which skips the mode and lock checks
        // and resets the base after saving. This also happens when only the rest window applies.
        if(usedTime >= availableTime || isInnerRestingTimes()){
            stopTeenagerModeService(false);
        }

        // Only the allowance decides the result; the rest window does not.
        return usedTime >= availableTime ? true : false;
    }

    /**
     * Both checks run, and isAvailableTimeOver may stop the timer service as a side effect.
     * Outside the three DBUtils conditions this always returns false.
     */
    public boolean isTeenagerTimeLock() {
        if (DBUtils.isHarmonyVersionAbove4() && DBUtils.isSupportNewYouthMode() && DBUtils.isHealthyMode()) {
            boolean isInnerRest = getInstance().isInnerRestingTimes();
            boolean isDurationOver = getInstance().isAvailableTimeOver() ;

            return isInnerRest || isDurationOver;
        }

        return false;
    }

    public void dismiss() {
        // With no helper, or with a type-2 dialog, nothing is dismissed, so the user-change dialog
        // stays on screen.
        if (dialogHelper == null || dialogHelper.getDialogType() == 2) return;
        if ( dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 配置变化时重新弹出正在显示的弹窗
     */
    public void onConfigurationChanged() {
        // Only a dialog that is showing is rebuilt. Its replacement uses the current activity, and
        // the show methods may still decline, for example on the excluded pages.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;

            if(dialogHelper == null) return;
            if(dialogHelper.getDialogType() == 1){
                showTimeLockDialog(APP.getCurrActivity());
            }else if(dialogHelper.getDialogType() == 2){
                showUserChangeTMDialog(APP.getCurrActivity());
            }
        }
    }


    public static final int SECONDS_PER_DAY = 24 * 60 * 60;


    public void startTeenagerModeService(){
        if(DBUtils.isHarmonyVersionAbove4() && DBUtils.isSupportNewYouthMode() && DBUtils.isHealthyMode()){
            // isAvailableTimeOver may already have stopped the service and reset the base when the
            // allowance is used up or the rest window applies.
            if(isAvailableTimeOver() || isInnerRestingTimes()){
                LOG.D(TAG, "startTeenagerModeService: 当日可用时长已用完或在休息时间段，不需要启动计时服务");
                return ;
            }

            LOG.D(TAG, "startTeenagerModeService: 开启青少年计时服务");
            // At this point this usually keeps the base just taken by isAvailableTimeOver, and
            // reloads only if none is set.
            refreshUsedTimeBase();

            try {
                Intent intent = new Intent(APP.getAppContext(), TeenagerModeTimerService.class);
                intent.setAction("com.torbedor.ireader.teenagermode.starttimer");
                // A failure to start the service is only logged.
                APP.getAppContext().startService(intent);
            } catch (Exception e) {
                LOG.E(TAG, e.getMessage());
            }
        }
    }

    public void stopTeenagerModeService(boolean needJudgeRestTime) {

        // All callers stop only on a supported platform. With needJudgeRestTime set, the timer
        // also keeps running outside the healthy mode or while either lock flag is true.
        if(!DBUtils.isHarmonyVersionAbove4() || !DBUtils.isSupportNewYouthMode() || (
                needJudgeRestTime && (!DBUtils.isHealthyMode() || isLockedByUser || isLockedByAdmin)
        )){
            return ;
        }
        LOG.D(TAG, "stopTeenagerModeService: 停止青少年计时服务");
        // Saving must come before the reset below. Otherwise the save would reload the stored
        // total and lose the seconds counted in this session.
        saveUsedTimeToday();

        if(!needJudgeRestTime){
            resetUsedTimeBase();
        }

        try {
            Intent intent = new Intent(APP.getAppContext(), TeenagerModeTimerService.class);
            intent.setAction("com.torbedor.ireader.teenagermode.stoptimer");
            APP.getAppContext().stopService(intent);
        } catch (Exception e) {
            LOG.E(TAG, e.getMessage());
        }
    }
}
