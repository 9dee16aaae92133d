/*
 * Payload of the favorites response: a version string and the list of favorited items, each one a
 * nested FavoritesBean.
 */
package fm.qingting.customize.huaweireader.common.model.hw.response.fav;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MyCollectionData{

    /**
     * lastVersion is kept as a plain string, and nothing here parses or compares it.
     */
    public String lastVersion;
    public List<FavoritesBean> favorites;

    public static class FavoritesBean {
        public String contentName;
        /**
         * 产品唯一标识
         */
        public String contentId;
        /**
         * 收藏内容所属的栏目内容类型标识
         */
        public String category;
        /**
         * 收藏时间
         */
        public long createTime;
        /**
         * 收藏时间，字符串
         */
        public String createTimeUTC;
        /**
         * 内容所属的开发者ID
         */
        public String spId;
        /**
         * 内容在开发者产品中的ID
         */
        public String spContentId;
    }
}
