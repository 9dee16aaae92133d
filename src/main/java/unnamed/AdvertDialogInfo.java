/*
 * Pairs an advert with the request bean for its dialog pendant and carries two display switches,
 * one for the flow and one for the alert. Both switches start as true and stay true until a setter
 * or a direct write clears them. The fields are public, so callers can bypass the setters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.http.bean.Advert;

public class AdvertDialogInfo {
    public Advert advert;

    public DialogPendentRequestBean dialogPendentRequestBean;
    /**
     * 是否需要展示Flow
     */
    public boolean needShowFlow = true;
    /**
     * 是否需要展示弹窗
     */
    public boolean needShowAlert = true;

    /**
     * Both arguments are stored as given, and the two flags keep their default of true, so a fresh
     * instance asks for both the flow and the alert.
     */
    public static AdvertDialogInfo newInstance(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentRequestBean) {
        AdvertDialogInfo advertDialogInfo = new AdvertDialogInfo();
        advertDialogInfo.setAdvert(advert);
        advertDialogInfo.setDialogPendentRequestBean(dialogPendentRequestBean);
        return advertDialogInfo;
    }

    public Advert getAdvert() {
        return advert;
    }

    public DialogPendentRequestBean getDialogPendentRequestBean() {
        return dialogPendentRequestBean;
    }

    public boolean isNeedShowAlert() {
        return needShowAlert;
    }

    public boolean isNeedShowFlow() {
        return needShowFlow;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    public void setDialogPendentRequestBean(DialogPendentRequestBean dialogPendentRequestBean) {
        this.dialogPendentRequestBean = dialogPendentRequestBean;
    }

    public void setNeedShowAlert(boolean needShowAlert) {
        this.needShowAlert = needShowAlert;
    }

    public void setNeedShowFlow(boolean needShowFlow) {
        this.needShowFlow = needShowFlow;
    }
}
