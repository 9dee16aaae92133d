/*
 * Draws one favorite row (cover, name, artist line, play count, package label, type icon and
 * selection check box) and turns user gestures into presenter calls. setData fills the views from
 * a FavoriteItem, using a reduced layout when the item has no BookInfo, and rebinds the check box
 * listener so checked-state changes report the current item to the presenter. A tap flips the
 * check box in manager mode and otherwise opens the book detail. A long press outside manager mode
 * selects the item and asks the presenter to enter manager mode.
 */
package com.huawei.reader.user.impl.favorite.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;

import java.util.Iterator;
import java.util.List;

import unnamed.BookCollectionContract;
import unnamed.BookOpenParams;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FavoriteItem;
import unnamed.LocaleUtils;
import unnamed.AppLog;
import unnamed.PictureUtils;
import unnamed.PosterPicture;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class FavoriteItemView extends RelativeLayout implements View.OnLongClickListener {
    /**
     * Null until setFavoriteOperate is called; while it is null, taps, long presses and check
     * changes reach no presenter.
     */
    public BookCollectionContract.Presenter favoriteOperate;

    /**
     * Item from the last setData call with a non-null argument; a null argument leaves the
     * previous item in place.
     */
    public FavoriteItem favoriteDetail;

    public TextView authorView;

    public VSShapeImageView coverImage;

    public TextView bookNameView;

    public TextView playNumView;

    public CheckBox selectCheckBox;

    public TextView packageView;

    public VSImageView iconView;

    public FavoriteItemView(Context context) {
        super(context);
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void updateArtistInfo(BookInfo bookInfo) {
        if (authorView == null)
            return;
        List<ArtistBriefInfo> list = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(list)) {
            setViewVisible(authorView, false);
            AppLog.e("User_Favorite_FavoriteItemView", "artistBriefList is null");
            return;
        }
        // Later artists with the same role overwrite earlier ones, so only the last artist per
        // role is shown. For example, a broadcaster and an author give the broadcaster text, a
        // comma, then the author text; only an author gives the author text alone; neither hides
        // the view.
        SparseArray<String> sparseArray = new SparseArray();
        Iterator<ArtistBriefInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ArtistBriefInfo artistBriefInfo = iterator.next();
            sparseArray.put(artistBriefInfo.getRole(), artistBriefInfo.getArtistName());
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Role 1002 is shown as broadcaster, role 1001 as author
        String broadcaster = sparseArray.get(1002);
        if (StringUtils3.isNotBlank(broadcaster))
            stringBuilder.append(ResourceUtils.getString(R.string.content_detail_radio_broadcaster, new Object[] { broadcaster }));
        String author = (String)sparseArray.get(1001);
        if (StringUtils3.isNotBlank(author)) {
            if (!TextUtils.isEmpty(stringBuilder))
                stringBuilder.append(", ");
            stringBuilder.append(ResourceUtils.getString(R.string.content_detail_book_author, new Object[] { author }));
        }
        if (!TextUtils.isEmpty(stringBuilder)) {
            setViewVisible(authorView, true);
            authorView.setText(stringBuilder);
        } else {
            setViewVisible(authorView, false);
        }
    }

    private void updatePlayNum(BookInfo bookInfo) {
        // playNumView is not null-checked here, since setData calls this only after checking it.
        long playNum = bookInfo.getPlayNum();
        AppLog.d("User_Favorite_FavoriteItemView", "displayPlayNum = " + playNum);
        // Zero or negative counts hide the view.
        if (playNum <= 0L) {
            playNumView.setVisibility(View.GONE);
            return;
        }
        // A count of exactly 1 uses quantity 1 for the plural form; larger counts go to the
        // locale-specific formatters.
        if (playNum == 1L) {
            playNumView.setText(ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers, 1, new Object[] { Integer.valueOf(1) }));
        } else if (LocaleUtils.isZh()) {
            formatPlayNumZh(playNum);
        } else {
            formatPlayNumOther(playNum);
        }
    }

    private void notifySelectChange(boolean isSelected) {
        if (favoriteOperate != null && favoriteDetail != null)
            favoriteOperate.onItemSelectChange(favoriteDetail, isSelected);
    }

    private void setBookName(String bookName) {
        if (bookNameView != null)
            bookNameView.setText(bookName);
    }

    private void setPackageName(String packageName) {
        if (packageView != null) {
            // Hidden first so the previous item's visibility never carries over; the text is set
            // even when blank.
            packageView.setVisibility(View.GONE);
            if (StringUtils3.isNotBlank(packageName))
                packageView.setVisibility(View.VISIBLE);
            packageView.setText(packageName);
        }
    }

    private void setBookTypeIcon(String bookType) {
        if (iconView != null) {
            // The icon shows only for book type "2"; any other value, including null, hides it.
            iconView.setVisibility(View.GONE);
            if (StringUtils3.isEqual("2", bookType))
                iconView.setVisibility(View.VISIBLE);
        }
    }

    private void loadCover(String url) {
        if (coverImage != null) {
            coverImage.loadImageUrl(url,
                    ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.user_history_image_width));
        }
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void formatPlayNumZh(long playNum) {
        String quantityString = null;
        // From 2 to 9999, the count is both the plural quantity and the argument; for example, 42
        // gives quantity 42.
        if (playNum > 1L && playNum < 10000L) {
            quantityString = ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers, (int)playNum, new Object[] {Long.valueOf(playNum) });
        } else if (playNum >= 10000L) {
            quantityString = ResourceUtils.getQuantityString(R.plurals.favorite_listen_number_thousand, 10000, new Object[] { Double.valueOf(playNum * 1.0D / 10000.0D) })
                    .replace(".0", "");
        }
        if (StringUtils3.isNotEmpty(quantityString))
            playNumView.setText(quantityString);
    }

    private void formatPlayNumOther(long playNum) {
        AppLog.i("User_Favorite_FavoriteItemView", "displayPlayNumInOther, playNum == " + playNum);
        String quantityString;
        if (playNum > 1L && playNum < 1000L) {
            // Below 1000, the plural quantity is the fixed 1000 while the argument is the real
            // count.
            quantityString = ResourceUtils.getQuantityString(R.plurals.favorite_listen_numbers, 1000, new Object[] {Long.valueOf(playNum) });
        } else if (playNum >= 1000L && playNum < 999500L) {
            quantityString = ResourceUtils.getQuantityString(R.plurals.favorite_listen_number_thousand, 1000, new Object[] { Double.valueOf(playNum * 1.0D / 1000.0D) })
                    .replace(".0", "");
        } else if (playNum >= 999500L && playNum < 999500000L) {
            quantityString = ResourceUtils.getQuantityString(
                    R.plurals.favorite_listen_number_million, 999500, new Object[] { Double.valueOf(playNum * 1.0D / 1000000.0D) })
                    .replace(".0", "");
        } else if (playNum < 999500000L) {
            quantityString = null;
        } else {
            quantityString = ResourceUtils.getQuantityString(
                    R.plurals.favorite_listen_number_billion, 999500000, new Object[] { Double.valueOf(playNum * 1.0D / 1.0E9D) })
                    .replace(".0", "");
        }
        // A null result leaves the previous text in place.
        if (StringUtils3.isNotEmpty(quantityString))
            playNumView.setText(quantityString);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_favorite_item_view, this);
        coverImage = (VSShapeImageView)view.findViewById(R.id.book_picture);
        bookNameView = (TextView)view.findViewById(R.id.book_name);
        authorView = (TextView)view.findViewById(R.id.book_dec);
        playNumView = (TextView)view.findViewById(R.id.book_num);
        packageView = (TextView)view.findViewById(R.id.book_package);
        selectCheckBox = (CheckBox)view.findViewById(R.id.favorite_select);
        iconView = (VSImageView)view.findViewById(R.id.favorite_item_icon);
        setOnLongClickListener(this);
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View clickedView) {
                // toggleCheckBox returns false in both branches, so launchBookDetail always runs
                // next and returns early in manager mode. As a result, a tap in manager mode only
                // flips the check box.
                if (!toggleCheckBox()) {
                    launchBookDetail();
                }
            }
        });
        setBackground(ResourceUtils.getDrawable(R.drawable.user_item_divider_bg));
    }

    private boolean toggleCheckBox() {
        if (selectCheckBox != null && favoriteOperate != null && favoriteOperate.isManagerMode()) {
            CheckBox checkBox = selectCheckBox;
            // Flipping the box fires the listener from bindCheckListener, which reports the new
            // state to the presenter.
            checkBox.setChecked(!checkBox.isChecked());
            return false;
        }
        return false;
    }

    private void bindCheckListener() {
        // A new listener is attached on every setData, and it reads favoriteDetail when fired, so
        // reports name the current item. CompoundButton notifies only on a real change, so the
        // adapter's later setSelected and showOrHideCheckBox calls report only when they alter the
        // checked state.
        if (selectCheckBox != null)
            selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    notifySelectChange(isChecked);
                }
            });
    }

    private void launchBookDetail() {
        // Nothing opens in manager mode, or when no presenter or item is set.
        if (favoriteDetail != null && favoriteOperate != null && !favoriteOperate.isManagerMode()) {
            if (favoriteDetail.getBookInfo() == null) {
                AppLog.e("User_Favorite_FavoriteItemView", "the book has been taken off the shelf");
                // A missing BookInfo shows a short toast instead of opening anything.
                ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
                return;
            }
            IAudioBookDetailService iAudioBookDetailService = ServiceLoader.getService(IAudioBookDetailService.class);
            if (iAudioBookDetailService != null) {
                AppLog.i("User_Favorite_FavoriteItemView", "launch BookDetailActivity");
                // Only the book id and type are passed on; if no detail service is registered,
                // nothing happens.
                BookBriefInfo bookBriefInfo = new BookBriefInfo();
                bookBriefInfo.setBookId(favoriteDetail.getBookId());
                bookBriefInfo.setBookType(favoriteDetail.getBookType());
                BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
                iAudioBookDetailService.launchBookDetailActivity(getContext(), bookOpenParams);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The item is reported as selected before manager mode starts. Returning true consumes the
        // long press, so no tap follows it.
        if (favoriteOperate != null && !favoriteOperate.isManagerMode()) {
            notifySelectChange(true);
            favoriteOperate.gotoManagerMode(true);
        }
        return true;
    }

    public void setData(FavoriteItem favoriteItem) {
        if (favoriteItem == null) {
            AppLog.e("User_Favorite_FavoriteItemView", "favoriteDetailInfo is null");
            return;
        }
        favoriteDetail = favoriteItem;
        BookInfo bookInfo = favoriteItem.getBookInfo();
        if (bookInfo != null) {
            AppLog.i("User_Favorite_FavoriteItemView", "setData, bookInfo != null. ");
            setBookName(favoriteDetail.getBookName());
            PosterPicture posterPicture = PictureUtils.getPosterPic(bookInfo.getPicture(), false, false);
            String picUrl = posterPicture.getPicUrl();
            // Other shapes only log, leaving the failed drawable and square flag as any earlier
            // setData call set them.
            switch (posterPicture.getShapes()) {
                case SQUARE:
                    coverImage
                            .setFailedDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square))
                            .setSquare(true);
                    break;
                case VERTICAL:
                    coverImage
                            .setFailedDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical))
                            .setSquare(false);
                    break;
                default:
                    AppLog.d("User_Favorite_FavoriteItemView", "can not parse posterPic");
                    break;
            }
            loadCover(picUrl);
            updateArtistInfo(bookInfo);
            // Made visible first because updatePlayNum only ever hides the view, for counts of
            // zero or less.
            if (playNumView != null) {
                setViewVisible(playNumView, true);
                updatePlayNum(bookInfo);
            }
            if (bookInfo.getBookPackage() != null)
                setPackageName(bookInfo.getBookPackage().getPackageName());
            else
                setViewVisible(packageView, false);
            setBookTypeIcon(favoriteDetail.getBookType());
        } else {
            // Without BookInfo, only the name and type icon are filled; the cover gets an empty
            // URL and the other text views are hidden.
            setBookName(favoriteDetail.getBookName());
            loadCover("");
            setBookTypeIcon(favoriteDetail.getBookType());
            setViewVisible(authorView, false);
            setViewVisible(playNumView, false);
            setViewVisible(packageView, false);
            AppLog.e("User_Favorite_FavoriteItemView", "bookInfo is null");
        }
        bindCheckListener();
    }

    public void setFavoriteOperate(BookCollectionContract.Presenter presenter) {
        favoriteOperate = presenter;
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the view's own selected state is untouched; only the check box
        // changes, notifying the presenter through the listener when its state flips.
        if (selectCheckBox != null)
            selectCheckBox.setChecked(selected);
    }

    public void showOrHideCheckBox(boolean show) {
        if (show) {
            // Only GONE (8) and VISIBLE (0) are tested, so an INVISIBLE check box is left as it
            // is.
            if (selectCheckBox != null && selectCheckBox.getVisibility() == 8)
                selectCheckBox.setVisibility(View.VISIBLE);
        } else if (selectCheckBox != null && selectCheckBox.getVisibility() == 0) {
            selectCheckBox.setVisibility(View.GONE);
            // Unchecking on hide reports deselection through the listener if the box was checked.
            selectCheckBox.setChecked(false);
        }
    }
}
