/*
 * Shows a book's highlights and notes from a NoteExportData as a list with two row kinds: date
 * labels and note cards. reloadItems builds the item list. getView picks the row kind from
 * getItemViewType and binds the row through a view holder kept in the row's tag. Card buttons
 * report share, edit or delete to the EventListener4 set with setINoteCallBack. Each card's
 * expand/collapse state is stored on the Remark items themselves, so it survives row recycling. No
 * method here calls notifyDataSetChanged, so callers refresh the list after remove or update.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cloud3.ui.BookNoteListFragment;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.widget.BookNoteFrameLayout;
import com.torbedor.iReader.widget.TopicReplyLinearLayout;

import java.util.ArrayList;
import java.util.Collections;

public class NoteListAdapter extends BaseAdapter {

    public static final int TYPE_LABEL = 0;
    public static final int TYPE_NOTE = 1;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_EDIT = 2;
    public NoteExportData data;
    public EventListener4 listener;
    /**
     * Merged and sorted entries backing the list. Positions passed to getItem, update and the
     * toggle listeners index into it.
     */
    public ArrayList<Remark> items = new ArrayList<Remark>();
    public Context context;

    /**
     * Converts the fixed dp spacings (6, 8 and 17) to pixels once for this context, then builds
     * the item list.
     */
    public NoteListAdapter(Context context, NoteExportData data) {
        this.data = data;
        this.context = context;
        spacingSmall = Util.dipToPixel(context, 6);
        spacingMedium = Util.dipToPixel(context, 8);
        spacingLarge = Util.dipToPixel(context, 17);
        reloadItems();
    }

    /**
     * Returns "" for null or empty text. Otherwise it trims the ends and deletes every newline,
     * carriage return and tab, so "  a\nb\t " becomes "ab".
     */
    private String trimText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.trim().replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
        }

        return "";
    }

    /**
     * Refills the list from highlights and then scaleNotes, skipping null lists. With data null
     * the list stays empty.
     */
    private void reloadItems() {
        items.clear();
        if (data == null) {
            return;
        }
        if (data.highlights != null) {
            items.addAll(data.highlights);
        }

        if (data.scaleNotes != null) {
            items.addAll(data.scaleNotes);
        }

        // Order comes from CloudBookHelper's highlight date comparator; a single item needs no
        // sort.
        if (items.size() > 1) {
            Collections.sort(items, CloudBookHelper.getComparatorHighLightDate());
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem does no range check, so position must be below getCount().
        Remark item = (Remark) getItem(position);
        // A null entry returns the recycled view unchanged, which may itself be null.
        if (item == null) {
            return convertView;
        }
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LABEL: {
                LabelViewHolder holder;
                // Android reuses a view only for the same view type, so a recycled view already
                // carries the matching holder from an earlier call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.cloud_note_book_list_item_label, null);
                    holder = new LabelViewHolder();
                } else {
                    holder = (LabelViewHolder) convertView.getTag();
                }
                convertView.setTag(holder);
                bindLabelViewHolder(holder, convertView, item);
                break;
            }
            case TYPE_NOTE: {
                NoteViewHolder holder;
                if (convertView == null) {
                    // Note rows are built as a TopicReplyLinearLayout rather than inflated.
                    // bindNoteViewHolder then looks up its child views by id.
                    convertView = new TopicReplyLinearLayout(context);
                    holder = new NoteViewHolder();
                } else {
                    holder = (NoteViewHolder) convertView.getTag();
                }
                convertView.setTag(holder);
                // Re-applies theme colours on every bind, including recycled rows.
                if (convertView instanceof TopicReplyLinearLayout) {
                    ((TopicReplyLinearLayout) convertView).onThemeChanged(true);
                }
                bindNoteViewHolder(holder, convertView, item, position);
                break;
            }
        }

        return convertView;
    }

    public int spacingSmall;
    public int spacingMedium;
    public int spacingLarge;

    /**
     * Looks up every child view again on each bind, then fills the card. The date comes from
     * item.style, the chapter name is set only when that view exists, and the card also gets the
     * quoted summary, the formatted remark and three action buttons.
     */
    private void bindNoteViewHolder(NoteViewHolder holder, View convertView, Remark item, int position) {
        holder.item = item;
        holder.remarkContainer = (BookNoteFrameLayout) convertView.findViewById(R.id.id_card_note_remark_container);
        holder.originContainer = (BookNoteFrameLayout) convertView.findViewById(R.id.id_card_note_origin_container);
        holder.timeView = (TextView) convertView.findViewById(R.id.id_card_note_time);
        holder.chapterNameView = (TextView) convertView.findViewById(R.id.id_card_chapter_name);

        holder.summaryView = (TextView) convertView.findViewById(R.id.id_card_note_summary);
        holder.contentView = (TextView) convertView.findViewById(R.id.id_card_note_content);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.id_card_topic_del);
        holder.editButton = (ImageView) convertView.findViewById(R.id.id_card_topic_edit);
        holder.shareButton = (ImageView) convertView.findViewById(R.id.id_card_topic_share);
        holder.descIcon = (ImageView) convertView.findViewById(R.id.id_card_note_desc_iv);
        holder.originDescIcon = (ImageView) convertView.findViewById(R.id.id_card_note_origin_desc_iv);

        holder.timeView.setText(Util.getyyyy_MM_dd(item.style));

        if (holder.chapterNameView != null) {
            holder.chapterNameView.setText(item.chapterName);
        }
        boolean isOriginEmpty = TextUtils.isEmpty(item.summary);
        // Collapsed rows show 2 lines of summary and 3 of remark; 99 serves as the expanded limit.
        // An empty text hides its view.
        holder.summaryView.setMaxLines(item.mIsSummarySpread ? 99 : 2);
        holder.summaryView.setVisibility(isOriginEmpty ? View.GONE : View.VISIBLE);
        // Prefixes the summary with the yuan_wen_text string resource.
        holder.summaryView.setText(APP.getString(R.string.yuan_wen_text) + trimText(item.summary));

        // The text and its arrow icon share one listener, so tapping either toggles the same
        // section.
        SpreadToggleListener spreadListener = new SpreadToggleListener(holder.originContainer, holder.summaryView,
                holder.originDescIcon, 2, position);
        holder.summaryView.setOnClickListener(spreadListener);
        holder.originDescIcon.setOnClickListener(spreadListener);
        holder.originContainer.setIsSpread(item.mIsSummarySpread);
        holder.originContainer.setLimitCount(2);
        holder.originContainer.setcontentEmpty(isOriginEmpty);

        boolean isRemarkEmpty = TextUtils.isEmpty(item.remarkFormat);
        holder.contentView.setMaxLines(item.mIsRemarkSpread ? 99 : 3);
        holder.contentView.setVisibility(isRemarkEmpty ? View.GONE : View.VISIBLE);
        holder.remarkContainer.setVisibility(isRemarkEmpty ? View.GONE : View.VISIBLE);
        holder.contentView.setText(item.remarkFormat);
        spreadListener = new SpreadToggleListener(holder.remarkContainer, holder.contentView,
                holder.descIcon, 3, position);
        holder.contentView.setOnClickListener(spreadListener);
        holder.descIcon.setOnClickListener(spreadListener);
        holder.remarkContainer.setIsSpread(item.mIsRemarkSpread);
        holder.remarkContainer.setcontentEmpty(isRemarkEmpty);
        holder.remarkContainer.setLimitCount(3);

        holder.shareButton.setOnClickListener(actionClickListener);
        holder.editButton.setOnClickListener(actionClickListener);
        holder.deleteButton.setOnClickListener(actionClickListener);
        // The Remark is stored as each button's tag so actionClickListener knows which item was
        // pressed.
        holder.shareButton.setTag(item);
        holder.editButton.setTag(item);
        holder.deleteButton.setTag(item);
        holder.deleteButton.setContentDescription("删除");
        holder.editButton.setContentDescription("编辑");
        holder.shareButton.setContentDescription("分享");
        // Edit is offered only for private items.
        if (item.isPrivate()) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tapped button to an action code and passes it with the item to the listener, if one
     * is set. Delete gives 1, edit gives ACTION_EDIT (2), share gives ACTION_SHARE (3), and any
     * other view gives 0.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Remark highLight = (Remark) view.getTag();
            int type = 0;
            if (R.id.id_card_topic_del == view.getId()) {
                type = 1;
            } else if (R.id.id_card_topic_edit == view.getId()) {
                type = ACTION_EDIT;
            } else if (R.id.id_card_topic_share == view.getId()) {
                type = ACTION_SHARE;
            }
            if (null != listener) {
                listener.onEvent(highLight, type);
            }
        }
    };

    private void bindLabelViewHolder(LabelViewHolder holder, View convertView,
                                                Remark item) {
        holder.dateView = (TextView) convertView.findViewById(R.id.cloudnoteDate);
        holder.dateView.setText(Util.getyyyy_MM_dd(item.style));
        // Tints the label background with the theme colour. SRC_ATOP keeps the drawable's shape
        // and replaces its colour.
        Drawable drawable = context.getResources().getDrawable(R.drawable.note_tittle);
        drawable.setColorFilter(
                ThemeManager.getInstance().getColor(R.color.theme_image_color2),
                PorterDuff.Mode.SRC_ATOP);
        holder.dateView.setBackgroundDrawable(drawable);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns -1 for an empty list or for an item that is not present. Matching uses Remark
     * equality through indexOf.
     */
    public int getIndex(Remark bookHighLight) {
        if (items == null || items.size() == 0) {
            return -1;
        }
        return items.indexOf(bookHighLight);
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Entries that are BookHighLightAdapter instances become label rows. Every other non-null
        // entry is a note row, and a null entry counts as a label.
        boolean isNoteLabel = item != null && !(item instanceof BookHighLightAdapter);
        return isNoteLabel ? TYPE_NOTE : TYPE_LABEL;
    }

    /**
     * Removes the item. If the entry before it has an empty positionS, that entry is also removed,
     * provided nothing follows or the next entry's positionS is empty too. Example: for [A, N, B]
     * where A and B have empty positionS, removing N leaves [A, B] and then drops A. If B's
     * positionS were set, A would stay.
     */
    public void remove(Remark highLight) {
        if (data == null) {
            return;
        }
        int index = items.indexOf(highLight);
        if (index >= 0) {
            items.remove(index);
            int preIndex = index - 1;
            boolean firstItemToRemove = false;
            // With no preceding entry the flag stays false, so preIndex -1 is never used to remove
            // anything.
            if (preIndex >= 0) {
                firstItemToRemove |= StringUtil.isEmpty(items.get(preIndex).positionS);
            }
            if (index < getCount()) {
                firstItemToRemove &= StringUtil.isEmpty(items.get(index).positionS);
            }
            if (firstItemToRemove) {
                items.remove(preIndex);
            }
        }
    }

    /**
     * Replaces the data and rebuilds items from it.
     */
    public void setCRestoreRsp(NoteExportData data) {
        this.data = data;
        reloadItems();
    }

    public void setINoteCallBack(EventListener4 listener) {
        this.listener = listener;
    }

    /**
     * index must be a valid position. Only the remark text is copied from item, then re-parsed
     * into remarkFormat with ZyEditorHelper.fromHtml.
     */
    public void update(int index, Remark item) {
        if (items == null || items.size() == 0) {
            return;
        }
        Remark highLight = items.get(index);
        highLight.remark = item.remark;
        highLight.remarkFormat = ZyEditorHelper.fromHtml(item.remark);
    }

    public class NoteViewHolder {
        public BookNoteFrameLayout remarkContainer;
        public BookNoteFrameLayout originContainer;
        public TextView timeView;
        public TextView summaryView;
        public TextView contentView;
        public ImageView deleteButton;
        public ImageView editButton;
        public ImageView shareButton;
        public ImageView descIcon;
        public ImageView originDescIcon;
        public Remark item;
        public TextView chapterNameView;
    }

    public class LabelViewHolder {
        public TextView dateView;
    }

    /**
     * Toggles one section of a note card between collapsedLines and the expanded limit of 99
     * lines.
     */
    public class SpreadToggleListener implements View.OnClickListener {
        public TextView textView;
        public ImageView arrowIcon;
        public int collapsedLines;
        public int position;
        public BookNoteFrameLayout container;

        public SpreadToggleListener(BookNoteFrameLayout originContainer, TextView textView, ImageView arrowIcon, int macCollapsedLines, int position) {
            this.textView = textView;
            this.arrowIcon = arrowIcon;
            this.collapsedLines = macCollapsedLines;
            this.position = position;
            this.container = originContainer;
        }

        @Override
        public void onClick(View v) {
            // The arrow is hidden while a section is expanded, so its visibility gives the current
            // state. spread is true when this click collapses the section.
            boolean spread = (arrowIcon.getVisibility() == View.GONE);
            container.setIsSpread(!spread);
            textView.setMaxLines(spread ? collapsedLines : 99);
            arrowIcon.setVisibility(spread ? View.VISIBLE : View.GONE);
            String elementType = null;
            // The clicked view's id decides which flag on the item is updated. This keeps the
            // stored state in step with the view for the next bind.
            if (v.getId() == R.id.id_card_note_content || v.getId() == R.id.id_card_note_desc_iv) {
                items.get(position).mIsRemarkSpread = !spread;
                elementType = spread ? null : "open";
            } else if (v.getId() == R.id.id_card_note_summary || v.getId() == R.id.id_card_note_origin_desc_iv) {
                items.get(position).mIsSummarySpread = !spread;
                elementType = spread ? null : "bk";
            }

            // Only expanding reports an event: "open" for the remark, "bk" for the summary,
            // together with the book title, the path and the item's unique value.
            if (!spread) {
                BookNoteListFragment.eventClick("note_list", data.title, data.bookPath,
                        elementType, String.valueOf(items.get(position).getUnique()));
            }
        }
    }

}
