/*
 * Binds banner message rows, where each row's data is a map with title, publish_time, is_read and
 * an optional banner_url. initViewBinder finds or creates a ViewHolder stored in the view's tag,
 * resets defaults and keeps it in the shared viewHolder field; bindView then fills that holder, so
 * it relies on initViewBinder having run for the same view. The banner bitmap is taken from a
 * cache path derived from the url, or else loaded asynchronously. The url stored in the image
 * view's tag lets a late response skip a row that has since been rebound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;
import java.util.Map;

/**
 * 功能:消息中心消息列表数据适配器
 */

public class BannerItemAdapter extends BaseListAdapter {

    /**
     * This is the holder of the view last passed to initViewBinder, and bindView reads it.
     */
    public ViewHolder viewHolder;

    public BannerItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource) {
        super(context, data, resource);
    }

    @Override
    public void bindView(int position, View view) {
        final Map<String, ?> map = (Map<String, ?>) getData().get(position);
        final String title = (String) map.get("title");
        final String date = (String) map.get("publish_time");
        // is_read must be present and an Integer, because unboxing a missing value throws
        // NullPointerException.
        final int hasRead = (Integer) map.get("is_read");
        // Defaults to empty so that hashCode and setTag below still work when the row has no
        // banner_url.
        String url = "";
        if (map.get("banner_url") != null) {
            url = (String) map.get("banner_url");
        }

        // A final local lets the async callback keep this row's holder even after the viewHolder
        // field is reassigned for another row.
        final ViewHolder holder = viewHolder;
        holder.getTitleView().setText(title);
        holder.getTimeView().setText(date);
        // The tag records the url this row currently wants, and onResponse compares against it.
        holder.getBannerView().setTag(url);

        Bitmap bitmap;
        // The cache key is the cache directory plus the url's decimal hashCode, so rows with equal
        // urls share one cached file.
        String path = PATH.getCacheDir() + url.hashCode();
        bitmap = VolleyLoader.getInstance().getCachedBitmap(path);
        // When BitmapUtil.isRecycle rejects the cached bitmap, it is fetched by url into that
        // path; otherwise it is shown at once.
        if (BitmapUtil.isRecycle(bitmap)) {
            VolleyLoader.getInstance().get(url, path, new ImageListener() {

                @Override
                public void onErrorResponse(ErrorVolley error) {
                    LOG.D("TAG", "获取图片失败");
                }

                @Override
                public void onResponse(ImageContainer container, boolean isImmediate) {
                    String path = (String) holder.getBannerView().getTag();
                    if (BitmapUtil.isRecycle(container.mBitmap)) {
                        return;
                    }
                    // A recycled row may have been rebound to another url meanwhile, so the bitmap
                    // is applied only if the requested url still matches the tag.
                    if (container.getRequestUrl().equals(path)) {
                        holder.getBannerView().setImageBitmap(container.mBitmap);
                    }
                }
            });
        } else {
            holder.getBannerView().setImageBitmap(bitmap);
        }

        // An is_read value of 1 hides the red dot and uses the tertiary text colour, and any other
        // value shows the dot with the primary colour.
        if (hasRead == 1) {
            viewHolder.getRedPointView().setVisibility(View.INVISIBLE);
            viewHolder.getTitleView().setTextColor(APP.getResources().getColor(R.color.color_common_text_tertiary));
        } else {
            viewHolder.getRedPointView().setVisibility(View.VISIBLE);
            viewHolder.getTitleView().setTextColor(APP.getResources().getColor(R.color.color_common_text_primary));
        }
        hideEmptyTextView(holder.getTitleView());
        hideEmptyTextView(holder.getTimeView());
    }

    @Override
    public void initViewBinder(View view) {
        // Only a view without a stored holder pays for the findViewById lookups; later binds reuse
        // the tag.
        viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.setBannerView((ImageView) view.findViewById(R.id.message_banner));
            viewHolder.setTitleView((TextView) view.findViewById(R.id.common_title));
            viewHolder.setTimeView((TextView) view.findViewById(R.id.common_time));
            viewHolder.setRedPointView((ImageView) view.findViewById(R.id.remind_red_point));
            view.setTag(viewHolder);
        }
        // Defaults are reset on every bind because a reused view may carry the previous row's
        // visibility and colour; bindView then overrides them.
        viewHolder.getTitleView().setVisibility(View.VISIBLE);
        viewHolder.getTimeView().setVisibility(View.VISIBLE);
        viewHolder.getTitleView().setTextColor(0xff333333);
        viewHolder.getRedPointView().setVisibility(View.GONE);
    }

    /**
     * Holds the four child views of one row, and is filled once per view in initViewBinder.
     */
    public class ViewHolder {
        public ImageView mBannerView;

        public ImageView getBannerView() {
            return mBannerView;
        }

        public void setBannerView(ImageView bannerView) {
            mBannerView = bannerView;
        }

        public TextView mTitleView;

        public TextView getTitleView() {
            return mTitleView;
        }

        public void setTitleView(TextView mTill) {
            this.mTitleView = mTill;
        }

        public TextView mTimeView;

        public TextView getTimeView() {
            return mTimeView;
        }

        public void setTimeView(TextView mTime) {
            this.mTimeView = mTime;
        }

        public ImageView mRedPointView;

        public ImageView getRedPointView() {
            return mRedPointView;
        }

        public void setRedPointView(ImageView mRedPoint) {
            this.mRedPointView = mRedPoint;
        }
    }
}
