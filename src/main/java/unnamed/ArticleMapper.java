/*
 * Flattens a list of news items into a list of string-keyed maps, one map per item in the same
 * order, copying each getter value under a fixed key. A null list yields an empty list rather than
 * null.
 */
package unnamed;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleMapper {

    public static List<Map<String, Object>> transformToMap(List<NewsItem> newsList) {
        List<Map<String, Object>> list = new ArrayList<>();
        if(newsList == null) {
            return list;
        }
        // Each element must be non-null, since its getters are called directly.
        for(int i = 0; i < newsList.size(); i++) {
            Map<String, Object> newsMap = new HashMap<>();
            NewsItem news = newsList.get(i);
            newsMap.put("id", news.getId());
            newsMap.put("title", news.getTitle());
            newsMap.put("content", news.getContent());
            // The contentFormat key is only put when the content is non-empty, so code reading
            // these maps must expect that key to be missing.
            if(!StringUtil.isEmptyNull(news.getContent())) {
                newsMap.put("contentFormat", ZyEditorHelper.fromHtmlOnlyHandleEmot(news.getContent()));
            }
            newsMap.put("icon", news.getIcon());
            newsMap.put("url", news.getUrl());
            newsMap.put("source", news.getSource());
            newsMap.put("is_read", news.getIsRead());
            newsMap.put("publish_time", news.getPublishTime());
            newsMap.put("ext", news.getExt());
            newsMap.put("banner_url", news.getBannerUrl());
            // The type key is read from the category field directly rather than through a getter.
            newsMap.put("type", news.category);
            newsMap.put("avatar", news.getAvatar());

            list.add(newsMap);
        }
        return list;
    }

}
