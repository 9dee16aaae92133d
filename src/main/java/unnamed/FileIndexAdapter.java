/*
 * Backs a list of local book files that can be mixed with title rows. Every method shares the one
 * fileIndexList, which getView reads by position. Sorting strips the title rows, sorts the files
 * and, for time or name order, passes the sorted list to FileIndexManager before the view is
 * refreshed. Selection is tracked in checkedCount. Each change is reported to the handler as
 * message 8160, carrying the checked and total counts. The methods that post a Runnable through
 * PluginRely.runOnUiThread change the list and the count on the UI thread and then refresh the
 * view themselves.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;

/**
 * 本地文件索引列表适配器
 */
public class FileIndexAdapter extends BaseAdapter
{
    /**
     * View type returned by getItemViewType for a file row. The value 1 below is the label row,
     * and getView switches on these two values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ITEM_LABLE = 1;
    public ArrayList<LocalBookFile> fileIndexList;
    public Handler handler;
    public int totalCount; //总数
    public int checkedCount; //选中个数
    public int sortType; //排序方式
    public LayoutInflater inflater = null;
    public Activity activity;
    public LocalBookPresenter settings;
    public boolean standardFont;
    public String keyWord; // 关键字
    public String keyWordRegex;
    /**
     * Regex metacharacters that setKeyWord prefixes with a backslash before the keyword is used as
     * a replaceAll pattern.
     */
    public String[] escapeChars = new String[]{"\\", ".", "*", "+", "?", "^", "$", "|", "(", ")", "[", "]", "{", "}"};
    /**
     * The list is stored by reference, so later sorts and removals also change the caller's list.
     * checkedCount starts at 0 even if items already carry mSelect.
     */
    public FileIndexAdapter(Activity activity,
                            ArrayList<LocalBookFile> allfile,
                            Handler handler, int allCount, LocalBookPresenter settings)
    {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fileIndexList = allfile;
        this.handler = handler;
        totalCount = allCount;
        checkedCount = 0;
        this.settings = settings;
        // Read once here. getView uses it on every bind to decide whether the type icon gets a
        // fixed size, so a later font mode change is not picked up by this adapter.
        standardFont = Util.isStandardFontmode();
    }
    /**
     * Does nothing without a handler. Otherwise arg1 carries the current checkedCount and arg2 the
     * totalCount given at construction.
     */
    private void sendCheckedMessage()
    {
        if (handler == null)
        {
            return;
        }
        Message msg = new Message();
        // 选中个数变化消息
        msg.what = 8160;
        msg.arg1 = checkedCount;
        msg.arg2 = totalCount;
        handler.sendMessage(msg);
    }

    /**
     * 减少选中个数，不小于0
     */
    public void changeCheckedCount(int count)
    {
        // Clamps at zero. For example, checkedCount 3 and count 5 give -2, which is stored as 0
        // before the message is sent.
        int remaining = checkedCount - count;
        checkedCount = remaining;
        checkedCount = remaining <= 0 ? 0 : remaining;
        sendCheckedMessage();
    }

