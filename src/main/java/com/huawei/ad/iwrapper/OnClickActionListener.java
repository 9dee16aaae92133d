package com.huawei.ad.iwrapper;

/**
 * Both callbacks report an int type, and no constants are defined for those values.
 */
public interface OnClickActionListener {
    /**
     * 点击生效
     */
    void onActionClickValid(int type);

    /**
     * 点击无效
     *
     * @param type ：1无效 2重复点击
     */
    void onActionClickFail(int type);


}
