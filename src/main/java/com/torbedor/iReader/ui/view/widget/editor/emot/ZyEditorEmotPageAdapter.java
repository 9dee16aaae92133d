/*
 * Turns a list of emoticon packs into one flat sequence of ViewPager pages, splitting each pack
 * into pages according to its layout type. Pages for all packs are built up front; pageCounts
 * keeps how many pages each pack produced, in the same order. The index helpers convert between a
 * pager position and a pack index using running sums of those counts. Pages are attached in
 * instantiateItem and detached in destroyItem, but stay in the list for reuse.
 */
package com.torbedor.iReader.ui.view.widget.editor.emot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmotLayoutMetrics;

public class ZyEditorEmotPageAdapter extends PagerAdapter {
    public List<ZyEditorEmotPageView> pageViews;
    public List<Integer> pageCounts;// 记录每个pack的page数量
    public Context context;
    public List<EmotPackInfo> packList;
    public boolean rowFlag;
    public boolean colFlag;

    public ZyEditorEmotPageAdapter(Context ctx, List<EmotPackInfo> list, boolean isPort, boolean isPad) {
        context = ctx;
        packList = list;
        rowFlag = isPort;
        colFlag = isPad;
        initPages();
    }

    /**
     * Packs that yield no pages are skipped in both lists, so pack indexes used by the helpers
     * count only packs that produced pages.
     */
    private void initPages() {
        pageViews = new ArrayList<ZyEditorEmotPageView>();
        pageCounts = new ArrayList<Integer>();
        if (packList != null && packList.size() > 0) {
            for (EmotPackInfo info : packList) {
                List<ZyEditorEmotPageView> pack = ZyEditorEmotPageAdapter.buildPages(context, info, rowFlag, colFlag);
                if (pack != null && pack.size() > 0) {
                    pageViews.addAll(pack);
                    pageCounts.add(pack.size());
                }
            }
        }
    }

    /**
     * Returns null for missing input or a pack without stickers; it also writes the final row and
     * column counts back into the pack info.
     */
    public static List<ZyEditorEmotPageView> buildPages(Context ctx, EmotPackInfo info, boolean isPort, boolean isPad) {
        if (ctx == null || info == null) {
            return null;
        }
        List<EmotInfo> emotList = info.sticker_info;
        if (emotList == null || emotList.size() == 0) {
            return null;
        }
        List<ZyEditorEmotPageView> result = new ArrayList<ZyEditorEmotPageView>();
        // Type 0 pages follow the stickers' own row field: a page closes once info.row row changes
        // have been seen. With info.row 2 and sticker rows 0,0,1,1,2,2,3, the pages cover stickers
        // 0 to 3 and 4 to 6.
        if (info.type == 0) {
            int row = EmotLayoutMetrics.getRowCount(info, isPort);
            info.row = row > 0 ? row : 5;
            int count = info.sticker_info.size();
            int from = 0;
            int to = 0;
            int currRow = 0;
            int i = 1;
            for (; i < count; i++) {
                if (info.sticker_info.get(i).row != info.sticker_info.get(i - 1).row) {
                    currRow++;
                    // 行数已满一页
                    if (info.row == currRow) {
                        // 换页
                        to = i;
                        result.add(new ZyEditorEmotPageView(ctx, info, from, to));
                        from = to;
                        currRow = 0;
                    }
                }
            }
            // After the loop i equals count, or 1 when there is a single sticker, so whatever
            // remains from from onward becomes the last page.
            if ((i == 1 || i == count) && from < count) {
                // 只有1行或最后一页
                result.add(new ZyEditorEmotPageView(ctx, info, from, count));
            }
        } else {
            // Clamping to at least 1 keeps count below from being zero when the metrics give no
            // value.
            if (info.row < 1) {
                info.row = 1;
            }
            if (info.col < 1) {
                info.col = 1;
            }
            int row = EmotLayoutMetrics.getRowCount(info, isPort);
            if (row > 0) {
                info.row = row;
            }
            int col = EmotLayoutMetrics.getColCount(info, isPad);
            if (col > 0) {
                info.col = col;
            }
            int count = info.row * info.col;
            // Ceiling division: 10 stickers at 2 rows by 4 columns give count 8 and 2 pages,
            // covering stickers 0 to 7 and 8 to 9.
            int num = info.sticker_info.size() / count + (info.sticker_info.size() % count > 0 ? 1 : 0);
            for (int i = 0; i < num; i++) {
                int to = i == num - 1 ? info.sticker_info.size() : count * (i + 1);
                result.add(new ZyEditorEmotPageView(ctx, info, i * count, to));
            }
        }
        return result;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    /**
     * 获取emot pack中列表中的page数量
     */
    public List<Integer> getDisplaySubs() {
        return pageCounts;
    }

    /**
     * 获取第几个pack中第一页的index
     */
    public int getItemIndexOfSub(int offset) {
        // Sums the page counts of earlier packs; with counts 3, 2, 4 and offset 2 the result is 5.
        // An out-of-range offset gives 0.
        int result = 0;
        if (pageCounts != null && offset >= 0 && pageCounts.size() > offset) {
            for (int i = 0; i < offset; i++) {
                result += pageCounts.get(i);
            }
        }
        return result;
    }

    /**
     * 获取pager指定的position的page属于哪个pack
     */
    public int getPackIndex(int position) {
        int result = 0;
        // Walks running totals of the page counts; with counts 3, 2, 4, position 4 falls below the
        // total 5 and gives pack 1. Out-of-range positions give 0.
        if (pageViews != null && position >= 0 && pageViews.size() > position) {
            int count = pageCounts.size();
            int pos = 0;
            for (int i = 0; i < count; i++) {
                pos += pageCounts.get(i);
                if (position < pos) {
                    return i;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // initView runs each time the page is attached, before it joins the container; the view
        // itself is returned as the key object, which matches the identity check in
        // isViewFromObject.
        pageViews.get(position).initView();
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    public void onThemeChanged() {
        if (pageViews != null && pageViews.size() > 0) {
            for (ZyEditorEmotPageView page : pageViews) {
                page.onThemeChanged();
            }
        }
    }

    public void updateItemAsset() {
        if (pageViews != null && pageViews.size() > 0) {
            for (ZyEditorEmotPageView page : pageViews) {
                page.updateAsset();
            }
        }
    }

}
