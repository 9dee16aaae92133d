/*
 * Applies a user's request to turn push messages on or off. updatePushSwitchStatus rejects kid
 * mode, basic service mode and a blank value with error codes. It then treats "1" as on, informs
 * PushManager, and queries the stored push record with its previous state. applySwitchStatus
 * reports success at once if the state is unchanged. Otherwise it copies or creates a record, sets
 * its agreement fields, saves it, and reports the token and a switch event, which differ in and
 * outside Europe. It then schedules an agreement report after 200 ms.
 */
package unnamed;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.hvi.ability.component.log.Logger;

public final class PushSwitchManager
{
    public PushSwitchManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the shared
     * instance lazily under the JVM's class-initialization guarantees.
     */
    private static class InstanceHolder {
        private static final PushSwitchManager INSTANCE = new PushSwitchManager();
    }

    public static PushSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Edits go to this copy rather than the queried record. Status, update status, bind flag and
     * user id are set explicitly on top of copyNewPushRecord's result. A null input gives null.
     */
    private PushRecord copyPushRecord(PushRecord pushRecord) {
        if (pushRecord != null) {
            PushRecord newpushRecord = PushRecordUtils.copyNewPushRecord(pushRecord);
            newpushRecord.setStatus(pushRecord.getStatus());
            newpushRecord.setUpdateStatus(pushRecord.getUpdateStatus());
            newpushRecord.setHasBind(pushRecord.getHasBind());
            newpushRecord.setUserId(pushRecord.getUserId());
            return newpushRecord;
        }
        return null;
    }

    /**
     * A logged-in account gets an account record, with an empty string as the second argument.
     * Otherwise a guest record is built.
     */
    private PushRecord createRecord(boolean isChecked) {
        PushRecord record = null;
        if (LoginManager3.getInstance().checkAccountState()) {
            record = PushRecordUtils.getNewAccountRecord(
                    PushRecordUtils.convertBoolean2Rcord(isChecked), "");
        } else {
            record = PushRecordUtils.getNewGuestRecord(
                    PushRecordUtils.convertBoolean2Rcord(isChecked));
        }
        return record;
    }

    private void applyRecordSwitch(PushRecord record, boolean isChecked) {
        Logger.i("ReaderCommon_Push_PushJSManager", "changeRecordWhenSwitch isChecked: " + isChecked);
        // With a null record only a warning is logged, so nothing is saved or reported.
        if (record != null) {
            record.setIsAgree(PushRecordUtils.convertBoolean2Rcord(isChecked));
            record.setAgrContent(
                    isChecked ? "action_source=20104"
                            : "action_source=20105");

            String subContent = record.getSubContent();
            // Example: in Europe, a blank or "0000" sub-content with isChecked true becomes
            // "1111", and with false it becomes "0000". Outside Europe the existing sub-content is
            // kept, even if blank.
            if (needsDefaultSubContent(subContent)) {
                subContent = isChecked ? "1111" :
                        "0000";
                record.setSubContent(subContent);
            }
            // 将修改写入数据库
            PushRecordHelper.getInstance().savePushRecord(record, false);
            // The token report uses the sub-content after any default was applied.
            PushManager.getInstance().reportPushToken(isChecked, subContent);
            // In Europe, logged-in users report their sub-content and guests report "1000".
            // Outside Europe the status argument is null.
            if (CountryManager.getInstance().isInEurope()) {
                if (LoginManager3.getInstance().checkAccountState()) {
                    reportSwitchEvent(isChecked, subContent);
                } else {
                    reportSwitchEvent(isChecked, "1000");
                }
            } else {
                PushManager.getInstance().reportV021Event(
                        "2", null, isChecked);
            }
        } else {
            Logger.w("ReaderCommon_Push_PushJSManager",
                    "changeRecordWhenSwitch but record is null!");
        }
    }

