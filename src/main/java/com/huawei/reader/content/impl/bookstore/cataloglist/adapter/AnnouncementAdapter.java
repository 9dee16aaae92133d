/*
 * Shows one announcement card built from the first item of a column, in a single-view vlayout
 * block with edge-padding side margins. createView builds the layout and watches it for exposure,
 * and bindView fills it. Filling takes the intro text and the cover URL from the item, falling
 * back to its advert. It sets a click target only when the advert's first action type is not "1",
 * and it skips filling entirely when no intro text resolves.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.AnnouncementLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.huawei.hvi.ability.component.log.Logger;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils;

/**
 * 系统公告
 */
public class AnnouncementAdapter extends BaseSubAdapter.SimpleSubAdapter {
    private static final String TAG = "Content_AnnouncementAdapter";

    /**
     * Supplies the items, click listener, simple column and visibility source that every bind and
     * view creation read.
     */
    public ContentAdapterParams column;

    public AnnouncementAdapter(@NonNull ContentAdapterParams column) {
        this.column = column;
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        fillLayout((AnnouncementLayout) view, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper places exactly one view, and the left and right margins equal the
        // catalog edge padding.
        MarginLayoutHelper marginLayoutHelper = new SingleLayoutHelper();
        int edgePadding = CatalogLayoutUtils.getEdgePadding();
        marginLayoutHelper.setMarginLeft(edgePadding);
        marginLayoutHelper.setMarginRight(edgePadding);
        return marginLayoutHelper;
    }

    /**
     * 填充公告数据
     * @param layout AnnouncementLayout
     * @param position 下标
     */
    public void fillLayout(AnnouncementLayout layout, int position) {
        if (layout == null) {
            Logger.w(TAG, "onFillData view is null");
            return;
        }
        // When the column has no items the layout is left untouched and no click target is set.
        if (!CollectionUtils.isNotEmpty(column.getItems())) {
            return;
        }

        // Only the first item is shown; any further items in the column are ignored.
        SimpleItem item = column.getItems().get(0);
        if (item == null) {
            Logger.w(TAG, "onFillData item is null");
            return;
        }

        boolean hasJumpAction = hasJumpAction(item);
        if (hasJumpAction) {
            // The target is the detail-info child view, not the whole card; when there is no jump
            // action no target is set here.
            column.getListener().setTarget(layout.findViewById(R.id.system_announcement_detail_info),
                    column.getSimpleColumn(), item);
        }

        String intro = resolveIntro(item);
        String coverUrl = resolveCoverUrl(item);
        // An empty intro skips fillData even when a cover URL resolved, so a picture-only item
        // shows nothing from this bind.
        if (StringUtils.isNotEmpty(intro)) {
            layout.fillData(column, item, intro, coverUrl, hasJumpAction);
        }
    }

    /**
     * 解析item中封面信息
     * @param item 当前item
     * @return 封面图
     */
    private String resolveCoverUrl(SimpleItem item) {
        // Priority is the item's own picture URL, then the first URL of the advert's first
        // vertical picture; the result is "" when neither exists or when that first picture entry
        // is null.
        if (StringUtils.isNotEmpty(item.getPicUrl())) {
            return item.getPicUrl();
        } else if (item.getAdvert() != null && item.getAdvert().getPicture() != null &&
                CollectionUtils.isNotEmpty(item.getAdvert().getPicture().getVerticalAd())) {
            PictureItem pictureItem = item.getAdvert().getPicture().getVerticalAd().get(0);
            if (pictureItem != null) {
                return pictureItem.getFirstUrl();
            }
            return "";
        }
        return "";
    }

    /**
     * 解析item中介绍文案
     * @param item 当前item
     * @return item介绍文案
     */
    private String resolveIntro(SimpleItem item) {
        // The item's intro wins over the advert description; "" when both are empty.
        if (StringUtils.isNotEmpty(item.getIntro())) {
            return item.getIntro();
        } else if (item.getAdvert() != null && StringUtils.isNotEmpty(item.getAdvert().getAdvertDesc())) {
            return item.getAdvert().getAdvertDesc();
        }
        return "";
    }

    /**
     * 判断该item是否存在跳转
     * @param item 当前item
     * @return 是否存在跳转
     */
    private boolean hasJumpAction(SimpleItem item) {
        if (item == null) {
            return false;
        }
        if (item.getAdvert() == null) {
            return false;
        }
        List<AdvertAction> advertActionList = item.getAdvert().getActionInfo();
        if (CollectionUtils.isEmpty(advertActionList)) {
            return false;
        }
        AdvertAction advertAction = advertActionList.get(0);

        // Only the first action counts, and type "1" means no jump. A null action type counts as a
        // jump, because "1".equals(null) is false.
        return advertAction != null && !"1".equals(advertAction.getActionType());
    }

    @NonNull
    public AnnouncementLayout createLayout(@NonNull Context context) {
        AnnouncementLayout announcementLayout = new AnnouncementLayout(context);
        // Each created view is watched once, with the column's visibility source.
        ExposureUtil.watch(announcementLayout, column.getVisibilitySource());
        return announcementLayout;
    }
}
