/*
 * Shows a bookshelf popup that recommends up to three books and lets the user add the checked ones
 * to the shelf. tryShowFirst or tryShowDaily picks a cached entry from PackageCacheStore and
 * checks its time window. It then calls showFromData, which records the entry id and whether it
 * came from first-run data, and fetchBookList requests the book list. On a successful reply,
 * bindRecommendView runs on the UI thread: it records the display, adds the inflated layout hidden
 * to the activity decor view, and calls postShow. show fades the popup in; dismiss fades it out,
 * removes it and clears the shared fields.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.AnimImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架推荐
 * */
public class BookshelfRecommendWindow extends FragmentPopupTask
{

    public static final int DEFAULT_COUNT = 1;
    /**
     * Bit position of the first-run flag packed into the type in bindRecommendView; 1 shifted by
     * 30 is 1073741824, above any id below 2^30.
     */
    public static final int FLAG_SHIFT = 30;
    /**
     * 非初次
     */
    public static final int NOT_FIRST = 0;
    /**
     * 初次
     */
    public static final int FIRST = 1;
    /**
     * 新老用户优先级标志
     * */
    public static final String FIRST_TASK_KEY="oduf";
    /**
     * 旧用户 和 首次页面显示的优先级
     * */
    public static final String SP_KEY_OLD_USER_FIRST="oldUsrAndFirstShow";
    /**
     * Concatenated once at class load, so the key differs for each Device.APP_UPDATE_VERSION
     * value.
     */
    public static final String RUN_TIMES_KEY="RunTimes"+Device.APP_UPDATE_VERSION;
    /**
     * Id of the entry being shown, set by showFromData; it is used as the request id and as the
     * tracking type.
     */
    public int mDataType;
    /**
     * True when the current entry came from the first-run cache key; it decides which bookkeeping
     * bindRecommendView does.
     */
    public boolean mFromFirst;
    /**
     * Value stored under SP_KEY_OLD_USER_FIRST when first-run data is shown.
     */
    public static final int MAX_OLD_USER_SHOW=3;
    /**
     * Activity decor view the popup is added to; captured in showFromData and used again by
     * dismiss to remove it.
     */
    public ViewGroup mRootView;
    /**
     * Inflated popup; it is null before binding and after clearContent, and canGoBack, isShowing,
     * goBack and show all test it.
     */
    public View mContentView;
    /**
     * Called once from clearContent and then cleared, so each registration is notified at most
     * once.
     */
    public Recyclable mRecycleListener;
    /**
     * Set once a popup has been bound so reallyShow can request showing again; nothing in this
     * class resets it.
     */
    public boolean mShown;

    public BookshelfRecommendWindow(BaseFragment fragment)
    {
        super(fragment);
    }

    /**
     * Always reports that it may show; the real gating happens in tryShowFirst and tryShowDaily
     * before anything is bound.
     */
    @Override
    public boolean canShow()
    {
        return true;
    }

    /**
     * Fixed priority reported to FragmentPopupTask.
     */
    @Override
    public int getPriority()
    {
        return 5;
    }

    /**
     * 尝试显示 首次数据
     * */
    public void tryShowFirst()
    {
        // First-run data is cached under "10" plus FIRST_TASK_KEY as a JSON array, and only its
        // first element is used.
        PackageCacheStore packageCacheStore=PackageCacheStore.getInstance();
        String allDatas=packageCacheStore.getMsg("10"+FIRST_TASK_KEY);
        try
        {
            JSONArray jsonArray=new JSONArray(allDatas);
            JSONObject jsonObject=jsonArray.getJSONObject(0);
            TimeWindowItem timeWindowItem=new TimeWindowItem();
            timeWindowItem.json2Obj(jsonObject);

            //判断是否在显示的时间内
            long now= System.currentTimeMillis();

            // Both bounds are exclusive: with start 1000 and end 2000, now 1500 shows, now 2500
            // deletes the task, and now 500 or exactly 2000 does nothing, so a not-yet-started
            // entry is kept for a later call.
            if(now>timeWindowItem.startTime && now<timeWindowItem.endTime)
            {//在时间范围内 显示
                //弹窗显示
                showFromData(jsonObject, true);
            } else if(now>timeWindowItem.endTime)
            {//已过显示时间，则从任务列表中删除当前
                DailyMessageHelper.deleteTaskFile("10"+FIRST_TASK_KEY);
            }
        }catch (Exception e)
        {
            // A parse failure or an empty array lands here and is only logged, so nothing is
            // shown.
            LOG.e(e);
        }
    }

