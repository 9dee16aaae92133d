/*
 * Keeps three in-memory consent flags (agreement, ads switch, recommendation switch) in a
 * process-wide singleton and, on request, applies them. The two switch getters both return false
 * while kid mode is on, whatever flag is stored. initAddValueStatuesChanged acts only in the China
 * area after agreement was recorded. It pushes both switches into PersonalizedHelper, reports each
 * one as a V021 setting-change event, and then resets the flags. The setters must therefore run
 * before it for their values to take effect.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v021.V021Event;

public class AddValueHelper {
    private static final String TAG = "Launch_AddValueHelper";

    public boolean agreeStatus;

    public boolean adsSwitchStatus = true;

    public boolean recSwitchStatus = true;

    public AddValueHelper() {
    }

    public static AddValueHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getAgreeStatus() {
        return agreeStatus;
    }

    public void setAgreeStatus(boolean agreeStatus) {
        this.agreeStatus = agreeStatus;
    }

    public void setAdsSwitchStatus(boolean adsSwitchStatus) {
        this.adsSwitchStatus = adsSwitchStatus;
    }

    public boolean getAdsSwitchStatus() {
        // The stored flag is masked by kid mode, so this is false in kid mode even when
        // setAdsSwitchStatus(true) was called.
        return this.adsSwitchStatus && !PersonalizedHelper.getInstance().isKidMode();
    }

    public void setRecSwitchStatus(boolean recSwitchStatus) {
        AppLog2.info3(TAG, "setRecSwitchStatus: " + recSwitchStatus);
        this.recSwitchStatus = recSwitchStatus;
    }

    public boolean getRecSwitchStatus() {
        return this.recSwitchStatus && !PersonalizedHelper.getInstance().isKidMode();
    }

    /**
     * Clearing agreeStatus at the end makes a second call a no-op until setAgreeStatus(true) is
     * called again. Both switches are then reset to true outside kid mode and to false inside it.
     */
    public void initAddValueStatuesChanged() {
        Region2 region = CountryManager.getInstance().getCurrentArea();
        if (region != Region2.CHINA) {
            return;
        }
        if (!getInstance().getAgreeStatus()) {
            return;
        }
        if (getAdsSwitchStatus()) {
            PersonalizedHelper.getInstance().setAdsDomesticMaster(true);
        } else {
            PersonalizedHelper.getInstance().setAdsDomesticMaster(false);
        }

        if (getRecSwitchStatus()) {
            PersonalizedHelper.getInstance().agreePersonRecommend();
        } else {
            PersonalizedHelper.getInstance().skipPersonRecommend();
        }
        // Both reports read the raw fields, not the kid-masked getters, so they must run before
        // the resets below overwrite those fields.
        reportSwitchSettings();
        reportRecSwitch();
        setAgreeStatus(false);
        setRecSwitchStatus(!PersonalizedHelper.getInstance().isKidMode());
        setAdsSwitchStatus(!PersonalizedHelper.getInstance().isKidMode());
    }

    private void reportSwitchSettings() {
        StringBuilder before = new StringBuilder();
        StringBuilder after = new StringBuilder();

        String close = "0";
        String open = "1";
        String afterTemp = close;
        // Before is the inverse of the current ads flag and after is the flag itself, each
        // repeated three times. For example, true gives before "000" and after "111", and false
        // gives "111" and "000".
        String beforeTemp = this.adsSwitchStatus ? close : open;

        if (this.adsSwitchStatus) {
            afterTemp = open;
        }
        String adBefore = beforeTemp + beforeTemp + beforeTemp;
        String adAfter = afterTemp + afterTemp + afterTemp;
        before.append(adBefore);
        after.append(adAfter);

        V021Event event = new V021Event("1", "5", before.toString(),
                after.toString());
        AnalysisReporter.onReportV021SettingModify(event);
    }

    private void reportRecSwitch() {
        // Same before/after scheme as the ads report, with a single digit: true reports "0" to
        // "1".
        V021Event event = new V021Event("1", "2",
                recSwitchStatus ? "0" : "1", recSwitchStatus ?
                "1" : "0");
        AnalysisReporter.onReportV021SettingModify(event);
    }

    public static class SingletonHolder {
        public static final AddValueHelper INSTANCE = new AddValueHelper();
    }
}
