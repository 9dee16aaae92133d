/*
 * Shows one favorite as a list row with its cover, name, narrator and author line, play count,
 * package label, type icon and selection check box. setData copies a FavoriteDetailInfo into the
 * child views and installs the check box listener again. FavoriteUI, set separately, supplies the
 * manager-mode flag and receives selection changes. In manager mode a click flips the check box,
 * whose listener reports the new state to FavoriteUI. Outside manager mode a click opens the book
 * detail screen through a loaded service, and a long press selects the row and switches FavoriteUI
 * into manager mode. Visibility is set again on each bind because rows are reused.
 */
package com.huawei.reader.user.impl.favorite.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;

import java.util.List;
import java.util.Locale;

import unnamed.BookDetailParams;
import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;
import unnamed.FavoriteUI;
import com.huawei.reader.utils.img.VSImageUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.LocaleUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 收藏列表的每个Item的View
 *
 */
public class FavoriteItemView extends RelativeLayout implements View.OnLongClickListener {
    // 书名
    public TextView bookNameView;

    // 书籍描述（播音+作者）
    public TextView bookDescView;

    // 播放次数
    public TextView bookNumView;

    // 包月
    public TextView bookPackageView;

    // 书籍封面
    public VSShapeImageView bookPictureView;

    // 选择CheckBox
    public CheckBox favoriteCheckBox;

    // 书籍类型ICON
    public VSImageView bookIconView;

    // 书籍封面布局
    public FrameLayout bookPictureLayout;

    // 数据信息
    public FavoriteDetailInfo favoriteDetailInfo;

    // 收藏页面回调
    public FavoriteUI favoriteUI;

