/*
 * Binds one order-history group to a list row, choosing a package layout or a single-book layout
 * from the group's category. bindData is the entry point: it tags the row view with the group,
 * then bindPackageData or bindBookData fills the name, price, time, cover and count views and
 * installs the click listeners. A null group or an empty order list hides the views instead. In
 * the book path, the bookInfo field built here is shared with the click handlers, the
 * chapter-count text and the bookshelf calls. canOpen, set by refreshBookshelfShow, decides
 * whether the order detail may open, and package covers are cached in OrderManager under the
 * group's toString.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.OrderProductPackage;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.OrderDetailActivity;
import com.huawei.reader.user.impl.orderhistory.OrderPackageDetailSubActivity;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppLog;
import unnamed.BookDownloadInfo2;
import unnamed.CastUtils;
import unnamed.KidModeUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ConfigManager;
import unnamed.TimeUtils5;
import unnamed.DeviceUtils;
import unnamed.OrderGroupUtils;
import unnamed.OrderManager;
import unnamed.AdDisplayConfig;
import unnamed.PictureUtils;
import unnamed.PosterPicture;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.SwallowtailCornerViewUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.CurrencyUtils;
import unnamed.WishlistDialogHelper;

/**
 * 订单历史列表item的viewholder基类
 */
public abstract class OrderBaseViewHolder<T extends Context & LifecycleOwner> extends RecyclerView.ViewHolder {
    public VSImageView labelImage;

    /**
     * Serves as both the Context and the LifecycleOwner. It is used for resources and activity
     * launches, and it is cast to FragmentActivity for the wishlist dialog.
     */
    public T context;

    public VSShapeImageView coverImage;

    public CategoryPosterView packagePoster;

    public VSImageView bookshelfIcon;

    public TextView totalBookNumText;

    public LinearLayout bookNumLayout;

    /**
     * Only the "exception" state of refreshBookshelfShow sets this to false. launchOrderDetail
     * then shows an offline toast instead of opening the detail.
     */
    public boolean canOpen = true;

    /**
     * Set only by bindBookData through buildBookInfo. On a package row it keeps whatever an
     * earlier bind stored, but the package click paths do not read it.
     */
    public BookInfo bookInfo;

    public HwTextView bookNameText;

    public HwTextView orderTimeText;

    public HwTextView cashPriceText;

    public HwTextView rCoinPriceText;

    public View rCoinPriceLabel;

    public HwTextView voucherPriceText;

    public View voucherLabel;

    public HwTextView cashCouponText;

    public HwTextView rCoinCouponText;

    public View rCoinCouponLabel;

    /**
     * Separate from itemView's tag, which bindData sets to the OrderGroup. This one starts as a
     * fresh Object and is exposed only through getTag and setTag.
     */
    public Object tag;

    /**
     * Pixel width passed to every loadImageUrl call, read once from a dimension resource at
     * construction.
     */
    public int coverWidth;

