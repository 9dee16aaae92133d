/*
 * Shows a paged list of book lists for one channel class or one tag, chosen by the launching
 * intent's booklist_type extra. Each request posts the user name, the class id or tag, a 1-based
 * start offset and a page size. The response is parsed into BookListItem objects and merged into
 * bookLists without duplicate ids; a step posted to the handler then advances start, updates the
 * footer and hands a copy of the list to ChannelMoreAdapter. The loading flag gates paging: it is
 * set when more pages remain or the footer is tapped, and loadMoreData clears it before fetching.
 * Opening an item records its position so onActivityResult can write back changed favourite and
 * like counts.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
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
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BitmapUtil;
import unnamed.BookListItem;
import unnamed.BookListNavigator;
import unnamed.HttpEventListener2;
import unnamed.HttpsChannelRequest;
import unnamed.AbstractAccountHandler;
import unnamed.AudioPlayEntryUtils;
import unnamed.CacheableHttpPostRequest;

public class ActivityBookListChannelMore extends ActivityBase {
    public PlayTrendsView playTrendsView;
    public View noNetView;

    public ListView listView;
    public View footerView;
    public View loadMoreProgress;
    public TextView loadMoreText;
    public ChannelMoreAdapter adapter;
    /**
     * 1-based offset of the next page, sent as the start parameter. It stays 1 until the first
     * response is parsed, so loadChannelListData runs its network check and view swap only for the
     * first page.
     */
    public int start = 1;
    /**
     * Items requested per page and the step by which start advances; also the limit at or below
     * which total means a single page.
     */
    public int pageSize = 10;
    /**
     * Item count reported by the server in the last parsed response; compared with start to decide
     * whether another page exists.
     */
    public int total;
    /**
     * Gate for loadMoreData. It starts false, so scrolling cannot fetch before the first page
     * arrives. The parse step sets it true only while start <= total, and an error clears it.
     */
    public boolean loading = false;
    /**
     * Items from every page in arrival order. Parsing adds to it while setList and
     * onActivityResult read it, so all three synchronize on this list.
     */
    public ArrayList<BookListItem> bookLists;
    /**
     * Ids already present in bookLists, so an item returned again on a later page is listed once.
     */
    public HashSet<String> bookListIds;
    /**
     * Class name from a type-1 response; when non-empty it replaces the toolbar title after each
     * page.
     */
    public String channelName = "";
    /**
     * Adapter position of the last opened item, used by onActivityResult to find the item to
     * update.
     */
    public int selectedPosition;

    public ActivityBookListChannelMore() {
        bookLists = new ArrayList<BookListItem>();
        bookListIds = new HashSet<String>();
    }

    /**
     * Wires the no-network retry view, the footer that doubles as a retry button, the adapter and
     * the scroll listener.
     */
    private void initView() {
        noNetView = findViewById(R.id.booklist_channel_no_net);
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int netType = Device.getNetType();
                // A net type of -1 is treated as no connection, here and in loadChannelListData; a
                // tap then only shows a toast, otherwise it retries from the current start.
                if (netType == -1) {
                    APP.showToast(R.string.booklist_nonet_toast);
                } else {
                    loadChannelListData();
                }
            }
        });
        listView = (ListView) findViewById(R.id.booklist_channel_more_listview);
        footerView = View.inflate(this, R.layout.booklist_channel_footerview, null);
        loadMoreProgress = footerView.findViewById(R.id.load_more_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer is disabled while a request runs and is re-enabled only by
                // showLoadMoreError, so it serves as a retry button after a failure and cannot
                // start two requests at once.
                ActivityBookListChannelMore.this.footerView.setEnabled(false);
                ActivityBookListChannelMore.this.loadMoreProgress.setVisibility(View.VISIBLE);
                ActivityBookListChannelMore.this.loadMoreText.setText(ActivityBookListChannelMore.this.getResources().getString(R.string.dealing_tip));
                // Forced true because showLoadMoreError cleared it; without this loadMoreData
                // would do nothing.
                loading = true;
                loadMoreData();
            }
        });
        // Stays disabled during normal paging, so taps on it do nothing until a load fails.
        footerView.setEnabled(false);
        listView.addFooterView(footerView);
        adapter = new ChannelMoreAdapter();
        listView.setAdapter(adapter);
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counts include the footer row: with 10 items plus the footer, totalItemCount
                // is 11 and the sum reaches it once the footer is on screen. loadMoreData then
                // fetches only if loading is true.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 加载更多
                    loadMoreData();
                }
            }
        });
    }

    @Override
    public void assembleToolbar() {
        mToolbar.addMenuWithParams(new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                playTrendsView = new PlayTrendsView(ActivityBookListChannelMore.this);
                playTrendsView.setViewCustom(getResources()
                        .getDimensionPixelSize(R.dimen.audio_play_trend_long), getResources()
                        .getDimensionPixelSize(R.dimen.audio_play_trend_itempad), getResources()
                        .getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                playTrendsView.setApplyTheme(false);
                //增大点击区域
                int padding = (int) getResources().getDimension(R.dimen.play_icon_padding);
                playTrendsView.setPadding(padding, padding, padding, padding);
                return playTrendsView;
            }
        });
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_channel_more);
        // The layout must be set before initView looks up views, and initView must run before
        // loadChannelListData, which uses noNetView and listView.
        initView();
        loadChannelListData();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing activity slides out with the push-right
        // animations.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Clears loading before requesting, so further onScroll callbacks while the request is in
     * flight send nothing; the parse step sets it again if pages remain.
     */
    public void loadMoreData() {
        if (loading) {
            loading = false;
            loadChannelListData();
        }
    }

    /**
     * Requests the page at start. Only for the first page it checks connectivity and swaps between
     * the no-network view and the list; later pages skip that check, so their failures show
     * through the footer.
     */
    public void loadChannelListData() {
        if (start == 1) {
            if (Device.getNetType() == -1) {
                noNetView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                return;
            }
            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        HttpsChannelRequest httpsRequest = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int event, Object msgObj) {
                // Event 0 is handled as a failure and event 5 carries the response text. A null
                // text on event 5 returns without touching the footer or loading.
                switch (event) {
                    case 0:
                        showLoadMoreError();
                        break;
                    case 5:
                        if (msgObj == null) {
                            return;
                        }
                        String msg = (String) msgObj;
                        parseBookLists(msg);
                        break;
                }
            }
        });
        // Defaults used if reading the intent throws: type 0 selects the tag request below.
        int type = 0;
        String classId = "";
        String tag = "";
        try {
            Intent intent = getSafeIntent();
            type = intent.getIntExtra("booklist_type", 0);
            classId = intent.getStringExtra("booklist_class_id");
            tag = intent.getStringExtra("booklist_tag_str");
        } catch (Throwable e) {
            LOG.e(e);
        }
        // booklist_type 1 requests a channel by class_id; any other value requests by tag and also
        // uses a non-empty tag as the toolbar title.
        if (type == 1) {
            String url = URL.URL_BOOKLIST_CHANNEL_MORE;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_name", Account.getInstance().getUserName());
            params.put("class_id", classId);
            params.put("start", String.valueOf(start));
            params.put("size", String.valueOf(pageSize));
            AbstractAccountHandler.addSignParam(params);
            httpsRequest.onPost(URL.appendURLParamNoSign(url), params);
        } else {
            String url = URL.URL_BOOKLIST_TAG_MORE;
            if (!TextUtils.isEmpty(tag)) {
                mToolbar.setTitle(tag);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_name", Account.getInstance().getUserName());
            params.put("tag", tag);
            params.put("start", String.valueOf(start));
            params.put("size", String.valueOf(pageSize));
            AbstractAccountHandler.addSignParam(params);
            httpsRequest.onPost(URL.appendURLParamNoSign(url), params);
        }
    }

    /**
     * Parses one page into bookLists, then posts the paging and adapter update to the handler. A
     * type-1 response nests total and book_lists under body.booklist_info and carries class_name;
     * a type-2 response has them directly under body; any other type adds nothing, but start still
     * advances. A missing body or list object throws and is reported through the footer by the
     * catch.
     */
    private void parseBookLists(final String msg) {
        try {
            JSONObject jsonObject1 = new JSONObject(msg);
            int type = 0;
            // booklist_type is read again from the intent rather than kept in a field, defaulting
            // to 0 if reading fails.
            try {
                Intent intent = getSafeIntent();
                type = intent.getIntExtra("booklist_type", 0);
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (type == 1) {
                JSONObject jsonObject2 = jsonObject1.optJSONObject("body");
                channelName = jsonObject2.optString("class_name");
                JSONObject jsonObject3 = jsonObject2.optJSONObject("booklist_info");
                total = jsonObject3.optInt("total");
                JSONArray jsonBookLists = jsonObject3.optJSONArray("book_lists");
                for (int j = 0; j < jsonBookLists.length(); j++) {
                    JSONObject jsonBookListItem = jsonBookLists.optJSONObject(j);
                    BookListItem bookList = new BookListItem();
                    bookList.description = jsonBookListItem.optString("description");
                    bookList.commentNum = jsonBookListItem.optInt("comment_num");
                    bookList.createTime = jsonBookListItem.optString("create_time");
                    bookList.userNick = jsonBookListItem.optString("user_nick");
                    bookList.id = jsonBookListItem.optString("id");
                    bookList.name = jsonBookListItem.optString("name");
                    bookList.count = jsonBookListItem.optInt("count");
                    bookList.like = jsonBookListItem.optInt("like");
                    bookList.cover = jsonBookListItem.optString("cover");
                    bookList.userLevel = jsonBookListItem.optInt("user_level");
                    bookList.type = jsonBookListItem.optString("type");
                    bookList.favNum = jsonBookListItem.optInt("fav_num");
                    JSONArray jsonTagArray = jsonBookListItem.optJSONArray("tags");
                    // Each tag is appended to the current tags value followed by a 、 separator,
                    // then the trailing separator is cut off: tags a and b over an empty value
                    // give a、b、 and then a、b.
                    for (int m = 0; jsonTagArray != null && m < jsonTagArray.length(); m++) {
                        bookList.tags = bookList.tags + jsonTagArray.optString(m) + "、";
                    }
                    if (jsonTagArray != null && jsonTagArray.length() > 0) {
                        bookList.tags = bookList.tags.substring(0, bookList.tags.length() - 1);
                    }
                    // Same lock as setList and onActivityResult; the id check keeps an item that
                    // reappears on a later page out of the list.
                    synchronized (bookLists) {
                        if (!bookListIds.contains(bookList.id)) {
                            bookListIds.add(bookList.id);
                            bookLists.add(bookList);
                        }
                    }
                }
            } else if (type == 2) {
                JSONObject jsonObject2 = jsonObject1.optJSONObject("body");
                total = jsonObject2.optInt("total");
                JSONArray jsonBookLists = jsonObject2.optJSONArray("book_lists");
                for (int j = 0; j < jsonBookLists.length(); j++) {
                    JSONObject jsonBookListItem = jsonBookLists.optJSONObject(j);
                    BookListItem bookList = new BookListItem();
                    bookList.description = jsonBookListItem.optString("description");
                    bookList.commentNum = jsonBookListItem.optInt("comment_num");
                    bookList.createTime = jsonBookListItem.optString("create_time");
                    bookList.userNick = jsonBookListItem.optString("user_nick");
                    bookList.id = jsonBookListItem.optString("id");
                    bookList.name = jsonBookListItem.optString("name");
                    bookList.count = jsonBookListItem.optInt("count");
                    bookList.like = jsonBookListItem.optInt("like");
                    bookList.cover = jsonBookListItem.optString("cover");
                    bookList.userLevel = jsonBookListItem.optInt("user_level");
                    bookList.type = jsonBookListItem.optString("type");
                    bookList.favNum = jsonBookListItem.optInt("fav_num");
                    JSONArray jsonTagArray = jsonBookListItem.optJSONArray("tags");
                    for (int m = 0; jsonTagArray != null && m < jsonTagArray.length(); m++) {
                        bookList.tags = bookList.tags + jsonTagArray.optString(m) + "、";
                    }
                    if (jsonTagArray != null && jsonTagArray.length() > 0) {
                        bookList.tags = bookList.tags.substring(0, bookList.tags.length() - 1);
                    }
                    synchronized (bookLists) {
                        if (!bookListIds.contains(bookList.id)) {
                            bookListIds.add(bookList.id);
                            bookLists.add(bookList);
                        }
                    }
                }
            }
            getHandler().post(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {

                    // With pageSize 10 and total 25, start goes 1, 11, 21, 31; after the third
                    // page 31 > 25, so the footer shows END. With total 8, start 11 > 8 and 8 <=
                    // 10, so the footer is removed. start advances even when a page added no new
                    // items.
                    start += pageSize;
                    if (start <= total) {
                        loading = true;
                        loadMoreText.setText(getResources().getString(R.string.dealing_tip));
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    } else {
                        loading = false;
                        loadMoreText.setText("END");
                        loadMoreProgress.setVisibility(View.GONE);
                        if (total <= pageSize) {
                            //只有一页数据的时候，不显示footerview
                            listView.removeFooterView(footerView);
                        }
                    }

                    // Only type-1 responses set channelName, so tag lists keep the title set when
                    // the request was made.
                    if (!TextUtils.isEmpty(channelName)) {
                        mToolbar.setTitle(channelName);
                    }
                    if (adapter != null) {
                        // setList clones the list, so the adapter shows a snapshot until the next
                        // call.
                        adapter.setList(bookLists);
                    }
                }
            });
        } catch (Exception e) {
            LOG.e(e);
            showLoadMoreError();
        }
    }

    /**
     * Posts the load-more failure state: the footer is enabled again and shows the error text, so
     * tapping it retries the same page.
     */
    private void showLoadMoreError() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                footerView.setEnabled(true);
                // Clearing loading means scrolling to the bottom no longer fetches after a
                // failure; the footer tap handler sets it again before retrying.
                loading = false;
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText(getResources().getString(R.string.cloud_note_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4353 && data != null) {
            int collect = -1;
            int doLike = -1;
            try {
                collect = data.getIntExtra("collect", -1);
                doLike = data.getIntExtra("doLike", -1);
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (bookLists != null) {
                BookListItem bookList;
                synchronized (bookLists) {
                    bookList = bookLists.get(selectedPosition);
                }
                if (bookList == null || adapter == null) {
                    return;
                }
                if (collect != -1) {
                    bookList.favNum = collect;
                }
                if (doLike != -1) {
                    bookList.like = doLike;
                }
                // The adapter's copy is shallow and shares item objects with bookLists, so the
                // edit is already visible to it; setList triggers notifyDataSetChanged so the row
                // redraws.
                adapter.setList(bookLists);
            }
        }
    }

    /**
     * Per-row view references stored in the row's tag. bookList and cacheKey record what the row
     * currently shows, so late callbacks and clicks use the row's current item.
     */
    public static class ChannelMoreViewHolder {

        public ImageView cover;
        public BookListChannelIconView icon;
        public View titleLayout;
        public TextView titleName;
        public TextView titleMore;
        public BookListItemTextView itemText;
        public BookListItem bookList;
        public String cacheKey;
    }

    /**
     * Displays its own shallow copy of the item list, replaced wholesale by setList.
     */
    public class ChannelMoreAdapter extends BaseAdapter {
        public ArrayList<BookListItem> items = new ArrayList<>();

        public ChannelMoreAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the item object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChannelMoreViewHolder viewHolder;
            final BookListItem item = items.get(position);
            if (convertView == null) {
                viewHolder = new ChannelMoreViewHolder();
                convertView = View.inflate(ActivityBookListChannelMore.this, R.layout.booklist_channel_item, null);
                viewHolder.cover = (ImageView) convertView.findViewById(R.id.booklist_pic_bg);
                viewHolder.titleLayout = convertView.findViewById(R.id.booklist_title_ll);
                viewHolder.titleName = (TextView) convertView.findViewById(R.id.booklist_title_name);
                viewHolder.titleMore = (TextView) convertView.findViewById(R.id.booklist_title_more);
                viewHolder.icon = (BookListChannelIconView) convertView.findViewById(R.id.booklist_pic);
                viewHolder.itemText = (BookListItemTextView) convertView.findViewById(R.id.booklist_item_textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChannelMoreViewHolder) convertView.getTag();
            }
            // set
            viewHolder.bookList = item;
            // This screen never shows the row's title header.
            viewHolder.titleLayout.setVisibility(View.GONE);
            // The background image comes from ActivityBookListChannel.getBookListItemIcon for this
            // position; the fetched cover goes into icon.
            viewHolder.cover.setImageResource(ActivityBookListChannel.getBookListItemIcon(position));
            // The key is derived from the cover URL and stored on the holder before any request,
            // so the response check below compares against the row's current item.
            viewHolder.cacheKey = FileDownloadConfig.getDownloadFullIconPathHashCode(item.cover);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(viewHolder.cacheKey,
                    ActivityBookListChannel.COVER_WIDTH,
                    ActivityBookListChannel.COVER_HEIGHT);
            // With no usable cached bitmap, the icon is cleared and the cover requested at the
            // channel cover size; otherwise the cached bitmap is shown at once without animation.
            if (BitmapUtil.isRecycle(bitmap)) {
                viewHolder.icon.reset();
                VolleyLoader.getInstance().get(item.cover, viewHolder.cacheKey, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley arg0) {
                    }

                    @Override
                    public void onResponse(ImageContainer container, boolean isImmediate) {
                        Bitmap bitmap = container.mBitmap;
                        String cacheKey = container.mCacheKey;
                        // A reused row may have been rebound to another item by the time the
                        // response arrives; the key comparison drops images meant for the old
                        // item. Errors are ignored, leaving the reset icon.
                        if (!BitmapUtil.isRecycle(bitmap) && cacheKey.equals(viewHolder.cacheKey)) {
                            viewHolder.icon.setBitmapAnim(bitmap);
                            viewHolder.icon.postInvalidate();
                        }
                    }
                }, ActivityBookListChannel.COVER_WIDTH, ActivityBookListChannel.COVER_HEIGHT);
            } else {
                viewHolder.icon.setBitmap(bitmap);
            }
            // Tags get the 标签： label prefix, the book count a 本 suffix and the user level an LV
            // prefix; favourite and like counts are shown as plain numbers.
            viewHolder.itemText.setText(item.name, item.userNick, "标签：" + item.tags, item.description,
                                        item.count + "本", "LV" + item.userLevel, String.valueOf(item.favNum),
                                        String.valueOf(item.like));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is stored before navigation so the detail screen's result
                        // is applied to this item; exceptions from starting it are swallowed and
                        // the tap does nothing.
                        selectedPosition = position;
                        BookListNavigator.startActivityBookListDetailForResult(ActivityBookListChannelMore.this,
                                viewHolder.bookList.id);
                    } catch (Exception e) {
                    }
                }
            });
            return convertView;
        }

        public void setList(ArrayList<BookListItem> list) {
            if (list != null) {
                // Every call passes bookLists, so this lock matches parseBookLists and the clone
                // never sees a half-added item. A null list is ignored and no refresh happens.
                synchronized (list) {
                    items = (ArrayList<BookListItem>) list.clone();
                }
                notifyDataSetChanged();
            }
        }
    }
}
