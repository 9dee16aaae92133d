/*
 * Turns a database lookup into a UserAgreement for agreementCallback. On success it parses the
 * user-agreement JSON stored in the record. It delivers null on a failure, on a null result, or
 * when the record is missing or its JSON text is blank.
 */
package unnamed;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * @description 用户协议记录库获取结果回调
 *
 */
public class UserAgreementDbCallback implements DatabaseCallback2 {

    /**
     * May be null; every path checks it before calling.
     */
    public ResultCallback11<UserAgreement> agreementCallback;

    /**
     * 构造函数
     *
     * @param agreementCallback 数据处理回调
     */
    public UserAgreementDbCallback(ResultCallback11<UserAgreement> agreementCallback) {
        this.agreementCallback = agreementCallback;
    }

    @Override
    public void onDatabaseFailure(String operTag) {
        Logger.e("ReaderCommon_UserAgreementDatabaseCallback", "onDatabaseFailure: " + operTag);
        if (agreementCallback != null) {
            agreementCallback.callback(null);
        }
    }

    @Override
    public void onDatabaseSuccess(OperationData databaseResult) {
        if (agreementCallback == null) {
            Logger.w("ReaderCommon_UserAgreementDatabaseCallback", "onDatabaseSuccess callback is null!");
            return;
        }
        if (databaseResult == null) {
            Logger.w("ReaderCommon_UserAgreementDatabaseCallback", "onDatabaseSuccess databaseResult is null!");
            agreementCallback.callback(null);
            return;
        }

        PushRecord record = CastUtils.cast(databaseResult.getData(), PushRecord.class);
        // A missing record or blank JSON text yields null, not an empty agreement.
        if (record != null && StringUtils.isNotBlank(record.getUserAgreement())) {
            UserAgreement userAgreement = JsonUtil.fromJson(record.getUserAgreement(), UserAgreement.class);
            agreementCallback.callback(userAgreement);
        } else {
            agreementCallback.callback(null);
        }
    }
}
