/*
 * Shows two paged, pull-to-refresh lists of the signed-in user's book lists in a two-page
 * ViewPager: the ones they created and the ones they collected. Each page keeps its own list,
 * adapter, footer and three counters: an offset, a total and a loading flag. requestBookLists
 * posts a signed request. Its listener hands a body to parseBookLists, which fills myList or
 * collectList, advances the offset and posts the view updates. Scrolling to the end calls
 * loadMoreData, which fetches the next page only when the last parse left the loading flag set.
 * Long-press deletes or un-collects an entry after a confirm dialog, and a returned detail result
 * refreshes both tabs.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.ZYSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailEdit;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.AudioPlayEntryUtils;
import unnamed.BitmapUtil;
import unnamed.BookListItem;
import unnamed.BookListNavigator;
import unnamed.BookUtils;
import unnamed.CacheableHttpPostRequest;
import unnamed.HttpEventListener2;
import unnamed.HttpsChannelRequest;

/**
 * Acts as its own page-change, tab-click and swipe-refresh listener, so it can track the visible
 * tab for click logging and refresh only that tab.
 */
public class ActivityMyBookList extends ActivityBase implements ViewPager.OnPageChangeListener,
        SlidingCenterTabStrip.OnTabClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tab indices (0 and 1) are ViewPager positions, while the TYPE_ codes (1 and 2) pick the list
     * in requests and adapters. The two numberings are offset by one and must not be mixed:
     * refreshTab takes a tab index, requestBookLists takes a type.
     */
    public static final int TAB_CREATED = 0;
    public static final int TAB_COLLECTED = 1;
    public static final int TAB_COUNT = 2;
    public static final int TYPE_MY = 1;
    public static final int TYPE_COLLECT = 2;
    public static boolean needRefresh;
    public TextView collectEmptyText;
    public TextView collectFooterText;
    public View collectFooterView;
    public View collectFooterProgress;
    public View collectNoNetView;
    public View collectEmptyView;
    public ZYSwipeRefreshLayout collectRefreshLayout;
    public ArrayList<BookListItem> collectList = new ArrayList<>();
    public ListView collectListView;
    public BookListAdapter2 collectAdapter;
    public ZYSwipeRefreshLayout myRefreshLayout;
    public ImageView myEmptyIcon;
    public TextView myEmptyText;
    public ImageView collectEmptyIcon;
    public ArrayList<BookListItem> myList = new ArrayList<>();
    public ListView myListView;
    public View myFooterView;
    public View myFooterProgress;
    public View myEmptyView;
    public View myNoNetView;
    public TextView myNoNetText;
    public TextView myFooterText;
    public BookListAdapter2 myAdapter;
    /**
     * Sent as the "size" field of each request and also added to the offset after every parsed
     * page, so the offset moves in steps of this value.
     */
    public int collectPageSize = 10;
    public int myPageSize = 10;
    public boolean pageSlid = false;
    /**
     * Sent as "start". It begins at 1, is reset to 1 by a refresh, and after each parse grows by
     * collectPageSize (1, 11, 21 with a size of 10). It drops by one when a row is deleted.
     */
    public int collectPage = 1;
    public int collectTotal = 0;
    /**
     * Set only when the last parse found more rows or the footer was tapped. loadMoreData clears
     * it before requesting, so repeated onScroll calls at the list end send at most one request.
     */
    public boolean collectLoading = false;
    public int myPage = 1;
    public int myTotal = 0;
    public boolean myLoading = false;
    /**
     * Despite the name, these are false while a request for that tab is in flight.
     * requestBookLists clears one when it sends and its listener sets it back on any HTTP event,
     * so a second request for the same tab is dropped until then.
     */
    public boolean myHasMore = true;
    public boolean collectHasMore = true;
    public boolean detailChanged = false;
    /**
     * Cached per row view through setTag. It holds the child views plus the item and cover path
     * currently bound, which click handlers and image callbacks read back.
     */
    public static class BookListViewHolder {
        public ImageView picView;
        public View contentView;
        public TextView nameText;
        public TextView draftText;
        public TextView countText;
        public TextView timeText;
        public TextView favCountText;
        public TextView likeCountText;
        public TextView commentCountText;
        public ImageView iconView;
        public LinearLayout titleLayout;
        public View dividerView;
        public BookListItem item;
        /**
         * The cache key of the cover requested for this row. An image response is applied only if
         * its key still equals this, so a recycled row does not show another item's cover.
         */
        public String coverPath;
    }

    public View rootView;
    public SlidingCenterTabStrip tabStrip;
    public ZYViewPager viewPager;
    public View headerView;
    public TabPagerAdapter pagerAdapter;
    /**
     * Set to the tapped row just before the detail screen is started for a result.
     */
    public int clickedPosition;
    /**
     * Sent as "tg" when the collected tab is entered. Within this class it is only ever set to 2.
     */
    public int lastTabSource = 2;

    /**
     * One-based copy of the selected page (1 for created, 2 for collected), kept by
     * updateTabTitleText. sendClickEvent subtracts one to get the page title.
     */
    public int currentTab = 1;
    public boolean isRefreshPending = false;
    public PlayTrendsView playTrendsView;

    /**
     * Reports the outcome of a delete or un-collect request back to the row that asked for it.
     */
    public interface DeleteCallback {
        void onDeleteBookListError();

        void onDeleteBookListSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_booklist);
        // initView builds both pages, and each page-building method fires that page's first
        // request before the pager adapter is set.
        initView();
        BEvent.event("myBklist_entry");
    }

    private void initView() {
        rootView = findViewById(R.id.root);
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        tabStrip = findViewById(R.id.my_booklist_strip);
        tabStrip.bindType(1);
        tabStrip.onThemeChanged(true);
        viewPager = findViewById(R.id.my_booklist_view_pager);
        headerView = findViewById(R.id.ll_header);
        // Page order fixes the tab mapping: index 0 (TAB_CREATED) is the created list and index 1
        // (TAB_COLLECTED) is the collected list, matching getCurrentPageTitle.
        List<View> mPages = new ArrayList<>();
        mPages.add(createMyView());
        mPages.add(createCollectView());
        pagerAdapter = new TabPagerAdapter(mPages);
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound to the pager first and then takes this activity as its delegate, so
        // page and tab events reach onPageSelected, onPageScrollStateChanged and onTabClick.
        tabStrip.setViewPager(viewPager);
        tabStrip.setDelegatePageListener(this);
        tabStrip.setDelegateTabClickListener(this);
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
    }

    @Override
    public void assembleToolbar() {
        // Adds a toolbar menu whose view is a PlayTrendsView built on request, padded and sized
        // from dimension resources and with theme application turned off.
        mToolbar.setTitle(R.string.my_booklist_title);
        mToolbar
                .addMenuWithParams(new Menu<PlayTrendsView>() {

                    @Override
                    public PlayTrendsView getMenuView() {
                        playTrendsView = new PlayTrendsView(ActivityMyBookList.this);
                        playTrendsView.setViewCustom(getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long), getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad), getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                        playTrendsView.setApplyTheme(false);
                        int padding = (int) getResources().getDimension(R.dimen.play_icon_padding);
                        playTrendsView.setPadding(padding, padding, padding, padding);
                        return playTrendsView;
                    }
                });
        // Passes whatever playTrendsView holds at this point, which is the view assigned inside
        // getMenuView.
        AudioPlayEntryUtils.addView(playTrendsView);

    }

    /**
     * Serves a fixed list of already-built page views. Each view is its own key, so views are
     * added to and removed from the container instead of being recreated.
     */
    public class TabPagerAdapter extends PagerAdapter {

        public List<View> pages;

        public TabPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        /**
         * Only swaps the list; a notifyDataSetChanged call is still needed for the pager to
         * rebuild its pages.
         */
        public void changeData(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null page list is treated as zero pages.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Page keys are the views returned by instantiateItem, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ActivityMyBookList.this.getCurrentPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回POSITION_NONE即可实现，页面刷新
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same view it adds, which makes it the key that isViewFromObject matches.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    /**
     * Maps a page index to its tab label. Any index other than 0 or 1 yields an empty string,
     * which then reaches the click log as the block name.
     */
    public String getCurrentPageTitle(int pageIndex) {
        switch (pageIndex) {
            case TAB_CREATED:
                return "已创建";
            case TAB_COLLECTED:
                return "已收藏";
        }
        return "";
    }

    /**
     * Row adapter shared by both tabs; type selects the time label, the delete endpoint and the
     * click rules. It keeps its own copy of the list, made by setList.
     */
    public class BookListAdapter2 extends BaseAdapter {
        /**
         * A separate list from myList or collectList. Deletions must remove the item from both,
         * because setList stores a clone.
         */
        public ArrayList<BookListItem> items = new ArrayList();
        public int type = 0; // 2 已收藏界面；1 我的创建界面
        public BookListAdapter2(int type2) {
            this.type = type2;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("deprecation")
        public View getView(int position, View view, ViewGroup parent) {
            BookListViewHolder holder;
            View itemView;
            DrawableCover mDrawableCover;
            int total = this.items.size();
            final BookListItem bookListItem = (BookListItem) this.items.get(position);
            // The first bind of a row inflates it, looks up its children once and stores the
            // holder as the tag. Later binds reuse the tag.
            if (view == null) {
                holder = new BookListViewHolder();
                itemView = View.inflate(ActivityMyBookList.this, R.layout.booklist_my_item, null);
                holder.iconView = (ImageView) itemView.findViewById(R.id.booklist_qiu_icon);
                holder.nameText = (TextView) itemView.findViewById(R.id.booklist_name);
                holder.draftText = (TextView) itemView.findViewById(R.id.booklist_draft);
                holder.countText = (TextView) itemView.findViewById(R.id.booklist_count);
                holder.timeText = (TextView) itemView.findViewById(R.id.booklist_time);
                holder.favCountText = (TextView) itemView.findViewById(R.id.booklist_sc_count);
                holder.likeCountText = (TextView) itemView.findViewById(R.id.booklist_zan_count);
                holder.commentCountText = (TextView) itemView.findViewById(R.id.booklist_msg_count);
                holder.picView = (ImageView) itemView.findViewById(R.id.booklist_pic);
                holder.titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
                holder.dividerView = itemView.findViewById(com.huawei.hms.pay.R.id.divider);
                // Placeholder cover for a freshly inflated row; applyItemTheme replaces it a few
                // lines later.
                mDrawableCover = new DrawableCover(ActivityMyBookList.this, null, VolleyLoader.getInstance().get(ActivityMyBookList.this, R.drawable.default_cover), null, -1);
                holder.picView.setImageDrawable(mDrawableCover);
                itemView.setTag(holder);
            } else {
                itemView = view;
                holder = (BookListViewHolder) view.getTag();
            }
            // Runs before the cover code because it installs a new DrawableCover, and the cover
            // loading below draws into whichever drawable the ImageView holds afterwards. The last
            // row (position equals getCount() - 1) gets no divider.
            applyItemTheme(holder, itemView, position == getCount() - 1);
            // Outside standard font mode the title and time blocks get fixed dp margins, creating
            // RelativeLayout params if the view has none.
            if (!Util.isStandardFontmode()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleLayout.getLayoutParams(); //书单标题间距
                if (layoutParams == null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Rule 1 is RIGHT_OF, placing the
                    // title to the right of the cover.
                    layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.addRule(1, holder.picView.getId());
                    layoutParams.topMargin = PluginRely.getDimen(R.dimen.dp_8);
                    layoutParams.bottomMargin = PluginRely.getDimen(R.dimen.dp_2);
                    layoutParams.leftMargin = PluginRely.getDimen(R.dimen.dp_16);
                    holder.titleLayout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.topMargin = PluginRely.getDimen(R.dimen.dp_8);
                    layoutParams.bottomMargin = PluginRely.getDimen(R.dimen.dp_2);
                }

                RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) holder.timeText.getLayoutParams();//底部时间间距
                if (timeParams == null) {
                    timeParams = new RelativeLayout.LayoutParams(-1, -2);
                    timeParams.addRule(1, holder.picView.getId());
                    // Rule 3 is BELOW, so the time sits under the title block and right of the
                    // cover.
                    timeParams.addRule(3, holder.titleLayout.getId());
                    timeParams.leftMargin = PluginRely.getDimen(R.dimen.dp_16);
                    timeParams.bottomMargin = PluginRely.getDimen(R.dimen.dp_2);
                    holder.timeText.setLayoutParams(timeParams);
                } else {
                    timeParams.bottomMargin = PluginRely.getDimen(R.dimen.dp_2);
                }
            }

            holder.item = bookListItem;
            // The badge icon shows only when the item's type string is exactly "2"; any other
            // value, including empty, hides it.
            if ("2".equals(bookListItem.type)) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // The memory cache is checked first. A network load starts only when
            // BitmapUtil.isRecycle rejects the cached bitmap.
            holder.coverPath = FileDownloadConfig.getDownloadFullIconPath(bookListItem.cover);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(holder.coverPath);
            Drawable drawable = holder.picView.getDrawable();
            // Cover work is skipped unless the ImageView holds a DrawableCover, which
            // applyItemTheme has just set.
            if (!(drawable == null || !(drawable instanceof DrawableCover))) {
                final DrawableCover coverDrawable = (DrawableCover) drawable;
                if (BitmapUtil.isRecycle(bitmap)) {
                    coverDrawable.resetAnim(holder.picView);
                    // Captures the holder rather than the item, because by the time the callback
                    // runs the row may have been rebound, and only the holder's current coverPath
                    // tells which cover it now wants.
                    final BookListViewHolder bookListViewHolder1 = holder;
                    VolleyLoader.getInstance().get(bookListItem.cover, holder.coverPath, new ImageListener() {
                        // 加载失败时显示默认封面
                        public void onErrorResponse(ErrorVolley arg0) {
                            // A failure restores the default cover only if the failed key is still
                            // this row's cover path.
                            if (arg0 != null
                                    && arg0.mCacheKey.equals(bookListViewHolder1.coverPath)) {
                                Bitmap defaultBitmap = VolleyLoader.getInstance()
                                        .get(ActivityMyBookList.this,
                                                R.drawable.default_cover);
                                coverDrawable.resetDefaultBitmap(defaultBitmap);
                                coverDrawable.invalidateSelf();
                            }
                        }

                        // 封面加载完成
                        public void onResponse(ImageContainer response,
                                               boolean isImmediate) {
                            // A late response for a row that has since been rebound to a different
                            // cover is ignored.
                            if (!BitmapUtil.isRecycle(response.mBitmap)
                                    && response.mCacheKey.equals(bookListViewHolder1.coverPath)) {
                                coverDrawable.setCoverAnim(
                                        response.mBitmap,
                                        bookListViewHolder1.picView,
                                        Util.dipToPixel2(18));
                                coverDrawable.invalidateSelf();
                            }
                        }
                    });
                } else {
                    // A usable cached bitmap is drawn at once with the same 18 dp corner setting
                    // and no network request.
                    coverDrawable.setCover(bitmap, Util.dipToPixel2(18));
                    coverDrawable.invalidateSelf();
                }
            }

            //刷新编辑时间和收藏时间
            switch (this.type) {
                case 2://已收藏界面
                    // The reformatted date is written back into the item, so the item field itself
                    // holds the display form after the first bind.
                    bookListItem.favoriteTime = BookUtils.getYearMonthDay2(bookListItem.favoriteTime);//刷新收藏时间
                    holder.timeText.setText("收藏于：" + bookListItem.favoriteTime);//收藏时间加入文字说明
                    break;
                case 1://我的创建界面
                    bookListItem.createTime = BookUtils.getYearMonthDay2(bookListItem.createTime);//编辑时间
                    holder.timeText.setText("编辑于：" + bookListItem.createTime);//编辑时间也加入文字说明
                    break;
            }

            holder.nameText.setText(bookListItem.name);
            // Shows the book count followed by "本".
            holder.countText.setText(bookListItem.count + "本");
            holder.favCountText.setText(String.valueOf(bookListItem.favNum));//收藏量
            holder.likeCountText.setText(String.valueOf(bookListItem.like));
            holder.commentCountText.setText(String.valueOf(bookListItem.commentNum));

            // Long-press opens the confirm dialog for deleting (created tab) or un-collecting
            // (collected tab), logs a "press" click and consumes the event so no normal click
            // follows.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    final BookListViewHolder itemHolder = (BookListViewHolder) v.getTag();
                    if (type == 2) {
                        BEvent.event("bklist_bkDel");
                    }
                    // The item's id is passed in the parameter named bookName and its name in
                    // bookID. deleteBookListRequest sends the first as booklist_id.
                    showDeleteConfirm(type, itemHolder.item.id, itemHolder.item.name, position, new DeleteCallback() {
                        public void onDeleteBookListSuccess() {
                            // The list and view changes are posted through getHandler() rather
                            // than made in the HTTP callback that reports success.
                            ActivityMyBookList.this.getHandler().post(new Runnable() {
                                public void run() {
                                    // Removed from the adapter copy and from the activity's list,
                                    // since the two are separate lists after setList.
                                    items.remove(itemHolder.item);
                                    if (type == 2) {
                                        // Moves the next request's start back by one to match the
                                        // row that left the server-side list; with an offset of 11
                                        // the next page would start at 10.
                                        collectPage--;
                                        collectList.remove(itemHolder.item);
                                    } else if (type == 1) {
                                        myPage--;
                                        myList.remove(itemHolder.item);
                                    }
                                    APP.showToast(type == 1 ? APP.getString(R.string.booklist_delete_success) : APP.getString(R.string.booklist_collect_cancel_success));//添加操作响应提示文本
                                    // When the adapter has nothing left, that tab's empty view is
                                    // shown; the null checks cover pages whose views were not
                                    // built.
                                    if (items.size() <= 0) {
                                        if (type == 2 && collectEmptyView != null) {
                                            collectEmptyView.setVisibility(View.VISIBLE);
                                        } else if (type == 1 && myEmptyView != null) {
                                            myEmptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        public void onDeleteBookListError() {
                            APP.showToast(APP.getString(R.string.booklist_delete_error));//删除失败提示
                        }
                    });
                    sendClickEvent("bl", bookListItem.id, bookListItem.name, position, "press");
                    return true;
                }
            });
            // A tap opens the detail screen for a result. On the collected tab, private lists and
            // lists with a count of 0 show a toast and stop before navigation or logging.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final BookListViewHolder holder = (BookListViewHolder) v.getTag();
                    if (type == 2) {
                        if ("private".equals(holder.item.isPublic)) {
                            APP.showToast(R.string.booklist_private_toast);//添加私密列表点击提示文本
                            return;
                        } else if (holder.item.count == 0) {
                            APP.showToast(R.string.booklist_delete_all_toast);//"书单被清空"也添加提示文本
                            return;
                        }
                    }
                    try {
                        // Stored before starting the detail screen so the activity knows which row
                        // was opened; a throw from navigation is swallowed and the click is still
                        // logged.
                        ActivityMyBookList.this.clickedPosition = position;
                        BookListNavigator.startActivityBookListDetailForResult(ActivityMyBookList.this, holder.item.id);
                    } catch (Exception e) {
                    }
                    sendClickEvent("bl", bookListItem.id, bookListItem.name, position, "click");
                }
            });
            return itemView;
        }

        /**
         * Restyles a row for the current theme each time it is bound, which lets onThemeChanged
         * recolor rows by just calling notifyDataSetChanged.
         */
        @SuppressWarnings("deprecation")
        private void applyItemTheme(BookListViewHolder holder, View v, boolean isLastItem) {
            boolean isNight = Util.isDarkMode();

            v.setBackground(Util.getDrawable(R.drawable.text_selector_f5f5f5));

            // The placeholder bitmap follows dark mode, and a new DrawableCover replaces the old
            // one on every bind.
            Bitmap bitmap = VolleyLoader.getInstance().get(ActivityMyBookList.this, isNight ? R.drawable.default_cover_night : R.drawable.default_cover);
            DrawableCover cover = new DrawableCover(ActivityMyBookList.this, null, bitmap, null, -1);
            holder.picView.setImageDrawable(cover);

            // 标题颜色
            holder.nameText.setTextColor(Util.getColor(R.color.color_common_text_primary));
            // 时间颜色
            holder.timeText.setTextColor(Util.getColor(R.color.color_common_text_primary));
            // 书籍数量
            holder.countText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            // 收藏数量
            holder.favCountText.setTextColor(Util.getColor(R.color.item_h4_text_color));
            holder.likeCountText.setTextColor(Util.getColor(R.color.item_h4_text_color));
            holder.commentCountText.setTextColor(Util.getColor(R.color.item_h4_text_color));
            // Index 0 of getCompoundDrawables is the left drawable. mutate gives this view its own
            // drawable state, so the tint does not spread to other views sharing the resource. A
            // null filter clears the tint in light mode.
            if (holder.favCountText.getCompoundDrawables()[0] != null) {
                holder.favCountText.getCompoundDrawables()[0].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
            if (holder.likeCountText.getCompoundDrawables()[0] != null) {
                holder.likeCountText.getCompoundDrawables()[0].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
            if (holder.commentCountText.getCompoundDrawables()[0] != null) {
                holder.commentCountText.getCompoundDrawables()[0].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
            // Dividers are tinted by theme on every row except the last, where they are hidden.
            if (!isLastItem) {
                int res;
                res = isNight ? R.color.color_33FFFFFF : R.color.color_33000000;
                holder.dividerView.setBackgroundResource(res);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }

        }

        /**
         * A null argument is ignored and the current rows stay.
         */
        public void setList(ArrayList<BookListItem> paramArrayList) {
            if (paramArrayList != null) {
                // A shallow clone: the adapter gets its own list but shares the BookListItem
                // objects with the source list.
                this.items = ((ArrayList) paramArrayList.clone());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Logs a click on the book list page, tagged with the current tab's title as the block name
     * and the click type in ext.
     */
    private void sendClickEvent(String cli_res_type, String cli_res_id,
                                String cli_res_name, int cli_res_position, String clickType) {
        EventMapData mapData = new EventMapData();
        mapData.page_type = "booklist";
        mapData.cli_res_type = cli_res_type;
        mapData.cli_res_id = cli_res_id;
        mapData.cli_res_name = cli_res_name;
        mapData.cli_res_pos = String.valueOf(cli_res_position);
        mapData.block_type = "tab";
        // currentTab is 1 or 2, so this yields index 0 or 1; with the initial value 1 the block
        // name is the created tab's title.
        mapData.block_name = getCurrentPageTitle(this.currentTab - 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", clickType);
        mapData.ext = map;
        Util.clickEvent(mapData);
    }

    /**
     * Builds the collected page: the no-network view, the empty view, the refresh layout, the list
     * with its footer and scroll trigger, and the adapter. It then sends the first request for
     * TYPE_COLLECT.
     */
    private View createCollectView() {
        View inflate = View.inflate(this, R.layout.my_booklist_item, null);//已收藏界面
        collectNoNetView = inflate.findViewById(R.id.booklist_channel_no_net);//网络异常
        collectNoNetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A getNetType of -1 is treated as offline, and the retry is refused with a toast.
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.booklist_nonet_toast);
                    return;
                }
                ActivityMyBookList.this.requestBookLists(2);
            }
        });
        this.collectEmptyIcon = (ImageView) inflate.findViewById(R.id.my_booklist_item_no_iv);//默认界面
        this.collectEmptyText = (TextView) inflate.findViewById(R.id.my_booklist_item_no_tv);//默认界面
        // The empty-state text and icon are colored for the current theme here and again in
        // onThemeChanged.
        this.collectEmptyText.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_66FFFFFF : R.color.hw_item_h5_text_color));
        this.collectEmptyIcon.setImageResource(R.drawable.tip_no_book);
        this.collectEmptyIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        this.collectEmptyText.setText(getResources().getString(R.string.my_booklist_find));
        collectRefreshLayout = (ZYSwipeRefreshLayout) inflate.findViewById(R.id.refreshLayout);//刷新
        collectRefreshLayout.setOnRefreshListener(this);
        collectRefreshLayout.setColorSchemeResources(R.color.color_common_text_accent);
        // The spinner shows from creation until the first response posts setRefreshing(false).
        collectRefreshLayout.setRefreshing(true);
        this.collectListView = (ListView) inflate.findViewById(R.id.my_booklist_listview);//已收藏列表
        this.collectListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires whenever the last visible position reaches totalItemCount, the footer
                // included, which happens on many scroll frames. loadMoreData's flag turns those
                // calls into at most one request.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    ActivityMyBookList.this.loadMoreData(2);
                }
            }

        });
        // The adapter is set only after the footer is added, in that order, on the list.
        this.collectAdapter = new BookListAdapter2(2);
        this.collectEmptyView = inflate.findViewById(R.id.my_booklist_item_no_ll);
        this.collectEmptyView.setVisibility(View.GONE);
        this.collectFooterView = View.inflate(this, R.layout.booklist_channel_footerview, null);
        this.collectFooterProgress = this.collectFooterView.findViewById(R.id.load_more_progress);
        this.collectFooterText = (TextView) this.collectFooterView.findViewById(R.id.load_more_text);
        // A footer tap marks the footer busy, sets the loading flag and calls loadMoreData, which
        // clears the flag and sends the request. This is how a failed page is retried.
        this.collectFooterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityMyBookList.this.collectFooterView.setEnabled(false);
                ActivityMyBookList.this.collectFooterProgress.setVisibility(View.VISIBLE);
                ActivityMyBookList.this.collectFooterText.setText(ActivityMyBookList.this.getResources().getString(R.string.dealing_tip));
                collectLoading = true;
                ActivityMyBookList.this.loadMoreData(2);
            }
        });
        // Starts disabled; only the error paths in requestBookLists and parseBookLists enable it,
        // so taps act only after a failure.
        this.collectFooterView.setEnabled(false);
        this.collectListView.addFooterView(this.collectFooterView);
        this.collectListView.setAdapter(this.collectAdapter);
        // The first request goes out with collectPage 1, so the parse clears the list before
        // filling it.
        requestBookLists(2);
        return inflate;
    }

    /**
     * Builds the created page the same way as the collected page, but with its own views, TYPE_MY
     * requests and no private or empty-list click checks.
     */
    private View createMyView() {
        View inflate = View.inflate(this, R.layout.my_booklist_item, null);
        this.myNoNetView = inflate.findViewById(R.id.booklist_channel_no_net);
        this.myNoNetText = (TextView) inflate.findViewById(R.id.my_booklist_no_net_tv);
        // Index 1 is the top compound drawable of the no-network text. It is mutated and tinted
        // grey in dark mode; a null filter clears the tint.
        if (myNoNetText.getCompoundDrawables()[1] != null) {
            myNoNetText.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        }
        this.myNoNetView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.booklist_nonet_toast);
                    return;
                }
                ActivityMyBookList.this.requestBookLists(TYPE_MY);
            }
        });
        this.myEmptyView = inflate.findViewById(R.id.my_booklist_item_no_ll);
        this.myEmptyIcon = (ImageView) inflate.findViewById(R.id.my_booklist_item_no_iv);
        this.myEmptyText = (TextView) inflate.findViewById(R.id.my_booklist_item_no_tv);
        this.myEmptyText.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_66FFFFFF : R.color.hw_item_h5_text_color));
        this.myEmptyIcon.setImageResource(R.drawable.tip_no_book);
        this.myEmptyIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        this.myEmptyText.setText(getResources().getString(R.string.my_booklist_no_book));
        myListView = (ListView) inflate.findViewById(R.id.my_booklist_listview);
        myRefreshLayout = (ZYSwipeRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        myRefreshLayout.setOnRefreshListener(this);
        myRefreshLayout.setColorSchemeResources(R.color.color_common_text_accent);
        myRefreshLayout.setRefreshing(true);
        // The scroll listener is installed through APP.setPauseOnScrollListener rather than set
        // directly on the list.
        APP.setPauseOnScrollListener(this.myListView, new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    ActivityMyBookList.this.loadMoreData(TYPE_MY);
                }
            }
        });
        this.myAdapter = new BookListAdapter2(TYPE_MY);
        this.myEmptyView.setVisibility(View.GONE);
        this.myFooterView = View.inflate(this, R.layout.booklist_channel_footerview, null);
        this.myFooterProgress = this.myFooterView.findViewById(R.id.load_more_progress);
        this.myFooterProgress.setVisibility(View.GONE);
        this.myFooterText = (TextView) this.myFooterView.findViewById(R.id.load_more_text);
        // The footer starts blank with its progress hidden; parseBookLists later shows progress,
        // "END" or the error text.
        this.myFooterText.setText("");
        this.myFooterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityMyBookList.this.myFooterView.setEnabled(false);
                ActivityMyBookList.this.myFooterProgress.setVisibility(View.VISIBLE);
                ActivityMyBookList.this.myFooterText.setText(ActivityMyBookList.this.getResources().getString(R.string.dealing_tip));
                ActivityMyBookList.this.myLoading = true;
                ActivityMyBookList.this.loadMoreData(TYPE_MY);
            }
        });
        this.myFooterView.setEnabled(false);
        this.myListView.addFooterView(this.myFooterView);
        this.myListView.setAdapter(this.myAdapter);
        requestBookLists(TYPE_MY);
        return inflate;
    }

    /**
     * Sends one signed page request for TYPE_MY or TYPE_COLLECT using the current offset and page
     * size. The listener is built first, but nothing is sent if that tab already has a request
     * pending or the type matches neither code.
     */
    private void requestBookLists(int listType) {
        HttpsChannelRequest cacheableHttpPostRequest = new CacheableHttpPostRequest(new HttpEventListener2() {
            public void onHttpEvent(int msgType, Object msgObj) {
                // Any HTTP event for this request marks the tab free for another request before
                // the event type is checked.
                if(listType == TYPE_COLLECT){
                    ActivityMyBookList.this.collectHasMore = true;
                }else if(listType == TYPE_MY){
                    ActivityMyBookList.this.myHasMore = true;
                }
                // msgType 5 carries a body that is parsed here on the listener's thread. msgType 0
                // posts the error state. Other types only free the tab.
                if (msgType != 0) {
                    if (msgType == 5) {
                        if (msgObj == null) {
                            return;
                        }
                        String responseMsg = (String) msgObj;
                        ActivityMyBookList.this.parseBookLists(responseMsg, listType);
                    }
                } else {
                    // The error state stops the spinner, enables the footer for a retry and shows
                    // the error text. It shows the no-network view only if the tab has no rows
                    // yet, so existing rows stay visible.
                    ActivityMyBookList.this.getHandler().post(new Runnable() {
                        public void run() {
                            if(listType == TYPE_COLLECT){
                                ActivityMyBookList.this.collectRefreshLayout.setRefreshing(false);
                                ActivityMyBookList.this.collectFooterView.setEnabled(true);
                                ActivityMyBookList.this.collectLoading = false;
                                ActivityMyBookList.this.collectFooterProgress.setVisibility(View.GONE);
                                ActivityMyBookList.this.collectFooterText.setText(ActivityMyBookList.this.getResources()
                                        .getString(R.string.cloud_note_error));
                                if(ActivityMyBookList.this.collectList.size() == 0){
                                    ActivityMyBookList.this.collectNoNetView.setVisibility(View.VISIBLE);
                                    ActivityMyBookList.this.collectRefreshLayout.setVisibility(View.INVISIBLE);
                                }else{
                                    ActivityMyBookList.this.collectNoNetView.setVisibility(View.INVISIBLE);
                                    ActivityMyBookList.this.collectRefreshLayout.setVisibility(View.VISIBLE);
                                }
                                ActivityMyBookList.this.collectEmptyView.setVisibility(View.INVISIBLE);
                            }else if(listType == TYPE_MY){
                                ActivityMyBookList.this.myRefreshLayout.setRefreshing(false);
                                ActivityMyBookList.this.myFooterView.setEnabled(true);
                                ActivityMyBookList.this.myLoading = false;
                                ActivityMyBookList.this.myFooterProgress.setVisibility(View.GONE);
                                ActivityMyBookList.this.myFooterText.setText(ActivityMyBookList.this.getResources()
                                        .getString(R.string.cloud_note_error));
                                if(ActivityMyBookList.this.myList.size() == 0){
                                    ActivityMyBookList.this.myNoNetView.setVisibility(View.VISIBLE);
                                    myRefreshLayout.setVisibility(View.INVISIBLE);
                                }else{
                                    ActivityMyBookList.this.myNoNetView.setVisibility(View.INVISIBLE);
                                    myRefreshLayout.setVisibility(View.VISIBLE);
                                }
                                ActivityMyBookList.this.myEmptyView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                }
            }
        });
        HashMap<String, String> hashMap = new HashMap();
        // Every request carries the account user name, and a signature is added just before
        // sending.
        hashMap.put("user_name", Account.getInstance().getUserName());//登录id

        String url = "";
        int type = listType;
        // A pending request for this tab ends the call here. Otherwise the flag is cleared so
        // overlapping calls are refused until the listener sets it again.
        if (type == 2 ) {
            if(!collectHasMore){
                return;
            }
            url = URL.URL_BOOKLIST_COLLECT_LIST;
            hashMap.put("start", String.valueOf(this.collectPage));
            hashMap.put("size", String.valueOf(this.collectPageSize));
            collectHasMore =false;
        } else if (type == TYPE_MY) {
            if(!myHasMore){
                return;
            }
            url = URL.URL_BOOKLIST_MY_LIST;
            hashMap.put("start", String.valueOf(this.myPage));
            hashMap.put("size", String.valueOf(this.myPageSize));
            myHasMore = false;
        }
        // The URL stays empty for an unknown type, and then no request is sent.
        if (!TextUtils.isEmpty(url)) {
            AbstractAccountHandler.addSignParam(hashMap);
            cacheableHttpPostRequest.onPost(URL.appendURLParamNoSign(url), hashMap);
        }
    }

    /**
     * Reads body.total and body.book_lists from the response, then appends one BookListItem per
     * array entry to myList or collectList, clearing the list first when the offset is 1. View
     * changes are posted afterwards. Any exception, such as a missing "body" or "book_lists", goes
     * to the catch branch and shows the error footer.
     */
    private void parseBookLists(String body, int listType) {
        try {
            JSONObject jSONObject = new JSONObject(body).optJSONObject("body");//一级目录
            JSONArray jSONArray = jSONObject.optJSONArray("book_lists");//获取书单列表
            if (listType == TYPE_COLLECT) {
                // A missing total reads as 0 through optInt, which later shows the empty view.
                this.collectTotal = jSONObject.optInt("total");

                // 首页没有返回书单时按总数为0处理
                if(this.collectTotal>0 && collectPage == 1 && jSONArray.length() == 0){
                    collectTotal = 0;
                }
                // An offset of 1 means a first load or refresh, so old rows are dropped before the
                // new page is appended.
                if (this.collectPage == 1) {
                    collectList.clear();
                }
            } else if (listType == TYPE_MY) {
                this.myTotal = jSONObject.optInt("total");
                if (this.myPage == 1) {
                    this.myList.clear();
                }
            }
            // Fields read with optString or optInt become "" or 0 when absent instead of failing
            // the parse.
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject itemJson = jSONArray.optJSONObject(i);
                //封装
                BookListItem bookListItem = new BookListItem();
                bookListItem.count = itemJson.optInt("count");//书籍数量
                bookListItem.updateTime = itemJson.optString("update_time");//更新时间——编辑时间
                bookListItem.description = itemJson.optString("description");//描述
                bookListItem.createBy = itemJson.optString("create_by");//创建者

                bookListItem.favNum = itemJson.optInt("fav_num");//收藏量
                bookListItem.name = itemJson.optString("name");
                bookListItem.id = itemJson.optString("id");
                bookListItem.like = itemJson.optInt("like");//点赞量
                bookListItem.commentNum = itemJson.optInt("comment_num");//评论量
                bookListItem.cover = itemJson.optString("cover");
                bookListItem.type = itemJson.optString("type");
                bookListItem.createTime = itemJson.optString("create_time");//创建时间——编辑时间
                bookListItem.favoriteTime = itemJson.optString("favorite_time");//收藏时间
                bookListItem.isPublic = itemJson.optString("is_public");//是否私密
                if (listType == TYPE_COLLECT) {
                    collectList.add(bookListItem);
                } else if (listType == TYPE_MY) {
                    myList.add(bookListItem);
                }
            }
            // The list was filled on the callback thread; the adapter only gets a copy of it
            // inside this posted runnable.
            getHandler().post(new Runnable() {
                @SuppressLint("SetTextI18n")
                public void run() {
                    if (listType == TYPE_COLLECT) {
                        collectRefreshLayout.setRefreshing(false);
                        // Advances the offset for the next page. With a size of 10 and a total of
                        // 25, the offset goes 1 to 11 to 21 to 31, and only the last is greater
                        // than 25.
                        ActivityMyBookList.this.collectPage += ActivityMyBookList.this.collectPageSize;
                        if (collectTotal <= 0) {
                            ActivityMyBookList.this.collectEmptyView.setVisibility(View.VISIBLE);
                        }else{
                            ActivityMyBookList.this.collectEmptyView.setVisibility(View.GONE);
                        }
                        // More remain while the offset is within the total, so the flag is set and
                        // the next bottom scroll fetches again. Otherwise the footer shows "END"
                        // and loses its click listener.
                        if (collectPage <= collectTotal) {
                            collectLoading = true;
                            collectFooterText.setText(ActivityMyBookList.this.getResources().getString(R.string.dealing_tip));
                            collectFooterProgress.setVisibility(View.VISIBLE);
                        } else {
                            collectLoading = false;
                            ActivityMyBookList.this.collectFooterText.setText("END");
                            ActivityMyBookList.this.collectFooterProgress.setVisibility(View.GONE);
                            ActivityMyBookList.this.collectFooterView.setOnClickListener(null);
                            // When every row fit in one page (a total of at most collectPageSize)
                            // the footer is removed outright instead of showing "END".
                            if (collectTotal <= collectPageSize) {
                                ActivityMyBookList.this.collectListView.removeFooterView(ActivityMyBookList.this.collectFooterView);
                            }
                        }
                        ActivityMyBookList.this.collectNoNetView.setVisibility(View.INVISIBLE);
                        ActivityMyBookList.this.collectRefreshLayout.setVisibility(View.VISIBLE);
                        if (ActivityMyBookList.this.collectAdapter != null) {
                            ActivityMyBookList.this.collectAdapter.setList(collectList);
                        }
                    } else if (listType == TYPE_MY) {
                            ActivityMyBookList.this.myRefreshLayout.setRefreshing(false);
                            // Same offset stepping as the collected tab; a total of 10 with size
                            // 10 gives an offset of 11 greater than 10, so the list ends after one
                            // page.
                            myPage += myPageSize;
                            if (myTotal <= 0) {
                                ActivityMyBookList.this.myEmptyView.setVisibility(View.VISIBLE);
                            }else{
                                ActivityMyBookList.this.myEmptyView.setVisibility(View.GONE);
                            }
                            ActivityMyBookList.this.myNoNetView.setVisibility(View.INVISIBLE);
                            ActivityMyBookList.this.myRefreshLayout.setVisibility(View.VISIBLE);
                            if (myPage <= myTotal) {
                                ActivityMyBookList.this.myLoading = true;
                                ActivityMyBookList.this.myFooterText.setText(ActivityMyBookList.this.getResources().getString(R.string.dealing_tip));
                                ActivityMyBookList.this.myFooterProgress.setVisibility(View.VISIBLE);
                            } else {
                                ActivityMyBookList.this.myLoading = false;
                                ActivityMyBookList.this.myFooterText.setText("END");
                                ActivityMyBookList.this.myFooterProgress.setVisibility(View.GONE);
                                ActivityMyBookList.this.myFooterView.setOnClickListener(null);
                                if (myTotal <= myPageSize) {
                                    ActivityMyBookList.this.myListView.removeFooterView(ActivityMyBookList.this.myFooterView);
                                }
                            }
                            if (ActivityMyBookList.this.myAdapter != null) {
                                ActivityMyBookList.this.myAdapter.setList(myList);
                                // True only for the first page (an offset of 11 minus a size of 10
                                // is 1), so a refresh scrolls back to the top while appended pages
                                // keep the scroll position.
                                if (myPage - myPageSize == 1) {
                                    ActivityMyBookList.this.myListView.setSelection(0);
                                }
                            }
                        }
                    }
                }
            );
        } catch (Exception exception) {
            // The listener has already freed the tab before this parse ran, so the re-enabled
            // footer's request is not blocked.
            getHandler().post(new Runnable() {
                        public void run() {
                            // The footer is re-enabled so a tap can retry the same offset.
                            if (listType == TYPE_MY) {
                                ActivityMyBookList.this.myRefreshLayout.setRefreshing(false);
                                ActivityMyBookList.this.myFooterView.setEnabled(true);
                                ActivityMyBookList.this.myLoading = false;
                                ActivityMyBookList.this.myFooterProgress.setVisibility(View.GONE);
                                ActivityMyBookList.this.myFooterText.setText(ActivityMyBookList.this.getResources()
                                        .getString(R.string.cloud_note_error));
                            } else if (listType == TYPE_COLLECT) {
                                ActivityMyBookList.this.collectRefreshLayout.setRefreshing(false);
                                ActivityMyBookList.this.collectFooterView.setEnabled(true);
                                ActivityMyBookList.this.collectLoading = false;
                                ActivityMyBookList.this.collectFooterProgress.setVisibility(View.GONE);
                                ActivityMyBookList.this.collectFooterText.setText(ActivityMyBookList.this.getResources()
                                        .getString(R.string.cloud_note_error));
                            }
                        }
                    }
            );

            LOG.e(exception);
        }
    }

    /**
     * Shows a confirm dialog whose texts depend on the tab type. Event 1 is ignored, event 11
     * confirms, and any other event logs a decline. A confirm sends the request and logs a
     * "delete" click. The value in bookName is the item id and goes out as cli_res_id, and bookID
     * carries the name.
     */
    private void showDeleteConfirm(int listType, final String bookName, final String bookID,
                                   final int listBookRow, final DeleteCallback deleteCallback) {
        APP.showDialog(APP.getString(listType == TYPE_MY ? R.string.remove_book_list : R.string.booklist_collect_cancel),
                APP.getString(listType == TYPE_MY ? R.string.booklist_channel_delete_toast : R.string.booklist_channel_collect_cancel_toast),
                new IDefaultFooterListener() {
                    public void onEvent(int eventId, Object var2) {
                        // Event 1 returns before anything is logged.
                        if (eventId == 1) {
                            return;
                        }
                        Boolean eventValue = false;
                        if (eventId == 11) {
                            eventValue = true;
                        }
                        // Logs 1 for a confirm and 0 for other events.
                        BEvent.event("ps_clouds_bk_select", eventValue.booleanValue() ? 1 : 0);
                        if (eventValue.booleanValue()) {
                            ActivityMyBookList.this.deleteBookListRequest(listType, bookName, deleteCallback);
                            ActivityMyBookList.this.sendClickEvent("delete", bookName, bookID,
                                    listBookRow, "");
                        }
                    }
                }, null);
    }

    /**
     * Deletes a created list (TYPE_MY) or un-collects one (TYPE_COLLECT) on the server, with a
     * progress dialog shown until a response or failure arrives. The callback then reports the
     * result.
     */
    private void deleteBookListRequest(int listType, String bookName, DeleteCallback deleteCallback) {
        // When offline, only a toast is shown; the callback is not called and no progress dialog
        // appears.
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }
        HttpsChannelRequest cacheableHttpPostRequest = new CacheableHttpPostRequest(new HttpEventListener2() {

            @Override
            public void onHttpEvent(int msgType, Object msgBody) {
                // msgType 5 hides the dialog and checks the body; msgType 0 hides it and reports
                // an error. Other types leave the dialog up.
                if (msgType != 0) {
                    if (msgType == 5) {
                        APP.hideProgressDialog();
                        if (msgBody == null) {
                            return;
                        }
                        String body = (String) msgBody;
                        try {
                            String msg = new JSONObject(body).optString("msg");
                            // Success requires the body's "msg" to equal "OK" ignoring case; an
                            // empty or other message is an error. A body that cannot be parsed as
                            // JSON reaches neither callback.
                            if (TextUtils.isEmpty(msg) || !msg.equalsIgnoreCase("OK")) {
                                deleteCallback.onDeleteBookListError();
                            } else {
                                deleteCallback.onDeleteBookListSuccess();
                            }
                        } catch (Exception e2) {
                        }
                    }
                } else {
                    APP.hideProgressDialog();
                    deleteCallback.onDeleteBookListError();
                }
            }
        });
        // The dialog is shown before the request is posted so it covers the whole call; its cancel
        // handler does nothing.
        APP.showProgressDialog(APP.getString(listType == TYPE_MY ? R.string.booklist_delete_ing
                        : R.string.booklist_collect_cancel_ing),
                new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object msg) {
                    }
                }, null);
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("user_name", Account.getInstance().getUserName());
        hashMap.put("booklist_id", bookName);
        String url = "";
        if (listType == TYPE_COLLECT) {
            url = URL.URL_BOOKLIST_DELETE_COLLECT;
        } else if (listType == TYPE_MY) {
            url = URL.URL_BOOKLIST_DELETE_MY;
        }
        // For a type that matches neither code the URL stays empty and no request is sent, which
        // leaves the progress dialog showing.
        if (!TextUtils.isEmpty(url)) {
            AbstractAccountHandler.addSignParam(hashMap);
            cacheableHttpPostRequest.onPost(URL.appendURLParamNoSign(url), hashMap);
        }
    }

    /**
     * listType is TYPE_MY or TYPE_COLLECT. The loading flag is cleared before the request so it
     * acts as a one-shot permit that only a successful parse or a footer tap sets again.
     */
    public void loadMoreData(int listType) {
        // After a parse leaves collectLoading set, the first bottom-of-list scroll sends the
        // request and later scroll frames find the flag cleared and do nothing.
        if (listType == TYPE_COLLECT) {
            if (this.collectLoading  ) {
                this.collectLoading = false;
                requestBookLists(listType);
            }
        } else if (listType == TYPE_MY ) {
            if ( this.myLoading ) {
                this.myLoading = false;
                requestBookLists(listType);
            }
        }
    }

    /**
     * Handles the detail screen's result: when it reports a change to either "collect" or
     * "doLike", both tabs are refreshed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 4353 && intent != null) {
            int collected = -1 ,doLike = -1;
            try {
                // Missing extras read as -1, meaning nothing changed; a throw while reading is
                // logged and also treated as no change.
                collected = intent.getIntExtra("collect", -1);
                doLike = intent.getIntExtra("doLike", -1);
            } catch (Throwable e) {

                LOG.e(e);
            }
            // Only a value other than -1 in either extra triggers the refresh, so a result without
            // these extras leaves both lists as they are.
            if (collected != -1 || doLike != -1) {
                refreshTab(2);
            }
        }
    }

    /**
     * Takes a tab index: 0 refreshes the created list, 1 the collected list, 2 both, and any other
     * value nothing.
     */
    private void refreshTab(int type) {
        switch (type){
            case TAB_CREATED:
                refreshMyTab();
                return;
            case TAB_COLLECTED:
                refreshCollectTab();
                return;
            // Used by onActivityResult, since a detail change can affect either tab.
            case 2:
                refreshMyTab();
                refreshCollectTab();
                return;
            default:
                return;
        }
    }
    /**
     * Resetting the offset to 1 makes the parse clear the list. If a request for this tab is still
     * pending, nothing is reset or sent, and that request's response stops the spinner.
     */
    private void refreshMyTab(){
        // myHasMore is false while a request for this tab is pending, and a refresh then does
        // nothing.
        if (!myHasMore) {
            return;
        }
        this.myPage = 1;
        myRefreshLayout.setRefreshing(true);
        requestBookLists(TYPE_MY);
    }
    private void refreshCollectTab(){
        // Same guard and reset as refreshMyTab, for the collected list.
        if (!collectHasMore) {
            return;
        }
        this.collectPage = 1;
        collectRefreshLayout.setRefreshing(true);
        requestBookLists(TYPE_COLLECT);
    }
    public void onRefresh() {
        // The pager position is the tab index that refreshTab expects, so a pull refreshes only
        // the visible tab.
        int currentItem = viewPager.getCurrentItem();
        refreshTab(currentItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads change flags that other screens leave in static fields, records them in
        // detailChanged and clears them so each change is seen only once.
        if (ActivityDetailEdit.dataChanged || BookListDetailFragment.needReload) {
            detailChanged = true;
            ActivityDetailEdit.dataChanged = false;
            BookListDetailFragment.needReload = false;
        }
    }

    @Override
    public void onTabClick(int index) {
        // Switching is skipped when the tapped tab is already current, so no selection event or
        // log fires for it.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Reapplies theme colors to the page chrome, the empty-state views and the tab strip. It then
     * calls notifyDataSetChanged on both adapters, which makes getView run applyItemTheme again on
     * the visible rows.
     */
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));                                                      // 背景
        headerView.setBackground(ThemeUtil.getTitleBarBackground());
        if (myEmptyView != null) {
            myEmptyView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));   // 无数据时的背景
        }
        if (tabStrip != null) {
            tabStrip.onThemeChanged(isNight);
        }

        if (myNoNetText != null) {
            if (myNoNetText.getCompoundDrawables()[1] != null)
                myNoNetText.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (collectEmptyIcon != null) {
            collectEmptyIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (myEmptyIcon != null) {
            myEmptyIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_616161), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (collectAdapter != null) {

            collectAdapter.notifyDataSetChanged();
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        if (collectEmptyText != null) {
            collectEmptyText.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_66FFFFFF) : Util.getColor(R.color.hw_item_h5_text_color));
        }
        if (myEmptyText != null) {
            myEmptyText.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_66FFFFFF) : Util.getColor(R.color.hw_item_h5_text_color));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentTab in step with the pager before logging, so later row clicks report the
        // right block name.
        updateTabTitleText(position);
        try {
            EventMapData mapData = new EventMapData();
            mapData.page_type = "booklist";
            mapData.cli_res_type = "tab";
            mapData.cli_res_name = getCurrentPageTitle(position);
            HashMap<String, String> map = new HashMap<>();
            // pageSlid is set by a drag and cleared on idle, so a swipe logs "slide". A tab tap
            // scrolls the pager without a drag and logs "click".
            map.put("type", pageSlid ? "slide" : "click");
            mapData.ext = map;
            Util.clickEvent(mapData);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only dragging and idle change the flag; settling leaves it as it was, so a swipe still
        // counts as "slide" when onPageSelected runs.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageSlid = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                pageSlid = false;
                break;
        }
    }

    /**
     * Converts the page index to the one-based currentTab. Any position other than 0 counts as 2.
     */
    public void updateTabTitleText(int position) {
        this.currentTab = position == 0 ? 1 : 2;
        // Entering the collected tab logs an "enterMybklist" event carrying the lastTabSource
        // value.
        if (position == TAB_COLLECTED) {
            HashMap<String, String> hashMap;
            hashMap = new HashMap<String, String>();
            hashMap.put("tg", String.valueOf(lastTabSource));
            BEvent.event("enterMybklist", hashMap);
        }
        // Reset after each selection, so the next "tg" value comes from this class's default of 2.
        lastTabSource = 2;
    }

    @Override
    public void finish() {
        super.finish();
        // Closes the activity with a right-push animation pair in place of the default transition.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }
}
