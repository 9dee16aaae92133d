/*
 * Gson-mapped model holding the text shown at two image corners.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import com.google.gson.annotations.SerializedName;

/**
 *  角标对象：声音图片显示角标。
 *  用于点缀播放界面
 */
public class QTCornerTag {


    /**
     * The JSON key is the CornerTag constant, not the field name.
     */
    @SerializedName(CornerTag.CornerTagRightTopMsg)
    public String top_right;

    @SerializedName(CornerTag.CornerTagRightBottomMsg)
    public String bottom_right;
}