    /**
     * 改变排序方式
     */
    public void changeSortTypeIndex(final int type, boolean isForce) {
        // An unforced call with the type already stored in settings returns at once. updateItem
        // forces the call so that the same type is sorted again.
        if (!isForce && settings.getIndexSortType(1) == type)
        { // 只有在排序方式发生改变时执行
            return;
        }
        sortType = type;
        // Title rows are stripped before sorting, so titles from the previous order are never
        // sorted in among the files.
        removeByFast();
        ArrayList<LocalBookFile> list = getFileIndexList();
        switch (type) {
            case 1: { // 按时间
                Comparator<LocalBookFile> fileIndexSorter = FileSorter
                        .getFileIndexSorter(1, true);
                // An empty list or a null comparator skips the sort and the FileIndexManager call,
                // but the view is still refreshed.
                if (list != null && !list.isEmpty() && fileIndexSorter != null) {
                    Collections.sort(list, fileIndexSorter);
                    FileIndexManager indexManager = FileIndexManager.getInstance();
                    indexManager.addTitleByTime(list);
                }
                notifyDataSetChanged();
                break;
            }
            case 2: { // 按名称
                Comparator<LocalBookFile> fileIndexSorter = FileSorter
                        .getFileIndexSorter(2, true);
                if (list != null && !list.isEmpty() && fileIndexSorter != null) {
                    Collections.sort(list, fileIndexSorter);
                    FileIndexManager indexManager = FileIndexManager.getInstance();
                    indexManager.addTitleByName(list);
                }
                notifyDataSetChanged();
                break;
            }
            // Type 3 only sorts, with no FileIndexManager step, so its list has no title rows
            // after the removeByFast above.
            case 3: {
                Comparator<LocalBookFile> fileIndexSorter = FileSorter
                        .getFileIndexSorter(3, true);
                if (list != null) {
                    Collections.sort(list, fileIndexSorter);
                }
                notifyDataSetChanged();
                break;
            }
            // Any other type still strips titles and sets sortType, leaves the order as it is, and
            // skips notifyDataSetChanged.
            default:
                break;
        }
        // The type is saved on every path that gets past the early return, unknown values
        // included.
        settings.setIndexSortType(type);
    }

