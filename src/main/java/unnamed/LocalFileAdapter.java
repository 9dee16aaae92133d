/*
 * Backs a file-browser ListView with BookTypeResolver rows of two view types: label headers
 * (mUIType 1) and file or directory rows (0). The adapter fills its own list from the caller's
 * list and tracks how many rows are selected in checkedCount. Each time that count is reported, it
 * is sent to the owning Handler as a message. Changing the sort order strips the old labels with
 * removeByFast, sorts with a FileSorterFactory comparator, re-adds name headers for sort type 2
 * and saves the type under "fileSortType". A row whose file name equals bookName is drawn in red
 * and shaken once when its view is first inflated.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalFileAdapter
    extends BaseAdapter
{
    /**
     * Holds the adapter's own list, but the BookTypeResolver objects in it are shared with
     * callers, so selection flags changed here are visible to them.
     */
    public ArrayList<BookTypeResolver> items;
    public LayoutInflater inflater;
    public Activity activity;
    public boolean standardFont;//是否是标准字体
    public Handler handler;
    /**
     * Changed by one on each checkbox click or removal of a selected row. selectedAll and
     * updateSelectedState recount it, and clearSelectedState and the list-replacing methods reset
     * it to 0.
     */
    public int checkedCount;
    public String bookName;// bookName 书名（用来标记红色 和 震动用）
    /**
     * Read only by updateItem, to decide whether a rename needs a full re-sort.
     */
    public int sortType;

    public LocalFileAdapter(Activity activity, Handler handler, ArrayList<BookTypeResolver> files, String bookName)
    {
        // Copies the caller's elements into a new list, so later adds or removes on the caller's
        // list do not change the rows shown here.
        this.items = new ArrayList();
        this.inflater = null;
        this.activity = activity;
        this.items.clear();
        if (files != null) {
            this.items.addAll(files);
        }
        this.handler = handler;
        this.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
        this.checkedCount = 0;
        this.bookName = bookName;
        // Read once here, so getView does not pick up a font-mode change made after construction.
        this.standardFont = Util.isStandardFontmode();
    }

    private void sendCheckedCountMessage()
    {
        // With no handler, the count still changes but the change is not reported anywhere.
        if (this.handler == null) {
            return;
        }
        Message message = new Message();
        // The handler tells this message apart by what == 808 and reads the new count from arg1.
        message.what = 808;
        message.arg1 = this.checkedCount;
        this.handler.sendMessage(message);
    }

    /**
     * Directories get the directory drawable and an empty label. Files get a badge tinted by book
     * type and a short type label.
     */
    private void bindFileTypeView(TextView typeView, BookTypeResolver file)
    {
        if ((typeView == null) || (file == null)) {
            return;
        }
        String typeLabel = "";
        if (file.isDirectory())
        {
            Drawable icon = APP.getResources().getDrawable(R.drawable.local_file_type_directory);
            typeView.setBackground(icon);
        }
        else
        {
            int colorId = R.color.local_file_type_color_ebk;
            switch (file.mBookType)
            {
            // Unknown types fall back to the TXT label and color. Type 4 sets only the PDF color,
            // so its badge has no text, and types 5 and 24 share the EPUB label.
            default
                    :
                typeLabel = APP.getString(R.string.local_book_type_txt);
                colorId = R.color.local_file_type_color_txt;
                break;
            case 9
                    :
                typeLabel = APP.getString(R.string.local_book_type_ebk3);
                colorId = R.color.local_file_type_color_ebk;
                break;
            case 8
                    :
                typeLabel = APP.getString(R.string.local_book_type_ebk2);
                colorId = R.color.local_file_type_color_ebk;
                break;
            case 3
                    :
                typeLabel = APP.getString(R.string.local_book_type_chm);
                colorId = R.color.local_file_type_color_chm;
                break;
            case 2
                    :
                typeLabel = APP.getString(R.string.local_book_type_umd);
                colorId = R.color.local_file_type_color_pdf;
                break;
            case 5
                    :
                case 24
                            :
                typeLabel = APP.getString(R.string.local_book_type_epub);
                colorId = R.color.local_file_type_color_epub;
                break;
            case 12
                            :
                typeLabel = APP.getString(R.string.local_book_type_pdf);
                colorId = R.color.local_file_type_color_pdf;
                break;
            case 14
                            :
                typeLabel = APP.getString(R.string.local_book_type_doc);
                colorId = R.color.local_file_type_color_doc;
                break;
            case 15
                            :
                typeLabel = APP.getString(R.string.local_book_type_docx);
                colorId = R.color.local_file_type_color_docx;
                break;
            case 16
                            :
                typeLabel = APP.getString(R.string.local_book_type_wps);
                colorId = R.color.local_file_type_color_wps;
                break;
            case 17
                            :
                typeLabel = APP.getString(R.string.local_book_type_xls);
                colorId = R.color.local_file_type_color_xls;
                break;
            case 20
                            :
                typeLabel = APP.getString(R.string.local_book_type_ppt);
                colorId = R.color.local_file_type_color_ppt;
                break;
            case 21
                            :
                typeLabel = APP.getString(R.string.local_book_type_pptx);
                colorId = R.color.local_file_type_color_pptx;
                break;
            case 18
                            :
                typeLabel = APP.getString(R.string.local_book_type_xlsx);
                colorId = R.color.local_file_type_color_xlsx;
                break;
            case 19
                            :
                typeLabel = APP.getString(R.string.local_book_type_et);
                colorId = R.color.local_file_type_color_et;
                break;
            case 22
                            :
                typeLabel = APP.getString(R.string.local_book_type_dps);
                colorId = R.color.local_file_type_color_dps;
                break;
            case 4
                    :
                colorId = R.color.local_file_type_color_pdf;
                break;
            case 25
                    :
                typeLabel = APP.getString(R.string.local_book_type_mobi);
                colorId = R.color.local_file_type_color_pdf;
            }
            // SRC_ATOP tints the badge shape with the chosen color while keeping its outline.
            Drawable icon = APP.getResources().getDrawable(R.drawable.local_file_type_icon_drawable);
            icon.setColorFilter(APP.getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP);
            typeView.setBackground(icon);
        }
        typeView.setText(typeLabel);
    }

    public void addItemNotify(BookTypeResolver item)
    {
        if (item == null) {
            return;
        }
        // A guard in case items is null; the constructor always creates the list.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Subtracts count and clamps the result at 0. For example, 2 checked minus 5 gives 0, not
     * -3.
     */
    public void changeCheckedCount(int count)
    {
        this.checkedCount -= count;
        this.checkedCount = (this.checkedCount <= 0 ? 0 : this.checkedCount);
        // The message is sent even when the clamped count did not change.
        sendCheckedCountMessage();
    }

    /**
     * Unless force is true, does nothing when newSortType equals the stored type, which is 2
     * when none is stored. The stored value is written even for unlisted types. Those types strip
     * the labels but leave the order unchanged and do not refresh.
     */
    public void changeSortType(int newSortType, boolean force)
    {
        if ((!force) && (SPHelper.getInstance().getInt("fileSortType", 2) == newSortType)) {
            return;
        }
        this.sortType = newSortType;
        // Existing labels are removed before sorting so they are not ordered with the file rows.
        // Types 1 and 3 then end up with no headers, because only name sort adds them back.
        removeByFast();
        ArrayList<BookTypeResolver> fileList = getItems();
        Comparator comparator;
        switch (newSortType)
        {
        default
                :
            break;
        case 3:
            comparator = FileSorterFactory.getFileLocalSorter(3, true);
            if ((fileList != null) && (!fileList.isEmpty()) && (comparator != null)) {
                Collections.sort(fileList, comparator);
            }
            notifyDataSetChanged();
            break;
        case 1:
            comparator = FileSorterFactory.getFileLocalSorter(1, true);
            if ((fileList != null) && (!fileList.isEmpty()) && (comparator != null)) {
                Collections.sort(fileList, comparator);
            }
            notifyDataSetChanged();
            break;
        case 2: //名称
            comparator = FileSorterFactory.getFileLocalSorter(2, true);
            if ((fileList != null) && (!fileList.isEmpty()) && (comparator != null))
            {
                Collections.sort(fileList, comparator);
                // Headers are inserted only for name sort, and only when there is something to
                // sort; the sort itself works on the live items list.
                LocalFileManager.getInstance().addTitleByName(fileList);
            }
            notifyDataSetChanged();
        }
        // Saved after sorting, so the next call with the same type and force false returns early.
        SPHelper.getInstance().setInt("fileSortType", newSortType);
    }

    public void clearSelectedState()
    {
        // The count is reset before the emptiness check, so an empty list ends at 0 but sends no
        // message and does not refresh.
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int size = this.items.size();
            for (int i = 0; i < size; i++)
            {
                BookTypeResolver item = this.items.get(i);
                if (item.mSelected)
                {
                    item.mSelected = false;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    /*
     * 清除选中状态其它的条目根据路径
     */
    public void clearSelectedStateOtherByPath(String path)
    {
        // Sets the count to 0 without sending a message or refreshing the list.
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int size = this.items.size();
            int next;
            // Clears at most one item: the first selected one whose path differs from the given
            // path. The loop stops there.
            for (int index = 0; index < size; index = next)
            {
                BookTypeResolver item = this.items.get(index);
                next = index;
                if ((!item.getFullPath().equals(path)) && (item.mSelected))
                {
                    item.mSelected = false;
                    break;
                }
                next = index + 1;
            }
        }
    }

    public String getBookName()
    {
        return this.bookName;
    }

    /**
     * Counts rows the user could still select: not labels, not directories and not already
     * imported. For example, a label, a directory and two files, one of them imported, give 1.
     */
    public int getCanSelectSize()
    {
        if (this.items == null) {
            return 0;
        }
        int size = this.items.size();
        int index = 0;
        int count = 0;
        while (index < size)
        {
            BookTypeResolver item = this.items.get(index);
            int newCount = count;
            if (!item.isLabel())
            {
                newCount = count;
                if (!item.isDirectory())
                {
                    newCount = count;
                    if (!item.mImport) {
                        newCount = count + 1;
                    }
                }
            }
            index++;
            count = newCount;
        }
        return count;
    }

    @Override
    public int getCount()
    {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public BookTypeResolver getItem(int position)
    {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only items == null leads to this fallback; getCount reports 0 rows in that case.
        if (this.items == null) {
            return 1;
        }
        return this.items.get(position).mUIType;
    }

    public ArrayList<BookTypeResolver> getItems()
    {
        return this.items;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every mUIType value in use. The list framework requires getItemViewType to
        // return values from 0 to this count minus one, here 0 and 1.
        return 2;
    }

    @Override
    @SuppressLint({"DefaultLocale", "InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Captured before convertView is reassigned, so the shake below runs only for freshly
        // inflated rows and not for recycled ones.
        boolean isNewRow = convertView == null;
        int viewType = getItemViewType(position);
        View view;
        // A view type other than 0 or 1 matches no case and returns convertView as it was passed
        // in.
        switch (viewType)
        {
        case 1: //标签头
            LabelViewHolder labelViewHolder;
            if (convertView == null)
            {
                labelViewHolder = new LabelViewHolder();
                view = this.inflater.inflate(R.layout.file_browser_label_layout_index,  null);
                labelViewHolder.labelText = ((TextView)view.findViewById(R.id.file_list_label_text));
                view.setTag(labelViewHolder);
            }
            else
            {
                labelViewHolder = (LabelViewHolder)convertView.getTag();
                view = convertView;
            }
            BookTypeResolver bookTypeResolver = getItem(position);
            labelViewHolder.item = bookTypeResolver;
            labelViewHolder.labelText.setText(bookTypeResolver.mTitle);
            HWRely.setHwChineseMediumFonts(labelViewHolder.labelText);
            // The row is tagged again so the holder always matches the row that was just bound.
            view.setTag(labelViewHolder);
            convertView = view;
            break;
        case 0: //条目
            ViewHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                view = this.inflater.inflate(R.layout.file_browser_item_local, null);
                viewHolder.typeIcon = ((TextView)view.findViewById(R.id.type_icon));
                viewHolder.fileName = ((TextView)view.findViewById(R.id.file_name));
                viewHolder.fileSize = ((TextView)view.findViewById(R.id.file_size));
                viewHolder.dateView = ((TextView)view.findViewById(R.id.date));
                viewHolder.selectBox = ((ZyCheckBox)view.findViewById(R.id.select_box));
                viewHolder.addedTips = ((TextView)view.findViewById(R.id.added_tips));
                viewHolder.navArrow = ((ImageView)view.findViewById(R.id.navigation_arrow));
                // The arrow drawable is set only when the row is inflated; recycled rows keep the
                // drawable they already have.
                Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.right_grey);
                viewHolder.navArrow.setImageDrawable(drawable);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
                view = convertView;
            }
            view.setTag(viewHolder);
            // In non-standard font mode, the type badge is forced to a 54dp square, whether or not
            // it already has layout params.
            if (!this.standardFont)
            {
                RelativeLayout.LayoutParams typeIconViewLayoutParams = (RelativeLayout.LayoutParams)viewHolder.typeIcon.getLayoutParams();
                int iconSize = Util.dipToPixel2(54);
                if (typeIconViewLayoutParams == null)
                {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewHolder.typeIcon.setLayoutParams(layoutParams);
                }
                else
                {
                    typeIconViewLayoutParams.width = iconSize;
                    typeIconViewLayoutParams.height = iconSize;
                }
            }
            final BookTypeResolver item = getItem(position);
            // The divider is hidden on the last row and on rows flagged mNoLine. removeByFast
            // resets that flag to false on every row it keeps.
            if ((this.items != null) && (this.items.size() > position)) {
                if ((position != this.items.size() - 1) && (!item.mNoLine)) {
                    view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
                }
            }
            viewHolder.item = item;
            if (item.isDirectory())
            {
                viewHolder.selectBox.setVisibility(View.INVISIBLE);
                viewHolder.addedTips.setVisibility(View.INVISIBLE);
                viewHolder.navArrow.setVisibility(View.VISIBLE);
                // For a directory, mFileSize is shown as a count followed by the "item" string;
                // for example, 12 shows as "12" and then that word.
                viewHolder.fileSize.setText(String.format("%d %s", new Object[] { Long.valueOf(item.mFileSize), APP.getString(R.string.item) }));
            }
            else
            {
                String sizeText = Util.getFileSizeFormatStr(item.mFileSize);
                // An empty formatted size is shown as "0B" so the size field is never blank.
                if (sizeText.equals("")) {
                    sizeText = "0B";
                }
                viewHolder.fileSize.setText(sizeText);
                if (item.mFile != null)
                {
                    long lastModified = item.mFile.lastModified();
                    viewHolder.dateView.setText(StorageAndTimeUtil.changeTimetwo(lastModified));
                }
                if (item.mImport)
                {
                    viewHolder.selectBox.setVisibility(View.INVISIBLE);
                    viewHolder.addedTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.selectBox.setVisibility(View.VISIBLE);
                    viewHolder.addedTips.setVisibility(View.INVISIBLE);
                }
                viewHolder.selectBox.setChecked(item.mSelected);
                // The listener is replaced on every bind so it always toggles the row's current
                // item. It changes the count by one and reports it, but does not refresh the list.
                viewHolder.selectBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View clickedView)
                    {
                        item.mSelected = !item.mSelected;
                        if (item.mSelected) {
                            LocalFileAdapter.this.checkedCount += 1;
                        } else {
                            LocalFileAdapter.this.checkedCount -= 1;
                        }
                        LocalFileAdapter.this.sendCheckedCountMessage();
                    }
                });
                viewHolder.navArrow.setVisibility(View.INVISIBLE);
            }
            bindFileTypeView(viewHolder.typeIcon, item);
            viewHolder.fileName.setText(item.mFileName);
            // The name turns red only when bookName is non-empty and equals the file's bare name
            // rather than its full path.
            if ((item.mFile == null) || (StringUtil.isEmptyNull(bookName)) || (!bookName.equals(item.mFile.getName())))
            {
                viewHolder.fileName.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            }
            else
            {
                viewHolder.fileName.setTextColor(ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
                if (isNewRow)
                {
                    final View shakeView = view;
                    // Starts the shake animation 500 ms later.
                    shakeView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shakeView.startAnimation(AnimationUtils.loadAnimation(shakeView.getContext(), R.anim.shake));
                        }
                    }, 500L);
                }
            }
            convertView = view;
            break;
        }
        return convertView;
    }

    /**
     * Removes every label row and clears mNoLine on the rows it keeps. After a removal, the index
     * steps back by one so the next pass reads the same position again, which now holds the
     * following row. For example, [L, A, L, B] becomes [A, B].
     */
    public void removeByFast()
    {
        if (this.items == null) {
            return;
        }
        int index = 0;
        int lastChecked;
        for (;;)
        {
            if ((this.items == null) || (index >= this.items.size())) {
                return;
            }
            BookTypeResolver item = this.items.get(index);
            if (item.isLabel())
            {
                this.items.remove(index);
                lastChecked = index - 1;
            }
            else
            {
                item.mNoLine = false;
                lastChecked = index;
            }
            index = lastChecked + 1;
        }
    }

    /**
     * Removes the item, and also removes the label just before it when that label would be left
     * with no rows under it. This happens when the item is last and follows a label, or when it
     * sits between two labels. For example, in [L1, A, L2, B], removing B leaves [L1, A] and
     * removing A leaves [L2, B].
     */
    public void removeByLabel(BookTypeResolver item)
    {
        if ((this.items == null) || (this.items.size() == 0)) {
            return;
        }
        int index = this.items.indexOf(item);
        if (index >= 0)
        {
            if (index == this.items.size() - 1)
            {
                index -= 1;
                if (index >= 0)
                {
                    BookTypeResolver previous = this.items.get(index);
                    if (previous.isLabel())
                    {
                        // The higher index is removed first so the lower index still points at the
                        // label.
                        this.items.remove(index + 1);
                        this.items.remove(index);
                        return;
                    }
                    this.items.remove(index + 1);
                    return;
                }
                this.items.remove(index + 1);
                return;
            }
            index -= 1;
            // Since the item is not last here, this condition fails only when the item is at
            // position 0.
            if ((index >= 0) && (index + 2 <= this.items.size() - 1))
            {
                BookTypeResolver previous = this.items.get(index);
                BookTypeResolver next = this.items.get(index + 2);
                if ((previous.isLabel()) && (next.isLabel()))
                {
                    this.items.remove(index + 1);
                    this.items.remove(index);
                    return;
                }
                this.items.remove(index + 1);
                return;
            }
            // An item at position 0 is removed on its own.
            this.items.remove(index + 1);
        }
    }

    /**
     * Keeps checkedCount in step with removal: a selected item lowers the count by one and reports
     * it before the list refreshes.
     */
    public void removeItem(BookTypeResolver item)
    {
        if (item == null) {
            return;
        }
        removeByLabel(item);
        if (item.mSelected)
        {
            this.checkedCount -= 1;
            sendCheckedCountMessage();
        }
        notifyDataSetChanged();
    }

    /**
     * Selects each importable item that is not yet imported and clears the flag on every other
     * row, counting the selections as it goes.
     */
    public void selectedAll()
    {
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int size = this.items.size();
            for (int i = 0; i < size; i++)
            {
                BookTypeResolver item = this.items.get(i);
                if ((!item.canImport()) || (item.mImport))
                {
                    item.mSelected = false;
                }
                else
                {
                    item.mSelected = true;
                    this.checkedCount += 1;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    /**
     * Replaces the contents without refreshing or reporting the count; updateList does the same,
     * and updateListNotify also refreshes.
     */
    public void setItems(ArrayList<BookTypeResolver> newItems)
    {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        this.checkedCount = 0;
    }

    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    public void updateItem(BookTypeResolver item, String newPath)
    {
        if ((item == null) || (TextUtils.isEmpty(newPath))) {
            return;
        }
        item.setFile(new File(newPath), null);
        // Under name sort, a renamed file may move and need a different header, so the sort is
        // forced to run again; other sort types only redraw.
        if (this.sortType == 2) {
            changeSortType(this.sortType, true);
        } else {
            notifyDataSetChanged();
        }
    }

    public void updateList(ArrayList<BookTypeResolver> newItems)
    {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        this.checkedCount = 0;
    }

    public void updateListNotify(ArrayList<BookTypeResolver> newItems)
    {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        this.checkedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Recounts from the flags, counting only items that are both selected and importable.
     */
    public void updateSelectedState()
    {
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int size = this.items.size();
            for (int i = 0; i < size; i++)
            {
                BookTypeResolver item = this.items.get(i);
                if ((item.mSelected) && (item.canImport()))
                {
                    this.checkedCount += 1;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    /**
     * Stored as the tag of label rows; getView casts the tag to this type only for view type 1.
     */
    public static class LabelViewHolder
    {
        public TextView labelText;
        public BookTypeResolver item;
        public CheckBox checkBox;
        public View view;
    }

    /**
     * Stored as the tag of file rows; recycling by view type means a row of type 0 always carries
     * this holder.
     */
    public static class ViewHolder
    {
        public TextView typeIcon;  //图标
        public TextView fileName;  //文件名
        public ImageView navArrow; //导航箭头
        public TextView fileSize;  //文件大小
        public TextView dateView;  //修改时间
        public ZyCheckBox selectBox;   //复选框
        public BookTypeResolver item;  //引用book
        public TextView addedTips; //已添加提示
    }
}
