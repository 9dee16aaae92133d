/*
 * Implements the content launch service by handing each request straight to the screen or helper
 * that opens it: category browsing, rankings and search. The search overloads differ only in
 * whether a keyword, a hint object, or a hint with a type is passed on.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.entity.RankingParam;
import com.huawei.reader.content.impl.ranking.RankingActivity;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.listen.R;

/**
 * Content启动
 *
 */
public class ContentLaunchServiceImpl implements IContentLaunchService {
    @Override
    public boolean launchCategoryActivity(Context context, CategoryFilterInfo categoryFilterInfo) {
        // Reports success when CategoryJumpUtil.jump returns any nonzero value; zero maps to
        // false.
        return CategoryJumpUtil.jump(context, categoryFilterInfo) != 0;
    }

    @Override
    public boolean launchRankingActivity(Context context, RankingParam rankingParam) {
        return RankingActivity.launchRankingActivity(context, rankingParam);
    }

    @Override
    public void launchSearchContentActivity(Context context, String keyword) {
        SearchContentActivity.launchSubCategoryActivity(context, keyword);
    }

    @Override
    public void launchSearchContentActivity(Context context, SearchHintInfo hintInfo) {
        SearchContentActivity.launchSubCategoryActivity(context, hintInfo);
    }

    @Override
    public void launchSearchContentActivity(Context context, SearchHintInfo hintInfo, int type) {
        SearchContentActivity.launchSubCategoryActivity(context, hintInfo, type);
    }

    @Override
    public int getNoContentRes() {
        // Returns a string resource id, not text; callers resolve it themselves.
        return R.string.content_category_empty_note;
    }
}
