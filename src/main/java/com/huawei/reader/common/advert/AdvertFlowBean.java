/*
 * Pairs an Advert fetched from the server with the DialogPendentRequestBean that requested it,
 * plus two display flags that both start as true. newInstance fills the two references through
 * their setters and leaves both flags at their defaults, so callers turn off flow or alert display
 * afterwards with the setters.
 */
package com.huawei.reader.common.advert;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Advert;

/**
 * 广告流程实体类
 */
public class AdvertFlowBean {

    public Advert mAdvert;

    public DialogPendentRequestBean mDialogPendentRequestBean;

    public boolean needShowFlow = true;

    public boolean needShowAlert = true;

    public Advert getAdvert() {
        return mAdvert;
    }

    public DialogPendentRequestBean getDialogPendentRequestBean() {
        return mDialogPendentRequestBean;
    }

    public boolean isNeedShowAlert() {
        return needShowAlert;
    }

    public boolean isNeedShowFlow() {
        return needShowFlow;
    }

    /**
     * 创建实体类变量
     *
     * @param advert 服务器获取的广告
     * @param dprb   请求运营广告的实体
     * @return 实体类
     */
    public static AdvertFlowBean newInstance(@NonNull Advert advert, @NonNull DialogPendentRequestBean dprb) {
        // Built through the no-arg constructor, so needShowFlow and needShowAlert keep their true
        // defaults.
        AdvertFlowBean advertFlowBean = new AdvertFlowBean();
        advertFlowBean.setAdvert(advert);
        advertFlowBean.setDialogPendentRequestBean(dprb);
        return advertFlowBean;
    }

    public void setAdvert(Advert advert) {
        this.mAdvert = advert;
    }

    public void setDialogPendentRequestBean(DialogPendentRequestBean dialogPendentRequestBean) {
        this.mDialogPendentRequestBean = dialogPendentRequestBean;
    }

    public void setNeedShowAlert(boolean needShowAlert) {
        this.needShowAlert = needShowAlert;
    }

    public void setNeedShowFlow(boolean needShowFlow) {
        this.needShowFlow = needShowFlow;
    }
}
