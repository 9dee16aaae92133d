/*
 * One tip shown for a VIP right: a scene code and its text. The nested enum RightTipScene lists
 * the known scene codes from 1011 to 1051, each carrying its number, so a tip's scene can be
 * matched against getScene() of a constant. Nothing here converts between the Integer field and
 * the enum automatically.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * rightTip类
 */
public class RightTip extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -5298167121079805858L;

    /**
     * 展示场景
     */
    public Integer scene;

    /**
     * 展示内容
     */
    public String text;

    /**
     * scene is a boxed Integer and may be null; comparing it with an int such as getScene() using
     * == unboxes it and throws NullPointerException when it is null.
     */
    public Integer getScene() {
        return scene;
    }

    public String getText() {
        return text;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public void setText(String text) {
        this.text = text;
    }

    public enum RightTipScene {
        /**
         * 自动续费-未开通自动续费
         */
        SCENE_1011(1011),

        /**
         * 自动续费-已开通自动续费
         */
        SCENE_1012(1012),

        /**
         * 开通成功-首次开通
         */
        SCENE_1021(1021),

        /**
         * 开通成功-续费或升级
         */
        SCENE_1022(1022),

        /**
         * 换挡-支持手动续费
         */
        SCENE_1031(1031),

        /**
         * 换挡-不支持手动续费
         */
        SCENE_1032(1032),

        /**
         * 未开通会员-未领取新手礼包
         */
        SCENE_1041(1041),

        /**
         * 未开通会员-已领取新手礼包
         */
        SCENE_1042(1042),

        /**
         * 未开通会员-未领取新手礼包-多个虚拟商品
         */
        SCENE_1043(1043),

        /**
         * 未开通会员-已领取新手礼包-多个虚拟商品
         */
        SCENE_1044(1044),

        /**
         * 暂停显示
         */
        SCENE_1051(1051);

        public int scene;

        /**
         * Each constant passes in its own code, so SCENE_1011 has scene 1011; the name and the
         * number agree for all eleven constants.
         */
        RightTipScene(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }
    }
}
