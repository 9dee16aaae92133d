/*
 * Renders chapter entries for a reading table of contents. getView reuses a ChapterViewHolder kept
 * in the row's tag and sets the title, converting it when the read config asks. It indents the row
 * by chapter level and shows the dot only for top-level entries, then calls the holder's init to
 * colour the row. init chooses a faded, accent or plain colour. The choice depends on whether the
 * chapter is missing, is selectedChapter, or still needs downloading according to the type of
 * mBookProvider.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.View.box.DotImageView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class ChapterListAdapter2 extends ListAdapterBase {
    public ChapterItem selectedChapter;
    /**
     * Indent added per level below the first, 15 dp converted to pixels once when the adapter is
     * created.
     */
    public int dividerPadding = Util.dipToPixel(APP.getAppContext(), 15);
    /**
     * Accent colour passed through the night-mode adjustment, used for the selected chapter's
     * title and dot.
     */
    public int selectedColor = Util.getNightColor(APP.getResources().getColor(R.color.color_common_text_accent));
    public BookController mBookProvider; // 用来绑定BookProvider

    public ChapterListAdapter2(List list, ChapterItem selectedChapter, int color, BookController provider) {
        super(list, color);
        this.selectedChapter = selectedChapter;
        this.mBookProvider = provider;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.pop_read_chap_item, null);
            TextView tvTitle = view.findViewById(R.id.item_content_id);
            holder = new ChapterViewHolder();
            holder.titleView = tvTitle;
            holder.dotView = view.findViewById(R.id.item_dot);
            holder.dividerView = view.findViewById(R.id.item_div);
        } else {
            view = convertView;
            holder = (ChapterViewHolder) view.getTag();
        }

        ChapterItem item = (ChapterItem) getItem(position);
        holder.chapter = item;
        if (item != null) {
            String chapName = item.mName;
            if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
                chapName = core.convertStrFanJian(chapName, 1); // 繁简转换
            }
            holder.titleView.setText(chapName);

            // Level 1 gets no indent; level 3 gets 2 × dividerPadding, that is 30 dp worth of
            // pixels.
            view.setPadding((item.mLevel - 1) * dividerPadding, 0, 0, 0);
            // Only first-level chapters show the dot; deeper levels hide it with GONE.
            if (item.mLevel > 1) {
                holder.dotView.setVisibility(View.GONE);
            } else {
                holder.dotView.setVisibility(View.VISIBLE);
            }

            holder.init();
        }
        // The tag is set on new and recycled rows alike, so the next recycle of this view finds
        // this holder.
        view.setTag(holder);
        return view;
    }

    public class ChapterViewHolder {
        public TextView titleView;
        public DotImageView dotView;
        public ImageView dividerView;
        public ChapterItem chapter;

        public void init() {
            int color;
            int alphaColor;
            // itemLayoutId holds the base colour here; init scales only its alpha byte and keeps
            // the RGB bits.
            color = itemLayoutId;
            // The unsigned shift isolates alpha as 0-255. For example, 0xFF333333 gives 255 × 0.3
            // = 76.5, truncated to 76 (0x4C), so alphaColor is 0x4C333333. Adding acts like OR
            // because the low 24 bits were masked off.
            alphaColor = (color & 0x00FFFFFF) + ( ((int)(0.3f*(color>>>24))) << 24 );
            // The divider keeps 10% of the alpha: 0xFF becomes 25 (0x19).
            dividerView.setBackgroundColor((color & 0x00FFFFFF) + (((int) (0.1f * (color >>> 24))) << 24));

            // Set before the state checks so that the selected branch can overwrite it with its
            // prefixed description.
            Util.setContentDesc(titleView, titleView.getText());
            // Checked first, so a missing chapter stays faded even when it is the selected one.
            if (chapter.mMissing) { // 缺失的章节设置字体透明度
                titleView.setTextColor(alphaColor);
                dotView.setDotColor(alphaColor);
            } else {
                // Selection compares ids, so a different ChapterItem instance for the same chapter
                // still counts as selected.
                if (selectedChapter != null && selectedChapter.getId() == chapter.getId()) { // 当前选中的
                    titleView.setTextColor(selectedColor);
                    dotView.setDotColor(selectedColor);

                    // 开启无障碍时对当前目录项发送 hover 事件
                    Util.setContentDesc(titleView, "当前所在章节:" + titleView.getText());
                    if (Util.isAccessibilityEnabled(titleView.getContext())) {
                        // post queues the hover event on the view's message queue rather than
                        // sending it in the middle of getView.
                        titleView.post(() -> titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));
                    }
                } else if (mBookProvider instanceof BookChapterManager
                        && BookChapterManager.needDownloadChap(mBookProvider.getBookItem().mFile, chapter.getId())) { // 未下载的章节设置字体透明度
                    titleView.setTextColor(alphaColor);
                    dotView.setDotColor(alphaColor);
                } else if (mBookProvider instanceof EpubBookReader
                        && ((EpubBookReader) mBookProvider).needDownloadChap(chapter.getId())) { // 未下载的章节设置字体透明度
                    titleView.setTextColor(alphaColor);
                    dotView.setDotColor(alphaColor);
                } else if (itemLayoutId != 0) {
                    titleView.setTextColor(itemLayoutId);
                    dotView.setDotColor(itemLayoutId);
                }

            }
        }
    }

    public void setSelectedChapter(ChapterItem item) {
        selectedChapter = item;
    }
}
