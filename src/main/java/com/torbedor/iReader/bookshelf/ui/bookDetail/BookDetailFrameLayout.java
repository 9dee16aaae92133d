/*
 * Shows the details of one shelf book inside a frame. Each constructor inflates the detail layout
 * and caches its text and cover views, then loads the book row by ID through DBAdapter and fills
 * in the name, author, format, size, folder and cover. The summary and folder views get click
 * listeners. Each one first tells the registered OnDetailClickListener, then opens either the
 * online detail page or the local file browser at the book's folder. The loaded bookItem and the
 * derived folderPath are kept in fields so those listeners can read them later.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.BookCoverImageView;

import java.io.File;

import unnamed.BitmapUtil;
import unnamed.CartoonUtil;
import unnamed.DFFMHelper;
import unnamed.PageRouter;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;

/**
 * The lint suppression is needed because every constructor takes an extra row ID, so the view
 * cannot be inflated from XML with the standard signatures.
 */
@SuppressLint("ViewConstructor")
public class BookDetailFrameLayout extends FrameLayout {

    /**
     * Runs before either click listener does its own navigation, so the host can react first;
     * BookDetailPagerAdapter turns it into a dismiss.
     */
    public interface OnDetailClickListener {
        void onClick();
    }

    /**
     * Set by initData. It stays null when the query finds no row, and in that case the summary
     * click does nothing.
     */
    public BookItem bookItem;
    public View placeholderView;
    public BookCoverImageView coverView;
    public TextView nameView, authorView, typeView, fileLengthView, summaryView;
    public TextView locationKeyView, locationValueView;
    public OnDetailClickListener clickListener;
    /**
     * Placeholder text from resources. initViews sets it before initData runs, so the formatting
     * helpers can fall back to it.
     */
    public String unknownText;
    /**
     * Parent directory of the book file, read by locationClickListener. It is null when the stored
     * path has no parent.
     */
    public String folderPath;


    /**
     * initViews must run before initData, because initData writes into the views that initViews
     * looks up.
     */
    public BookDetailFrameLayout(Context context, Long rowID) {
        super(context);
        initViews(context);
        initData(rowID);

    }

    public BookDetailFrameLayout(Context context, AttributeSet attrs, Long rowID) {
        super(context, attrs);
        initViews(context);
        initData(rowID);
    }

    public BookDetailFrameLayout(Context context, AttributeSet attrs, int defStyle, Long rowID) {
        super(context, attrs, defStyle);
        initViews(context);
        initData(rowID);
    }


    /**
     * Returns the placeholder for null or empty input, and the value unchanged otherwise.
     */
    private String orUnknow(String values) {
        if (values == null || values.equals("")) {
            return unknownText;
        }
        return values;
    }

    /**
     * An empty name becomes the placeholder. For types 26 and 27, the name is wrapped in the
     * opening and closing marks unless it already starts with the opening mark; other types keep
     * the name as it is. It reads bookItem, so it only works after initData has loaded a row.
     */
    private String formatBookName(String name) {
        if (StringUtil.isEmpty(name)) {
            return unknownText;
        }
        if ((bookItem.mType == 26 || bookItem.mType == 27)
                && !name.startsWith("\u300a")) {
            return "\u300a" + name + "\u300b";
        }
        return name;
    }

    /**
     * Maps a type code to an upper-case format label, and codes without a case keep the
     * placeholder. Several codes share a label: 5 and 24 both give EPUB, and 9 and 10 both give
     * EBK3. Type 1 shows the upper-cased extension that FILE.getExt returns for the book file, or
     * TXT when that extension is empty.
     */
    private String getFileTypeName(int fileType) {
        String type = unknownText;
        switch (fileType) {
            case 1:
                type = FILE.getExt(bookItem.mFile);
                if (!TextUtils.isEmpty(type)) {
                    type = type.toUpperCase();
                } else {
                    type = "TXT";
                }
                break;

            case 2:
                type = "UMD";
                break;

            case 5:
            case 24:
                type = "EPUB";
                break;

            case 12:
                type = "PDF";
                break;

            case 3:
                type = "CHM";
                break;

            case 4:
                type = "HTM";
                break;

            case 6:
                type = "IMG";
                break;

            case 7:
                type = "PDB";
                break;

            case 8:
                type = "EBK2";
                break;

            case 9:
            case 10:
                type = "EBK3";
                break;

            case 25:
                type = "MOBI";
                break;

            case 14:
                type = "DOC";
                break;

            case 15:
                type = "DOCX";
                break;

            case 17:
                type = "XLS";
                break;

            case 18:
                type = "XLSX";
                break;

            case 20:
                type = "PPT";
                break;

            case 21:
                type = "PPTX";
                break;

            case 16:
                type = "WPS";
                break;

            case 19:
                type = "ET";
                break;

            case 22:
                type = "DPS";
                break;

            default:
                break;
        }
        return type;
    }

