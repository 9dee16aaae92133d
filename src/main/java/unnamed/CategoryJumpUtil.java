/*
 * Opens a category screen for an optional filter and returns which path was taken. It returns 2
 * for the sub-category page, 1 for the category activity or for the main activity launched with a
 * "Category" target, and 0 when nothing could be launched.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.category.CategoryActivity;
import com.huawei.reader.content.impl.category.SubCategoryActivity;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;

public class CategoryJumpUtil
{
    public static int jump(Context context, @Nullable CategoryFilterInfo categoryInfo)
    {
        if (context == null)
        {
            Logger.w("Content_Category_CategoryJumpUtil", "jump context is null");
            return 0;
        }
        else if (categoryInfo != null && StringUtils.isNotEmpty(categoryInfo.getCatalogId()) && StringUtils.isNotEmpty(categoryInfo.getThemeId()))
        {
            // The sub-category page is reached only when both the catalog id and the theme id are
            // non-empty. The tab name is set from a string resource before launch, which changes
            // the caller's object.
            categoryInfo.setTabName(ResUtils.getString(context, R.string.book_category));
            SubCategoryActivity.launchSubCategoryActivity(context, categoryInfo);
            return 2;
        }
        else if (!AppSignatureChecker.isPhonePadVersion())
        {
            // When isPhonePadVersion is false, the whole filter, possibly null, is passed as the
            // "categoryInfo" extra.
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("categoryInfo", categoryInfo);
            ActivityUtils.safeStartActivity(context, intent);
            return 1;
        }
        else
        {
            IMainService service = ComponentManager.getService(IMainService.class);
            if (service != null)
            {
                // Only the catalog id is forwarded here, and it stays null when no filter was
                // given. If the service is missing, the method returns 0.
                String catalogId = null;
                if (categoryInfo != null)
                {
                    catalogId = categoryInfo.getCatalogId();
                }

                service.launchMainActivity(context, "Category", null, null, catalogId);
                return 1;
            }
            else
            {
                Logger.w("Content_Category_CategoryJumpUtil", "jump service is null");
                return 0;
            }
        }
    }
}
