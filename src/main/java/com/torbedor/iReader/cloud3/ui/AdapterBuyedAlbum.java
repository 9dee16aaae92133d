/*
 * Binds bought albums to list rows and adds them to the bookshelf. bindViewHolder sets the status
 * button from the album's mIsInBookShelf flag, which it also fills from the database, loads the
 * cover through VolleyLoader and shows the purchase time. disableLongClick then picks one of two
 * modes. In selection mode a checkbox toggles through clickCheckBox. In normal mode the status
 * button either opens the book club or adds the album to the shelf, and sends a click event in
 * both cases. onCloudFragmentEvent adds every listed album on a background thread, and
 * updateInBookShelf refreshes the shelf flags for the whole list.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cloud3.vo.Album;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.view.DrawableCover;

import java.util.HashMap;

import unnamed.AddToShelfThread;
import unnamed.BitmapUtil;
import unnamed.BookshelfManager;
import unnamed.CloudPresenter;
import unnamed.ShelfDataManager;

/**
 * 我买过的专辑
 */
public class AdapterBuyedAlbum extends AdapterCloudBookBase<Album>
{
    /**
     * Set through setPresenter. The status button uses it to jump to the book club and to reach
     * the CloudFragment, so it must be set before any status button is clicked.
     */
    private CloudPresenter presenter;
    /**
     * Reassigned on each onCloudFragmentEvent call, so the cancel callback can reach only the
     * latest thread.
     */
    private AddToShelfThread addTask;

    public AdapterBuyedAlbum(Context mContext)
    {
        super(mContext);
    }

