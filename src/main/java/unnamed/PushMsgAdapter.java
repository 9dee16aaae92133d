/*
 * Binds push-message rows in a list. initViewBinder finds or creates the holder for a row view,
 * then bindView fills that holder from the PushItem at the given position. Binding sets the time,
 * title and content, an ended-or-ongoing detail label, read-state colors and an optional rounded
 * picture taken from the image cache or loaded asynchronously. Each bound item is also reported as
 * an exposure event, deduplicated by push ID.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 消息推送界面 ListView的adapter
 */
public class PushMsgAdapter extends BaseListAdapter {

    /**
     * bindView reads this field, so initViewBinder must run on the same view first. The image
     * callback uses the picture view taken from it when the request is made.
     */
    public ViewHolder        holder;
    
    public PushMsgAdapter(Context context, List<? extends PushItem> data, int layoutResId) {
        super(context, data, layoutResId, true);
    }


    @Override
    public void initViewBinder(View view) {
        // A row view that already carries a ViewHolder as its tag is reused as is; otherwise a new
        // holder is filled by looking up each child view by id.
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            // The setters are static and take the holder explicitly; calling them through the
            // instance still works, and each returns the view it stored.
            holder.setTime(holder, (TextView) view.findViewById(R.id.push_time));
            holder.setRedPoint(holder, (ImageView) view.findViewById(R.id.push_red_point));
            holder.setTitle(holder, (TextView) view.findViewById(R.id.push_title));
            holder.setContent(holder, (TextView) view.findViewById(R.id.push_content));
            holder.setDetail(holder, (TextView) view.findViewById(R.id.push_detail));
            holder.setPicture(holder, (ImageView) view.findViewById(R.id.push_pic));
            holder.setDivider(holder, view.findViewById(R.id.push_divide_line));
            holder.setArrow(holder, (ImageView) view.findViewById(R.id.push_arrow));
            holder.setRoot(holder, view.findViewById(R.id.list_item_inform_root));
            holder.setItemLayout(holder, view.findViewById(R.id.ll_item));
        }
    }

    @Override
    public void bindView(int position, View anchorView) {
        // A null entry skips all binding, so the row keeps whatever it showed last.
        PushItem item = (PushItem) getPushData().get(position);
        if (item != null) {
            holder.getTime(holder).setText(getTimeStyle(item.getmReceiptTime()));
            // endtime is compared with the wall clock in milliseconds. Once it has passed, the
            // detail shows activity_end and the arrow is hidden; otherwise the detail shows
            // watch_detail and the arrow is visible.
            if (System.currentTimeMillis() > item.endtime) { //活动结束
                holder.getDetail(holder).setText(R.string.activity_end);
                holder.getArrow(holder).setVisibility(View.GONE);
            } else {
                holder.getDetail(holder).setText(R.string.watch_detail);
                holder.getArrow(holder).setVisibility(View.VISIBLE);
            }
            holder.getTitle(holder).setText(item.mPushTitle);
            holder.getContent(holder).setText(item.mPushContent);
            applyReadStyle(holder, item);
            /**加载图片**/
            String pictureUrl = item.mPushImgUrl;
            // The picture is shown only when the URL is non-empty and the item has either no style
            // data or a style other than "4"; every other case sets the picture to GONE.
            if (!TextUtils.isEmpty(pictureUrl)) {
                if (item.mPushStyleData == null || !item.mPushStyleData.mPushStyle.equals(String.valueOf(4))) {
                    holder.getPicture(holder).setVisibility(View.VISIBLE);
                    // The URL is stored as the view's tag so the async callback can tell whether
                    // this view still shows the same item when the image arrives.
                    holder.getPicture(holder).setTag(pictureUrl);
                    // The cache key is the cache directory path followed by the URL's hash code.
                    String imgPath = PATH.getCacheDir() + pictureUrl.hashCode();
                    Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(imgPath);
                    // When isRecycle rejects the cached bitmap as not recycled, it is rounded with
                    // a 2 dp corner radius converted to pixels and shown at once, with no network
                    // request.
                    if (!BitmapUtil.isRecycle(bitmap)) { // 有图片缓存
                        LOG.D("TAG", "使用缓存图片");
                        bitmap = BitmapUtil.toRoundCorner(bitmap, Util.dipToPixel2(2));
                        holder.getPicture(holder).setImageBitmap(bitmap);
                    } else { //无缓存
                        LOG.D("TAG", "获取网络图片");
                        // The view is captured in a final local because the holder field may point
                        // at another row's holder by the time the callback runs.
                        final ImageView picture = holder.getPicture(holder);
                        VolleyLoader.getInstance().get(pictureUrl, imgPath, new ImageListener() {

                            @Override
                            public void onErrorResponse(ErrorVolley error) {
                                // Load failures are only logged; the picture view keeps whatever
                                // it showed before.
                                LOG.D("TAG", "获取图片失败");
                            }

                            @Override
                            public void onResponse(ImageContainer response, boolean isImmediate) {
                                String tag = (String) picture.getTag();
                                // The bitmap is applied only if it is usable and the response URL
                                // still equals the view's tag. If the row was rebound to another
                                // item in the meantime, the tag differs and the late image is
                                // dropped.
                                if (!BitmapUtil.isRecycle(response.mBitmap) && response.getRequestUrl().equals(tag)) {
                                    Bitmap bitmap = response.mBitmap;
                                    picture.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, Util.dipToPixel2(2)));
                                }
                            }
                        });
                    }
                } else {
                    //样式4不显示图片
                    holder.getPicture(holder).setVisibility(View.GONE);
                }
            } else {
                holder.getPicture(holder).setVisibility(View.GONE);
            }
            // This runs on every bind, but reportPushExposure checks reportedPushIds first, so
            // rebinding the same item does not report it again.
            reportPushExposure(item);
        }
    }

    private void applyReadStyle(ViewHolder holder, PushItem item) {
        // Read items use the tertiary color for title, content and detail, while unread items use
        // a distinct color for each. The background, divider color and arrow drawable are
        // reassigned on every bind regardless of read state.
        holder.getTime(holder).setTextColor(Util.getColor(item.isMarkRead()?R.color.textColorTertiary:R.color.textColorTertiary));
        holder.getTitle(holder).setTextColor(item.isMarkRead()?Util.getColor(R.color.textColorTertiary):Util.getColor(R.color.msg_center_item_h1));
        holder.getContent(holder).setTextColor(item.isMarkRead()?Util.getColor(R.color.textColorTertiary):Util.getColor(R.color.color_common_text_secondary));
        holder.getDetail(holder).setTextColor(item.isMarkRead()?Util.getColor(R.color.textColorTertiary):Util.getColor(R.color.msg_center_item_h1));
        holder.getItemLayout(holder).setBackground(Util.getDrawable(R.drawable.bg_msg_center_item));
        holder.getDivider(holder).setBackgroundColor(Util.getColor(R.color.msg_center_item_line));
        holder.getArrow(holder).setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));

    }

    /**
     * Holds the push IDs this adapter has already reported; only the keys matter. Because it is a
     * HashMap, a null ID is stored as one key shared by every item that has no ID.
     */
    public HashMap<String,Boolean> reportedPushIds = new HashMap<>();

    private void reportPushExposure(PushItem push) {
        if (push == null) return;
        // An item whose ID is already a key returns here, so it is sent at most once while that
        // key stays in the map.
        if (reportedPushIds.containsKey(push.mPushID)) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("actionType", "2");
        map.put("showPos", "3");
        map.put("pushID", push.mPushID);
        map.put("pushName", push.mPushTitle);
        map.put("url", push.jumpUrl);
        // pushTime is the moment of reporting, as epoch milliseconds in a decimal string, not the
        // message's receipt time.
        map.put("pushTime", System.currentTimeMillis() + "");
        // The ID is recorded before the sUsrInitiated check. An item bound while that flag is
        // false is marked as reported and is not sent later, even after the flag turns true.
        reportedPushIds.put(push.mPushID, true);
        if (Util.sUsrInitiated) {
            HuaweiEventReporter.onEvent(APP.getAppContext(), "V024", map);
        }
    }

    /**
     * Caches a row's child views. root and redPoint are stored but have no getter and are not read
     * in this file.
     */
    public static class ViewHolder {
        public TextView time;
        public TextView title;
        public TextView content;
        public TextView detail;
        public ImageView picture;
        public ImageView arrow;
        public View divider;
        public View root;
        public View itemLayout;
        public ImageView redPoint;

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }

        public static View getItemLayout(ViewHolder holder) {
            return holder.itemLayout;
        }

        public static View setItemLayout(ViewHolder holder, View itemLayout) {
            return holder.itemLayout = itemLayout;
        }

        public static TextView setTime(ViewHolder holder, TextView time) {
            return holder.time = time;
        }

        public static ImageView setRedPoint(ViewHolder holder, ImageView redPoint) {
            return holder.redPoint = redPoint;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(ViewHolder holder, TextView title) {
            return holder.title = title;
        }

        public static TextView getContent(ViewHolder holder) {
            return holder.content;
        }

        public static TextView setContent(ViewHolder holder, TextView content) {
            return holder.content = content;
        }

        public static TextView getDetail(ViewHolder holder) {
            return holder.detail;
        }

        public static TextView setDetail(ViewHolder holder, TextView detail) {
            return holder.detail = detail;
        }

        public static ImageView getPicture(ViewHolder holder) {
            return holder.picture;
        }

        public static ImageView setPicture(ViewHolder holder, ImageView picture) {
            return holder.picture = picture;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static View setDivider(ViewHolder holder, View divider) {
            return holder.divider = divider;
        }

        public static ImageView getArrow(ViewHolder holder) {
            return holder.arrow;
        }

        public static ImageView setArrow(ViewHolder holder, ImageView arrow) {
            return holder.arrow = arrow;
        }

        public static View setRoot(ViewHolder holder, View root) {
            return holder.root = root;
        }
    }
}
