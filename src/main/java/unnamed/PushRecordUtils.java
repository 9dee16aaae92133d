/*
 * Helpers for push consent records. They build fresh account or guest records, copy and compare
 * records, decide whether a server record should replace the local one, and adjust a record's
 * status when consent changes. Country and user values are stored as SHA-256 hashes. In Europe,
 * sub content also takes part in comparison and state changes, so the region check affects several
 * methods.
 */
package unnamed;

import com.huawei.reader.common.push.db.PushRecord;

public class PushRecordUtils {

    /**
     * True only when the two records differ and the server record was created later. A null server
     * record gives false; a null local record with a non-null server record gives true.
     */
    public static boolean checkNeedUpdata(PushRecord tmsRecord, PushRecord localRecord) {
        if (tmsRecord == null || localRecord == null) {
            return tmsRecord != null;
        }
        long tmsTime = TimeUtils3.parseLongTime(tmsRecord.getCreateTime(), "yyyyMMddHHmmss");
        long localTime = TimeUtils3.parseLongTime(localRecord.getCreateTime(), "yyyyMMddHHmmss");
        AppLog.i("ReaderCommon_PushCacheUtils", "checkNeedUpdata tmsTime: " + tmsTime + " ,local: " + localTime);
        return !isRecordSame(tmsRecord, localRecord) && localTime < tmsTime;
    }

    /**
     * Copies consent, language, both contents, country, agreement, create time and the report flag
     * into a new record. User id, status, update status and bind flag are not carried over. Null
     * input returns null.
     */
    public static PushRecord copyNewPushRecord(PushRecord pushRecord) {
        if (pushRecord != null) {
            PushRecord record = new PushRecord();
            record.setIsAgree(pushRecord.getIsAgree());
            record.setLanguage(pushRecord.getLanguage());
            record.setSubContent(pushRecord.getSubContent());
            record.setAgrContent(pushRecord.getAgrContent());
            record.setCountryCode(pushRecord.getCountryCode());
            record.setUserAgreement(pushRecord.getUserAgreement());
            record.setCreateTime(pushRecord.getCreateTime());
            record.setHasV021Report(pushRecord.getHasV021Report());
            return record;
        }
        return null;
    }

    public static String getEncryCountryCode() {
        return CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
    }

    /**
     * A blank uid falls back to "guest", so every guest gets the same hash for a given token.
     */
    public static String getEncryToken(String token) {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        if (StringUtils3.isBlank(hwUid)) {
            hwUid = "guest";
        }
        return CryptoUtils.sha256Encrypt(hwUid + token);
    }

    public static String getEncryUserId() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        if (StringUtils3.isBlank(hwUid)) {
            hwUid = "guest";
        }
        return CryptoUtils.sha256Encrypt(hwUid);
    }

    public static PushRecord getNewAccountRecord(int isAgree, String serverSub) {
        PushRecord pushRecord = new PushRecord();
        // Hashes the raw uid with no guest fallback, unlike getEncryUserId.
        pushRecord.setUserId(CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()));
        pushRecord.setIsAgree(isAgree);
        pushRecord.setCountryCode(PushRecordUtils.getEncryCountryCode());
        pushRecord.setLanguage(LocaleUtils.getLanguage());
        pushRecord.setStatus(0);
        pushRecord.setUpdateStatus(0);
        pushRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        // Sub content is set only in Europe; elsewhere this method leaves it unset.
        if (CountryManager.getInstance().isInEurope()) {
            // A blank server value falls back to "1111" when isAgree is 1, else "0000".
            if (StringUtils3.isBlank(serverSub)) {
                boolean bRecordToanysis = PushRecordUtils.convertRecord2Boolean(isAgree);
                pushRecord.setSubContent(bRecordToanysis ? "1111" : "0000");
            } else {
                pushRecord.setSubContent(serverSub);
            }
        }
        return pushRecord;
    }

    public static PushRecord getNewGuestRecord(int isAgree) {
        PushRecord pushRecord = new PushRecord();
        pushRecord.setUserId(CryptoUtils.sha256Encrypt("guest"));
        pushRecord.setIsAgree(isAgree);
        pushRecord.setCountryCode(PushRecordUtils.getEncryCountryCode());
        pushRecord.setLanguage(LocaleUtils.getLanguage());
        pushRecord.setHasBind(0);
        pushRecord.setStatus(0);
        pushRecord.setUpdateStatus(0);
        pushRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        if (CountryManager.getInstance().isInEurope()) {
            boolean bRecordToanysis = PushRecordUtils.convertRecord2Boolean(isAgree);
            // Unlike the account record, only the first digit follows consent, giving "1000" or
            // "0000".
            pushRecord.setSubContent(bRecordToanysis ? "1000" : "0000");
        }
        return pushRecord;
    }

    /**
     * Two nulls count as the same and one null as different. Outside Europe only the consent value
     * is compared.
     */
    public static boolean isRecordSame(PushRecord r1, PushRecord r2) {
        if (r1 == null || r2 == null) {
            return r1 == null && r2 == null;
        }
        if (CountryManager.getInstance().isInEurope()) {
            // Only the first four characters are compared, so "1111" and "1111ab" count as equal.
            String tmsSubContent = StringUtils3.substring(r1.getSubContent(), 0, 4);
            String localSubContent = StringUtils3.substring(r2.getSubContent(), 0, 4);
            return r1.getIsAgree() == r2.getIsAgree() && StringUtils3.isEqual(tmsSubContent, localSubContent);
        }
        return r1.getIsAgree() == r2.getIsAgree();
    }

    /**
     * Mutates oldRecord in place and returns early if it is null. A revoke always sets status 1
     * and restamps the time, whatever targetState is.
     */
    public static void judgeRecordState(int targetState, String agrCommit, boolean isRevoke, PushRecord oldRecord) {
        if (oldRecord == null) {
            AppLog.w("ReaderCommon_PushCacheUtils", "judgeRecordState oldRecord is null!");
            return;
        }
        if (isRevoke) {
            oldRecord.setStatus(1);
            oldRecord.setUpdateStatus(0);
            oldRecord.setHasV021Report(0);
            oldRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        } else if (CountryManager.getInstance().isInEurope()) {
            // A consent change, or a non-blank agrCommit that differs from the stored sub content,
            // resets both statuses and restamps the time. Sub content itself is not written here.
            if (targetState != oldRecord.getIsAgree() || (StringUtils3.isNotBlank(agrCommit) && !StringUtils3.isEqual(oldRecord.getSubContent(), agrCommit))) {
                oldRecord.setStatus(0);
                oldRecord.setUpdateStatus(0);
                oldRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
            }
        } else if (targetState != oldRecord.getIsAgree()) {
            oldRecord.setStatus(0);
            oldRecord.setUpdateStatus(0);
            oldRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        }
    }

    public static int convertBoolean2Rcord(boolean b) {
        if (b) {
            return 1;
        }
        return 0;
    }

    /**
     * Only exactly 1 counts as agreed; 0, 2 or negative values give false.
     */
    public static boolean convertRecord2Boolean(int isAgree) {
        return 1 == isAgree;
    }
}