    public OrderBaseViewHolder(View view, T context) {
        super(view);
        this.context = context;
        tag = new Object();
        coverWidth = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.user_history_image_width);
    }

    /**
     * Only phone/pad builds query the shelf. Other builds go straight to the "not_support" state,
     * which hides the icon and resets canOpen to true.
     */
    private void queryBookshelfState() {
        if (DeviceUtils.isPhonePadVersion()) {
            // The query's callback hands its state string to refreshBookshelfShow, which switches
            // the icon and canOpen.
            OrderGroupUtils.queryInBookshelf(bookInfo, this::refreshBookshelfShow);
        } else {
            refreshBookshelfShow("not_support");
        }
    }

    /**
     * Tapping the shelf icon asks OrderGroupUtils to add bookInfo, passing the subclass's
     * isAddBookEnabled answer. The first callback redraws the icon from the returned state; the
     * second marks the whole row clickable.
     */
    private void bindBookshelfClick() {
        ViewUtils.setSafeClickListener(bookshelfIcon, new SafeClickListener() {

            private void onBookshelfState(String bookshelfState) {
                refreshBookshelfShow(bookshelfState);
            }

            // The Boolean argument is not used; any call just sets the row clickable.
            private void onBookshelfAdded(Boolean isOpenReadLater) {
                OrderBaseViewHolder.this.setItemClickable();
            }

            @Override
            public void onSafeClick(View v) {
                OrderGroupUtils.addBookToShelf(context, bookInfo, isAddBookEnabled(),
                    bookshelfState -> onBookshelfState(bookshelfState), isOpenReadLater -> onBookshelfAdded(isOpenReadLater));
            }
        });
    }

    /**
     * Used when bindData has no group to show, so a reused holder does not keep a previous row's
     * time, prices, label or count. When a cover view exists, the package poster is also hidden
     * and the cover reset to the default.
     */
    private void hideAllViews() {
        ViewUtils.setVisibility(orderTimeText, View.GONE);
        if (coverImage != null) {
            ViewUtils.setVisibility(packagePoster, false);
            setDefaultCover();
        }
        ViewUtils.setVisibility(cashPriceText, View.GONE);
        ViewUtils.setVisibility(rCoinPriceLabel, View.GONE);
        ViewUtils.setVisibility(voucherLabel, View.GONE);
        ViewUtils.setVisibility(cashCouponText, View.GONE);
        ViewUtils.setVisibility(rCoinCouponLabel, View.GONE);
        ViewUtils.setVisibility(bookNumLayout, View.GONE);
        ViewUtils.setVisibility(labelImage, View.GONE);
    }

    /**
     * Passing a null URL to loadImageUrl clears the recycled cover, so the vertical placeholder
     * and failure drawables apply and the cover is non-square.
     */
    private void setDefaultCover() {
        coverImage.setPlaceholderImage(ResourceUtils.getDrawable(context,
            R.drawable.hrwidget_default_cover_vertical));
        coverImage.setFailedDrawable(
            ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical)).setSquare(
                false);
        coverImage.loadImageUrl(null, coverWidth);
    }

    private void setItemClickable() {
        itemView.setClickable(true);
    }

    /**
     * A null or empty name hides the title view instead of showing blank text.
     */
    private void setBookName(String bookName) {
        if (StringUtils.isNotEmpty(bookName)) {
            TextViewUtils.setText(bookNameText, bookName);
            ViewUtils.setVisibility(bookNameText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(bookNameText, View.GONE);
        }
    }

    /**
     * The branches are checked in order. Type "1" with any template other than "2100" gives book
     * chapters, and type "2" gives audio episodes. Template "2100" with any other type gives comic
     * purchased chapters; for example, type "1" with template "2100" skips the first two and lands
     * here. Anything else gives "". The count is passed twice: once to pick the plural form and
     * once to fill its placeholder.
     */
    private String getTotalChapterText(int totalChapterNum, String bookType, String template) {
        if ("1".equals(bookType) && !"2100".equals(template)) {
            return ResourceUtils.getQuantityString(context, R.plurals.user_order_history_book_total_chapter,
                totalChapterNum, totalChapterNum);
        } else if ("2".equals(bookType)) {
            return ResourceUtils.getQuantityString(context, R.plurals.user_order_history_audio_total_episode,
                totalChapterNum, totalChapterNum);
        } else if ("2100".equals(template)) {
            return ResourceUtils.getQuantityString(context, R.plurals.user_order_history_comic_total_purchased_chapter,
                totalChapterNum, totalChapterNum);
        } else {
            return "";
        }
    }

    /**
     * Package rows take their name from the first order's product package and hide the shelf icon
     * through "not_support". Both click listeners are installed with isPackage true, so taps go to
     * the package detail.
     */
    private void bindPackageData(OrderGroup orderGroup, int childIndex) {
        int orderIndex = 0;
        // Calling get(0) directly is fine here because bindData only reaches this path when the
        // order list is non-empty.
        Order order = orderGroup.getOrders().get(orderIndex);
        if (order != null) {
            OrderProductPackage orderProductPackage = order.getOrderProductPackage();
            if (orderProductPackage != null) {
                setBookName(orderProductPackage.getPackageName());
            }
        }
        bindPrices(orderGroup);
        bindOrderTime(orderGroup);
        refreshBookshelfShow("not_support");
        bindTotalBookNum(orderGroup);
        bindPackageCovers(orderGroup);
        setItemClickListener(orderGroup, childIndex, true);
        setBookNumClickListener(orderGroup, true);
    }

    private void setItemClickListener(OrderGroup orderGhroup, int index, boolean isPackage) {
        ViewUtils.setSafeClickListener(itemView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AppLog.i(getLogTag(), "itemView click " + index);
                if (isPackage) {
                    launchPackageDetail(orderGhroup);
                } else {
                    Order order = CollectionUtils.getListElement(orderGhroup.getOrders(), 0);
                    if (order != null && order.getCopyrightFlag() == 1) {
                        showBookDialog();
                    } else {
                        play(bookInfo.getBookId(), null, false);
                    }
                }
            }
        });
    }

    /**
     * Same branching as the row click, except that an unflagged book opens the order detail. That
     * path is still gated by canOpen.
     */
    private void setBookNumClickListener(OrderGroup orderGhroup, boolean isPackage) {
        ViewUtils.setSafeClickListener(bookNumLayout, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (isPackage) {
                    launchPackageDetail(orderGhroup);
                } else {
                    Order order = CollectionUtils.getListElement(orderGhroup.getOrders(), 0);
                    if (order != null && order.getCopyrightFlag() == 1) {
                        showBookDialog();
                    } else {
                        launchOrderDetail(orderGhroup);
                    }
                }
            }
        });
    }

    /**
     * Only categories 5 and 6 count as packages; a null category is not a package.
     */
    private boolean isPackageCategory(OrderGroup orderGroup) {
        Integer category = orderGroup.getCategory();
        if (category == null) {
            return false;
        }
        return category == 5 || category == 6;
    }

    /**
     * Builds the BookInfo from the group. The group object id becomes the book id. A blank
     * bookType falls back to the category as text, so a blank type with category 2 becomes "2",
     * which getTotalChapterText treats as audio; a null category yields "null".
     */
    private BookInfo buildBookInfo(OrderGroup orderGroup) {
        BookInfo orderBookInfo = new BookInfo();
        orderBookInfo.setBookId(orderGroup.getGroupObjectId());
        String bookName = orderGroup.getBookName();
        if (StringUtils.isBlank(bookName)) {
            int orderIndex = 0;
            Order order = CollectionUtils.getListElement(orderGroup.getOrders(), orderIndex);
            if (order != null) {
                bookName = order.getResourceName();
                // The fallback name is written back into the group because bindBookData calls
                // setBookName with orderGroup.getBookName() right after this method.
                orderGroup.setBookName(bookName);
            }
        }
        orderBookInfo.setBookName(bookName);
        String type = StringUtils.isBlank(orderGroup.getBookType()) ? String.valueOf(
            orderGroup.getCategory()) : orderGroup.getBookType();
        orderBookInfo.setBookType(type);
        orderBookInfo.setSum(orderGroup.getSum());
        orderBookInfo.setPicture(orderGroup.getPicture());
        orderBookInfo.setChildrenLock(orderGroup.getChildrenLock());
        orderBookInfo.setSingleEpub(orderGroup.getSingleEpub());
        orderBookInfo.setBookFileType(orderGroup.getBookFileType());
        orderBookInfo.setTemplate(orderGroup.getTemplateType());
        orderBookInfo.setArtist(orderGroup.getArtist());
        orderBookInfo.setBeOverFlag(orderGroup.getBeOverFlag());

        return orderBookInfo;
    }

    /**
     * bookInfo must be built first. bindTotalChapterNum reads its type and template, and the shelf
     * query, the click handlers and the shelf click all use it.
     */
    private void bindBookData(OrderGroup orderGroup, int childIndex) {
        bookInfo = buildBookInfo(orderGroup);
        setBookName(orderGroup.getBookName());
        bindPrices(orderGroup);
        bindOrderTime(orderGroup);
        bindPosterImage(orderGroup);
        bindTotalChapterNum(orderGroup);
        queryBookshelfState();
        setItemClickListener(orderGroup, childIndex, false);
        setBookNumClickListener(orderGroup, false);
        bindBookshelfClick();
    }

    /**
     * Blocked with a toast when the last shelf state was "exception". Otherwise the group and its
     * orders go into the OrderManager singleton before the detail activity starts, together with
     * the subclass's order source.
     */
    private void launchOrderDetail(OrderGroup orderGroup) {
        if (!canOpen) {
            AppLog.i(getLogTag(), "launchToNext, canOpen is false. ");
            ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            return;
        }

        OrderManager.getInstance().setOrderGroup(orderGroup);
        OrderManager.getInstance().setOrderHistoryInfoList(orderGroup.getOrders());
        OrderDetailActivity.launchOrderDetailActivity(context, orderGroup, getOrderFrom());
    }

    /**
     * There is no canOpen check on this path. Only the context is passed to the launch, so the
     * group reaches the package screen through OrderManager.
     */
    private void launchPackageDetail(OrderGroup orderGroup) {
        OrderManager.getInstance().setOrderHistoryInfoList(orderGroup.getOrders());
        OrderManager.getInstance().setOrderGroup(orderGroup);
        OrderPackageDetailSubActivity.launchOrderPackageDetailSubActivity(context);
    }

    private void bindPosterImage(OrderGroup orderGroup) {
        if (coverImage == null) {
            AppLog.w(getLogTag(), "setPost, mPost is null!");
            return;
        }
        ViewUtils.setVisibility(coverImage, true);
        ViewUtils.setVisibility(packagePoster, false);
        PosterPicture posterInfo = PictureUtils.getPosterInfo(orderGroup.getPicture(), false);
        PosterPicture.Shape shapes = posterInfo.getShapes();
        Order order = CollectionUtils.getListElement(orderGroup.getOrders(), 0);
        String url;

        // The label bitmap is rebuilt on every bind, even when the label ends up hidden.
        int radius = ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_radius_s);
        labelImage.setImageBitmap(SwallowtailCornerViewUtils.getSwallowtailCornerBitmap(
            R.color.user_order_history_book_cover_label_color,
            ResourceUtils.getString(context, R.string.label_unauthorized), radius));
        if (order != null && order.getCopyrightFlag() == 1) {
            url = order.getCoverUrl();
            labelImage.setVisibility(View.VISIBLE);
        } else {
            url = posterInfo.getPicUrl();
            labelImage.setVisibility(View.GONE);
        }

        // This placeholder is replaced by one of the two shape branches below.
        coverImage.setPlaceholderImage(
            ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));

        if (PosterPicture.Shape.SQUARE == shapes) {
            coverImage.setPlaceholderImage(
                ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square));
            coverImage.setFailedDrawable(
                ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square)).setSquare(true);
        } else {
            coverImage.setPlaceholderImage(
                ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
            coverImage.setFailedDrawable(
                ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical)).setSquare(
                    false);
        }
        // Kid mode is judged from the group's children-lock value; when it applies, the cover is
        // drawn locked.
        coverImage.setNeedLock(KidModeUtils.isKidMode(orderGroup.getChildrenLock()));
        coverImage.loadImageUrl(url, coverWidth);
    }

    /**
     * The cover is reset to the default vertical drawable, unlocked and non-square before any
     * lookup, so a recycled row never shows another group's cover while covers load. A cache hit
     * binds at once; a miss fetches the top three book pictures asynchronously.
     */
    private void bindPackageCovers(OrderGroup orderGroup) {
        labelImage.setVisibility(View.GONE);
        ViewUtils.setVisibility(packagePoster, false);
        ViewUtils.setVisibility(coverImage, true);
        coverImage.setSquare(false);
        coverImage.setNeedLock(false);
        coverImage.setImageDrawable(
            ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));

        // The cache key is the group's toString. bindPackagePosters compares the row tag's
        // toString with this same key, so both must come from the same string.
        String hashKey = orderGroup.toString();
        Map<String, List<AdDisplayConfig>> packageBookCovers = OrderManager.getInstance().getPackageBookCovers();
        if (packageBookCovers.containsKey(hashKey)) {
            bindPackagePosters(new Pair<>(hashKey, packageBookCovers.get(hashKey)));
            return;
        }
        OrderGroupUtils.getTopThreeBooksPictures(orderGroup,
            pair -> onPackageCoversLoaded(pair));
    }

    /**
     * The UTC time is formatted to minutes with the given pattern. An empty result hides the time
     * view.
     */
    private void bindOrderTime(OrderGroup orderGroup) {
        if (!StringUtils.isEmpty(TimeUtils5.formatUtcTimeMinute(orderGroup.getOrderTime(),
            "yyyy-MM-dd HH:mm:ss"))) {
            TextViewUtils.setText(orderTimeText,
                TimeUtils5.formatUtcTimeMinute(orderGroup.getOrderTime(), "yyyy-MM-dd HH:mm:ss"));
            ViewUtils.setVisibility(orderTimeText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(orderTimeText, View.GONE);
        }
    }

    /**
     * Five price strings are built: cash total, virtual currency, voucher, cash discount and
     * virtual-currency discount. When all five are empty, a fallback is used: if config
     * "currency_flag" is "1", the virtual-currency amount is shown; otherwise the direct cash
     * price is shown.
     */
    private void bindPrices(OrderGroup orderGroup) {
        String orderCurrencyCode = OrderGroupUtils.getOrderCurrencyCodeForCash(orderGroup);
        long totalPrice = orderGroup.getTotal();
        Integer rate = orderGroup.getFractionalCurrencyRate();
        String highCash = OrderGroupUtils.getCashShowStr(orderCurrencyCode, (int) totalPrice, rate);
        long vCurrency = orderGroup.getvCurrencyAmount();
        String rCoin = OrderGroupUtils.getPirceShowStr(vCurrency, true);
        String voucherShow = OrderGroupUtils.getVoucherShowStr(orderGroup.getVoucherAmount(), true);
        String highCashDiscountPrice =
            OrderGroupUtils.getCouponForCashShowStr(orderGroup.getCashDiscount(), orderGroup.getCurrencyCode(), rate);
        String rCoinDiscountPrice = OrderGroupUtils.getCouponForRCoinShowStr(orderGroup.getvCurrencyDiscount(), true);
        if (StringUtils.isEmpty(highCash) && StringUtils.isEmpty(rCoin) && StringUtils.isEmpty(voucherShow)
            && StringUtils.isEmpty(highCashDiscountPrice) && StringUtils.isEmpty(rCoinDiscountPrice)) {
            if (StringUtils.isEqual(ConfigManager.getInstance().getCustomConfig().getConfig("currency_flag"), "1")) {
                if (CurrencyUtils.isShowRCoin()) {
                    // The plural is chosen from the amount narrowed to int, while the displayed
                    // number formats the full long. For example, 1500 shows as "1,500" in an
                    // English locale.
                    rCoin = ResourceUtils.getQuantityString(context, R.plurals.user_my_voucher_currencies_decimal,
                        (int) vCurrency,
                        NumberFormat.getIntegerInstance(Locale.getDefault())
                            .format(vCurrency));
                } else {
                    rCoin = NumberFormat.getIntegerInstance(Locale.getDefault())
                        .format(vCurrency);
                }
            } else {
                highCash = CurrencyUtils.getDisplayDirectPriceByName(orderGroup.getTotal(),
                    orderGroup.getCurrencyCode(), orderGroup.getFractionalCurrencyRate());
            }
        }
        // Each string goes to its text view with its optional label view. The two cash views have
        // no label, so null is passed.
        OrderGroupUtils.setTextPriceText(cashPriceText, null, highCash);
        OrderGroupUtils.setTextPriceText(rCoinPriceText, rCoinPriceLabel, rCoin);
        OrderGroupUtils.setTextPriceText(voucherPriceText, voucherLabel, voucherShow);
        OrderGroupUtils.setTextPriceText(cashCouponText, null, highCashDiscountPrice);
        OrderGroupUtils.setTextPriceText(rCoinCouponText, rCoinCouponLabel, rCoinDiscountPrice);
    }

    /**
     * Applies cover results only while the row's tag still matches the pair's key. Because the
     * holder may have been rebound while a fetch was running, a mismatched result is dropped.
     */
    private void bindPackagePosters(Pair<String, List<AdDisplayConfig>> picturesPair) {
        String warnMsg;
        if (packagePoster == null) {
            warnMsg = "setPackageBookPost,mPackagePost is null";
        } else if (picturesPair == null) {
            warnMsg = "setPackageBookPost,picturesPair is null";
        } else {
            // The cast yields null when the tag is not an OrderGroup, and that case falls through
            // to the mismatch warning.
            OrderGroup itemHolderTag = CastUtils.cast(itemView.getTag(), OrderGroup.class);
            if (itemHolderTag != null && StringUtils.isEqual(picturesPair.first, itemHolderTag.toString())) {
                List<AdDisplayConfig> toBookCoverProjects = picturesPair.second;
                AdDisplayConfig firstBook = CollectionUtils.getListElement(toBookCoverProjects, 0);
                PosterPicture firstPosterPicture = PictureUtils.getPosterInfo(firstBook, false);
                String firstCoverUrl = firstPosterPicture.getPicUrl();
                AdDisplayConfig secondBook = CollectionUtils.getListElement(toBookCoverProjects, 1);
                PosterPicture secondPosterPicture = PictureUtils.getPosterInfo(secondBook, false);
                String secondCoverUrl = secondPosterPicture.getPicUrl();
                // These flags are true when the matching cover URL is non-blank. A missing list
                // entry is passed as null to getPosterInfo.
                boolean isFirstBookEmpty = StringUtils.isNotBlank(firstCoverUrl);
                boolean isSecondBookEmpty = StringUtils.isNotBlank(secondCoverUrl);
                // With two covers, the double-mode poster replaces the single cover. The second
                // book's URL is passed first.
                if (isFirstBookEmpty && isSecondBookEmpty) {
                    ViewUtils.setVisibility(packagePoster, true);
                    ViewUtils.setVisibility(coverImage, false);
                    packagePoster.setDoubleMode(true);
                    packagePoster.setImage(secondCoverUrl, firstCoverUrl);
                    return;
                }
                ViewUtils.setVisibility(packagePoster, false);
                ViewUtils.setVisibility(coverImage, true);
                // With one cover, that book's shape and URL are used. With neither, the blank
                // second URL is passed to loadImageUrl with the second poster's shape.
                PosterPicture.Shape shapes = isFirstBookEmpty ? firstPosterPicture.getShapes()
                    : secondPosterPicture.getShapes();
                String coverUrl = isFirstBookEmpty ? firstCoverUrl : secondCoverUrl;
                coverImage.setPlaceholderImage(
                    ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
                if (PosterPicture.Shape.SQUARE == shapes) {
                    coverImage.setPlaceholderImage(
                        ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square));
                    coverImage.setFailedDrawable(
                        ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square)).setSquare(
                            true);
                } else {
                    coverImage.setPlaceholderImage(
                        ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
                    coverImage.setFailedDrawable(
                        ResourceUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical)).setSquare(
                            false);
                }
                coverImage.loadImageUrl(coverUrl, coverWidth);
                return;
            }
            // Reached when the tag is not an OrderGroup or its key differs; the result is only
            // logged.
            warnMsg = "setPackageBookPost,orderGroup is null or groupObjectId is not equal";
        }
        AppLog.w(getLogTag(), warnMsg);
    }

    /**
     * The result is cached before it is applied, so later binds of the same group skip the fetch.
     */
    private void onPackageCoversLoaded(Pair newCovers) {
        OrderManager.getInstance().addPackageBookCovers(newCovers);
        bindPackagePosters(newCovers);
    }

    /**
     * Sums bookNum over every order's product package and skips orders without one. For example,
     * packages of 3 and 4 books show the plural text for 7. A total of zero hides the count
     * layout.
     */
    private void bindTotalBookNum(OrderGroup orderGroup) {
        //1. 计算书籍总数量
        int totalBookNum = 0;
        int emptyNum = 0;
        for (Order order : orderGroup.getOrders()) {
            OrderProductPackage productPackage = order.getOrderProductPackage();
            if (productPackage == null) {
                AppLog.w(getLogTag(), "setTotalBookNum,productPackage is null");
                continue;
            }
            totalBookNum += productPackage.getBookNum();
        }
        if (totalBookNum == emptyNum) {
            ViewUtils.setVisibility(bookNumLayout, View.GONE);
        } else {
            //显示图标
            ViewUtils.setVisibility(bookNumLayout, View.VISIBLE);
            //添加书籍总数
            totalBookNumText.setText(
                ResourceUtils.getQuantityString(context, R.plurals.user_order_history_package_total_book,
                    totalBookNum, totalBookNum));
        }
    }

    /**
     * The dialog opens only when the context is a FragmentActivity. It gets a weak reference to
     * the activity plus bookInfo's id and name.
     */
    private void showBookDialog() {
        FragmentActivity fragmentActivity = CastUtils.cast(context, FragmentActivity.class);
        if (fragmentActivity != null) {
            WishlistDialogHelper.getInstance().showDialog(
                new WeakReference<>(fragmentActivity), bookInfo.getBookId(), bookInfo.getBookName());
        }
    }

    /**
     * Public entry point, called once per bind of a reused holder.
     */
    public void bindData(OrderGroup orderGroup, int childIndex) {
        String warnMsg;
        if (orderGroup == null) {
            warnMsg = "bindData,the OrderGroup is null.";
        } else if (CollectionUtils.isEmpty(orderGroup.getOrders())) {
            warnMsg = "bindData,orders is null";
        } else {
            // The tag must be set before binding, since bindPackagePosters matches asynchronous
            // cover results against it.
            itemView.setTag(orderGroup);
            if (orderGroup.getCategory() != null && isPackageCategory(orderGroup)) {
                bindPackageData(orderGroup, childIndex);
            } else {
                bindBookData(orderGroup, childIndex);
            }
            return;
        }
        // A null group or empty order list leaves only the warning and hidden views.
        AppLog.w(getLogTag(), warnMsg);
        hideAllViews();
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 播放
     *
     * @param bookId 书籍ID
     * @param bookDownloadInfo 下载信息
     * @param isReadOnLine 是否在线阅读
     */
    public abstract void play(String bookId, BookDownloadInfo2 bookDownloadInfo, boolean isReadOnLine);

    /**
     * 是否可以加书到书架
     * @return boolean 是否可以添加书籍到书架
     */
    public abstract boolean isAddBookEnabled();

    /**
     * Tag used for every log line in this holder.
     */
    public abstract String getLogTag();

    /**
     * Passed to OrderDetailActivity as the order source when a book's detail opens.
     */
    public abstract String getOrderFrom();

    /**
     * bookstate must not be null, because a switch on a null String throws NullPointerException.
     * "on" shows the shelved icon and disables its click. "off" shows the add icon. "exception"
     * shows the error icon, hides the count layout and clears canOpen. "not_support" hides the
     * icon. Any other string only resets canOpen to true.
     */
    public void refreshBookshelfShow(String bookstate) {
        switch (bookstate) {
            case "on":
                bookshelfIcon.setImageResource(R.drawable.user_icon_onthebookcase);
                bookshelfIcon.setClickable(false);
                canOpen = true;
                ViewUtils.setVisibility(bookshelfIcon, View.VISIBLE);
                break;
            case "off":
                bookshelfIcon.setImageResource(R.drawable.user_icon_orderhistory_add_bookshelf);
                canOpen = true;
                ViewUtils.setVisibility(bookshelfIcon, View.VISIBLE);
                break;
            case "exception":
                bookshelfIcon.setImageResource(R.drawable.user_icon_exception_show);
                canOpen = false;
                ViewUtils.setVisibility(bookshelfIcon, View.VISIBLE);
                ViewUtils.setVisibility(bookNumLayout, View.GONE);
                break;
            case "not_support":
                canOpen = true;
                ViewUtils.setVisibility(bookshelfIcon, View.GONE);
                break;
            default:
                canOpen = true;
                break;
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Requires bookInfo to be built already, since the text depends on its type and template. A
     * total of zero hides the count layout.
     */
    public void bindTotalChapterNum(OrderGroup orderGroup) {
        int totalChapterNum = orderGroup.getTotalNum();
        if (totalChapterNum == 0) {
            ViewUtils.setVisibility(bookNumLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(bookNumLayout, View.VISIBLE);
            totalBookNumText.setText(
                getTotalChapterText(totalChapterNum, bookInfo.getBookType(), bookInfo.getTemplate()));
        }
    }
}
