/*
 * Accepts a player list request only when the request exists but holds no BookInfo under the
 * "BookInfo" key.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * BookInfo 为空过滤器
 *
 */
public class BookInfoMissingFilter extends FlowListenerAdapter<PlayerListRequest> {
    @Override
    public boolean accept(final PlayerListRequest playerListRequest) {
        //请求对象不为空 且 BookInfo 为空
        return playerListRequest != null
                && playerListRequest.getTargetObj("BookInfo", BookInfo.class) == null;
    }
}
