/*
 * Implements the catalog service interface by passing each call to TabCatalogDataUtil.load or
 * ChildrenWatchTipActivity.tryShow, unchanged.
 */
package unnamed;

import com.huawei.reader.content.api.ICatalogCommonService;
import com.huawei.reader.content.impl.bookstore.cataloglist.ChildrenWatchTipActivity;
import com.huawei.reader.hrwidget.activity.BaseActivity;

/**
 * 目录的通用能力服务接口实现类
 */
public class CatalogCommonServiceImpl implements ICatalogCommonService {
    @Override
    public void loadTabCatalogData() {
        TabCatalogDataUtil.load();
    }

    @Override
    public void tryShowWatchTips(BaseActivity activity, int extrajoinFrom) {
        // The activity and the join-from value are passed through unchanged; whether a tip appears
        // is decided by tryShow.
        ChildrenWatchTipActivity.tryShow(activity, extrajoinFrom);
    }
}
