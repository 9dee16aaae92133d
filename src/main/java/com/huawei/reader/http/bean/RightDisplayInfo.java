/*
 * Display data for a VIP right: id, type, name, description, catalog and alias, two picture lists,
 * tips, ad composition types, products, agreement and renewal links with their versions, and an
 * invalid flag. The nested RightPic describes one picture. Its helper methods test the scene
 * against the icon constants and the size against F, M and S, and they compare positions so that
 * pictures can be ordered. Tip texts come as RightTip objects. Every other member is a plain
 * accessor.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * VIP权益的实体类
 */
public class RightDisplayInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version id for the outer class; RightPic keeps its own id.
     */
    public static final long serialVersionUID = 2402271733059420765L;

    /**
     * 权益id
     */
    public String rightId;

    /**
     * 显示类型
     */
    public String type;

    /**
     * 权益名字
     */
    public String name;

    /**
     * 权益图片
     */
    public List<RightPic> pics;

    /**
     * 权益介绍
     */
    public String desc;

    /**
     * 权益类型
     */
    public String rightCatalog;

    /**
     * 权益别名
     */
    public String rightAlias;

    /**
     * rightPics is a second RightPic list next to pics. The two have separate fields and
     * accessors, and nothing copies one into the other.
     */
    public List<RightPic> rightPics;

    public List<RightTip> rightTips;

    public List<Integer> adCompositionTypeList;

    public List<Product> productList;

    public String agreeVer;

    public String agreeUrl;

    public String renewVer;

    public String renewUrl;

    /**
     * isInvalid defaults to false; it is read with isInvalid() and written with
     * setInvalid(boolean).
     */
    public boolean isInvalid;

    public List<Integer> getAdCompositionTypeList() {
        return adCompositionTypeList;
    }

    public String getAgreeUrl() {
        return agreeUrl;
    }

    public String getAgreeVer() {
        return agreeVer;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public List<RightPic> getPics() {
        return pics;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getRenewUrl() {
        return renewUrl;
    }

    public String getRenewVer() {
        return renewVer;
    }

    public String getRightAlias() {
        return rightAlias;
    }

    public String getRightCatalog() {
        return rightCatalog;
    }

    public String getRightId() {
        return rightId;
    }

    public List<RightPic> getRightPics() {
        return rightPics;
    }

    public List<RightTip> getRightTips() {
        return rightTips;
    }

    public String getType() {
        return type;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setAdCompositionTypeList(List<Integer> adCompositionTypeList1) {
        this.adCompositionTypeList = adCompositionTypeList1;
    }

    public void setAgreeUrl(String agreeUrl1) {
        this.agreeUrl = agreeUrl1;
    }

    public void setAgreeVer(String agreeVer1) {
        this.agreeVer = agreeVer1;
    }

    public void setDesc(String desc1) {
        this.desc = desc1;
    }

    public void setInvalid(boolean invalid) {
        this.isInvalid = invalid;
    }

    public void setName(String name1) {
        this.name = name1;
    }

    public void setPics(List<RightPic> pics1) {
        this.pics = pics1;
    }

    public void setProductList(List<Product> productList1) {
        this.productList = productList1;
    }

    public void setRenewUrl(String renewUrl1) {
        this.renewUrl = renewUrl1;
    }

    public void setRenewVer(String renewVer1) {
        this.renewVer = renewVer1;
    }

    public void setRightAlias(String rightAlias1) {
        this.rightAlias = rightAlias1;
    }

    public void setRightCatalog(String rightCatalog1) {
        this.rightCatalog = rightCatalog1;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setRightPics(List<RightPic> rightPics1) {
        this.rightPics = rightPics1;
    }

    public void setRightTips(List<RightTip> rightTips1) {
        this.rightTips = rightTips1;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 权益图片类
     */
    public static class RightPic implements Serializable {
        /**
         * 权益详情
         */
        public static final int RIGHT_DETAIL = 0;

        /**
         * 未激活图标
         */
        public static final int RIGHT_ICON_INACTIVE = 1001;

        /**
         * 已激活图标
         */
        public static final int RIGHT_ICON_ACTIVE = 1002;

        /**
         * 大图
         */
        public static final String F = "F";

        /**
         * 中图
         */
        public static final String M = "M";

        /**
         * 小图
         */
        public static final String S = "S";

        /**
         * RightPic is Serializable on its own and carries its own version id; unlike the outer
         * class, it does not extend CustomFieldHolder.
         */
        public static final long serialVersionUID = 8721128778356171060L;

        /**
         * 权益图片使用场景
         */
        public int scene;

        /**
         * 权益图片用途
         */
        public String desc;

        /**
         * 权益图片的位置
         */
        public int position;

        /**
         * 权益图片的大小
         */
        public String picSize;

        /**
         * 权益图片的地址
         */
        public String picUrl;

        /**
         * compare
         *
         * @param other other
         * @return int
         */
        public int comparePosition(RightPic other) {
            // A null argument compares as equal (0), so it does not throw, but it also does not
            // sort to either end.
            if (other != null) {
                // Orders by ascending position: with positions 3 and 5, the picture at 3 compares
                // as -1 and the one at 5 as 1, and equal positions give 0. Comparing with > and <
                // rather than subtracting cannot overflow, even for extreme int positions.
                if (this.position > other.getPosition()) {
                    return 1;
                } else if (this.position < other.getPosition()) {
                    return -1;
                }
            }
            return 0;
        }

        public String getDesc() {
            return desc;
        }

        public String getPicSize() {
            return picSize;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPosition() {
            return position;
        }

        public int getScene() {
            return scene;
        }

        /**
         * True only when scene is RIGHT_ICON_ACTIVE (1002); RIGHT_DETAIL (0) and
         * RIGHT_ICON_INACTIVE (1001) both give false.
         */
        public boolean isActivePic() {
            return RIGHT_ICON_ACTIVE == this.scene;
        }

        /**
         * Calling equals on the constant makes a null picSize give false instead of throwing, and
         * the same holds for isMSize and isSSize. The match is case-sensitive, so "f" is not
         * treated as F.
         */
        public boolean isFSize() {
            return F.equals(picSize);
        }

        /**
         * True only when scene is RIGHT_ICON_INACTIVE (1001).
         */
        public boolean isInActivePic() {
            return RIGHT_ICON_INACTIVE == this.scene;
        }

        public boolean isMSize() {
            return M.equals(picSize);
        }

        public boolean isSSize() {
            return S.equals(picSize);
        }

        public void setDesc(String desc1) {
            this.desc = desc1;
        }

        public void setPicSize(String picSize1) {
            this.picSize = picSize1;
        }

        public void setPicUrl(String picUrl1) {
            this.picUrl = picUrl1;
        }

        public void setPosition(int position1) {
            this.position = position1;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }
}
