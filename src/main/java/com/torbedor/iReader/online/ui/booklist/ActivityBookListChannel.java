/*
 * Shows the book-list channel: book lists grouped by class, a tag panel, and links to search,
 * more-lists, detail and my-lists screens. onCreate sets up the views and requests the channel;
 * parseChannelList flattens each class into rows in items, and ChannelAdapter renders a clone of
 * that list. Scrolling to the end calls loadMoreData for the last class only, and parseMoreList
 * appends new ids through seenIds and advances nextStart. loadingMore gates these page requests,
 * and view changes from HTTP callbacks are posted through getHandler(). Detail results return
 * through onActivityResult at clickedPosition.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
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
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.general.LimitGridView;
import com.torbedor.iReader.ui.general.RoundRectDrawable;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.AudioPlayEntryUtils;
import unnamed.BitmapUtil;
import unnamed.BookListItem;
import unnamed.BookListNavigator;
import unnamed.CacheableHttpPostRequest;
import unnamed.HttpEventListener2;
import unnamed.HttpsChannelRequest;

/**
 * 书单频道页
 */
public class ActivityBookListChannel extends ActivityBase {

    /**
     * Extra keys and values this activity puts when opening ActivityBookListChannelMore:
     * EXTRA_TYPE is TYPE_CLASS together with EXTRA_CLASS_ID from a class's “more” link, or
     * TYPE_TAG together with EXTRA_TAG_STR from a tag click.
     */
    public static final String EXTRA_CLASS_ID = "booklist_class_id";
    public static final String EXTRA_TYPE = "booklist_type";
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_TAG = 2;
    public static final String EXTRA_TAG_STR = "booklist_tag_str";

    /**
     * 1-based start index sent as the start parameter of the next page request. parseChannelList
     * sets it to the last class's size plus one (size 10 gives 11), and each loaded page then adds
     * pageSize (11, 21, 31 and so on).
     */
    private int nextStart = 1;                                                  //  开始大于0
    /**
     * Adapter position of the last row whose body was clicked; onActivityResult updates the item
     * at this index in items.
     */
    private int clickedPosition;
    /**
     * Total count from the latest load-more response; paging stops once nextStart passes it.
     */
    private int total;
    /**
     * Page size sent with every load-more request and added to nextStart after each page.
     * parseChannelList does not change it, because it reads each class size into a local variable
     * of the same name.
     */
    private int pageSize = 10;
    private View footerView;
    private View searchLoadingView;
    private View searchLoadingIcon;
    private View noNetChannelView;
    private View noNetSearchView;
    /**
     * has_more of the last class in the channel response; only the exact string "yes" keeps the
     * footer and arms paging.
     */
    private String hasMore;
    /**
     * Id of the last class in the channel response, sent as class_id by loadMoreData; it is null
     * until parseChannelList has run.
     */
    private String classId;
    private TextView loadMoreText;                                              // 加载更多文本
    private View loadMoreProgress;                                              // 加载更多进度条
    private PlayTrendsView playTrendsView;                                      // 菜单语音朗读
    /**
     * Starts false, so scrolling cannot request a page before the channel response, the footer
     * click or a loaded page has set it.
     */
    private boolean loadingMore = false;
    /**
     * Tag group name mapped to its tags; LinkedHashMap keeps the response order, which renderTags
     * follows when adding groups to the screen.
     */
    private LinkedHashMap<String, ArrayList<String>> tagGroups = new LinkedHashMap<String, ArrayList<String>>();
    /**
     * Rows shown by the channel list, in order: every class's items from parseChannelList, then
     * pages from parseMoreList. The adapter renders a clone, so changes here appear only after
     * setList.
     */
    private ArrayList<BookListItem> items = new ArrayList<BookListItem>();
    private LinearLayout tagsContainer;
    private ListView listView;
    private ChannelAdapter channelAdapter;
    /**
     * Holds the search panel; onCreate and onKeyDown call its openSearch and read its state.
     */
    private BookListChannelLayout channelLayout;

    /**
     * Five cover backgrounds cycled by row position through getBookListItemIcon.
     */
    public static final Integer[] BOOK_ICON_BGS = {
            R.drawable.booklist_channel_item_icon_bg1,
            R.drawable.booklist_channel_item_icon_bg2,
            R.drawable.booklist_channel_item_icon_bg3,
            R.drawable.booklist_channel_item_icon_bg4,
            R.drawable.booklist_channel_item_icon_bg5,
    };


