/*
 * Binds bookmark entries to list rows and keeps a ViewHolder in each row's tag so recycled rows
 * reuse their child views. getView inflates a new row only when none is recycled. It shows the
 * summary, converted by core.convertStrFanJian when the read config's mLanguage flag is set, along
 * with a formatted date and a two-decimal percent. When itemLayoutId is non-zero it is treated as
 * an ARGB text color, and dimmer colors for the date, percent and divider are derived from it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class BookmarkAdapter2 extends ListAdapterBase {

    public BookmarkAdapter2(List dataList, int _itemLayoutId) {
        super(dataList, _itemLayoutId);
    }

    @SuppressLint({"DefaultLocale", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_read_mark_item, null);
            TextView contentText = (TextView) convertView
                    .findViewById(R.id.item_content_id);
            TextView dateText = (TextView) convertView
                    .findViewById(R.id.item_content_date_id);
            TextView percentText = (TextView) convertView
                    .findViewById(R.id.item_content_p_id);
            ImageView divImage = (ImageView) convertView.findViewById(R.id.item_div);

            viewHolder = new ViewHolder();
            viewHolder.contentView = contentText;
            viewHolder.dateView = dateText;
            viewHolder.percentView = percentText;
            viewHolder.dividerView = divImage;

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BookMark bm = (BookMark) getItem(position);
        if (bm != null) {
            String date;
            // Reuses the shared Util Date and formatter rather than allocating per row.
            Util.mDate.setTime(bm.mDate);
            date = Util.mDateFormatter.format(Util.mDate);

            String mark;
            mark = bm.mSummary;
            if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
                mark = core.convertStrFanJian(mark, 1);
            }
            viewHolder.contentView.setText(mark);
            viewHolder.dateView.setText(date);
            // mPercent is a fraction: 0.4567 is shown as "45.67%".
            viewHolder.percentView.setText(String.format("%.2f%%", bm.mPercent * 100));
        }

        if (itemLayoutId != 0) {
            int textColor = itemLayoutId;
            // >>> takes the alpha byte unsigned. Example for 0xFF336699: 0.5 × 255 = 127 gives
            // 0x7F336699, and for the divider 0.1 × 255 = 25 gives 0x19336699. The RGB bits stay
            // the same.
            int sub20TextColor = ((int) (0.5f * (itemLayoutId >>> 24)) << 24) + (textColor & 0xffffff);
            int divColor = ((int) (0.1f * (itemLayoutId >>> 24)) << 24) + (textColor & 0xffffff);
            viewHolder.dividerView.setBackgroundColor(divColor);
            viewHolder.contentView.setTextColor(textColor);
            viewHolder.dateView.setTextColor(sub20TextColor);
            viewHolder.percentView.setTextColor(sub20TextColor);
        }

        // The tag is set on every call, which also stores the holder for newly inflated rows.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Caches the four child views of one row.
     */
    public class ViewHolder {
        public TextView contentView;
        public TextView dateView;
        public TextView percentView;
        public ImageView dividerView;

    }
}
