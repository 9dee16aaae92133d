/*
 * Serializable record of one advert's id, report id, name, type, image, H5 page address, display
 * delay and free-form extra data, marked @Keep so code shrinking leaves it intact.
 */
package fm.qingting.customize.huaweireader.module.advertise.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 广告参数
 */
@Keep
public class AdverParameters implements Serializable {

    //广告id
    public String id;
    public String reportId;
    //广告名称
    public String name;
    //广告类型
    public String type;
    //广告图片
    public String image;
    //广告h5页面地址
    public String h5;
    //显示时延
    public int delayTime;
    //附加字段
    public Object extra;
}
