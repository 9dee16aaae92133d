/*
 * Sub-adapter that shows one announcement row built from the first item of a column. It creates an
 * AnnouncementLayout that follows the column's visibility source. On bind it takes the description
 * and image from the item, falling back to advert fields when the item's own fields are empty. The
 * advert's first action decides whether the row gets a click target.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.AnnouncementLayout;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.PictureItem;

import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OverlayAttacher;
import unnamed.StringUtils;

public class AnnouncementAdapter extends BaseSubAdapter.SimpleSubAdapter {

    /**
     * Supplies the items, click listener, column info and visibility source used by every method
     * here.
     */
    public BookItemFactory column;

    public AnnouncementAdapter(@NonNull BookItemFactory column) {
        this.column = column;
    }

    /**
     * Image URL comes first from the item's own picture URL, then from the first vertical advert
     * picture, and is "" when neither exists or that picture is null.
     */
    private String getImageUrl(BookItemData item) {
        if (StringUtils.isNotEmpty(item.getPicUrl())) {
            return item.getPicUrl();
        }

        if (item.getAdvert() != null && item.getAdvert().getPicture() != null
            && ListUtils.isNotEmpty(item.getAdvert().getPicture().getVerticalAd())) {
            PictureItem pictureItem = item.getAdvert().getPicture().getVerticalAd().get(0);
            return pictureItem != null ? pictureItem.fetchFirstUrl() : "";
        }

        return "";
    }

    /**
     * Description comes from the item intro, then from the advert description, and is "" when both
     * are empty.
     */
    private String getDescription(BookItemData item) {
        if (StringUtils.isNotEmpty(item.getIntro())) {
            return item.getIntro();
        }
        if (item.getAdvert() != null && StringUtils.isNotEmpty(item.getAdvert().getAdvertDesc())) {
            return item.getAdvert().getAdvertDesc();
        }
        return "";
    }

    /**
     * The row is clickable only when the advert has at least one action and the first action is
     * non-null with a type other than "1"; for example, type "1" gives false.
     */
    private boolean hasAction(BookItemData item) {
        if (item.getAdvert() == null) {
            Logger.w("Content_AnnouncementAdapter", "hasAction item advert is null");
            return false;
        }
        if (ListUtils.isEmpty(item.getAdvert().getActionInfo())) {
            Logger.w("Content_AnnouncementAdapter", "hasAction item advert actionInfo is null");
            return false;
        }

        AdvertAction action = item.getAdvert().getActionInfo().get(0);
        return action != null && !"1".equals(action.getActionType());
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context parent) {
        return createLayout(parent);
    }

    @Override
    public void onBindView(View holder, int position) {
        // The cast holds because createItemView always returns an AnnouncementLayout.
        AnnouncementLayout view = (AnnouncementLayout) holder;
        fillLayout(view, position);
    }

    /**
     * position is not used; the row always shows the column's first item, whatever the list size.
     */
    public void fillLayout(AnnouncementLayout view, int position) {
        if (view == null) {
            Logger.w("Content_AnnouncementAdapter", "onFillData view is null");
            return;
        }

        if (ListUtils.isNotEmpty(column.getItems())) {
            List<BookItemData> items = column.getItems();
            BookItemData item = items.get(0);
            if (item == null) {
                Logger.w("Content_AnnouncementAdapter", "onFillData item is null");
                return;
            }

            boolean hasAction = hasAction(item);
            // The click target is bound to the detail info child, not the whole layout, and only
            // when hasAction is true.
            if (hasAction) {
                View borderView = view.findViewById(R.id.system_announcement_detail_info);
                column.getListener().setTarget(borderView, column.getSimpleColumn(), item);
            }
            String desc = getDescription(item);
            String imgUrl = getImageUrl(item);
            // With an empty description fillData is skipped and the layout stays unfilled, even if
            // an image URL exists.
            if (StringUtils.isNotEmpty(desc)) {
                view.fillData(desc, imgUrl, hasAction);
            }
        }
    }

    @NonNull
    public AnnouncementLayout createLayout(@NonNull Context parent) {
        AnnouncementLayout announcementLayout = new AnnouncementLayout(parent);
        OverlayAttacher.watch(announcementLayout, column.getVisibilitySource());
        return announcementLayout;
    }
}
