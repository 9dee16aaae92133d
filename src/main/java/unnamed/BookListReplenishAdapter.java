/*
 * Adapter that renders the replenished books of a book list, one row per item with cover, name,
 * author, the nickname it came from, a comment excerpt and a like count, plus tags marking where
 * the hot and newest groups start. getView reuses a ViewHolder, binds text, and loads the cover
 * from the Volley cache or by URL under a key derived from the book. The holder's cover key tells
 * which item a recycled row currently shows, and the asynchronous cover and like callbacks check
 * it before touching views. Clicks open the comment detail, the book detail page by id or ISBN, or
 * send a like request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DrawableCover;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class BookListReplenishAdapter extends BaseBookListAdapter<CommentItem3> {
    /**
     * Twenty dp in pixels, computed once when the class loads, from the application context.
     */
    public static int padding = Util.dipToPixel2(APP.getAppContext(), 20);
    public Context context;
    /**
     * Number of leading items in the hot group; bindTag uses it to place section tags, and 0 means
     * only the newest tag is shown.
     */
    public int hotNumber = 0;
    public int displayWidth;
    public String listName = "";
    public String listId = "";

    public BookListReplenishAdapter(Context context, ArrayList<CommentItem3> items, String bookListId, String listName, String listId) {
        super(context, items, bookListId);
        this.context = context;
        this.listName = listName;
        this.listId = listId;
        displayWidth = DeviceInfor.DisplayWidth();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets a holder whose views are looked up once and stored in the row's tag;
        // recycled rows read it back instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.booklist_detail_replenish_item2, null);
            ViewHolder.setTagView(holder, (TextView) convertView.findViewById(R.id.tag_tv));


            holder.coverView = (ImageView) convertView.findViewById(R.id.booklist_replenish_iv);

            holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.booklist_repelenish_center_ll);

            ViewHolder.setBookNameView(holder, (TextView) convertView.findViewById(R.id.booklist_replenish_bookname));
            ViewHolder.setAuthorView(holder, (TextView) convertView.findViewById(R.id.booklist_author_name));
            holder.fromView = (TextView) convertView.findViewById(R.id.booklist_from_name);

            holder.commentView = (TextView) convertView.findViewById(R.id.replenish_comment_tv);

            holder.likeNumView = (TextView) convertView.findViewById(R.id.booklist_like_num_tv);

            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.do_like_ll);

            // Every new row starts with a DrawableCover around the default cover bitmap, so the
            // instanceof check below passes and later covers replace the bitmap inside the same
            // drawable.
            Bitmap bitmap = VolleyLoader.getInstance().get(context, R.drawable.default_cover);
            final DrawableCover cover = new DrawableCover(context, null, bitmap, null, -1);
            holder.coverView.setImageDrawable(cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentItem3 item = items.get(position);
        // With a null item the row is returned without binding, keeping whatever it showed before.
        if (item == null) {
            return convertView;
        }
        bindTag(position, holder);
        // The key is the image save directory plus a SHA-256 of the book name followed by the book
        // id; stored on the holder, it marks which item the row currently shows.
        final String coverKey = ViewHolder.setCoverKey(holder, PATH.getImageSaveDir() + Sha256Util.sha256(item.mBookName + item.mBookId));

        final Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(ViewHolder.getCoverKey(holder));
        Drawable drawable = holder.coverView.getDrawable();
        if (drawable != null && drawable instanceof DrawableCover) {
            final DrawableCover cover = (DrawableCover) drawable;
            // When isRecycle reports the cached bitmap unusable, the cover restarts its animation
            // and the image is requested by URL under the same key; otherwise the cached bitmap is
            // set at once.
            if (BitmapUtil.isRecycle(bitmap)) {
                cover.resetAnim(holder.coverView);
                final ViewHolder holderRef = holder;
                VolleyLoader.getInstance().get(item.mCoverUrl, ViewHolder.getCoverKey(holder), new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        // Loads finish later, after the row may have been recycled for another
                        // item, so both callbacks act only when the result's key still equals the
                        // holder's current key.
                        if (error != null && error.mCacheKey.equals(ViewHolder.getCoverKey(holderRef))) {
                            Bitmap bitmap = VolleyLoader.getInstance().get(context,
                                    R.drawable.book_cover_default);
                            cover.resetDefaultBitmap(bitmap);
                            cover.invalidateSelf();
                        }
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        if (!BitmapUtil.isRecycle(response.mBitmap)) {
                            if (response.mCacheKey.equals(ViewHolder.getCoverKey(holderRef))) {
                                cover.setCoverAnim(response.mBitmap, holderRef.coverView);
                                cover.invalidateSelf();
                            }
                        }
                    }
                });
            } else {
                cover.setCover(bitmap);
                cover.invalidateSelf();
            }
        }

        ViewHolder.getBookNameView(holder).setText(PATH.getBookNameNoQuotation(item.mBookName));
        ViewHolder.getAuthorView(holder).setText(APP.getString(R.string.book_detail_author) + item.mAuthor);
        holder.fromView.setText(APP.getString(R.string.booklist_detail_from) + item.mNickName);

        holder.likeNumView.setText("" + item.mLikeNumber);
        ReplenishBookGroup mBeanComment = item.mBeanComment;
        // With no comment the label ends in a bare colon and the listener is cleared, so a
        // recycled row can't open an earlier item's comment.
        if (mBeanComment == null || TextUtils.isEmpty(mBeanComment.content)) {
            holder.commentView.setText(APP.getString(R.string.booklist_detail_comment_reduce) + "：");
            holder.commentView.setOnClickListener(null);
        } else {
            holder.commentView.setText(APP.getString(R.string.booklist_detail_comment_reduce) + "：" + item.mBeanComment.content);
            // 查看补书评论 注册点击事件
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentNavigator.startActivityCommentDetail(APP.getCurrActivity(), bookListId,
                            item.mCommentId, getListName(BookListReplenishAdapter.this), getListId(BookListReplenishAdapter.this), 4357);
                }
            });
        }

        holder.centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("bklist", bookListId);
                map.put("ismine", "0");
                // The match is case-sensitive for those two spellings only: "ISBN:123" goes to the
                // ISBN page and is logged under ISBN, while "Isbn:123" takes the bid route.
                if (!item.mBookId.contains("ISBN:") && !item.mBookId.contains("isbn:")) {
                    map.put("bid", item.mBookId);
                    BookUtils.goToBookDetailWeb0(item.mBookId);
                } else {
                    map.put("ISBN", item.mBookId);
                    BookUtils.goToISBNBookDetailWeb0(item.mBookId);
                }
                /* 埋点 --- 书籍详情页 */
                BEvent.event("bookView", map);
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // UP按钮上报
                BEvent.event("bookUP");

                // Only what == 5 with a payload is handled. A reply whose msg is OK, compared
                // ignoring case, is success; otherwise code 31201 shows the already-liked toast
                // and other codes show nothing; a JSON error, such as a missing msg or code, also
                // shows that toast.
                new BookListApi().requestReplenishDoLike(bookListId, item.mId, new HttpEventListener2() {
                    @Override
                    public void onHttpEvent(int what, Object msgObj) {
                        if (what == 5 && msgObj != null) {
                            String data = (String) msgObj;
                            try {
                                JSONObject json = new JSONObject(data);
                                if ("OK".equalsIgnoreCase(json.getString("msg"))) {
                                    APP.showToast(APP.getString(R.string.booklist_detail_do_like_sucess));
                                    // The count change is posted to the view's UI thread. The
                                    // item's count always rises, but the text changes only if the
                                    // row still shows the same cover key, since it may now hold
                                    // another item.
                                    holder.likeNumView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Pre-increment followed by assignment raises the
                                            // count by exactly one, e.g. 7 becomes 8.
                                            item.mLikeNumber = ++item.mLikeNumber;
                                            if (coverKey.equals(ViewHolder.getCoverKey(holder))) {
                                                holder.likeNumView.setText("" + item.mLikeNumber);
                                            }
                                        }
                                    });
                                } else {
                                    String code = json.getString("code");
                                    if (code.equalsIgnoreCase("31201")) {
                                        APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                                    }
                                }
                            } catch (Exception e) {
                                APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                            }
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views and its cover key; the static setters return the value they store so
     * they can be used inline, as setCoverKey is when binding.
     */
    public static class ViewHolder {
        public String coverKey;

        public ImageView coverView;// 封面
        public TextView bookNameView;// 书名
        public TextView authorView;// 作者
        public TextView tagView;

        public TextView fromView;// 发起人

        public TextView commentView;
        public TextView likeNumView; // 点赞数
        public LinearLayout likeLayout;

        public LinearLayout centerLayout;

        public static TextView getTagView(ViewHolder instance) {
            return instance.tagView;
        }

        public static TextView setTagView(ViewHolder instance,TextView textView) {
            instance.tagView = textView;
            return textView;
        }


        public static TextView getBookNameView(ViewHolder instance) {
            return instance.bookNameView;
        }

        public static TextView setBookNameView(ViewHolder instance,TextView textView) {
            instance.bookNameView = textView;
            return textView;
        }


        public static TextView getAuthorView(ViewHolder instance) {
            return instance.authorView;
        }

        public static TextView setAuthorView(ViewHolder instance,TextView textView) {
            instance.authorView = textView;
            return textView;
        }


        public static String getCoverKey(ViewHolder instance) {
            return instance.coverKey;
        }

        public static String setCoverKey(ViewHolder instance,String coverKey) {
            instance.coverKey = coverKey;
            return coverKey;
        }
    }

    /**
     * Every branch sets visibility, since recycled rows may carry a tag. With hotNumber 3,
     * position 0 shows the hottest label, position 3 the newest label, and the rest hide it; with
     * hotNumber 0 only position 0 shows the newest label.
     */
    private void bindTag(int position, ViewHolder hold) {
        if (hotNumber > 0) {
            if (position == 0) {
                ViewHolder.getTagView(hold).setText(APP.getString(R.string.booklist_detail_replenish_hotest));
                ViewHolder.getTagView(hold).setVisibility(View.VISIBLE);
            } else if (position == hotNumber) {
                ViewHolder.getTagView(hold).setText(APP.getString(R.string.booklist_detail_replenish_newest));
                ViewHolder.getTagView(hold).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getTagView(hold).setVisibility(View.GONE);
            }
        } else {
            if (position == 0) {
                ViewHolder.getTagView(hold).setText(APP.getString(R.string.booklist_detail_replenish_newest));
                ViewHolder.getTagView(hold).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getTagView(hold).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows already on screen keep their old tags until getView binds them again.
     */
    public void setHotNumber(int hotNumber) {
        this.hotNumber = hotNumber;
    }

    /**
     * Static accessors the comment click listener uses to pass the list name and id to the detail
     * screen.
     */
    public static String getListName(BookListReplenishAdapter adapter) {
        return adapter.listName;
    }

    public static String getListId(BookListReplenishAdapter adapter) {
        return adapter.listId;
    }
}