    /**
     * 尝试显示日常数据
     * */
    public void tryShowDaily()
    {
        PackageCacheStore packageCacheStore=PackageCacheStore.getInstance();
        // Daily entries share the plain "10" key; DailyMessageHelper picks one entry from that
        // string or returns null.
        String jsonStr=packageCacheStore.getMsg("10");
        JSONObject jsonObject = DailyMessageHelper.queryFirstPriorityData(jsonStr);
        if (jsonObject==null) return;
        TimeWindowItem timeWindowItem=new TimeWindowItem();
        timeWindowItem.json2Obj(jsonObject);

        //判断是否在显示的时间内
        long now = System.currentTimeMillis();

        // Same exclusive window test as tryShowFirst, but an expired daily entry is passed by id
        // to updateDailyMsg instead of having its file deleted.
        if(now>timeWindowItem.startTime && now<timeWindowItem.endTime)
        {//在时间范围内 显示
            //弹窗显示
            showFromData(jsonObject,false);
        } else if(now>timeWindowItem.endTime)
        {//已过显示时间，更新日常消息
            DailyMessageHelper.updateDailyMsg(timeWindowItem.id);
        }
    }
    /**
     * 解析数据并请求书籍列表
     * */
    private void showFromData(JSONObject jsonObject,boolean isFirst)
    {
        // Without a current activity there is no window to attach to, so no request is made.
        if (APP.getCurrActivity() == null) return;
        mRootView = (ViewGroup) APP.getCurrActivity().getWindow().getDecorView();

        // The JSON is parsed again here only to read its id.
        TimeWindowItem timeWindowItem=new TimeWindowItem();
        //解析json数据
        timeWindowItem.json2Obj(jsonObject);
        // Must be set before fetchBookList, because the asynchronous reply reads mFromFirst and
        // mDataType in bindRecommendView.
        mFromFirst=isFirst;
        mDataType=timeWindowItem.id;
        //请求书籍列表
        fetchBookList(String.valueOf(mDataType));
    }
    /**
     * 加入书架
     */
    private void joinBook(JavascriptAction javascriptAction,CartoonInfo.CartoonItem cartoonItem)
    {
        // 将书籍标记为加入书架
        TmpBookPreferences.getInstance().setBoolean("sp_key_bk_wd_origin_" + cartoonItem.imageUrl, true);
        // The flag is stored under a key built from imageUrl, which holds the book's "id" value
        // from the reply; the book's action string is then run through
        // JavascriptAction.do_command.
        javascriptAction.do_command(cartoonItem.url);
    }
    /**
     * 获取书籍列表
     *
     * @param id
     */
    private void fetchBookList(String id)
    {
        // The base URL gets the standard unsigned parameters first; the id, the user name and
        // whatever addSignParam puts in the map are appended after it.
        String url = URL.appendURLParamNoSign(URL.URL_BOOKSHELF_SEND_BOOK);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("usr", Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(map);
        // Each map entry is appended as "&key=value" as it stands, and HashMap iteration gives no
        // fixed order.
        Set<String> keys = map.keySet();
        for (String key : keys)
        {
            String param = map.get(key);
            url += "&" + key + "=" + param;
        }

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener()
        {
            @Override
            public void onHttpEvent(BaseHttpRequest ms, int event, Object Param)
            {
                switch (event)
                {
                    // Event 5 is the only one handled; every other event code is ignored and no
                    // popup appears.
                    case 5:
                        if (Param == null)
                            return;
                        // Any exception below is swallowed by the empty catch, so a malformed
                        // reply simply shows nothing.
                        try
                        {
                            JSONObject jsonObject = new JSONObject((String) Param);
                            // A missing code reads as -1, so only an explicit 0 builds the popup.
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0)
                            {
                                final CartoonInfo cartoonRecommandInfo = new CartoonInfo();
                                JSONObject body = jsonObject.optJSONObject("body");
                                // Fields are filled from differently named keys: title takes the
                                // body "id", and author takes "title", which the layout shows as
                                // the heading.
                                cartoonRecommandInfo.title = body.optString("id");
                                cartoonRecommandInfo.author = body.optString("title");
                                cartoonRecommandInfo.description = body.optString("desc");
                                JSONArray list = body.optJSONArray("books");
                                if (list != null)
                                {
                                    cartoonRecommandInfo.items = new ArrayList<CartoonInfo.CartoonItem>();
                                    for (int i = 0; i < list.length(); i++)
                                    {
                                        String id;
                                        String name;
                                        String status;
                                        String url;
                                        // For each book, imageUrl takes "id", id takes "name"
                                        // (shown as the book name), name takes "cover" (loaded as
                                        // the cover image URL) and url takes "action".
                                        CartoonInfo.CartoonItem item = new CartoonInfo.CartoonItem();
                                        JSONObject itemJson = list.optJSONObject(i);
                                        id = itemJson.optString("id", "");
                                        item.imageUrl = id;
                                        name = itemJson.optString("name");
                                        item.id = name;
                                        status = itemJson.optString("cover");
                                        item.name = status;
                                        url = itemJson.optString("action");
                                        item.url = url;
                                        cartoonRecommandInfo.items.add(item);
                                    }
                                }
                                // Binding inflates and attaches views, so it is posted to the UI
                                // thread.
                                IreaderApplication.getInstance().runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        bindRecommendView(cartoonRecommandInfo);
                                    }
                                });
                            }

                        } catch (Exception e)
                        {
                        }
                        break;
                }
            }
        });
        // Starts the request; the listener above handles the reply when it arrives.
        request.getUrlString(url);

    }
    /**
     * Runs after the view is removed: it drops the popup reference, calls and then unregisters the
     * recycle listener, and resets the JS bridge callback.
     */
    private void clearContent()
    {
        mContentView = null;
        if (mRecycleListener != null)
        {
            mRecycleListener.onRecyle();
            setIRecyleBkWDCListener(null);
        }
        JsBridgeWindowManager.getInstance().setIJSBksfCallBack(null);

    }
    /**
     * 添加书籍推荐视图：增加弹窗，内容
     *
     * @param cartoonRecommandInfo
     */
    private void bindRecommendView(final CartoonInfo cartoonRecommandInfo)
    {
        // Returns before any bookkeeping when the reply had no books array; an empty array still
        // records the display below and then stops at the size check.
        if (cartoonRecommandInfo == null || cartoonRecommandInfo.items == null)
            return;
        //保存弹出 时间
        SPHelperTemp.getInstance().setString("window_showed_time", ""+ Util.getCurrDate());

        // Packs the first-run flag above the id. For id 7 from first-run data, type = 7 | (1 <<
        // 30) = 1073741831, and 1073741831 >> 30 = 1 = FIRST; daily data keeps type 7, which
        // shifts to 0. The two cases stay apart only while the id is from 0 to 2^30 - 1.
        int type=mFromFirst?(mDataType|(FIRST<<FLAG_SHIFT)):mDataType;
        int index2=type>>FLAG_SHIFT;

        if (index2==FIRST)
        {//为首次显示数据
            // First-run data is shown once: the counter is set to MAX_OLD_USER_SHOW and its cache
            // file is deleted, so it is not offered again.
            SPHelperTemp.getInstance().setInt(SP_KEY_OLD_USER_FIRST,MAX_OLD_USER_SHOW);
            DailyMessageHelper.deleteTaskFile("10"+FIRST_TASK_KEY);
            //只针对 首次 用户 进行曝光
            BEvent.event("pop04","1");
        } else
        {
            //设置对应的曝光事件
            DailyMessageHelper.setDailyEvent("pop05",type);
            //更新对应类型的日常消息
            DailyMessageHelper.updateDailyMsg(type);
        }

        // Checked only after the bookkeeping, so an empty list still counts as shown in the stored
        // state.
        if (cartoonRecommandInfo.items.size() <= 0)
            return;

        // Inflated without a parent; it is added to mRootView further down.
        mContentView = View.inflate(APP.getAppContext(), R.layout.bookshelf_add_book, null);

        // The empty listener makes the overlay clickable, so taps on it do not fall through to
        // views underneath.
        mContentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        TextView addBookTitle = (TextView) mContentView.findViewById(R.id.add_book_title);
        TextView addBookSeText = (TextView) mContentView.findViewById(R.id.add_book_se_text);

        if (!TextUtils.isEmpty(cartoonRecommandInfo.author))
            addBookTitle.setText(cartoonRecommandInfo.author);

        if (!TextUtils.isEmpty(cartoonRecommandInfo.description))
            addBookSeText.setText(cartoonRecommandInfo.description);

        final TextView leftBookName = (TextView) mContentView.findViewById(R.id.left_book_name);
        final TextView middleBookName = (TextView) mContentView.findViewById(R.id.middle_book_name);
        final TextView rightBookName = (TextView) mContentView.findViewById(R.id.right_book_name);

        final AnimImageView leftImageView = (AnimImageView) mContentView.findViewById(R.id.left_image_view);
        final AnimImageView middleImageView = (AnimImageView) mContentView.findViewById(R.id.middle_image_view);
        final AnimImageView rightImageView = (AnimImageView) mContentView.findViewById(R.id.right_image_view);

        leftImageView.setIsDrawCoverShadow(true);
        leftImageView.setIsDrawAroundShadow(true);
        // Each cover image gets the same 1.3333334 value through setHWRatio.
        leftImageView.setHWRatio(1.3333334f);
        middleImageView.setIsDrawCoverShadow(true);
        middleImageView.setIsDrawAroundShadow(true);
        middleImageView.setHWRatio(1.3333334f);
        rightImageView.setIsDrawCoverShadow(true);
        rightImageView.setIsDrawAroundShadow(true);
        rightImageView.setHWRatio(1.3333334f);

        // Confirm button; its background shows whether any book is checked.
        final View cloudBtnKnow = mContentView.findViewById(R.id.cloud_btn_know);

        //封面 容器
        final View leftBookContainer = mContentView.findViewById(R.id.left_book_container);
        final View middleBookContainer = mContentView.findViewById(R.id.middle_book_container);
        final View rightBookContainer = mContentView.findViewById(R.id.right_book_container);

        //选中勾选图标
        final ImageView leftCheckImage = (ImageView) mContentView.findViewById(R.id.left_check_image);
        final ImageView middleCheckImage = (ImageView) mContentView.findViewById(R.id.middle_check_image);
        final ImageView rightCheckImage = (ImageView) mContentView.findViewById(R.id.right_check_image);

        //添加点击事件
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击哪一个，哪一个的打勾
                ImageView tempView = leftCheckImage;
                // tempView starts as leftCheckImage, so a click from any other view id toggles the
                // left check.
                switch (v.getId())
                {
                    case R.id.left_book_container:
                        tempView = leftCheckImage;
                        break;
                    case R.id.middle_book_container:
                        tempView = middleCheckImage;
                        break;
                    case R.id.right_book_container:
                        tempView = rightCheckImage;
                        break;
                }

                // Each check image's tag holds its checked state; a null tag counts as unchecked
                // and toggles to checked.
                if (tempView.getTag() != null && (Boolean) tempView.getTag())
                {
                    tempView.setImageResource(R.drawable.bookshelf_edit_unselected);
                    tempView.setTag(false);
                } else
                {
                    tempView.setImageResource(R.drawable.bookshelf_edit_selected);
                    tempView.setTag(true);
                }

                // These casts rely on every tag having been set to a Boolean before any click can
                // happen, which is done just below.
                boolean isLeftCheck = (Boolean) leftCheckImage.getTag();
                boolean isMiddleCheck = (Boolean) middleCheckImage.getTag();
                boolean isRightCheck = (Boolean) rightCheckImage.getTag();
                //根据选中情况改变按钮背景
                if (isLeftCheck || isMiddleCheck || isRightCheck)
                {
                    cloudBtnKnow.setBackgroundResource(R.drawable.bg_shape_ring_blue_selector);
                } else
                {
                    cloudBtnKnow.setBackgroundResource(R.drawable.bg_shape_ring_cannot_click);
                }
            }
        };

        // Initial state is left checked and the others unchecked; middle and right are switched to
        // checked below only when a second or third book exists, so absent slots stay false.
        leftCheckImage.setTag(true);
        middleCheckImage.setTag(false);
        rightCheckImage.setTag(false);

        //添加点击事件
        leftBookContainer.setOnClickListener(onClickListener);

        // The first book always exists here, because the size check above returned on an empty
        // list.
        leftBookName.setText(cartoonRecommandInfo.items.get(0).id);
        String url = cartoonRecommandInfo.items.get(0).name;

        // Without a cover URL no image request is made; an error response leaves the image view
        // unchanged.
        if (!TextUtils.isEmpty(url))
        {
            String path = FileDownloadConfig.getDownloadFullIconPath(url);
            VolleyLoader.getInstance().get(url, path, new ImageListener()
            {
                @Override
                public void onErrorResponse(ErrorVolley error)
                {

                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate)
                {
                    // A bitmap that BitmapUtil reports as recycled is not drawn.
                    if (!BitmapUtil.isRecycle(response.mBitmap))
                    {
                        leftImageView.setImageBitmap(response.mBitmap, true);
                    }
                }
            });
        }

        // The middle slot is checked, made clickable and made visible only when there are at least
        // two books.
        if (cartoonRecommandInfo.items.size() > 1)
        {
            middleCheckImage.setTag(true);
            middleBookContainer.setOnClickListener(onClickListener);
            middleBookContainer.setVisibility(View.VISIBLE);
            middleBookName.setText(cartoonRecommandInfo.items.get(1).id);
            url = cartoonRecommandInfo.items.get(1).name;

            if (!TextUtils.isEmpty(url))
            {
                String path = FileDownloadConfig.getDownloadFullIconPath(url);
                VolleyLoader.getInstance().get(url, path, new ImageListener()
                {
                    @Override
                    public void onErrorResponse(ErrorVolley error)
                    {

                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate)
                    {
                        if (!BitmapUtil.isRecycle(response.mBitmap))
                        {
                            middleImageView.setImageBitmap(response.mBitmap, true);
                        }
                    }
                });
            }

        }

        // Same as the middle slot, for a third book.
        if (cartoonRecommandInfo.items.size() > 2)
        {
            rightCheckImage.setTag(true);
            rightBookContainer.setOnClickListener(onClickListener);
            rightBookContainer.setVisibility(View.VISIBLE);

            rightBookName.setText(cartoonRecommandInfo.items.get(2).id);
            url = cartoonRecommandInfo.items.get(2).name;

            if (!TextUtils.isEmpty(url))
            {
                String path = FileDownloadConfig.getDownloadFullIconPath(url);
                VolleyLoader.getInstance().get(url, path, new ImageListener()
                {
                    @Override
                    public void onErrorResponse(ErrorVolley error)
                    {

                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate)
                    {
                        if (!BitmapUtil.isRecycle(response.mBitmap))
                        {
                            rightImageView.setImageBitmap(response.mBitmap, true);
                        }
                    }
                });
            }
        }

        cloudBtnKnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rapid repeated taps are dropped by Util.inQuickClick.
                if (Util.inQuickClick())
                    return;
                boolean isLeftCheck = (Boolean) leftCheckImage.getTag();
                boolean isMiddleCheck = (Boolean) middleCheckImage.getTag();
                boolean isRightCheck = (Boolean) rightCheckImage.getTag();
                // With nothing checked, the tap does nothing and the popup stays open.
                if (isLeftCheck || isMiddleCheck || isRightCheck)
                {
                    // A net type of -1 stops here with a toast, leaving the popup open and nothing
                    // added.
                    if (Device.getNetType() == -1)
                    {
                        APP.showToast(R.string.online_net_error_tip);
                        return;
                    }
                    JavascriptAction javascriptAction = new JavascriptAction();

                    // Size and check tests together keep absent or unchecked slots away from
                    // joinBook.
                    if (cartoonRecommandInfo.items.size() > 0 && isLeftCheck)
                    {
                        joinBook(javascriptAction, cartoonRecommandInfo.items.get(0));
                    }
                    if (cartoonRecommandInfo.items.size() > 1 && isMiddleCheck)
                    {
                        joinBook(javascriptAction, cartoonRecommandInfo.items.get(1));
                    }
                    if (cartoonRecommandInfo.items.size() > 2 && isRightCheck)
                    {
                        joinBook(javascriptAction, cartoonRecommandInfo.items.get(2));
                    }
                    // Dismissal is requested before the click event is sent; dismiss then runs the
                    // fade-out and removal.
                    postDismiss();

                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("page_type", "bookshelf");
                    eventMap.put("cli_res_type", "join_bookshelf");
                    eventMap.put("block_type", "window");
                    eventMap.put("block_name", "书架推荐书籍弹窗");
                    BEvent.clickEvent(eventMap, true, null);
                }
            }
        });
        mContentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Util.inQuickClick())
                    return;
                // Closing adds no books and sends a click event with result type close.
                postDismiss();
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("page_type", "bookshelf");
                eventMap.put("cli_res_type", "close");
                eventMap.put("block_type", "window");
                eventMap.put("block_name", "书架推荐书籍弹窗");
                BEvent.clickEvent(eventMap, true, null);
            }
        });

        // Added hidden; show makes it visible with a fade once the task is shown.
        mContentView.setVisibility(View.GONE);
        if (mRootView != null)
            mRootView.addView(mContentView);
        // Marks that a view is ready so reallyShow can request showing again if postShow was
        // skipped.
        mShown=true;
        postShow();

    }

    /**
     * True only while the popup view exists and is shown on screen, the same test that isShowing
     * uses.
     */
    public boolean canGoBack()
    {
        return mContentView!=null&&mContentView.isShown();

    }

    @Override
    public void dismiss()
    {
        // Nothing to remove if binding never attached a view or it has already been removed.
        if(mRootView==null||mContentView==null||mContentView.getParent()==null)
            return;

        AlphaAnimation alphaAnimation=new AlphaAnimation(1,0);
        // Keeps the view transparent after the 200 ms fade until it is removed.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Removal is posted to the application handler so it runs after the animation
                // callback returns; removeView must come before clearContent, which nulls
                // mContentView.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.removeView(mContentView);
                        clearContent();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    /**
     * Returns true, consuming the back press, whenever the popup is visible, even when the press
     * is ignored as a quick repeat; otherwise it returns false so the caller handles it.
     */
    public boolean goBack()
    {
        if(mContentView!=null&&mContentView.isShown())
        {
            if(Util.inQuickClick())
                return true;

            postDismiss();

            return true;
        }

        return false;
    }

    @Override
    public boolean isShowing()
    {
        return mContentView!=null&&mContentView.isShown();
    }

    @Override
    public void postDismiss()
    {
        // Only delegates to FragmentPopupTask.
        super.postDismiss();
    }

    @Override
    public void postShow()
    {
        // Show requests that fall inside the quick-click interval are dropped; reallyShow can
        // request again later.
        if(Util.inQuickClick()) return;
        super.postShow();
    }

    /**
     * Re-requests showing, but only after bindRecommendView has prepared a view.
     */
    public void reallyShow()
    {
        if(mShown)
        {
            postShow();
        }
    }

    public void setIRecyleBkWDCListener(Recyclable listener)
    {
        mRecycleListener=listener;
    }

    @Override
    public void show()
    {
        // Does nothing until a view is bound; each call fades it in over 200 ms, makes it visible
        // and sends an exposure event.
        if(mContentView!=null)
        {
            AlphaAnimation alphaAnimation=new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            mContentView.startAnimation(alphaAnimation);
            mContentView.setVisibility(View.VISIBLE);

            Map<String,String> eventMap=new HashMap<>();
            eventMap.put("page_type", "bookshelf");
            eventMap.put("cli_res_type", "expose");
            eventMap.put("block_type", "window");
            eventMap.put("block_name", "书架推荐书籍弹窗");
            BEvent.showEvent(eventMap, true, null);

        }
    }

}