    public void setPresenter(CloudPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Adds every item in mDataList to the shelf on a background thread. Cancelling the progress
     * dialog stops that thread.
     */
    @Override
    public void onCloudFragmentEvent(final CloudFragment.AddBookShelfListener listener)
    {
        APP.showProgressDialog(APP.getString(R.string.cloud_book_add_bookshelf), new APP.MessageCallback()
        {
            @Override
            public void onCancel(Object tag)
            {
                if (addTask != null)
                {
                    addTask.onStop();
                }
            }
        }, null);
        addTask = new AddToShelfThread(listener, mDataList);
        addTask.start();
    }

    @Override
    public void bindViewHolder(final BookViewHolder2 holder, final Album mAlbum)
    {
        // The flag acts as a cache: a row already known to be on the shelf skips the database
        // lookup by id and type. A lookup hit stores true back into the album. All three branches
        // set the same background and text color; only the label differs.
        if (!mAlbum.mIsInBookShelf)
        {
            if (DBAdapter.getInstance().queryBookID(mAlbum.id, mAlbum.type) != null)
            {
                mAlbum.mIsInBookShelf = true;
                holder.statusText.setText(APP.getString(R.string.plugin_open));
                holder.statusText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_blue_selector));
                holder.statusText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            } else
            {
                mAlbum.mIsInBookShelf = false;
                holder.statusText.setText(APP.getString(R.string.add_to_bookshelf));
                holder.statusText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_blue_selector));
                holder.statusText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            }
        } else
        {
            holder.statusText.setText(APP.getString(R.string.plugin_open));
            holder.statusText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_blue_selector));
            holder.statusText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        }
        // Name and author are both highlighted against the shared search keyword in
        // CloudPresenter.keyword. The name has quotation marks stripped by PATH first.
        holder.setAuthor(mAlbum.author, CloudPresenter.keyword);

        holder.setBookName(PATH.getBookNameNoQuotation(mAlbum.name), CloudPresenter.keyword);

        holder.itemView.setVisibility(View.VISIBLE);

        // Cache key derived from the album's image URL. The image callbacks compare their own key
        // with it, so a holder that has since been rebound to another album ignores results meant
        // for the old one.
        holder.coverKey = FileDownloadConfig.getDownloadFullIconPathHashCode(ShelfDataManager.getBookImageUrl(mAlbum.type, mAlbum.id));

        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(holder.coverKey);
        Drawable mDrawable = holder.coverView.getDrawable();
        // A cover is drawn only when the image view already holds a DrawableCover; otherwise no
        // image is requested for this row.
        if (mDrawable != null && mDrawable instanceof DrawableCover)
        {
            final DrawableCover cover = (DrawableCover) mDrawable;
            // When BitmapUtil reports the cached bitmap as recycled, the cover animation is reset
            // and the image is requested again. Otherwise the cached bitmap is drawn at once.
            if (BitmapUtil.isRecycle(bitmap))
            {
                cover.resetAnim(holder.coverView);
                VolleyLoader.getInstance().get(ShelfDataManager.getBookImageUrl(mAlbum.type, mAlbum.id), holder.coverKey, new ImageListener()
                {
                    @Override
                    public void onErrorResponse(ErrorVolley error)
                    {
                        // Falls back to the default cover only if the error belongs to this
                        // holder's current key. It uses the theme drawable's bitmap when that
                        // drawable is a BitmapDrawable, and otherwise loads the resource through
                        // VolleyLoader.
                        if (error != null && error.mCacheKey.equals(holder.coverKey))
                        {
                            Drawable mDrawable = ThemeManager.getInstance().getDrawable(R.drawable.default_cover);
                            Bitmap bmp = null;
                            if (mDrawable instanceof BitmapDrawable)
                            {
                                bmp = ((BitmapDrawable) mDrawable).getBitmap();
                            } else
                            {
                                bmp = VolleyLoader.getInstance().get(mContext, R.drawable.default_cover);
                            }
                            cover.resetDefaultBitmap(bmp);
                            cover.invalidateSelf();
                        }
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate)
                    {
                        // A recycled bitmap is dropped. A key mismatch means the holder now shows
                        // a different album.
                        if (BitmapUtil.isRecycle(response.mBitmap))
                        {
                            return;
                        }
                        if (response.mCacheKey.equals(holder.coverKey))
                        {
                            cover.setCoverAnim(response.mBitmap, holder.coverView, defaultPadding);
                            cover.invalidateSelf();
                        }
                    }
                });
            } else
            {
                cover.setCover(bitmap, defaultPadding);
                cover.invalidateSelf();
            }

        }
        // assetsTime is in seconds. Multiplying by the long 1000L keeps the arithmetic in long,
        // e.g. 1,600,000,000 s becomes 1,600,000,000,000 ms with no int overflow. mDate is shared
        // across rows, so it is set again on every bind.
        mDate.setTime(mAlbum.assetsTime * 1000L);
        String buytime = mDateFormat.format(mDate);

        // Selection mode: the checkbox is shown and the status button is hidden.
        if (disableLongClick)
        {
            holder.timeText.setText(buytime);

            // 显示已在书架
            if (mAlbum.mIsInBookShelf)
            {
                holder.includeText.setVisibility(View.VISIBLE);
            } else
            {
                holder.includeText.setVisibility(View.INVISIBLE);
            }

            holder.selectBox.setChecked(mAlbum.mSelect);
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    clickCheckBox(mAlbum);
                }
            });
            holder.statusText.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickCheckBox(mAlbum);
                    // Reads mSelect again after clickCheckBox, so the box shows whatever state
                    // that call left.
                    holder.selectBox.setChecked(mAlbum.mSelect);
                }
            });
        } else
        {
            // The labelled form is used only when the screen is at least 720 px wide; narrower
            // screens show the bare date.
            String text = String.format("购买时间：%s", buytime);
            if (metrics.widthPixels >= 720)
            {
                buytime = text;
            }
            holder.timeText.setText(buytime);
            holder.includeText.setVisibility(View.INVISIBLE);
            holder.selectBox.setVisibility(View.INVISIBLE);
            // Cleared so a holder reused from selection mode does not keep a checked box.
            holder.selectBox.setChecked(false);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTag(mAlbum);
            holder.statusText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (checkListener != null)
                    {
                        checkListener.onHideSoftKeyboard(view);
                    }
                    // An album already on the shelf opens the book club and sends a "read" event.
                    // Otherwise it is added to the shelf and a "join_bookshelf" event is sent.
                    if (mAlbum.mIsInBookShelf)
                    {
                        /**
                         * 已在书架跳书友会
                         */
                        presenter.jumpBookClub(mAlbum.type, mAlbum.id);
                        HashMap<String, String> map = new HashMap();
                        map.put("page_type", "my_book");
                        map.put("page_name", "我的书籍");
                        map.put("page_key", "");
                        map.put("cli_res_type", "read");
                        map.put("cli_res_name", mAlbum.getBookName());
                        map.put("cli_res_id", mAlbum.getBookId());
                        // Position comes from the item view's tag; String.valueOf turns a missing
                        // tag into "null".
                        map.put("cli_res_pos", String.valueOf(holder.itemView.getTag(R.id.cloud_item_position)));
                        map.put("block_type", "tab");
                        map.put("block_name", "有声");
                        map.put("block_id", "");
                        map.put("block_pos", "2");
                        BEvent.clickEvent(map, true, null);
                    } else
                    {
                        /**
                         * 点击添加书架
                         */
                        CloudFragment cloudFragment = (CloudFragment) presenter.getView();
                        // When sortAlbum is 2, the row leaves this list as soon as it is added to
                        // the shelf.
                        if (cloudFragment.sortAlbum == 2)
                        {
                            removeItem(mAlbum);
                        }
                        HashMap<String, String> addShelfMap = new HashMap<>();
                        addShelfMap.put("albumId", String.valueOf(mAlbum.id));
                        addShelfMap.put("albumName", mAlbum.name);
                        addShelfMap.put("player", mAlbum.author);
                        addShelfMap.put("pic", ShelfDataManager.getBookImageUrl(mAlbum.type, mAlbum.id));
                        BookshelfManager.insertBook(mAlbum.type, addShelfMap);
                        // Set right away so the next bind shows the open label without querying
                        // the database.
                        mAlbum.mIsInBookShelf = true;
                        APP.showToast(APP.getString(R.string.toast_add_bookshelf_success));
                        holder.statusText.setText(APP.getString(R.string.plugin_open));
                        holder.statusText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_blue_selector));
                        holder.statusText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
                        HashMap<String, String> map = new HashMap();
                        map.put("page_type", "my_book");
                        map.put("page_name", "我的书籍");
                        map.put("page_key", "");
                        map.put("cli_res_type", "join_bookshelf");
                        map.put("cli_res_name", mAlbum.getBookName());
                        map.put("cli_res_id", mAlbum.getBookId());
                        map.put("cli_res_pos", String.valueOf(holder.itemView.getTag(R.id.cloud_item_position)));
                        map.put("block_type", "tab");
                        map.put("block_name", "有声");
                        map.put("block_id", "");
                        map.put("block_pos", "2");
                        BEvent.clickEvent(map, true, null);
                    }
                }
            });
            // In normal mode a tap on the row itself only hides the soft keyboard.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (checkListener != null)
                    {
                        checkListener.onHideSoftKeyboard(view);
                    }
                }
            });
        }
    }

    @Override
    public void updateInBookShelf()
    {
        // Only albums flagged false are checked. The lookup uses the numeric id parsed from
        // getBookId, unlike bindViewHolder, which also passes the type. A non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        if (mDataList != null && mDataList.size() > 0)
        {
            int size = mDataList.size();
            for (int i = 0; i < size; i++)
            {
                Album book = mDataList.get(i);
                if (book.mIsInBookShelf == false)
                {
                    if (DBAdapter.getInstance().queryBookID(Integer.parseInt(book.getBookId())) != null)
                    {
                        book.mIsInBookShelf = true;
                    } else
                    {
                        book.mIsInBookShelf = false;
                    }
                }
            }
        }
    }

    /**
     * Bought albums are added to the shelf, never downloaded from this list.
     */
    @Override
    public boolean isDownloading()
    {
        return false;
    }

    public boolean isBookList()
    {
        return false;
    }
}