    private void applySwitchStatus(boolean isChecked, UpdateCallback2 callback,
                                   PushRecord record, boolean oldIsChecked) {
        // 当isChecked参数与用户原操作保持一致时，状态没有改变，直接返回
        if (isChecked == oldIsChecked) {
            Logger.i("ReaderCommon_Push_PushJSManager",
                    "updatePushSwitchStatus status is same as old isChecked: " + isChecked);
            // The callback gets success even though nothing is saved or reported.
            callback.updateSuccess();
            return;
        }
        // 状态改变进入操作步骤
        PushRecord newRecord;
        if (record == null) {
            Logger.w("ReaderCommon_Push_PushJSManager",
                    "updatePushSwitchStatus queryPushStatus is null!");
            // With no stored record, a fresh record is built according to the login state.
            newRecord = createRecord(isChecked);
        } else {
            // 复制一个新的record
            newRecord = copyPushRecord(record);
        }
        // 根据isChecked，修改PushRecord的各个字段
        applyRecordSwitch(newRecord, isChecked);
        // 在修改协议后，延迟200ms上报协议内容
        ThreadUtils.postToMainDelayed(() -> PushAgreementReporter.getInstance()
                        .reportPushAgreement(null, null),
                200L);
        // 调用回调函数，表示流程完成
        callback.updateSuccess();
    }

    private void reportSwitchEvent(boolean isChecked, String status) {
        String objectStatus = "2";
        // Login is checked again here, so a guest always reports "1000" whatever status was
        // passed.
        if (LoginManager3.getInstance().checkAccountState()) {
            PushManager.getInstance().reportV021Event(objectStatus, status, isChecked);
        } else { // 未登陆
            PushManager.getInstance().reportV021Event(objectStatus,
                    "1000", isChecked);
        }
    }

    /**
     * 判断是否需要默认赋值
     * 在欧洲且待决策选项是空或者是0000则赋默认值
     */
    private boolean needsDefaultSubContent(String subContent) {
        return (StringUtils.isBlank(subContent)
                || StringUtils.isEqual(subContent, "0000"))
                && CountryManager.getInstance().isInEurope();
    }

    /**
     * 更新手机阅读Push消息开关状态
     *
     * isChecked:"1" 开关打开，其他 开关关闭
     *
     */
    public void updatePushSwitchStatus(String isChecked, UpdateCallback2 callback) {
        // Without a callback the request is dropped silently and no state changes.
        if (callback == null) {
            Logger.e("ReaderCommon_Push_PushJSManager",
                    "updatePushSwitchStatus callback is null");
            return;
        }
        // 儿童模式下不开启推送服务
        if (KidModeManager.getInstance().isKidMode()) {
            Logger.w("ReaderCommon_Push_PushJSManager", "updatePushSwitchStatus isKidMode!");
            callback.updateFailed(String.valueOf(10990107));
            return;
        }

        // 基础服务模式下不允许订阅
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.w("ReaderCommon_Push_PushJSManager", "updatePushSwitchStatus isBasicServiceMode!");
            callback.updateFailed(String.valueOf(10990108));
            return;
        }
        // 参数合法性检查，检查isChecked参数是否不合法（非空判断）
        if (StringUtils.isBlank(isChecked)) {
            Logger.e("ReaderCommon_Push_PushJSManager",
                    "updatePushSwitchStatus status is blank!");
            callback.updateFailed(String.valueOf(10990102));
            return;
        }
        // 转变boolean类型
        boolean changeStatus = StringUtils.isEqual(isChecked,
                "1");
        // Runs before the query, so PushManager is told the state even when it turns out
        // unchanged.
        PushManager.getInstance().changePushState(changeStatus);
        // The remaining steps, and the callback, run only when queryPushStatus delivers the stored
        // record and its previous state.
        PushAgreementManager.getInstance().queryPushStatus((record, oldIsChecked) -> applySwitchStatus(changeStatus,
                callback, record, oldIsChecked));
    }
}