    public FavoriteItemView(Context context) {
        super(context);
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The child fields depend on ids in user_favorite_item_view; most display helpers check their
     * view for null and log instead of using it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_favorite_item_view, this);
        bookPictureLayout = findViewById(R.id.book_picture_layout);
        bookPictureView = findViewById(R.id.book_picture);
        bookNameView = findViewById(R.id.book_name);
        bookDescView = findViewById(R.id.book_dec);
        bookNumView = findViewById(R.id.book_num);
        bookPackageView = findViewById(R.id.book_package);
        favoriteCheckBox = findViewById(R.id.favorite_select);
        bookIconView = findViewById(R.id.favorite_item_icon);
        setOnLongClickListener(this);
        // The check box is tried first and the detail launch second. toggleCheckBox returns false
        // in every case, so onItemSafeClick runs on each click. launchAudioBookDetailActivity
        // returns early in manager mode, so in that mode a click only flips the box.
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!toggleCheckBoxOnClick(FavoriteItemView.this)) {
                    onItemSafeClick(FavoriteItemView.this);
                }
            }
        });
    }

    /**
     * Flips the box only when favoriteUI exists and is in manager mode. Flipping fires the
     * listener from setCheckBoxListener, which reports the new state through returnItemSelected.
     */
    private boolean toggleCheckBox() {
        if (favoriteCheckBox != null && favoriteUI != null && favoriteUI.isManagerMode()) {
            favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
        }
        return false;
    }

    /**
     * Nothing is launched without both data and callback, or in manager mode, where a click means
     * selection.
     */
    private void launchAudioBookDetailActivity() {
        if (favoriteDetailInfo == null || favoriteUI == null) {
            return;
        }

        if (favoriteUI.isManagerMode()) {
            return;
        }

        // The detail service is looked up on each click; if none is registered, the click is only
        // logged.
        IAudioBookDetailService audioBookDetailService = ServiceLoader.getService(IAudioBookDetailService.class);
        if (audioBookDetailService != null) {
            Logger.i("User_Favorite_FavoriteItemView", "launch BookDetailActivity");
            BookDetailParams params = new BookDetailParams();
            // A true result means no book id could be found, so the launch is dropped.
            if (fillBookBriefInfo(params)) {
                return;
            }

            audioBookDetailService.launchBookDetailActivity(getContext(), params);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "launchAudioBookDetailActivity audioBookDetailService is null");
        }
    }

    /**
     * Returns true to abort. The full BookInfo is used when present. Without it, a BookBriefInfo
     * holding only the favorite's content id is built, so a favorite with content id "x" and no
     * BookInfo opens the detail page with just that id. A missing favorite or a blank id returns
     * true.
     */
    private boolean fillBookBriefInfo(BookDetailParams params) {
        if (favoriteDetailInfo.getBookInfo() == null) {
            Favorite favorite = favoriteDetailInfo.getFavorite();
            if (favorite == null || !StringUtils.isNotBlank(favorite.getContentId())) {
                Logger.e("User_Favorite_FavoriteItemView", "launchAudioBookDetailActivity, the book id is null");
                return true;
            }

            BookBriefInfo bookBriefInfo = new BookBriefInfo();
            bookBriefInfo.setBookId(favorite.getContentId());
            params.setBookBriefInfo(bookBriefInfo);

        } else {
            params.setBookBriefInfo(favoriteDetailInfo.getBookInfo());
        }
        return false;
    }

    /**
     * 将View显示或隐藏
     *
     * @param currentView 当前View
     * @param isShow      是否显示
     */
    private void showOrHideCurrentView(View currentView, boolean isShow) {
        // INVISIBLE rather than GONE keeps the view's space in the row layout.
        if (currentView != null) {
            currentView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "showOrHideCurrentView currentView is null");
        }
    }

    private void displayAnchorAndAuthor(BookInfo bookInfo) {
        if (bookDescView == null) {
            Logger.e("User_Favorite_FavoriteItemView", "displayAnchorAndAuthor bookContentView is null");
            return;
        }

        List<ArtistBriefInfo> artistBriefList = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(artistBriefList)) {
            showOrHideCurrentView(bookDescView, false);
            Logger.e("User_Favorite_FavoriteItemView", "artistBriefList is null");
            return;
        }

        // Keyed by role. When several artists share a role, the later one in the list overwrites
        // the earlier, so one name is shown per role.
        SparseArray<String> sparseArray = new SparseArray<>();
        for (ArtistBriefInfo artistBriefInfo : artistBriefList) {
            sparseArray.put(artistBriefInfo.getRole(), artistBriefInfo.getArtistName());
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The role 1002 name is formatted with user_item_play and the role 1001 name with
        // user_item_book. With both present the line reads the play text, a comma and a space,
        // then the book text. With neither, the view is hidden.
        String playerName = sparseArray.get(1002);
        String playTips = ResourceUtils.getString(R.string.user_item_play);
        if (StringUtils.isNotBlank(playerName)) {
            stringBuilder.append(String.format(Locale.ENGLISH, playTips, playerName));
        }

        String authorName = sparseArray.get(1001);
        String authorTips = ResourceUtils.getString(R.string.user_item_book);
        if (StringUtils.isNotBlank(authorName)) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(String.format(Locale.ENGLISH, authorTips, authorName));
        }

        if (!TextUtils.isEmpty(stringBuilder)) {
            showOrHideCurrentView(bookDescView, true);
            bookDescView.setText(stringBuilder);
        } else {
            showOrHideCurrentView(bookDescView, false);
        }
    }

    /**
     * Uses bookNumView without a null check; setData checks it before calling.
     */
    private void displayPlayNum(BookInfo bookInfo) {
        long playNum = bookInfo.getPlayNum();
        Logger.i("User_Favorite_FavoriteItemView", "displayPlayNum = " + playNum);
        // Counts of zero or less hide the view. setData made it visible just before, so a reused
        // row is reset on each bind.
        if (playNum <= 0) {
            bookNumView.setVisibility(INVISIBLE);
            return;
        }

        // A count of exactly 1 skips the locale split and uses quantity 1 with the number 1.
        if (playNum == 1) {
            bookNumView.setText(ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers, 1, 1));
            return;
        }

        if (LocaleUtils.isZh()) {
            displayPlayNumInChina(playNum);
        } else {
            displayPlayNumInOther(playNum);
        }
    }

    private void displayPlayNumInChina(long playNum) {
        String displayNum = null;
        // Counts from 2 to 9999 use the count itself as both plural quantity and argument. From
        // 10000 on, the count is divided by 10000, so 25000 becomes 2.5. Any ".0" in the text is
        // removed, so text showing 3.0 for 30000 reads 3.
        if (playNum > 1 && playNum < 10000L) {
            displayNum = ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers, (int) playNum, playNum);
        } else if (playNum >= 10000L) {
            displayNum = ResourceUtils
                    .getQuantityString(R.plurals.favorite_listen_number_thousand, 10000,
                            playNum * 1.0 / 10000.0)
                    .replace(".0", "");
        }

        // Through displayPlayNum a branch always matches, because counts below 2 returned earlier;
        // an empty text keeps the old label and is logged.
        if (StringUtils.isNotEmpty(displayNum)) {
            bookNumView.setText(displayNum);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayPlayNumInChina displayString is empty");
        }
    }

    private void displayPlayNumInOther(long playNum) {
        String displayNum = null;
        // The plural quantity is a fixed constant per range, not the count, so each range always
        // picks the same plural form. Counts from 2 to 999 are shown raw. From 1000 to 999499 they
        // are shown in thousands, so 1500 becomes 1.5. From 999500 to 999499999 they are shown in
        // millions, so 999500 becomes 0.9995. From 999500000 on they are shown in billions. Any
        // ".0" is stripped in the last three ranges.
        if (playNum > 1 && playNum < 1000L) {
            displayNum = ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers,
                    1000, playNum);
        } else if (playNum >= 1000L && playNum < 999500L) {
            displayNum = ResourceUtils
                    .getQuantityString(R.plurals.favorite_listen_number_thousand, 1000,
                            playNum * 1.0 / 1000.0)
                    .replace(".0", "");
        } else if (playNum >= 999500L
                && playNum < 999500000L) {
            displayNum = ResourceUtils
                    .getQuantityString(R.plurals.favorite_listen_number_million,
                            999500, playNum * 1.0 / 1E06)
                    .replace(".0", "");
        } else if (playNum >= 999500000L) {
            displayNum = ResourceUtils
                    .getQuantityString(R.plurals.favorite_listen_number_billion,
                            999500000, playNum * 1.0 / 1E09)
                    .replace(".0", "");
        }

        if (StringUtils.isNotEmpty(displayNum)) {
            bookNumView.setText(displayNum);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayPlayNumInOther displayString is empty");
        }
    }

    /**
     * 显示名称
     *
     * @param bookName 名称
     */
    private void displayBookName(String bookName) {
        if (bookNameView != null) {
            bookNameView.setText(bookName);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayBookName bookNameView is null");
        }
    }

    /**
     * 显示包月信息
     *
     * @param packageName 包月信息
     */
    private void displayPackage(String packageName) {

        if (bookPackageView != null) {
            // Reset to GONE first so a recycled view does not keep a previous item's package.
            bookPackageView.setVisibility(GONE);
            if (StringUtils.isNotBlank(packageName)) {
                bookPackageView.setVisibility(VISIBLE);
            }
            // The text is set even when it is null or blank; the label then stays GONE.
            bookPackageView.setText(packageName);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayPackage bookPackageView is null");
        }
    }

    /**
     * 显示icon
     *
     * @param packageName icon类型
     */
    private void displayBookIcon(String packageName) {

        if (bookIconView != null) {
            bookIconView.setVisibility(GONE);
            // The icon is shown only for book type "2"; any other value, including null, leaves it
            // GONE.
            if (StringUtils.isEqual("2", packageName)) {
                bookIconView.setVisibility(VISIBLE);
            }
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayBookIcon bookPackageView is null");
        }
    }

    /**
     * 加载书籍cover
     *
     * @param bookCover 书籍cover
     */
    private void displayBookCover(String bookCover) {
        if (bookPictureView != null) {
            // setData passes an empty string here when the favorite has no BookInfo.
            VSImageUtils.loadImage(getContext(), bookPictureView, bookCover);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "displayImgBookCover bookPictureView is null");
        }
    }

    /**
     * 设置CheckBox的选中状态
     *
     * @param isSelected 选中状态
     */
    @Override
    public void setSelected(boolean isSelected) {
        // Overrides View.setSelected to drive only the check box; super is not called. A change
        // here fires the listener installed by setData, so it is reported to favoriteUI when that
        // is already set.
        if (favoriteCheckBox != null) {
            favoriteCheckBox.setChecked(isSelected);
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "setSelected checkBox null");
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Outside manager mode the row is reported as selected before manager mode is entered.
        // Both paths return true, which consumes the long press.
        if (favoriteUI != null) {
            // 非管理模式下才可以进入管理模式并选中当前选中的Item
            if (!favoriteUI.isManagerMode()) {
                returnItemSelected(true);
                favoriteUI.gotoManagerMode(true);
            }
            return true;
        }
        return true;
    }

    /**
     * These static helpers let the anonymous listeners reach private instance methods.
     */
    public static boolean toggleCheckBoxOnClick(FavoriteItemView favoriteItemView) {
        return favoriteItemView.toggleCheckBox();
    }

    public static void onItemSafeClick(FavoriteItemView favoriteItemView) {
        favoriteItemView.launchAudioBookDetailActivity();
    }

    private void setCheckBoxListener() {
        if (favoriteCheckBox != null) {
            // Each setData replaces the previous listener. Check changes before the first setData
            // are therefore not reported.
            favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    handleCheckChanged(FavoriteItemView.this, isChecked);
                }
            });
        } else {
            Logger.e("User_Favorite_FavoriteItemView", "setCheckBoxListener checkBox null");
        }
    }

    public static void handleCheckChanged(FavoriteItemView favoriteItemView, boolean isChecked) {
        favoriteItemView.returnItemSelected(isChecked);
    }

    private void returnItemSelected(boolean isSelected) {
        // Nothing is reported before both item and callback are set. On a newly created row,
        // bindItem sets favoriteUI only after setSelected, so a check change during that first
        // bind is only logged.
        if (favoriteUI == null || favoriteDetailInfo == null) {
            Logger.e("User_Favorite_FavoriteItemView", "returnItemSelected favoriteUI or favoriteDetailInfo is null");
            return;
        }

        favoriteUI.onItemSelectChange(favoriteDetailInfo, isSelected);
    }

    /**
     * 是否显示CheckBox
     *
     * @param isShow 显示状态
     */
    public void showOrHideCheckBox(boolean isShow) {
        // Only GONE-to-VISIBLE and VISIBLE-to-GONE switches happen, so an INVISIBLE box is left as
        // it is. Hiding also unchecks the box. If it was checked, the check listener reports the
        // item as deselected to favoriteUI.
        if (isShow) {
            if (favoriteCheckBox != null && favoriteCheckBox.getVisibility() == View.GONE) {
                favoriteCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (favoriteCheckBox != null && favoriteCheckBox.getVisibility() == View.VISIBLE) {
                favoriteCheckBox.setVisibility(View.GONE);
                favoriteCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 设置显示的数据
     *
     * @param favoriteDetailInfo 数据实体类
     */
    public void setData(FavoriteDetailInfo favoriteDetailInfo) {
        // A null item leaves the previous item, its views and its listener unchanged.
        if (favoriteDetailInfo == null) {
            Logger.e("User_Favorite_FavoriteItemView", "favoriteDetailInfo is null");
            return;
        }
        this.favoriteDetailInfo = favoriteDetailInfo;
        BookInfo bookInfo = favoriteDetailInfo.getBookInfo();
        if (bookInfo != null) {
            displayBookName(this.favoriteDetailInfo.getBookName());

            PosterInfo posterInfo = PosterUtils.getPosterPic(bookInfo.getPicture(), false, false);
            String picUrl = posterInfo.getPicUrl();

            // The cover shape sets the fallback drawable, square mode and top padding. For a shape
            // other than SQUARE or VERTICAL none of these are set, so the row keeps what the
            // previous bind set.
            switch (posterInfo.getShapes()) {
                case SQUARE:
                    Logger.i("User_Favorite_FavoriteItemView", "posterPic shapes is SQUARE");
                    bookPictureView.setFailedDrawable(
                            ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square)).setSquare(true);
                    // Square covers get the top padding from user_favorite_item_title_marginTop;
                    // vertical covers reset it to zero.
                    bookPictureLayout.setPadding(0, (int) ResourceUtils.getDimension(
                            R.dimen.user_favorite_item_title_marginTop), 0, 0);

                    break;
                case VERTICAL:
                    Logger.i("User_Favorite_FavoriteItemView", "posterPic shapes is VERTICAL");
                    bookPictureView.setFailedDrawable(
                            ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical)).setSquare(false);
                    bookPictureLayout.setPadding(0, 0, 0, 0);
                    break;
                default:
                    Logger.d("User_Favorite_FavoriteItemView", "can not parse posterPic");
                    break;
            }
            displayBookCover(picUrl);
            displayAnchorAndAuthor(bookInfo);

            if (bookNumView != null) {
                // The view is made visible before displayPlayNum, which may hide it again for
                // counts of zero or less.
                showOrHideCurrentView(bookNumView, true);
                displayPlayNum(bookInfo);
            }

            // A missing package passes null, which leaves the package label GONE.
            if (bookInfo.getBookPackage() != null) {
                displayPackage(bookInfo.getBookPackage().getPackageName());
            } else {
                displayPackage(null);
            }
            displayBookIcon(this.favoriteDetailInfo.getBookType());
        } else {
            //书籍信息为空
            displayBookName(this.favoriteDetailInfo.getBookName());
            // Without BookInfo the row shows only the name, icon, package reset and an empty cover
            // load; the description and count are made INVISIBLE.
            displayBookCover("");
            displayBookIcon(this.favoriteDetailInfo.getBookType());
            displayPackage(null);

            showOrHideCurrentView(bookDescView, false);
            showOrHideCurrentView(bookNumView, false);
            Logger.e("User_Favorite_FavoriteItemView", "bookInfo is null");
        }

        //为CheckBox设置监听器
        setCheckBoxListener();
    }

    /**
     * bindItem calls this after setData and setSelected, so those calls see the favoriteUI from
     * the previous bind of this view.
     */
    public void setFavoriteUI(FavoriteUI favoriteUI) {
        this.favoriteUI = favoriteUI;
    }
}