    /**
     * 设置当前关键字
     *
     */
    public void setKeyWord(String keyWord) {
        // Regex metacharacters are escaped, so replaceAll in getView matches them literally; for
        // example "a.b" becomes "a\.b". A null or empty keyword keeps the previous regex, which
        // getView then ignores because it checks keyWord first.
        if (!TextUtils.isEmpty(keyWord)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keyWord.length(); i++) {
                // Takes the keyword one character at a time. Each character that matches an entry
                // in escapeChars gets a backslash in front of it.
                String part = keyWord.substring(i, i + 1);
                for (int j = 0; j < escapeChars.length; j++) {
                    if (escapeChars[j].equals(part)) {
                        part = "\\" + part;
                        break;
                    }
                }
                builder.append(part);
            }
            this.keyWordRegex = builder.toString();
        }
        this.keyWord = keyWord;
    }

    /**
     * 设置排序方式
     *
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * A null item is ignored. A selected item also lowers checkedCount and sends the new count,
     * because it leaves the list together with its selection.
     */
    public void removeItem(final LocalBookFile removeItem)
    {
        if (removeItem == null)
        {
            return;
        }
        removeByTitle(removeItem);
        if (removeItem.mSelect)
        {
            checkedCount--;
            sendCheckedMessage();
        }
        notifyDataSetChanged();
    }

    /**
     * 移除条目，分类下已无条目时一并移除标题
     */
    public void removeByTitle(LocalBookFile removeItem) {
        // The list shape this keeps is title rows followed by their files. A title is dropped only
        // when the removed item was the sole file under it.
        if (fileIndexList == null || fileIndexList.size() == 0) {
            return;
        }
        // indexOf uses equals, so the first equal element is the one removed. An item not in the
        // list leaves it unchanged.
        int currentPosition = fileIndexList.indexOf(removeItem);
        if (currentPosition < 0)
            return;
        // Last row: if the row before it is a title, that title now has no files. For example, in
        // [T, A, T, B] removing B at 3 also removes the T at 2, giving [T, A].
        if (currentPosition == fileIndexList.size() - 1)
        {
            int afterPosition = currentPosition - 1;
            if (afterPosition >= 0)
            {
                LocalBookFile currentItem = fileIndexList.get(afterPosition);
                if (currentItem.isTitle())
                {
                    // The higher index is removed first, so the lower index still points to the
                    // same element when it is removed next.
                    fileIndexList.remove(currentPosition);
                    fileIndexList.remove(afterPosition);
                } else
                {
                    fileIndexList.remove(currentPosition);
                }
            } else
            {
                fileIndexList.remove(currentPosition);
            }
        } else
        {
            // Middle row: the title before it is removed only when the row after it is also a
            // title. For example, in [T, A, T, B] removing A at 1 also drops T at 0, giving [T,
            // B].
            int beforePosition = currentPosition - 1;
            int afterPosition = currentPosition + 1;
            // At index 0 there is nothing before the item, so only the item itself is removed.
            if (beforePosition >= 0 && afterPosition <= fileIndexList.size() - 1)
            {
                LocalBookFile beforeItem = fileIndexList.get(beforePosition);
                LocalBookFile afterItem = fileIndexList.get(afterPosition);
                if (!beforeItem.isTitle() || !afterItem.isTitle())
                {
                    fileIndexList.remove(currentPosition);
                } else
                {
                    fileIndexList.remove(currentPosition);
                    // Again the item at the higher index goes first, so beforePosition stays valid
                    // for the second removal.
                    fileIndexList.remove(beforePosition);
                }
            } else
            {
                fileIndexList.remove(currentPosition);
            }
        }
    }

    /**
     * 去除标题
     */
    public void removeByFast()
    {
        // Removes every title row and clears mNoLine on every file row, so the divider state set
        // for the old grouping does not carry over.
        if (fileIndexList == null)
            return;
        // i advances only when a file row is kept, because a removal shifts the next element into
        // index i.
        int i = 0;
        while (fileIndexList != null && i < fileIndexList.size())
        {
            LocalBookFile fileItem = fileIndexList.get(i);
            if (fileItem.isTitle())
            {
                fileIndexList.remove(i);
            } else
            {
                fileItem.mNoLine = false;
                i++;
            }
        }
    }

    /**
     * 更新数据
     *
     */
    public void updateItem(final LocalBookFile item, final String path) {
        // The item is updated on the UI thread. A null item or an empty path makes the posted
        // Runnable do nothing.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (item != null && !TextUtils.isEmpty(path)) {
                    item.updateFile(new File(path));
                    // Name order (type 2) is rebuilt with force, because the stored sort type
                    // already equals 2 and an unforced call would return early. Other orders only
                    // redraw.
                    if (sortType == 2) {
                        changeSortTypeIndex(sortType, true);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Swaps in a new list and resets checkedCount to 0 without sending the count message, so the
     * listener is not told about the reset here.
     */
    public void updateListNotify(final ArrayList<LocalBookFile> fileIndexList) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkedCount = 0;
                FileIndexAdapter.this.fileIndexList = fileIndexList;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Recounts the selection from the mSelect flags and skips title rows. The message and the
     * redraw happen only when the list is non-empty.
     */
    public void updateSelectedState() {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkedCount = 0;
                if (fileIndexList != null && fileIndexList.size() > 0) {
                    int size = fileIndexList.size();
                    for (int i = 0; i < size; i++) {
                        LocalBookFile fileItem = fileIndexList.get(i);
                        if (fileItem.mSelect && !fileItem.isTitle()) {
                            checkedCount++;
                        }
                    }
                    sendCheckedMessage();
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void selectAll() {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is rebuilt from zero while every row is either selected or forced
                // unselected, so it ends equal to the number of rows set to selected.
                checkedCount = 0;
                if (fileIndexList != null && fileIndexList.size() > 0) {
                    int size = fileIndexList.size();
                    for (int i = 0; i < size; i++) {
                        LocalBookFile fileItem = fileIndexList.get(i);
                        // Title rows are never selected, outside Wi-Fi sending imported files are
                        // not either, and in Wi-Fi sending only upload status 0 or 4 is. The rest
                        // are forced unselected here.
                        if ((!settings.isWifiSendbook() && fileItem.isImport()) || fileItem.isTitle()
                                || (settings.isWifiSendbook() && !(fileItem.mUploadStatus == 0 || fileItem.mUploadStatus == 4))) {
                            fileItem.mSelect = false;
                            continue;
                        }
                        fileItem.mSelect = true;
                        checkedCount++;

                    }
                    // After this, checkedCount equals getCanSelectCount for the same list and
                    // mode, because both apply the same three exclusions.
                    sendCheckedMessage();
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Clears the selection in place on the calling thread. It sends no message and does not
     * notify, so the caller must refresh the view.
     */
    public void clearSelectedState() {
        checkedCount = 0;
        if (fileIndexList != null && fileIndexList.size() > 0) {
            int size = fileIndexList.size();
            for (int i = 0; i < size; i++) {
                LocalBookFile fileItem = fileIndexList.get(i);
                if (fileItem.mSelect) {
                    fileItem.mSelect = false;
                }
            }
        }
    }

    /**
     * Same clearing as clearSelectedState, but run on the UI thread. The message and the redraw
     * are skipped when the list is empty.
     */
    public void clearSelectedStateNotify() {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkedCount = 0;
                if (fileIndexList != null && fileIndexList.size() > 0) {
                    int size = fileIndexList.size();
                    for (int i = 0; i < size; i++) {
                        LocalBookFile fileItem = fileIndexList.get(i);
                        if (fileItem.mSelect) {
                            fileItem.mSelect = false;
                        }
                    }
                    sendCheckedMessage();
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Counts the rows that selectAll would select. For example, outside Wi-Fi sending, [T,
     * A(imported), B] gives 1.
     */
    public int getCanSelectCount() {
        if (fileIndexList == null) {
            return 0;
        }
        int total = 0;
        int size = fileIndexList.size();
        for (int i = 0; i < size; i++) {
            LocalBookFile fileItem = fileIndexList.get(i);
            if (fileItem.isTitle()) {
                continue;
            }
            if (settings.isWifiSendbook() && !(fileItem.mUploadStatus == 0 || fileItem.mUploadStatus == 4)) {
                continue;
            }
            if (!settings.isWifiSendbook() && fileItem.isImport()) {
                continue;
            }
            total++;
        }
        return total;
    }

    /**
     * Collects selected rows whose upload status is 0 or 4, whatever the Wi-Fi mode. The list must
     * be non-null here, because there is no null check.
     */
    public ArrayList<LocalBookFile> getSelectNums() {
        ArrayList<LocalBookFile> selectItems = new ArrayList<>();
        for (int i = 0; i < fileIndexList.size(); i++) {
            LocalBookFile temp = fileIndexList.get(i);
            if (temp.mSelect && (temp.mUploadStatus == 0 || temp.mUploadStatus == 4)) {
                selectItems.add(temp);
            }
        }
        return selectItems;
    }

    @Override
    public int getCount() {
        return fileIndexList == null ? 0 : fileIndexList.size();
    }

    /**
     * A position past the end returns null. For example, with size 3 and position 3, the test 3 >=
     * 4 fails.
     */
    @Override
    public LocalBookFile getItem(int position) {
        return (fileIndexList != null && fileIndexList.size() >= position + 1) ? fileIndexList.get(position) : null;
    }

    /**
     * The id is just the position, so ids are not stable across sorting or removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<LocalBookFile> getFileIndexList() {
        return fileIndexList;
    }

    /**
     * The ListView requires each value returned by getItemViewType to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * mUIType of the row decides the layout. getView builds rows only for values 0 and 1, and any
     * other value returns convertView unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        return fileIndexList == null ? TYPE_ITEM_LABLE : fileIndexList.get(position).mUIType;
    }


    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Only one of the two holders is assigned, depending on the row type.
        ItemViewHolder holderItem;
        LabelViewHolder holderLabel;
        final int type = getItemViewType(position);
        // 书籍信息
        switch (type) {
            case TYPE_ITEM: {
                // A recycled view comes from a previous bind of the same type and carries its
                // holder as a tag. A new view is inflated and its child views are looked up once.
                if (convertView == null) {
                    holderItem = new ItemViewHolder();
                    convertView = inflater.inflate(R.layout.file_browser_item_index, null);
                    holderItem.typeIcon = (TextView) convertView.findViewById(R.id.type_icon);
                    holderItem.fileNameView = (TextView) convertView.findViewById(R.id.file_name);
                    holderItem.fileSizeView = (TextView) convertView.findViewById(R.id.file_size);
                    holderItem.dateView = (TextView) convertView.findViewById(R.id.date);
                    holderItem.checkBox = (ZyCheckBox) convertView.findViewById(R.id.select_box);
                    holderItem.addedTipsView = (TextView) convertView.findViewById(R.id.added_tips);
                    holderItem.itemInServerView = convertView.findViewById(R.id.item_in_server);
                    holderItem.layoutView = (LinearLayout) convertView.findViewById(R.id.file_browser_item_index_layout);
                } else {
                    holderItem = (ItemViewHolder) convertView.getTag();
                }

                // 非标准字体模式下固定类型图标尺寸
                if (!standardFont) {
                    // Outside the standard font mode, the icon is forced to 54dp square, and the
                    // existing layout params are reused when present.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderItem.typeIcon.getLayoutParams();
                    int papperWidth = Util.dipToPixel2(54);
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(papperWidth, papperWidth);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        holderItem.typeIcon.setLayoutParams(params);
                    } else {
                        params.width = papperWidth;
                        params.height = papperWidth;
                    }
                }
                // Wi-Fi sending mode drops the row's background drawable and paints it white.
                if (settings != null && settings.isWifiSendbook()) { //Wifi上传下载模式
                    holderItem.layoutView.setBackground(null);
                    holderItem.layoutView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
                }
                convertView.setTag(holderItem);
                final LocalBookFile fileItem = getItem(position);
                // 最后一行或标记为无分割线的条目隐藏分割线
                if (fileIndexList != null && fileIndexList.size() > position) {
                    if (position != fileIndexList.size() - 1) {
                        if (!fileItem.mNoLine) {
                            (convertView.findViewById(R.id.divider_line)).setVisibility(View.VISIBLE);
                        } else {
                            (convertView.findViewById(R.id.divider_line)).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        (convertView.findViewById(R.id.divider_line)).setVisibility(View.INVISIBLE);
                    }
                }
                holderItem.fileIndex = fileItem;
                // 设置文件类型图标
                setFileTypeIcon(holderItem.typeIcon, fileItem);
                // 设置文件名显示
                if (!TextUtils.isEmpty(keyWord) && fileItem.mFileName.contains(keyWord)) {
                    try {
                        // The theme color int is written as hex in a field at least 8 wide into
                        // the font tag's color attribute.
                        String fontTagStart = "color='#"
                                + String.format("%8x", ThemeManager.getInstance().getColor(R.color.theme_color_font))
                                + "'>";
                        String replacement = "<font " + fontTagStart + keyWord + "</font>";
                        // quoteReplacement keeps a $ or a backslash in the keyword from being read
                        // as a group reference. Any exception falls back to the plain file name
                        // below.
                        String text = fileItem.mFileName.replaceAll(keyWordRegex, Matcher.quoteReplacement(replacement));
                        holderItem.fileNameView.setText(Html.fromHtml(text));
                    } catch (Exception e) {
                        holderItem.fileNameView.setText(fileItem.mFileName);
                    }
                } else {
                    holderItem.fileNameView.setText(fileItem.mFileName);
                }
                // 文件大小与日期
                String fileSizeStr = Util.getFileSizeFormatStr(fileItem.mFileSize);
                // An empty size string is shown as "0B".
                if (fileSizeStr.equals("")) {
                    fileSizeStr = "0B";
                }
                holderItem.fileSizeView.setText(fileSizeStr);
                String dateStr = StorageAndTimeUtil.changeTimetwo(fileItem.mCreateTime);
                holderItem.dateView.setText(dateStr);
                // 设置Item的样式
                // 如果为wifi传书
                if (settings != null && settings.isWifiSendbook()) {
                    holderItem.addedTipsView.setText(R.string.wifi_client_sended);
                    // Only upload status 0 or 4 can be picked in Wi-Fi mode. For those rows a tap
                    // anywhere on the row toggles the selection.
                    if (fileItem.mUploadStatus == 0 || fileItem.mUploadStatus == 4) {
                        holderItem.checkBox.setVisibility(View.VISIBLE);
                        holderItem.addedTipsView.setVisibility(View.INVISIBLE);

                        final ZyCheckBox checkBox = holderItem.checkBox;
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fileItem.mSelect = !fileItem.mSelect;
                                if (fileItem.mSelect) {
                                    checkedCount++;
                                } else {
                                    checkedCount--;
                                }
                                // The row listener sets the checkbox state itself. The checkbox's
                                // own listener below only toggles the data.
                                checkBox.setChecked(fileItem.mSelect);
                                sendCheckedMessage();
                            }

                        });
                    } else {
                        holderItem.checkBox.setVisibility(View.INVISIBLE);
                        holderItem.addedTipsView.setVisibility(View.VISIBLE);
                        // The row listener is cleared, because a recycled view may still hold the
                        // listener bound to another item.
                        convertView.setOnClickListener(null);
                    }
                } else {
                    // 已经导入的书籍不能选中
                    if (fileItem.isImport()) {
                        // Outside Wi-Fi mode, imported books hide the checkbox and show the tip
                        // text. The row gets no click listener in this mode.
                        holderItem.checkBox.setVisibility(View.INVISIBLE);
                        holderItem.addedTipsView.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.checkBox.setVisibility(View.VISIBLE);
                        holderItem.addedTipsView.setVisibility(View.INVISIBLE);
                    }
                }
                // The server marker shows when the item is flagged as on the server or its upload
                // status is 5.
                if (fileItem.mIsInServer || fileItem.mUploadStatus == 5) {
                    holderItem.itemInServerView.setVisibility(View.VISIBLE);
                } else {
                    holderItem.itemInServerView.setVisibility(View.INVISIBLE);
                }
                // The checked state is set on every bind, so a recycled checkbox shows this item's
                // mSelect, not the previous item's.
                holderItem.checkBox.setChecked(fileItem.mSelect);
                // A new listener is attached on each bind, bound to this position's item. Each tap
                // moves checkedCount by one and reports it.
                holderItem.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileItem.mSelect = !fileItem.mSelect;
                        if (fileItem.mSelect) {
                            checkedCount++;
                        } else {
                            checkedCount--;
                        }
                        sendCheckedMessage();
                    }
                });
                break;
            } // 分类label
            case TYPE_ITEM_LABLE:
                if (convertView == null) {
                    holderLabel = new LabelViewHolder();
                    convertView = inflater.inflate(R.layout.file_browser_label_layout_index, null);
                    holderLabel.labelText = (TextView) convertView.findViewById(R.id.file_list_label_text);
                    holderLabel.labelLayout = (RelativeLayout) convertView.findViewById(R.id.file_list_lable_layout);
                    convertView.setTag(holderLabel);
                } else {
                    holderLabel = (LabelViewHolder) convertView.getTag();
                }
                // In Wi-Fi mode the label row also gets a white background, and the later
                // setBackgroundColor call decides the final color.
                if (settings != null && settings.isWifiSendbook()) {
                    holderLabel.labelLayout.setBackgroundColor(Color.TRANSPARENT);
                    holderLabel.labelLayout.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
                }
                HWRely.setHwChineseMediumFonts(holderLabel.labelText);
                LocalBookFile fileItem = getItem(position);
                holderLabel.fileIndex = fileItem;
                convertView.setTag(holderLabel);
                // 设置不同分类的时间样式
                String title;
                // Title codes 1 to 4 are turned into text by StorageAndTimeUtil.changeTitle. Any
                // other value is shown as its number, so mTitle 7 displays "7".
                if (fileItem.mTitle <= 4
                        && fileItem.mTitle >= 1)
                {
                    title = StorageAndTimeUtil.changeTitle(fileItem.mTitle);
                } else {
                    title = String.valueOf(fileItem.mTitle);
                }
                holderLabel.labelText.setText(title);
                break;
            default:
                break;
        }
        return convertView;

    }

    /**
     * Turns the book type into a short label and a tint color. The shared icon drawable is tinted
     * with SRC_ATOP and set as the background of the text view.
     */
    private void setFileTypeIcon(TextView textView, LocalBookFile fileItem) {
        if (textView == null || fileItem == null) {
            return;
        }
        String typeString;
        // 具体类型
        int colorResId = R.color.local_file_type_color_ebk;
        switch (fileItem.mBookType) {
            case 2:
                typeString = APP.getString(R.string.local_book_type_umd);
                colorResId = R.color.local_file_type_color_pdf;
                break;
            case 12:
                typeString = APP.getString(R.string.local_book_type_pdf);
                colorResId = R.color.local_file_type_color_pdf;
                break;
            case 3:
                typeString = APP.getString(R.string.local_book_type_chm);
                colorResId = R.color.local_file_type_color_chm;
                break;
            case 8:
                typeString = APP.getString(R.string.local_book_type_ebk2);
                break;
            case 5:
            case 24:
                typeString = APP.getString(R.string.local_book_type_epub);
                colorResId = R.color.local_file_type_color_epub;
                break;
            case 25:
                typeString = APP.getString(R.string.local_book_type_mobi);
                colorResId = R.color.local_file_type_color_pdf;
                break;
            case 9:
                typeString = APP.getString(R.string.local_book_type_ebk3);
                break;
            case 14:
                typeString = APP.getString(R.string.local_book_type_doc);
                colorResId = R.color.local_file_type_color_doc;
                break;
            case 15:
                typeString = APP.getString(R.string.local_book_type_docx);
                colorResId = R.color.local_file_type_color_docx;
                break;
            case 16:
                typeString = APP.getString(R.string.local_book_type_wps);
                colorResId = R.color.local_file_type_color_wps;
                break;
            case 17:
                typeString = APP.getString(R.string.local_book_type_xls);
                colorResId = R.color.local_file_type_color_xls;
                break;
            case 18:
                typeString = APP.getString(R.string.local_book_type_xlsx);
                colorResId = R.color.local_file_type_color_xlsx;
                break;
            case 19:
                typeString = APP.getString(R.string.local_book_type_et);
                colorResId = R.color.local_file_type_color_et;
                break;
            case 20:
                typeString = APP.getString(R.string.local_book_type_ppt);
                colorResId = R.color.local_file_type_color_ppt;
                break;
            case 21:
                typeString = APP.getString(R.string.local_book_type_pptx);
                colorResId = R.color.local_file_type_color_pptx;
                break;
            case 22:
                typeString = APP.getString(R.string.local_book_type_dps);
                colorResId = R.color.local_file_type_color_dps;
                break;
            // Type 4 shows no label text, only the tinted icon.
            case 4:
                typeString = "";
                colorResId = R.color.local_file_type_color_pdf;
                break;
            // Any unlisted type is shown as txt with the txt color.
            default:
                typeString = APP.getString(R.string.local_book_type_txt);
                colorResId = R.color.local_file_type_color_txt;
                break;
        }
        textView.setText(typeString);
        int drawableResId = R.drawable.local_file_type_icon_drawable;
        Drawable drawable = APP.getResources().getDrawable(drawableResId);
        int colorFilter = APP.getResources().getColor(colorResId);
        drawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
        textView.setBackground(drawable);
    }

    /**
     * Stored as the tag of a file row so recycled views skip the findViewById lookups. fileIndex
     * points to the item last bound.
     */
    public static class ItemViewHolder //分类下Item
    {
        public LinearLayout layoutView;
        public TextView addedTipsView;
        public TextView dateView;
        public TextView fileSizeView;
        public TextView fileNameView;
        public TextView typeIcon; // 文件类型图标
        public ZyCheckBox checkBox;
        public LocalBookFile fileIndex;
        public View itemInServerView; // 已在服务器的标识
    }

    /**
     * Tag holder for label rows. getView fills labelText, labelLayout and fileIndex on each bind.
     */
    public static class LabelViewHolder // 分类时间下Item
    {
        public TextView labelText;
        public CheckBox labelCheckBox;
        public LocalBookFile fileIndex;
        public RelativeLayout labelLayout;
    }
}
