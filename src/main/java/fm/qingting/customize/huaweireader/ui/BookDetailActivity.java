/*
 * Book detail screen for one audiobook, identified by the channelId extra. onCreate reads the
 * extras and fills the HiAnalytics origin map, then registers four listeners that onDestroy
 * removes again. It goes on to build the views, two fragments and the tabs, watch the favorites
 * table, request the detail, bind PayManager and log in silently. showBookDetail fills the header,
 * the prices and the buy button, and purchase checks run only for logged-in users. Buying goes
 * through showBuyDialog, which opens a BookOrderWhole1Dialog only when the network is up,
 * PayManager is connected and no dialog is already showing.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.BookDetailPagerAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.common.model.book.PurchaseItem;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramMinibarJumpData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import fm.qingting.customize.huaweireader.common.widget.EvaluateStarView;
import fm.qingting.customize.huaweireader.listensdk.callback.HwCallbackHandler;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailConsumeFragment;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.LoginStateObserver;
import unnamed.LoginResultObserver;
import unnamed.RefreshObserver;
import unnamed.ProgramBuyResultListener;
import unnamed.PaySuccessListener;
import unnamed.LoginOutListener;
import unnamed.ImageLoader;
import unnamed.PayManager;
import unnamed.AppBarOffsetListener;
import unnamed.BuyClickListener;
import unnamed.AlbumRemoteDeleter;
import unnamed.AlbumUnsubscriber;
import unnamed.PurchaseCheckCallback;
import unnamed.AppLogger;
import unnamed.IntParser;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ToastHelper;
import unnamed.DetailCallback;
import unnamed.LoveBgClickListener;
import unnamed.FavoriteClickListener;
import unnamed.NetworkUtil;
import unnamed.FavoritesObserver;
import unnamed.PlayClickListener;
import unnamed.AnalyticsCallback;
import unnamed.PurchaseStateCallback;
import unnamed.ProgramListCallback2;
import unnamed.ListenerRegistry;
import unnamed.ProgramBuyListener2;
import unnamed.BookOrderListener2;
import unnamed.LoginRefreshObserver;
import unnamed.FavoriteResultObserver;

@Route(path = "/fmaudio/bookdetail")
public class BookDetailActivity extends BaseActivity {
    public AppBarLayout appBarLayout;

    public ImageView bookCoverView;
    public boolean onBookShelf;
    public TextView bookNameView;                  // 书名
    public TextView bookAuthorView;                // 作者
    public EvaluateStarView starView;              // 星级评分控件
    public TextView starScoreView;                 // 星级分数值
    public TextView playCountView;
    public TextView statusView;                    // 完结状态
    public TextView programCountView;
    public TextView priceView;                     // 价格
    public TextView actualPriceView;               // 实际价格
    public ImageView discountIcon;                  // 打折图标

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Pager order matters: index 0 is consumeFragment and index 1 is programFragment, which
     * selectProgramTab relies on.
     */
    public List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    public BookDetailConsumeFragment consumeFragment;
    public BookDetailProgromFragment programFragment;
    public FrameLayout bookBgLayout;
    public LinearLayout loveBgLayout;
    public ImageView loveIcon;
    public TextView loveText;
    public LinearLayout playLayout;
    public LinearLayout buyLayout;
    public TextView playDescView;
    public TextView buyDescView;

    public BookDetail bookDetail;
    public ProgramAccess programAccess;

    /**
     * The single order dialog; onActivityResult, onBackPressed and onDestroy all check it, and
     * onDestroy clears it to null.
     */
    public BookOrderWhole1Dialog orderDialog;
    public String bookTitle = "";
    public int unusedCounter = 0;
    public int defaultTabIndex = 2;
    public int pendingTabIndex = 0;
    /**
     * Reset to 0 each time showBuyDialog opens a new dialog.
     */
    public int selectedPurchaseIndex = 0;
    public String channelId = "";
    public String channelName = "";
    public ProgramMinibarJumpData minibarJumpData;
    /**
     * Bound in onCreate and unbound in onDestroy. showBuyDialog requires getConnectState() to be 1
     * and passes its client into the dialog.
     */
    public PayManager serviceConnector;

    public ProgramBuyData programBuyData;

    /**
     * These four are registered with FunctionManager or ListenerRegistry in onCreate and
     * unregistered in onDestroy, so each is active only while this activity lives.
     */
    public FunctionHasParamNoResult<ProgramBuyData> programBuyListener = new ProgramBuyListener2(this, "programBuyClick");
    public FunctionHasParamNoResult<Boolean> programBuyResultListener = new ProgramBuyResultListener(this, "programBuyResultClick");
    public FunctionHasParamNoResult paySuccessListener = new PaySuccessListener(this, "has_pay_success");
    public FunctionHasParamNoResult loginOutListener = new LoginOutListener(this, "login_out_account");
    /**
     * Defaults are replaced in onCreate whenever extras exist; Bundle.getString returns null for a
     * missing key, so these can become null.
     */
    public String playSrc = "1";
    public String fromSource = "1";
    public View.OnClickListener buyClickListener = new BuyClickListener(this);
    public String tabName = "";
    public String columnName = "";
    public String nickname = "";
    public PayDiscount payDiscount;
    public View.OnClickListener loveBgClickListener = new LoveBgClickListener(this);
    public View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
    public View.OnClickListener playClickListener = new PlayClickListener(this);

    public final MutableLiveData<Integer> loginSilently() {
        // Silent login through loginHW2(false), with a LoginResultObserver tied to this activity's
        // lifecycle. The same LiveData is returned so callers such as onStart can add their own
        // observers.
        MutableLiveData<Integer> liveData = loginHW2(false); // 静默登录
        liveData.observe(this, new LoginResultObserver(this));
        return liveData;
    }

    public final void loadBookDetail() {
        // The request is tagged with getNetWorkTag, which carries this book's channelId.
        AlbumRemoteDeleter.fetchBookDetail(getNetWorkTag(), channelId, new DetailCallback(this));
    }

    /**
     * 初始化Tab
     */
    public final void setupTabs() {
        // The tabs come from the adapter that initFragments installs; onCreate runs initFragments
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 创建Fragment
     */
    public final void initFragments() {
        // Both fragments are built for the same channelId; programFragment also receives the play
        // source, the origin and any minibar jump data.
        consumeFragment = BookDetailConsumeFragment.newInstance(channelId);
        programFragment = BookDetailProgromFragment.newInstance(channelId, playSrc, fromSource, minibarJumpData);
        mFragments.add(consumeFragment);
        mFragments.add(programFragment);
        viewPager.setAdapter(new BookDetailPagerAdapter(getSupportFragmentManager(), mFragments));

        // Arriving with minibar jump data opens the program tab instead of the first one.
        if (minibarJumpData != null) {
            selectProgramTab();
        }
    }

    /**
     * 详情页大数据上报
     */
    public final void reportDetailVisit() {
        // Once the activity is destroyed, no report request is sent.
        if (this.isDestroyed()) {
            return;
        }

        LinkedHashMap<String, String> originMap = HiAnaUtil.getInstance().getOriginMap();

        HiAnaUtil.getInstance().setIftype(originMap, "IF2")
                // 详情页 相关bi打点
                .setDetailid(originMap, channelId);

        HiAnaUtil.getInstance().getOriginMap();

        // AnalyticsCallback receives the same origin map that was just tagged with IF2 and this
        // book's id.
        AlbumRemoteDeleter.fetchReportInfo(getNetWorkTag(), channelId, new AnalyticsCallback(this, originMap));
    }

    /**
     * 检查登录情况和购买情况
     */
    public final void queryPurchaseState() {
        if (!UserTokenUtil.instance().isLogin()) {
            // 未登录，则直接返回，不用继续检查购买情况
            return;
        }

        // Only reached with a logged-in token; the request tag includes channelId.
        AlbumRemoteDeleter.queryPurchaseState(channelId, getNetWorkTag(), new PurchaseStateCallback(this));
    }

    /**
     * 刷新页面选中的Tab
     */
    public void selectProgramTab() {
        // Index 1 is programFragment, because initFragments adds it second.
        viewPager.setCurrentItem(1);
    }

    public void startBuy() {
        // Opens the order dialog for the stored programBuyData, subject to the checks in
        // showBuyDialog.
        showBuyDialog(programBuyData);
    }

    @Override
    public String getNetWorkTag() {
        // Appends channelId to the base tag; for example, base tag T and channel 123 give T123, so
        // each book's requests carry their own tag.
        return super.getNetWorkTag() + channelId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results go on to the open order dialog; with no dialog, handling stops after the
        // superclass.
        if (orderDialog != null) {
            orderDialog.handlePayResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a showing order dialog and keeps the page open; the
        // next press leaves.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present, a missing key makes getString return null and overwrite the
            // default.
            channelId = bundle.getString("channelId");
            try {
                // A wrongly typed programData extra throws here and is swallowed, leaving
                // minibarJumpData null instead of crashing creation.
                minibarJumpData = (ProgramMinibarJumpData) bundle.getSerializable("programData");
            } catch (Exception e) {
            }
            channelName = bundle.getString("channelName");
            playSrc = bundle.getString("playsrc");
            fromSource = bundle.getString("from");


            // The shared origin map gets tab, column and content identifiers for analytics; the
            // tab name is fixed.
            LinkedHashMap<String, String> originMap = HiAnaUtil.getInstance().getOriginMap();
            HiAnaUtil.getInstance().setTabId(originMap, util.catagoryId)
                    .setTabName(originMap, "听书")
                    .setColumeID(originMap, util.columeID)
                    .setColumeName(originMap, util.columeName)
                    .setContentID(originMap, channelId)
                    .setContentName(originMap, channelName)
                    .setType0_V002(originMap);

        }

        // A channel id that parses to 0 closes the screen. finish() only schedules the close, so
        // the rest of onCreate still runs.
        if (IntParser.parseInt(channelId) == 0) {
            finish();
        }

        // Each registration here is paired with an unregister in onDestroy; keeping them balanced
        // stops the managers from holding a destroyed activity.
        FunctionManager.getInstance().register(programBuyListener);
        FunctionManager.getInstance().register(programBuyResultListener);
        ListenerRegistry.getInstance().register(paySuccessListener);
        ListenerRegistry.getInstance().register(loginOutListener);


        // 绑定控件
        bindViews();

        // 绑定控件点击事件
        setupClickListeners();

        // AppBar监听滑动事件
        setupAppBarListener();

        // 初始化Fragment
        initFragments();

        // 初始化Tabs
        setupTabs();

        // 监听收藏数据库
        observeFavorites();

        // 获取详情页数据
        loadBookDetail();

        // 连接服务
        serviceConnector = new PayManager();
        // Must be bound before showBuyDialog reads its connect state and client.
        serviceConnector.bind(this);

        // 静默登录
        loginSilently();

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not stay attached to a
        // finished activity.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        orderDialog = null;
        super.onDestroy();
        // Mirrors the four registrations made in onCreate.
        FunctionManager.getInstance().unregister(programBuyListener);
        FunctionManager.getInstance().unregister(programBuyResultListener);
        ListenerRegistry.getInstance().unregister(paySuccessListener);
        ListenerRegistry.getInstance().unregister(loginOutListener);
        if (serviceConnector != null) {
            serviceConnector.unbind();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so on first launch this is a second silent login
        // besides the one onCreate starts, with a LoginStateObserver added to it. Without a
        // network, nothing is requested or refreshed.
        if (NetworkUtil.isConnected()) {
            // 静默登录
            MutableLiveData<Integer> audioLogin = loginSilently();
            audioLogin.observe(this, new LoginStateObserver(this));

            if (programFragment != null) {
                programFragment.autoRefresh();
            }
        }
    }

    public final void bindViews() {
        // Must run before the other setup steps in onCreate, since they all use these fields;
        // findViewById returns null for an id missing from the layout.
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        bookBgLayout = (FrameLayout) findViewById(R.id.fl_book_bg);
        bookCoverView = (ImageView) findViewById(R.id.iv_book);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        bookAuthorView = (TextView) findViewById(R.id.tv_book_author);
        starView = (EvaluateStarView) findViewById(R.id.ev_star);
        starScoreView = (TextView) findViewById(R.id.tv_star);
        playCountView = (TextView) findViewById(R.id.tv_book_play_count);
        statusView = (TextView) findViewById(R.id.tv_book_status);
        programCountView = (TextView) findViewById(R.id.tv_book_progrom_count);
        priceView = (TextView) findViewById(R.id.tv_book_price);
        actualPriceView = (TextView) findViewById(R.id.tv_book_price_actual);
        discountIcon = (ImageView) findViewById(R.id.iv_discount);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        loveBgLayout = (LinearLayout) findViewById(R.id.ll_love_bg);
        loveIcon = (ImageView) findViewById(R.id.iv_love);
        loveText = (TextView) findViewById(R.id.tv_love);
        playLayout = (LinearLayout) findViewById(R.id.ll_play);
        buyLayout = (LinearLayout) findViewById(R.id.ll_bug_bg);
        playDescView = (TextView) findViewById(R.id.tv_play_desc);
        buyDescView = (TextView) findViewById(R.id.tv_buy_desc);

        ImageView tagPlayIcon = (ImageView) findViewById(R.id.iv_tag_play);
        // The tag icon is only tinted here and is not kept in a field.
        tagPlayIcon.setColorFilter(ContextCompat.getColor(this, R.color.qt_B1_primary_text));
        // Both right buttons start hidden until showNoNetwork(false) shows them; the right image
        // button is wired to favoriteClickListener.
        setRightButton2Visibility(View.INVISIBLE);
        setRightButtonVisibility(View.INVISIBLE);
        setRightImageButton(R.drawable.selecter_love, favoriteClickListener);

        // The love area starts unselected with the add-to-shelf label, until observeFavorites or
        // updateLoveView changes it.
        loveIcon.setImageResource(R.drawable.selecter_book);
        loveText.setText(getFavoriteLabel(false));
    }

    /***
     * 判断内容下架
     * */
    public final boolean isContentUnavailable() {
        // Returns true, and shows a toast, when the detail reports isAssetKept or audio is not
        // accessible. With no detail loaded yet, it returns false and shows nothing.
        if (bookDetail != null) {
            if (bookDetail.isAssetKept() || !bookDetail.isAudio_accessible()) {
                // 当前书下架，弹出提示：
                ToastHelper.getInstance().show("该内容已下架，仅支持播放已订购内容");
                return true;
            }
        }
        return false;

    }

    public void checkPurchase() {
        AppLogger.debug("checkPurchase ");
        // Re-enables the buy area first, undoing the dimmed, click-less state that
        // applyAccessState sets for free books, so even a logged-out user can tap it; only the
        // purchase query needs a login.
        buyLayout.setOnClickListener(buyClickListener);
        buyLayout.setAlpha(1f);
        if (!UserTokenUtil.instance().isLogin()) {
            return;
        }
        AlbumRemoteDeleter.checkPurchase(channelId, getNetWorkTag(), new PurchaseCheckCallback(this));
    }

    public void loginAndRefresh() {
        // Forced login (true), with LoginRefreshObserver bound to this activity's lifecycle.
        loginHW2(true).observe(BookDetailActivity.this, new LoginRefreshObserver(this));
    }

    public final void loginAndObservePurchase() {
        // Same forced login, but the result goes to RefreshObserver instead.
        loginHW2(true).observe(BookDetailActivity.this, new RefreshObserver(this));
    }

    public boolean isFavoriteSelected() {
        // The favorite state is stored on the title bar's right image button; without that button,
        // the answer is false.
        ImageButton imageButton = getRightImageButton();
        if (imageButton == null) {
            return false;
        }

        return imageButton.isSelected();
    }

    /**
     * 滚动监听事件
     */
    public final void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    /**
     * 监听爱心和立即收听点击事件
     */
    public final void setupClickListeners() {
        playLayout.setOnClickListener(playClickListener);

        loveBgLayout.setOnClickListener(loveBgClickListener);
    }

    public final void observeFavorites() {
        // The DAO's LiveData is observed for this activity's lifetime; a null result means no
        // observer is added.
        LiveData<List<Favorites>> liveData = AppDatabase.getInstance(this).getFavoritesDao().findByAlbumId(channelId);
        if (liveData != null) {
            liveData.observe(this, new FavoritesObserver(this));
        }
        //设置数据库获取到书架信息
        HwCallbackHandler hw = FmHelper.hwCallbackHandler;
        // When FmHelper has a handler and isOnBookShelf returns 0 for this channel, the love view
        // is marked selected; any other value leaves it unchanged.
        if (hw != null) {
            if (hw.isOnBookShelf(channelId) == 0) {
                //同步书架信息
                updateLoveView(true);
            }
        }
    }

    public final void updateFavoriteOnServer(boolean isCollect) {
        // Does nothing until showBookDetail has stored a detail, because the title is sent along.
        if (bookDetail == null) return;
        AppLogger.info("收藏 nickname=" + nickname + "<getTitle>" + bookDetail.getTitle());
        // The fourth argument is the inverse of the current favorite button state, and channelId
        // fills three id slots. FavoriteResultObserver handles the result for this activity's
        // lifetime.
        AlbumUnsubscriber.updateCollection(
                isCollect,
                getNetWorkTag(),
                channelId,
                !isFavoriteSelected(),
                channelId,
                channelId,
                bookDetail.getTitle(),
                tabName,
                columnName,
                nickname)
                .observe(this, new FavoriteResultObserver(this));
    }

    public final void showBookDetail(BookDetail bookDetail) {
        // The field is stored before the null check, so a null detail clears the previous one but
        // leaves the views unchanged.
        this.bookDetail = bookDetail;
        if (bookDetail == null) {
            return;
        }

        ImageLoader.load(bookDetail.getMediumImageUrl(), bookCoverView);
        bookTitle = bookDetail.getTitle();
        bookNameView.setText(bookDetail.getTitle());
        // 作者+演员
        bookAuthorView.setText(bookDetail.getPodcastersConcat());
        // The rating is shown against a maximum of 10.
        starView.showRating(bookDetail.getStar(), 10);
        starScoreView.setText(bookDetail.getStarScout());
        playCountView.setText("播放：" + bookDetail.getPlaycount() + "次");
        statusView.setText(bookDetail.getIsFinished());
        programCountView.setText(bookDetail.getProgramCount());

        // 显示价格
        showPriceInfo(bookDetail);
        // The price and buy-button state are set after the header texts.
        applyAccessState(bookDetail, null);
    }

    public final void showPriceInfo(BookDetail bookDetail) {
        if (bookDetail == null) {
            return;
        }
        List<PurchaseItem> purchaseItems = bookDetail.getPurchase_items();
        // No purchase items means the whole book is free, and both discount views are hidden.
        if (purchaseItems == null || purchaseItems.size() == 0) {
            priceView.setText("整本免费");
            actualPriceView.setVisibility(View.GONE);
            discountIcon.setVisibility(View.GONE);
        } else {
            priceView.setText(bookDetail.getPriceType());
            // The first item is read from the field, which matches the parameter when called from
            // showBookDetail, since that stores the detail first.
            PurchaseItem item = (PurchaseItem) this.bookDetail.getPurchase_items().get(0);
            float old_price = item.getOld_price();
            float promotional_price = item.getPromotional_price();
            // A discount shows only when promotional_price is non-zero and below old_price. For
            // example, old 10 and promo 6 strike through the old price and show the actual one,
            // while old 6 with promo 6, or any promo of 0, shows the plain price type. Setting the
            // flags to ANTI_ALIAS_FLAG alone clears a strike-through left by an earlier call.
            if (promotional_price == 0 || !(old_price > promotional_price)) {
                priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                priceView.setText(bookDetail.getPriceType());
                actualPriceView.setVisibility(View.GONE);
                discountIcon.setVisibility(View.GONE);
                return;
            } else {
                priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setText(item.getOldItemBuyType());
                actualPriceView.setText(item.getItemBuyType());
                actualPriceView.setVisibility(View.VISIBLE);
                discountIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoNetwork(boolean showNetwork) {
        super.showNoNetwork(showNetwork);
        // While the no-network view shows, both right buttons are hidden; showNoNetwork(false)
        // makes them visible again.
        setRightButtonVisibility(showNetwork ? View.INVISIBLE : View.VISIBLE);
        setRightButton2Visibility(showNetwork ? View.INVISIBLE : View.VISIBLE);
    }

    /***
     * 根据详情页数据设置相关文字描述和点击事件
     *****/
    public final void applyAccessState(final BookDetail bookDetail, ProgramAccess item) {
        if (bookDetail == null) {
            return;
        }
        // A free book dims the buy area to half opacity and removes its click listener; a paid
        // book goes to checkPurchase, which restores both.
        if (bookDetail.isIs_free()) {
            playDescView.setText("免费收听");
            buyDescView.setText("免费");
            buyLayout.setOnClickListener(null);
            buyLayout.setAlpha(0.5f);
        } else {
            checkPurchase();
        }
    }

    public final void setButtonSelected(boolean isSelected) {
        // No-op when the title bar has no right image button.
        ImageButton imageButton = getRightImageButton();
        if (imageButton != null) {
            imageButton.setSelected(isSelected);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    public final void loadProgramList(int page, List<String> programIdList) {
        // Here the request tag is the class's simple name rather than getNetWorkTag; the callback
        // receives the page and the id list passed in.
        AlbumRemoteDeleter.fetchProgramList(channelId, page, BookDetailActivity.class.getSimpleName(), new ProgramListCallback2(this, programIdList, page));
    }

    /**
     * 显示订阅对话框
     *
     * @param data
     */
    public void showBuyDialog(ProgramBuyData data) {
        // The checks run in order: no network shows the offline view, a PayManager state other
        // than 1 shows a toast, and a dialog that is already showing blocks a second one. Each of
        // these returns without opening anything.
        if (!NetworkUtil.isConnected()) {
            showNoNetwork(true);
            return;
        }

        if (serviceConnector.getConnectState() != 1) {
            ToastHelper.getInstance().show("未连接");
            return;
        }

        // 防止dialog还没消失时，快速点击的情况，多次弹出
        if (orderDialog != null && orderDialog.isShowing()) {
            return;
        }

        // Each new dialog starts at purchase index 0 and replaces the earlier dialog object, if
        // any.
        selectedPurchaseIndex = 0;
        orderDialog = new BookOrderWhole1Dialog(this, serviceConnector.getClient(), bookDetail, data, payDiscount);
        orderDialog.show();
        // The order listener is attached after show().
        orderDialog.setOnBookOrderListener(new BookOrderListener2(BookDetailActivity.this));
    }

    public void onIntChanged(int intentFlags) {
        super.onIntChanged(intentFlags);
        // Only flag 1 triggers a silent login plus a reload of both fragments; other values go
        // only to the superclass.
        if (intentFlags == 1) {
            loginSilently();
            if (consumeFragment != null) {
                consumeFragment.reload();
            }

            if (programFragment != null) {
                programFragment.autoRefresh();
            }
        }
    }

    public void updateLoveView(boolean selected) {
        loveIcon.setSelected(selected);
        loveText.setText(getFavoriteLabel(selected));

        // When selected, the love view shows the joined label at 0.3 alpha; when unselected, it
        // returns to full opacity.
        if (selected) {
            loveText.setAlpha(0.3f);
        } else {
            loveText.setAlpha(1f);
        }
    }

    public void setFavoriteSelected(boolean isSelected) {
        // Delegates to setButtonSelected, so it does nothing when there is no right image button.
        setButtonSelected(isSelected);
    }

    public final String getFavoriteLabel(boolean selected){
        // A true value gives the joined label and false gives the add-to-shelf label; bindViews
        // and updateLoveView both use it.
        return selected ? "已加入" : "加入书架";
    }

    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }
}
