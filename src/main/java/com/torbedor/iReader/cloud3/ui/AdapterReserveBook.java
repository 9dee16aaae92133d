/*
 * Binds reserved-book rows for a cloud book list and deletes the rows the user has checked, in
 * batches. bindViewHolder switches each row between two modes, chosen by disableLongClick. In
 * selection mode, taps toggle a checkbox. In browse mode, taps open the book or its buy page
 * through PageRouter and log a click event. onDeleteConfirmed gathers the checked items and hands
 * them to a CloudBookDeleter while a progress dialog shows. On success it removes those items from
 * mDataList on the application handler, then notifies checkListener. setPresenter must be called
 * first, because navigation and the removal step only run while presenter is set.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.view.DrawableCover;

import java.util.HashMap;
import java.util.ListIterator;

import unnamed.BitmapUtil;
import unnamed.BookListResult;
import unnamed.CloudBookDeleter;
import unnamed.CloudPresenter;
import unnamed.PageRouter;

public class AdapterReserveBook extends AdapterCloudBookBase<BookListResult.BookListItem> {

    /**
     * Supplies the hosting view for navigation. While it is null, taps open nothing and a
     * completed delete leaves mDataList untouched.
     */
    public CloudPresenter presenter;
    /**
     * The deleter currently running, kept so the progress dialog's cancel callback can cancel it.
     * It is replaced on each confirmed delete.
     */
    public CloudBookDeleter deleteTask;

    @Override
    public boolean isDownloading() {
        // Reports no download in progress for any row of this list.
        return false;
    }

    public AdapterReserveBook(Context context) {
        super(context);
    }

    @Override
    public void onDeleteConfirmed() {
        // A net type of -1 is treated as no connection: the user gets a network-error toast and
        // nothing is collected or sent.
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        // Three parallel comma-joined lists are built in the same order, so the n-th id, name and
        // position all refer to the same item.
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder indexes = new StringBuilder();

        //遍历数据原，将已选中项的ID、索引等取出
        if (mDataList != null && mDataList.size() > 0) {
            int l = mDataList.size();
            for (int i = 0; i < l; i++) {
                BookListResult.BookListItem item = mDataList.get(i);
                if (item.mSelect) {
                    ids.append(String.valueOf(item.id)).append(",");
                    names.append(String.valueOf(item.name)).append(",");
                    // The position is the item's index in mDataList at this moment. For example,
                    // checked items at 1 and 4 give indexes "1,4".
                    indexes.append(String.valueOf(i)).append(",");
                }
            }

            // Each append left a trailing comma, for example "12,34,". Trimming all three lists
            // together keeps them aligned, and only ids is tested because the three grow together.
            if (ids.length() > 0) {
                ids = ids.deleteCharAt(ids.length() - 1);
                indexes = indexes.deleteCharAt(indexes.length() - 1);
                names = names.deleteCharAt(names.length() - 1);
            }
        }

        // With nothing checked, the method ends here without showing a dialog or sending a
        // request.
        if (ids.length() > 0) {
            APP.showProgressDialog(APP.getString(R.string.cloud_book_delete), new APP.MessageCallback() {
                @Override
                public void onCancel(Object objMsg) {
                    // The callback reads the deleteTask field when it fires, not when it is
                    // created, so cancelling the dialog cancels the deleter assigned below.
                    if (deleteTask != null) {
                        deleteTask.cancel();
                    }
                }
            }, null);

            deleteTask = new CloudBookDeleter(ids.toString(), names.toString(), indexes.toString());
            deleteTask.tryDelete(new CloudBookDeleter.DeleteListener() {
                @Override
                public void onDeleteEvent(int eventCode, String message, String optional) {
                    // The dialog is hidden for every event code, including codes that neither case
                    // handles.
                    APP.hideProgressDialog();
                    switch (eventCode) {
                        case 0://异常
                            APP.showToast(R.string.tip_net_error);
                            break;
                        case 5: //移除完成
                            // 从数据源中移除已选中的项
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (presenter != null) {
                                        if (mDataList != null && !mDataList.isEmpty()) {
                                            // Removal goes through the iterator so elements can be
                                            // dropped while walking the list. It removes by the
                                            // current mSelect flag, not by the indexes sent to the
                                            // deleter.
                                            ListIterator<BookListResult.BookListItem> iterator = mDataList == null ? null : mDataList.listIterator();
                                            while(iterator != null && iterator.hasNext()) {
                                                BookListResult.BookListItem book = iterator.next();
                                                if(book.mSelect) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    if (checkListener != null) {
                                        // Tells the listener whether the list is now empty. This
                                        // runs even when presenter is null and nothing was
                                        // removed.
                                        checkListener.onRemoveDone(mDataList.size() == 0);
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void bindViewHolder(final BookViewHolder2 holder, final BookListResult.BookListItem item) {
        // Status background and text colour are fetched from ThemeManager on every bind, although
        // statusText is hidden further down.
        holder.statusText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_red_selector));
        holder.statusText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_accent));
        // Both values are passed along with the shared search keyword CloudPresenter.keyword.
        holder.setAuthor(item.author, CloudPresenter.keyword);//作者
        holder.setBookName(item.name, CloudPresenter.keyword);//书名
        //封面
        holder.coverKey = FileDownloadConfig.getDownloadFullIconPathHashCode(item.picUrl);
        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(holder.coverKey);
        Drawable drawable = holder.coverView.getDrawable();
        // Cover work happens only when the ImageView already holds a DrawableCover; any other
        // drawable is left as it is.
        if (drawable != null && drawable instanceof DrawableCover) {
            final DrawableCover coverDrawable = (DrawableCover) drawable;
            // When BitmapUtil.isRecycle reports the cached bitmap unusable, the cover animation is
            // reset and the image is loaded by URL and key.
            if (BitmapUtil.isRecycle(bitmap)) {
                coverDrawable.resetAnim(holder.coverView);
                VolleyLoader.getInstance().get(item.picUrl, holder.coverKey, new ImageListener() {

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.mBitmap;
                        if (!BitmapUtil.isRecycle(bitmap)) {
                            // The holder may have been rebound to another book during the load, so
                            // comparing cache keys drops responses meant for a previous item.
                            if (response.mCacheKey.equals(holder.coverKey)) {
                                coverDrawable.setCoverAnim(bitmap, holder.coverView, defaultPadding);
                                coverDrawable.invalidateSelf();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }
                });
            } else {
                // A usable cached bitmap is set straight away, without the animated path.
                coverDrawable.setCover(bitmap, defaultPadding);
                coverDrawable.invalidateSelf();
            }
        }

        holder.statusText.setVisibility(View.GONE);

        // The buy button shows only in browse mode, and only when the item has both a bottom label
        // and a buy URL. For example, an empty buyUrl hides it.
        boolean isSupportSingleAuthor = (!disableLongClick && !TextUtils.isEmpty(item.bottom) && !TextUtils.isEmpty(item.buyUrl));
        if (isSupportSingleAuthor) {
            holder.discountBuyText.setVisibility(View.VISIBLE);
            holder.discountBuyText.setText(item.bottom);
            holder.discountBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(presenter != null && presenter.getView() != null){
                        PageRouter.startActivityOrFragment(presenter.getView().getActivity(), item.buyUrl, null);
                        // The cast requires the presenter's view to be a CloudFragment.
                        // pendingOpenItem records the book whose buy page was just opened.
                        CloudFragment cloudFragment = (CloudFragment) presenter.getView();
                        cloudFragment.pendingOpenItem = item;
                        HashMap<String, String> bevent = new HashMap<>();
                        bevent.put("page_type", "my_book");
                        bevent.put("page_name", "我的书籍");
                        bevent.put("page_key", "");
                        bevent.put("cli_res_type", "buy");
                        bevent.put("cli_res_name", item.name);
                        bevent.put("cli_res_id", item.id);
                        // The position comes from a tag on the clicked view. When no tag is set,
                        // String.valueOf logs it as the text "null".
                        bevent.put("cli_res_pos", String.valueOf(v.getTag(R.id.cloud_item_position)));
                        bevent.put("block_type", "tab");
                        bevent.put("block_name", "预定");
                        bevent.put("block_id", "");
                        bevent.put("block_pos", "3");
                        BEvent.clickEvent(bevent, true, null);
                    }
                }
            });
        } else {
            // Holders are reused, so the old listener is cleared to stop an earlier buy click from
            // firing on a row that has no buy URL.
            holder.discountBuyText.setOnClickListener(null);
            holder.discountBuyText.setVisibility(View.GONE);
        }

        //预定时间
        if (disableLongClick) {
            holder.timeText.setText(item.createTime);
            holder.selectBox.setChecked(item.mSelect);
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCheckBox(item);
                }
            });
            holder.arrowNext.setVisibility(View.INVISIBLE);
        } else {
            String expire = String.format("预订时间：" + item.createTime);
            // On screens narrower than 720 pixels the label is dropped and only the time is shown.
            if (metrics.widthPixels < 720) {
                expire = item.createTime;
            }
            holder.timeText.setText(expire);
            holder.arrowNext.setVisibility(View.VISIBLE);
            holder.selectBox.setVisibility(View.INVISIBLE);
            // Unchecking here stops a reused row from showing a stale tick after the list leaves
            // selection mode.
            holder.selectBox.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableLongClick) {
                    clickCheckBox(item);
                    // The box is re-synced from item.mSelect after clickCheckBox, so it shows
                    // whatever state that call left.
                    holder.selectBox.setChecked(item.mSelect);
                } else {
                    if (checkListener != null) {
                        // The soft keyboard is hidden before navigating to the book's page.
                        checkListener.onHideSoftKeyboard(v);
                    }
                    if(presenter != null && presenter.getView() != null) {
                        // Opens the book URL and logs a click with the same fields as the buy
                        // button, except that cli_res_type is "bk".
                        PageRouter.startActivityOrFragment(presenter.getView().getActivity(), item.bookUrl, null);
                        HashMap<String, String> bevent = new HashMap<>();
                        bevent.put("page_type", "my_book");
                        bevent.put("page_name", "我的书籍");
                        bevent.put("page_key", "");
                        bevent.put("cli_res_type", "bk");
                        bevent.put("cli_res_name", item.name);
                        bevent.put("cli_res_id", item.id);
                        bevent.put("cli_res_pos", String.valueOf(v.getTag(R.id.cloud_item_position)));
                        bevent.put("block_type", "tab");
                        bevent.put("block_name", "预定");
                        bevent.put("block_id", "");
                        bevent.put("block_pos", "3");
                        BEvent.clickEvent(bevent, true, null);
                    }
                }
            }
        });

    }

    public void setPresenter(CloudPresenter presenter) {
        this.presenter = presenter;
    }

}