    private void initViews(Context context) {
        unknownText = context.getResources().getString(R.string.book_detail_unknow_info);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the layout's views become children of this frame and
        // the returned group is this frame itself.
        ViewGroup filaLayout = (ViewGroup) inflater.inflate(R.layout.book_detail_view, this, true);
        nameView = (TextView) filaLayout.findViewById(R.id.bookdetaild_name);
        authorView = (TextView) filaLayout.findViewById(R.id.bookdetaild_author_value);
        typeView = (TextView) filaLayout.findViewById(R.id.bookdetaild_type_value);
        fileLengthView = (TextView) filaLayout.findViewById(R.id.bookdetaild_filelength_value);
        locationKeyView = (TextView) filaLayout.findViewById(R.id.bookdetaild_location_key);
        locationValueView = (TextView) filaLayout.findViewById(R.id.bookdetaild_location_value);
        summaryView = (TextView) filaLayout.findViewById(R.id.bookdetaild_summary);
        coverView = (BookCoverImageView) filaLayout.findViewById(R.id.cover);
        // Outside standard font mode, the name gets a small bottom margin. If it had no layout
        // params, new wrap-content params with a left margin are created and set first.
        if (!Util.isStandardFontmode()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_8);
                nameView.setLayoutParams(layoutParams);
            }
            layoutParams.bottomMargin = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_2);
        }

        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds. mutate() gives this copy its own state, so tinting it does not recolour
        // other users of the same resource.
        Drawable drawable = Util.getDrawable(R.drawable.arrow_next);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (ThemeManager.getInstance().isDarkTheme()) {
            drawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate().setColorFilter(null);
        }
        locationValueView.setCompoundDrawables(null, null, drawable, null);
        // Summary clicks may open a detail page, but initData hides the summary when no usable ID
        // exists.
        summaryView.setOnClickListener(summaryClickListener);
        HWRely.setHwChineseMediumFonts(summaryView);
        HWRely.setHwChineseMediumFonts(authorView);
        HWRely.setHwChineseMediumFonts(fileLengthView);
        HWRely.setHwChineseMediumFonts(typeView);
        HWRely.setHwChineseMediumFonts(locationValueView);
        HWRely.setHwChineseMediumFonts(nameView);
    }

    @SuppressLint({"DefaultLocale", "SdCardPath", "RtlHardcoded"})
    public void initData(Long rowId) {
        bookItem = DBAdapter.getInstance().queryBook(rowId);
        if (bookItem == null) {
            return;
        }
        // 漫画类书籍不显示位置信息
        if (CartoonUtil.isDBCartoon(bookItem)) {
            locationKeyView.setVisibility(View.INVISIBLE);
            locationValueView.setVisibility(View.INVISIBLE);
        } else {
            // Types 26, 27 and 29 also hide the location pair. INVISIBLE rather than GONE keeps
            // their space, so the layout does not shift.
            if ((bookItem != null && bookItem.mType == 26) || bookItem.mType == 27 || bookItem.mType == 29) {
                locationKeyView.setVisibility(View.INVISIBLE);
                locationValueView.setVisibility(View.INVISIBLE);
            }
        }
        // The summary link needs a positive book ID, except for type 29, which
        // summaryClickListener opens by file path instead.
        if ((bookItem == null) || ((bookItem.mBookID <= 0) && (bookItem.mType != 29))) {
            summaryView.setVisibility(View.INVISIBLE);
        }
        if (bookItem == null) {
            return;
        }
        // load file detail
        File file = new File(bookItem.mFile);
        folderPath = file.getParent();
        // When no cover path is stored, it first tries the cover path derived from the book file.
        // If that file does not exist, it uses the download icon path that FileDownloadConfig
        // builds from the picture URL for type 29, or from the shelf image URL for the type and ID
        // otherwise. The chosen path is written back into bookItem.
        if (StringUtil.isEmptyNull(bookItem.mCoverPath)) {
            bookItem.mCoverPath = PATH.getBookCoverPath(bookItem.mFile);
            if (!FILE.isExist(bookItem.mCoverPath)) {
                BookItem book = bookItem;
                if (book.mType == 29) {
                    book.mCoverPath = FileDownloadConfig.getDownloadFullIconPathHashCode(book.mPicUrl);
                } else {
                    book.mCoverPath = FileDownloadConfig
                            .getDownloadFullIconPathHashCode(ShelfDataManager.getBookImageUrl(book.mType, book.mBookID));
                }
            }
        }
        // Loads the cover at the shelf cover size. When BitmapUtil.isRecycle reports the result
        // unusable, the default cover is loaded instead.
        Bitmap originBitmap = VolleyLoader.getInstance().get(bookItem.mCoverPath, BookImageView.contentWidth, BookImageView.contentHeight);
        if (BitmapUtil.isRecycle(originBitmap)) {
            originBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.default_cover);
        }

        int radius = CONSTANT.BOOK_COVER_RADIUS;

        if (bookItem.mType == 29) {
            originBitmap = Util.getDFBookCover(originBitmap);
        }

        // If the rounded bitmap is unusable, the cover view keeps whatever image the layout gave
        // it.
        Bitmap roundBitmap = UiUtil.getRoundBitmap(originBitmap, radius);
        if (!BitmapUtil.isRecycle(roundBitmap)) {
            coverView.setImageBitmap(roundBitmap);
        }
        nameView.setText(formatBookName(bookItem.mName));
        authorView.setText(orUnknow(bookItem.mAuthor));
        typeView.setText(orUnknow(getFileTypeName(bookItem.mType)));

        String filePath;
        // A path with no parent directory shows the not-downloaded text and gets no click
        // listener, so only books with a folder can open the local browser. Paths under
        // /data/data/ keep the listener but show the phone-memory text instead of the folder.
        if (file.getParent() == null) {
            filePath = APP.getString(R.string.bookshelf_sync_undownload_location_720);
        } else {
            filePath = file.getParent();
            locationValueView.setTextColor(Util.getColorStateList(R.color.selector_text_primary));
            locationValueView.setOnClickListener(locationClickListener);
        }
        if (bookItem.mFile != null && bookItem.mFile.startsWith("/data/data/")) {
            filePath = APP.getString(R.string.phone_memory);
        }
        locationValueView.setText(filePath);
        if (bookItem.mLastPageTitle == null) {
            bookItem.mLastPageTitle = unknownText;
        }


        // Finds the stored charset in the charset value array, or in the UMD arrays for type 2,
        // and reads the label at the same index. A charset not in the array gives a negative index
        // and skips the lookup.
        int keyID = R.array.charset_array;
        int valueID = R.array.charset_value;
        if (2 == bookItem.mType) {
            keyID = R.array.umd_charset_array;
            valueID = R.array.umd_charset_value;
        }

        String charValue = bookItem.mCharset;
        int index = Util.getResArrayIndex(getContext(), valueID, charValue);
        if (index >= 0) {
            Util.getResArrayValue(getContext(), keyID, index);
        }

        // The size is shown in KB with two decimals below 1024 KB, and in MB otherwise. A
        // 51,200-byte file gives 50.00KB. A 3,145,728-byte file is 3072 KB, so it shows 3.00MB.
        // String.format uses the default locale, so the decimal mark follows the device. A file
        // that does not exist shows the placeholder.
        String fileLengthStr = "";
        if (file.exists()) {
            double fileLength = (double) file.length() / 1024L;
            fileLengthStr += fileLength < 1024L ? String.format("%.2fKB", fileLength) :
                    String.format("%.2fMB", fileLength / 1024L);
        } else {
            fileLengthStr += getContext().getResources().getString(R.string.book_detail_unknow_info);
        }
        fileLengthView.setText(fileLengthStr);
    }

    public void setClickListener(OnDetailClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Tells the detail click listener, then defers the navigation to the callback of
     * PermissionUtils.requestPermissionAsync. By default the link is the online detail URL with
     * the book ID appended. Types 26 and 27 use the bookstore plugin route with the ID, the
     * URL-encoded name and the type. Type 29 opens its detail through DFFMHelper by file path and
     * returns before routing. Every branch logs the same event with the book ID, and the Activity
     * cast requires this view to be built with an Activity context.
     */
    public View.OnClickListener summaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bookItem == null) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClick();
            }
            PermissionUtils.requestPermissionAsync(getContext(), new Runnable() {
                @Override
                public void run() {
                    String link = URL.URL_BOOK_ONLINE_DETAIL + bookItem.mBookID;
                    switch (bookItem.mType) {
                        case 26:
                            link = URL.appendURLParam("plugin://pluginwebdiff_bookstore/BookStoreFragment?" +
                                    "key=ch_readClub_detail&id=" + bookItem.mBookID +
                                    "&name=" + Uri.encode(bookItem.mName) +
                                    "&reqType=" + bookItem.mType);
                            break;
                        case 27:
                            link = URL.appendURLParam("plugin://pluginwebdiff_bookstore/BookStoreFragment?" +
                                    "key=ch_readClub_detail&id=" + bookItem.mBookID +
                                    "&name=" + Uri.encode(bookItem.mName) +
                                    "&reqType=" + bookItem.mType);
                            break;
                        case 29:
                            DFFMHelper.getInstance().startDFMBookDetail(bookItem.mFile);
                            BEvent.event("mu020401", bookItem.mBookID);
                            return;
                    }
                    PageRouter.startActivityOrFragment((Activity) getContext(), link, null);
                    BEvent.event("mu020401", bookItem.mBookID);
                }
            });
        }
    };

    /**
     * Only attached when the book path has a parent folder. It logs the event, then starts
     * LocalBookFragment on tab 1, passing the folder path and the file name in the bundle. The
     * context must be an ActivityBookShelf for the cast to work.
     */
    public View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick();
            }
            if (v == locationValueView) {
                Bundle bundle = null;
                BEvent.event("book_pos");
                bundle = new Bundle();
                bundle.putInt("tab", 1);
                bundle.putString("Path", folderPath);
                bundle.putString("BookName", FILE.getName(bookItem.mFile));
                ((ActivityBookShelf) getContext()).getCoverFragmentManager().startFragment(new LocalBookFragment(), bundle);
            }
        }
    };

}