    /**
     * Ids already added from the last class and from load-more pages; pages can repeat ids, and an
     * item whose id is already here is dropped.
     */
    private HashSet<String> seenIds = new HashSet<String>();
    /**
     * Pixel size at which cover bitmaps are looked up in the cache and requested: 90 by 120 dp,
     * computed once when the class loads, using the application context.
     */
    public static final int COVER_WIDTH = Util.dipToPixel(APP.getAppContext(),
            90);
    public static final int COVER_HEIGHT = Util.dipToPixel(APP.getAppContext(), 120);
    /**
     * Intent extra choosing how the screen opens: ENTRY_TYPE_SEARCH opens the search panel shortly
     * after creation, while any other value, or no extra, behaves as ENTRY_TYPE_DEFAULT.
     */
    public static final String EXTRA_ENTRY_TYPE = "entry_type";
    public static final int ENTRY_TYPE_DEFAULT = 1;
    public static final int ENTRY_TYPE_SEARCH = 2;

    @Override
    public void finish() {
        super.finish();
        // The push-right animations are applied right after super.finish(), the point at which the
        // platform's pending-transition override takes effect for this exit.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Parses the tag response, a body array of groups that each have a name and a values array,
     * into tagGroups, then posts a task that hides the loading view and calls renderTags. Any
     * exception, including a missing body or values array, posts the search no-net view instead
     * and leaves tagGroups filled only as far as parsing got.
     */
    private void parseTagGroups(final String result) {
        try {
            // Cleared first so a reload does not keep groups from an earlier response.
            tagGroups.clear();
            JSONObject root = new JSONObject(result);
            JSONArray body = root.optJSONArray("body");
            JSONObject tagGroupObject = null;
            for (int i = 0; i < body.length(); i++) {
                tagGroupObject = body.optJSONObject(i);
                JSONArray values = tagGroupObject.optJSONArray("values");
                String key = tagGroupObject.optString("name");
                ArrayList<String> tags = new ArrayList<String>();
                for (int j = 0; j < values.length(); j++) {
                    tags.add(values.getString(j));
                }
                // A repeated group name replaces the earlier group's tags but keeps the earlier
                // group's place in the map's order.
                tagGroups.put(key, tags);
            }
            // View changes go through getHandler() rather than running directly inside this HTTP
            // callback.
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    searchLoadingView.setVisibility(View.GONE);
                    tagsContainer.invalidate();
                    renderTags();
                }

            });

        } catch (Exception e) {
            // On failure the search no-net view appears; its click calls loadSearchTagsData to
            // retry.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    searchLoadingView.setVisibility(View.GONE);
                    tagsContainer.invalidate();
                    noNetSearchView.setVisibility(View.VISIBLE);
                }
            });
            LOG.e(e);
        }
    }

    /**
     * Finds the views, wires the retry, search bar and footer clicks, adds the footer and installs
     * ChannelAdapter and the scroll listener. It must run after setContentView and before either
     * load method, because those methods use the views it assigns.
     */
    private void initView() {
        searchLoadingView = findViewById(R.id.booklist_search_loadding);      //查询标签时显示
        searchLoadingIcon = findViewById(R.id.booklist_search_loadding_iv);
        noNetChannelView = findViewById(R.id.booklist_channel_no_net);
        noNetChannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A net type of -1 is treated as offline: a toast is shown and no request is sent,
                // so the no-net view stays up.
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.booklist_nonet_toast);
                    return;
                }
                loadChannelListData();
            }
        });
        noNetSearchView = findViewById(R.id.booklist_search_no_net);
        noNetSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.booklist_nonet_toast);
                    return;
                }
                loadSearchTagsData();
            }
        });

        // The search bar opens ActivityBookListChannelSearch with no transition animation and
        // records a bklistSearch event.
        findViewById(R.id.booklist_channel_search_ll).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent bklSearchActIntent = new Intent(ActivityBookListChannel.this,
                                ActivityBookListChannelSearch.class);
                        startActivity(bklSearchActIntent);
                        Util.overridePendingTransition(APP.getCurrActivity(), 0, 0);
                        BEvent.event("bklistSearch");

                    }
                });

        channelLayout = (BookListChannelLayout) findViewById(R.id.channel_layout);
        tagsContainer = (LinearLayout) findViewById(R.id.booklist_channel_search_tags_ll);
        listView = (ListView) findViewById(R.id.booklist_channel_listview);

        // The footer is both the load-more indicator and, after an error, the retry button.
        footerView = View.inflate(this, R.layout.booklist_channel_footerview, null);
        loadMoreProgress = footerView.findViewById(R.id.load_more_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the footer first stops double taps. Setting loadingMore before calling
                // loadMoreData lets the method's gate pass for this retry.
                footerView.setEnabled(false);
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText(getResources().getString(R.string.dealing_tip));
                loadingMore = true;
                loadMoreData();
            }

        });
        // Only the error paths of loadMoreData and parseMoreList enable it again.
        footerView.setEnabled(false); // 一开始不能点击
        // Added before setAdapter, which older platform versions require for list footers.
        listView.addFooterView(footerView);

        channelAdapter = new ChannelAdapter();
        listView.setAdapter(channelAdapter);
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires when the last row, footer included, is on screen. For example, rows 8 to
                // 11 visible out of 12 items gives 8 + 4 = 12. onScroll fires repeatedly, so only
                // the loadingMore gate keeps this to one request.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    loadMoreData();
                }
            }

        });
    }

    /**
     * Inflates one titled LimitGridView per tag group, in map order, and appends it to
     * tagsContainer; views already in the container are not removed. A tag click opens
     * ActivityBookListChannelMore in tag mode for that tag and records a tagClick event.
     */
    private void renderTags() {

        for (Map.Entry<String, ArrayList<String>> entry : tagGroups.entrySet()) {
            final String key = entry.getKey();
            final ArrayList<String> tags = entry.getValue();
            View item = View.inflate(this, R.layout.booklist_channel_tag_item, null);
            TextView titleTextView = (TextView) item.findViewById(R.id.booklist_tags_name);
            titleTextView.setText(key);
            LimitGridView gridView = (LimitGridView) item.findViewById(R.id.booklist_tags_limit);
            gridView.setGridViewMode(1);
            gridView.setFixedLineCount(4);
            // Four tags per row, and the row limit is size / 4 + 1. Seven tags give 2 rows; eight
            // tags give 3.
            final int maxRowCount = tags.size() / 4 + 1;
            gridView.setMaxRowCount(maxRowCount);
            gridView.setMinSpacingX(Util.dipToPixel(this, 7.5f));
            gridView.setMinSpacingY(Util.dipToPixel(this, 7.5f));
            // The listener captures this group's tags list, so position indexes the group that was
            // clicked.
            gridView.setItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent moreListIntent = new Intent(ActivityBookListChannel.this,
                            ActivityBookListChannelMore.class);
                    moreListIntent.putExtra(EXTRA_TAG_STR, tags.get(position));
                    moreListIntent.putExtra(EXTRA_TYPE, TYPE_TAG);
                    startActivity(moreListIntent);
                    Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in,
                            R.anim.push_left_out);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tag", tags.get(position));
                    BEvent.event("tagClick", map);
                }

            });
            gridView.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return tags.size();
                }

                @Override
                public Object getItem(int position) {
                    return tags.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // convertView is ignored, and a fresh view is inflated for every tag, each
                    // with its own normal and pressed rounded background.
                    LayoutInflater inflater = LayoutInflater.from(ActivityBookListChannel.this);
                    View view = inflater.inflate(R.layout.booklist_channel_general_text_view, parent, false);
                    TextView textView = (TextView) view.findViewById(R.id.search_general__text_view_text);

                    RoundRectDrawable normalDrawable = new RoundRectDrawable(
                            Color.rgb(248, 248, 248));
                    normalDrawable.setFrameColor(Color.rgb(238, 238, 238));
                    normalDrawable.setHasFrame(true);
                    RoundRectDrawable pressedDrawable = new RoundRectDrawable(Color.rgb(240, 240,
                            240));
                    pressedDrawable.setFrameColor(Color.rgb(230, 230, 230));
                    pressedDrawable.setHasFrame(true);
                    textView.setBackgroundDrawable(UiUtil.getPressedStatesDrawable(normalDrawable,
                            pressedDrawable));
                    textView.setText(tags.get(position));
                    return view;
                }

            });
            gridView.getAdapter().notifyDataSetChanged();

            tagsContainer.addView(item);

        }
    }

    /**
     * Turns the channel response, a body array of classes, into rows appended to items. Each class
     * adds its book_lists entries, and class header data goes only on the first entry, which the
     * adapter shows as the class title. The last class also sets hasMore, classId and nextStart
     * for paging. A missing body, booklist_info or book_lists throws and shows the no-net view.
     */
    private void parseChannelList(final String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONArray body = root.optJSONArray("body");
            for (int i = 0; i < body.length(); i++) {
                JSONObject classRoot = body.optJSONObject(i);
                String sHasMore = classRoot.optString("has_more");
                String sClassName = classRoot.optString("class_name");
                String sClassId = classRoot.optString("id");
                // This local shadows the pageSize field; it is the class's size and only feeds
                // nextStart and the header item.
                int pageSize = classRoot.optInt("size");
                JSONObject bookListInfo = classRoot.optJSONObject("booklist_info");
                JSONArray bookLists = bookListInfo.optJSONArray("book_lists");
                int total = bookListInfo.optInt("total");

                // Example: with three classes where the last has size 10 and has_more "yes",
                // hasMore becomes "yes", classId becomes that class's id and nextStart becomes 11,
                // so the first load-more page starts after the ten items already shown.
                if (i == body.length() - 1) { //只看最后一个节点
                    hasMore = sHasMore;
                    classId = sClassId;
                    nextStart = pageSize + 1;
                }

                for (int j = 0; j < bookLists.length(); j++) { //该节点下BookListItem

                    JSONObject bookListItem = bookLists.optJSONObject(j);
                    BookListItem channelItem = new BookListItem();

                    // Only the first item of a class gets hasMore, classId, total and size from
                    // this code, so only that item passes the adapter's non-empty classId test and
                    // shows the class title.
                    if (j == 0) {
                        //在第一个BookListItem添加节点信息
                        channelItem.hasMore = sHasMore;
                        channelItem.classId = sClassId;
                        channelItem.total = total;
                        channelItem.size = pageSize;
                    }
                    channelItem.className = sClassName;
                    channelItem.description = bookListItem.optString("description");
                    channelItem.commentNum = bookListItem.optInt("comment_num");
                    channelItem.createTime = bookListItem.optString("create_time");
                    channelItem.userNick = bookListItem.optString("user_nick");
                    channelItem.id = bookListItem.optString("id");
                    channelItem.name = bookListItem.optString("name");
                    channelItem.count = bookListItem.optInt("count");
                    channelItem.like = bookListItem.optInt("like");
                    channelItem.cover = bookListItem.optString("cover");
                    channelItem.userLevel = bookListItem.optInt("user_level");
                    channelItem.type = bookListItem.optString("type");
                    channelItem.favNum = bookListItem.optInt("fav_num");

                    JSONArray tagsJO = bookListItem.optJSONArray("tags");
                    // optJSONArray returns null when "tags" is missing; such an item gets no tags.
                    for (int k = 0; tagsJO != null && k < tagsJO.length(); k++) {
                        // Tags are joined with “、”, and the trailing separator is cut off below.
                        // For tags a and b the text appended is “a、b”.
                        channelItem.tags = channelItem.tags + tagsJO.optString(k) + "、";
                    }
                    if (tagsJO != null && tagsJO.length() > 0) {
                        channelItem.tags = channelItem.tags.substring(0, channelItem.tags.length() - 1);
                    }

                    // Only the last class is recorded in seenIds, since load-more pages come from
                    // that class and may repeat its ids; items of earlier classes are added
                    // without a check.
                    if (i == body.length() - 1) {
                        if (!seenIds.contains(channelItem.id)) { //不同page可能有重复的数据
                            seenIds.add(channelItem.id);
                            items.add(channelItem);
                        }
                    } else {
                        //第一个节点肯定没重复的
                        items.add(channelItem);
                    }
                }

            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Any has_more other than "yes" removes the footer and ends paging. "yes" sets
                    // loadingMore, so the next scroll to the end loads a page.
                    if (!"yes".equals(hasMore)) {
                        listView.removeFooterView(footerView);
                    } else {
                        loadingMore = true;
                    }
                    // When there are no rows at all, the footer is removed as well.
                    if (channelAdapter != null && items != null && items.size() > 0) {
                        channelAdapter.setList(items);
                    } else {
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                listView.removeFooterView(footerView);
                            }

                        });
                    }
                }
            });

        } catch (Exception e) {
            // A malformed response shows the no-net state, whose click retries
            // loadChannelListData.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    noNetChannelView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }
            });
            LOG.e(e);
        }
    }

    /**
     * Parses one load-more page: body.booklist_info gives total and book_lists. Items with unseen
     * ids are appended under the items lock, then a posted task advances nextStart and either
     * re-arms paging or shows END. These items carry no class fields, so they never show a title
     * row.
     */
    private void parseMoreList(final String result) {

        try {
            JSONObject root = new JSONObject(result);
            JSONObject body = root.optJSONObject("body");
            JSONObject bookListInfo = body.optJSONObject("booklist_info");
            // Each page overwrites total.
            total = bookListInfo.optInt("total");
            JSONArray bookLists = bookListInfo.optJSONArray("book_lists");
            for (int i = 0; i < bookLists.length(); i++) {
                JSONObject bookListItem = bookLists.optJSONObject(i);
                BookListItem moreListItem = new BookListItem();
                moreListItem.description = bookListItem.optString("description");
                moreListItem.commentNum = bookListItem.optInt("comment_num");
                moreListItem.createTime = bookListItem.optString("create_time");
                moreListItem.userNick = bookListItem.optString("user_nick");
                moreListItem.id = bookListItem.optString("id");
                moreListItem.name = bookListItem.optString("name");
                moreListItem.count = bookListItem.optInt("count");
                moreListItem.like = bookListItem.optInt("like");
                moreListItem.cover = bookListItem.optString("cover");
                moreListItem.userLevel = bookListItem.optInt("user_level");
                moreListItem.type = bookListItem.optString("type");
                moreListItem.favNum = bookListItem.optInt("fav_num");
                JSONArray tagsJO = bookListItem.optJSONArray("tags");
                for (int k = 0; tagsJO != null && k < tagsJO.length(); k++) {
                    moreListItem.tags = moreListItem.tags + tagsJO.optString(k) + "、";
                }
                if (tagsJO != null && tagsJO.length() > 0) {
                    moreListItem.tags = moreListItem.tags.substring(0, moreListItem.tags.length() - 1);
                }
                // Appends happen under the list's lock, the same lock ChannelAdapter.setList takes
                // while it clones the list.
                synchronized (items) {
                    if (!seenIds.contains(moreListItem.id)) {
                        seenIds.add(moreListItem.id);
                        items.add(moreListItem);
                    }
                }
            }
            getHandler().post(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    //更新页码信息
                    nextStart += pageSize;
                    // Example with pageSize 10 and total 25: nextStart goes from 11 to 21, and 21
                    // ≤ 25 keeps loading armed. The next page makes it 31, past 25, so the footer
                    // shows END with no progress bar.
                    if (nextStart <= total) {
                        loadingMore = true;
                        loadMoreText
                                .setText(getResources().getString(R.string.dealing_tip));
                        loadMoreProgress.setVisibility(View.VISIBLE); // 显示
                    } else {
                        loadingMore = false;
                        loadMoreText.setText("END");
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                    if (channelAdapter != null) {
                        // Passes items itself; setList takes the copy under the list's lock.
                        channelAdapter.setList(items);
                    }
                }
            });
        } catch (Exception e) {
            // loadingMore was already cleared by loadMoreData, so scrolling alone does not request
            // another page. The footer becomes clickable so the user can retry.
            showLoadMoreError();
            LOG.e(e);
        }
    }

    /**
     * Posts the load-more failure state: the footer becomes clickable so the user can retry. Its
     * click sets loadingMore before calling loadMoreData.
     */
    private void showLoadMoreError() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                footerView.setEnabled(true);
                loadingMore = false;
                loadMoreProgress.setVisibility(View.GONE);
                // The footer swaps its progress bar for an error text, and its click, enabled
                // above, retries the request.
                loadMoreText.setText(getResources().getString(R.string.cloud_note_error));
            }
        });
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.booklist_channel_title);
        mToolbar.addMenu(new Menu<TextView>() {//我的书单

            @Override
            public TextView getMenuView() {
                TextView textView = new TextView(ActivityBookListChannel.this);
                textView.setId(R.id.menu_booklist_channel_my_bklist);
                textView.setText(APP.getString(R.string.my_booklist_title));
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent myBookListActIntent = new Intent(ActivityBookListChannel.this,
                                ActivityMyBookList.class);
                        startActivity(myBookListActIntent);
                        Util.overridePendingTransition(APP.getCurrActivity(),
                                R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                return textView;
            }

        });
        mToolbar.addMenu(new Menu<TextView>() {//搜索

            @Override
            public TextView getMenuView() {
                TextView textView = new TextView(ActivityBookListChannel.this);
                textView.setId(R.id.menu_booklist_channel_search);
                textView.setText(APP.getString(R.string.online_search));
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Exceptions from recording the event or launching the plugin are logged
                        // rather than thrown out of the click.
                        try {
                            //统计
                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("pos", "bkchannel");
                            BEvent.event("search", hashMap1);

                            Bundle bundle = new Bundle();
                            bundle.putString("action", "searchResult");
                            // The bundle asks the search plugin for its searchResult action, with
                            // a book-list type in data.
                            bundle.putString("data", "{'type':'bkList'}");

                            PluginFactory.launchSearchPlugin(ActivityBookListChannel.this, bundle, 0);
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                    }

                });
                return textView;
            }

        });

        mToolbar.addMenuWithParams(new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                playTrendsView = new PlayTrendsView(ActivityBookListChannel.this);
                playTrendsView.setViewCustom(getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long),
                        getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad),
                        getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                playTrendsView.setApplyTheme(false);
                int padding = (int) getResources().getDimension(R.dimen.play_icon_padding);
                playTrendsView.setPadding(padding, padding, padding, padding);
                return playTrendsView;
            }
        });
        // playTrendsView is assigned only inside the getMenuView above.
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_channel);
        AbstractAccountHandler.tryFixAccount();
        // initView must run before loadChannelListData, which shows and hides the views initView
        // looks up.
        initView();
        loadChannelListData();

        int entryType = ENTRY_TYPE_DEFAULT;

        // Reading the extra is guarded; any Throwable leaves entryType at ENTRY_TYPE_DEFAULT.
        try {
            Intent intent = getSafeIntent();
            entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, ENTRY_TYPE_DEFAULT);
        } catch (Throwable e) {
            LOG.e(e);
        }
        if (entryType == ENTRY_TYPE_SEARCH) {
            // The search panel opens 300 ms after creation rather than at once.
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    channelLayout.openSearch();
                }
            }, 300);
        }
    }

    /**
     * Requests the channel with user_name and a sign parameter. Success goes to parseChannelList
     * and failure shows the no-net view. When offline it shows that view at once and sends
     * nothing.
     */
    public void loadChannelListData() {
        if (Device.getNetType() == -1) {
            noNetChannelView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            return;
        }
        noNetChannelView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        HttpsChannelRequest request = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int eventType, Object param) {
                switch (eventType) {
                    // Event 5 carries the response string, and a null param is ignored. Event 0 is
                    // handled as failure, and other event types do nothing.
                    case 5:
                        if (param == null)
                            return;
                        String result = (String) param;
                        parseChannelList(result);
                        break;
                    case 0:
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                noNetChannelView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;
                }
            }
        });
        String url = URL.URL_BOOKLIST_CHANNEL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(params);
        url = URL.appendURLParamNoSign(url);
        request.onPost(url, params);
    }

    /**
     * Requests the tag groups and shows the animated loading view while waiting. Success goes to
     * parseTagGroups. Failure removes the loading view from tagsContainer and shows the search
     * no-net view, whose click calls this method again.
     */
    public void loadSearchTagsData() {
        if (Device.getNetType() == -1) {
            noNetSearchView.setVisibility(View.VISIBLE);
            return;
        }
        noNetSearchView.setVisibility(View.GONE);
        searchLoadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) searchLoadingIcon.getBackground()).start();
        HttpsChannelRequest request = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int eventType, Object param) {
                switch (eventType) {
                    case 5:
                        if (param == null)
                            return;
                        String result = (String) param;
                        parseTagGroups(result);
                        break;
                    case 0:
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                tagsContainer.removeView(searchLoadingView);
                                tagsContainer.invalidate();
                                noNetSearchView.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                }
            }
        });
        String url = URL.URL_BOOKLIST_SEARCH_TAG;
        Map<String, String> params = new HashMap<String, String>();
        AbstractAccountHandler.addSignParam(params);
        url = URL.appendURLParamNoSign(url);
        request.onPost(url, params);
    }

    public void loadMoreData() {
        // loadingMore gates requests. It is cleared before the request goes out, so repeated
        // onScroll calls while the last row stays visible send only one request. It is set again
        // by a page that leaves more to load, by the footer click, or in parseChannelList when
        // hasMore is "yes".
        if (loadingMore) {
            loadingMore = false;
            // Requests the next page of the last class, with class_id from classId, start from
            // nextStart and size from pageSize. Success goes to parseMoreList and failure to
            // showLoadMoreError.
            HttpsChannelRequest request = new CacheableHttpPostRequest(new HttpEventListener2() {
                @Override
                public void onHttpEvent(int eventType, Object param) {
                    switch (eventType) {
                        case 5:
                            if (param == null)
                                return;
                            String result = (String) param;
                            parseMoreList(result);
                            break;
                        case 0:
                            showLoadMoreError();
                            break;
                    }
                }
            });
            String url = URL.URL_BOOKLIST_CHANNEL_MORE;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_name", Account.getInstance().getUserName());
            params.put("class_id", classId);
            params.put("start", String.valueOf(nextStart));
            params.put("size", String.valueOf(pageSize));
            AbstractAccountHandler.addSignParam(params);
            url = URL.appendURLParamNoSign(url);
            request.onPost(url, params);

        }
    }

    /**
     * 获取图标,顺序
     */
    public static int getBookListItemIcon(int pos) {
        // Cycles through the five backgrounds. Position 7 gives index 2, the third background. The
        // position must not be negative.
        return BOOK_ICON_BGS[pos % 5];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in channelLayout state 11 calls openSearch and consumes the key; in any other state
        // back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final int state = channelLayout.state;
            if (state == 11) {
                channelLayout.openSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 4353 that carry data are handled. An extra of -1, its
        // default when absent, leaves that count unchanged.
        if (requestCode == 4353 && data != null) {
            int collect = -1;
            int doLike = -1;
            try {
                collect = data.getIntExtra("collect", -1);
                doLike = data.getIntExtra("doLike", -1);
            } catch (Throwable e) {
                LOG.e(e);
            }

            if (items == null) {
                return;
            }
            // clickedPosition indexes items directly; items only grows by appending, so the
            // positions the adapter showed still match.
            BookListItem bookListItem = items.get(clickedPosition);
            if (bookListItem != null && channelAdapter != null) {
                if (collect != -1) {
                    bookListItem.favNum = collect;
                }

                if (doLike != -1) {
                    bookListItem.like = doLike;
                }
                // ArrayList.clone is shallow, so the adapter already shares this item object;
                // setList re-clones and notifies so the row is redrawn with the new counts.
                channelAdapter.setList(items);
            }
        }

    }


    /**
     * Renders a private clone of the activity's items. Each row shows a class title when its item
     * carries classId, a colour block, the cover and the text fields, and opens the detail screen
     * when its body is clicked.
     */
    private class ChannelAdapter extends BaseAdapter {

        private ArrayList<BookListItem> items = new ArrayList<BookListItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BookListItem bookList = items.get(position);
            final ChannelItemHolder holder;

            // Rows are reused through ChannelItemHolder, so every view state below is set on each
            // call, not only on first inflation.
            if (convertView == null) {
                holder = new ChannelItemHolder();
                convertView = View.inflate(ActivityBookListChannel.this,
                        R.layout.booklist_channel_item, null);

                holder.picImage = (BookListItemTextView) convertView.findViewById(R.id.booklist_item_textview);
                holder.textView = (ImageView) convertView.findViewById(R.id.booklist_pic_bg);
                holder.bottomLayout = convertView.findViewById(R.id.booklist_bottom_ll);
                holder.channelTitleBg = convertView.findViewById(R.id.booklist_channel_title_bg);
                holder.titleLayout = convertView.findViewById(R.id.booklist_title_ll);
                holder.titleName = (TextView) convertView.findViewById(R.id.booklist_title_name);
                holder.titleMore = (TextView) convertView.findViewById(R.id.booklist_title_more);
                holder.picView = (BookListChannelIconView) convertView.findViewById(R.id.booklist_pic);
                convertView.setTag(holder);
            } else {
                holder = (ChannelItemHolder) convertView.getTag();
            }

            // Reset before the class check because a reused row may still show the divider from an
            // earlier item; position 0 never shows it.
            holder.channelTitleBg.setVisibility(View.GONE);
            holder.bookList = bookList;
            if (!TextUtils.isEmpty(bookList.classId)) { //分类第一个item
                holder.titleLayout.setVisibility(View.VISIBLE);
                // The “more” link shows only if has_more is "yes" and total exceeds size. Total 25
                // with size 10 shows it; total 10 with size 10 hides it.
                if ("yes".equals(bookList.hasMore) && bookList.total > bookList.size) {
                    holder.titleMore.setVisibility(View.VISIBLE);
                    // The listener reads holder.bookList when clicked, so a reused row opens the
                    // class it currently shows.
                    holder.titleMore.setOnClickListener(new View.OnClickListener() { //点击“更多”跳转ActivityBookListChannelMore
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("block", holder.bookList.className);
                            BEvent.event("bklist_more", map);
                            Intent moreListIntent = new Intent(ActivityBookListChannel.this,
                                    ActivityBookListChannelMore.class);
                            moreListIntent.putExtra(EXTRA_CLASS_ID, holder.bookList.classId);
                            moreListIntent.putExtra(EXTRA_TYPE, TYPE_CLASS);
                            startActivity(moreListIntent);
                            Util.overridePendingTransition(APP.getCurrActivity(),
                                    R.anim.push_left_in, R.anim.push_left_out);
                        }

                    });
                } else {
                    holder.titleMore.setVisibility(View.GONE);
                }
                holder.titleName.setText(bookList.className);
                if (position != 0) {
                    holder.channelTitleBg.setVisibility(View.VISIBLE);
                }
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }

            //设置封面色块图
            holder.textView.setImageResource(getBookListItemIcon(position));

            //加载图片
            holder.imageKey = FileDownloadConfig.getDownloadFullIconPathHashCode(bookList.cover);
            // The cache key comes from the cover URL. A cached bitmap at cover size is shown
            // directly; when isRecycle reports no usable bitmap, the view is reset and the image
            // is requested.
            Bitmap icon = VolleyLoader.getInstance().getCachedBitmap(holder.imageKey,
                    COVER_WIDTH, COVER_HEIGHT);
            if (BitmapUtil.isRecycle(icon)) {
                holder.picView.reset();
                VolleyLoader.getInstance().get(bookList.cover, holder.imageKey, new ImageListener() {

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer imageContainer, boolean arg1) {
                        Bitmap icon = imageContainer.mBitmap;
                        // The key check drops a response for a cover this row no longer shows,
                        // which happens when the row is reused while the request is still running.
                        if (!BitmapUtil.isRecycle(icon) && imageContainer.mCacheKey.equals(holder.imageKey)) {
                            holder.picView.setBitmapAnim(icon);
                        }
                    }

                }, COVER_WIDTH, COVER_HEIGHT);
            } else {
                holder.picView.setBitmap(icon);
            }

            // The text fields are formatted here: a tag label before the tags, 本 after the count
            // and LV before the level.
            holder.picImage.setText(bookList.name, bookList.userNick, "标签：" + bookList.tags, bookList.description, bookList.count + "本", "LV" + bookList.userLevel, String.valueOf(bookList.favNum), String.valueOf(bookList.like));

            holder.bottomLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // clickedPosition is set before the detail screen starts, so
                        // onActivityResult can find the item again.
                        clickedPosition = position; //点击跳转详情页
                        BookListNavigator.startActivityBookListDetailForResult(ActivityBookListChannel.this, holder.bookList.id);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("rec_pos", holder.bookList.className + "_" + position);
                        map.put("bklist", holder.bookList.id);
                        BEvent.event("bkChannel_view", map);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }

            });

            return convertView;
        }

        /**
         * A null list is ignored. The list is cloned under its own lock, so later appends to the
         * activity's list do not reach this adapter until the next setList.
         */
        public void setList(ArrayList<BookListItem> list) {
            if (list != null) {
                synchronized (list) {
                    items = (ArrayList<BookListItem>) list.clone();
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Views of one reused row, plus the item it shows and the cover key it waits for. picImage is
     * the BookListItemTextView, and textView is the ImageView for the colour block.
     */
    private static class ChannelItemHolder {
        BookListItem bookList;
        ImageView textView;
        BookListItemTextView picImage;
        View bottomLayout;
        View channelTitleBg;
        View titleLayout;
        TextView titleMore;
        TextView titleName;
        String imageKey;
        BookListChannelIconView picView;
    }
}
