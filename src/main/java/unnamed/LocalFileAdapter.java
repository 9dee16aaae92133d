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

/**
 * Adapter over BookTypeResolver rows with two view types: 1 for label headers and 0 for file or
 * directory entries. It keeps its own list, and the caller's list is copied in on construction and
 * on every set or update. The row objects themselves are shared, so mSelected changes made here
 * are visible to the caller.
 */
public class LocalFileAdapter
    extends BaseAdapter
{
    public ArrayList<BookTypeResolver> items;
    public LayoutInflater inflater;
    public Activity activity;
    public boolean standardFont;//是否是标准字体
    public Handler handler;
    /**
     * Number of checked entries. Every change is reported through sendCheckedCountMessage, except
     * in setItems, updateList, updateListNotify and clearSelectedStateOtherByPath, which only
     * reset it.
     */
    public int checkedCount;
    public String bookName;// bookName 书名（用来标记红色 和 震动用）
    /**
     * Last sort type applied. Type 2 (name) is the only one that rebuilds label rows.
     */
    public int sortType;

    public LocalFileAdapter(Activity paramActivity, Handler paramHandler, ArrayList<BookTypeResolver> paramArrayList, String paramString)
    {
        this.items = new ArrayList();
        this.inflater = null;
        this.activity = paramActivity;
        this.items.clear();
        if (paramArrayList != null) {
            this.items.addAll(paramArrayList);
        }
        this.handler = paramHandler;
        this.inflater = ((LayoutInflater)paramActivity.getSystemService("layout_inflater"));
        this.checkedCount = 0;
        this.bookName = paramString;
        this.standardFont = Util.isStandardFontmode();
    }

    /**
     * Posts the checked count as arg1 of message 808. Without a handler nothing is sent, but the
     * count still changes.
     */
    private void sendCheckedCountMessage()
    {
        if (this.handler == null) {
            return;
        }
        Message localMessage = new Message();
        localMessage.what = 808;
        localMessage.arg1 = this.checkedCount;
        this.handler.sendMessage(localMessage);
    }

    /**
     * Sets the type icon and short type text for one row. Returns early when either argument is
     * null.
     */
    private void bindFileTypeView(TextView paramTextView, BookTypeResolver paramBookTypeResolver)
    {
        if ((paramTextView == null) || (paramBookTypeResolver == null)) {
            return;
        }
        String str = "";
        // Directories get a fixed icon and an empty label.
        if (paramBookTypeResolver.isDirectory())
        {
            Object localObject = APP.getResources().getDrawable(R.drawable.local_file_type_directory);
            paramTextView.setBackground((Drawable)localObject);
        }
        else
        {
            int i = R.color.local_file_type_color_ebk;
            // The default case covers every unlisted type, so an unknown type shows the txt label
            // and color.
            switch (paramBookTypeResolver.mBookType)
            {
            default
                    :
                str = APP.getString(R.string.local_book_type_txt);
                i = R.color.local_file_type_color_txt;
                break;
            case 9
                    :
                str = APP.getString(R.string.local_book_type_ebk3);
                i = R.color.local_file_type_color_ebk;
                break;
            case 8
                    :
                str = APP.getString(R.string.local_book_type_ebk2);
                i = R.color.local_file_type_color_ebk;
                break;
            case 3
                    :
                str = APP.getString(R.string.local_book_type_chm);
                i = R.color.local_file_type_color_chm;
                break;
            case 2
                    :
                str = APP.getString(R.string.local_book_type_umd);
                i = R.color.local_file_type_color_pdf;
                break;
            // Types 5 and 24 share the epub label and color.
            case 5
                    :
                case 24
                            :
                str = APP.getString(R.string.local_book_type_epub);
                i = R.color.local_file_type_color_epub;
                break;
            case 12
                            :
                str = APP.getString(R.string.local_book_type_pdf);
                i = R.color.local_file_type_color_pdf;
                break;
            case 14
                            :
                str = APP.getString(R.string.local_book_type_doc);
                i = R.color.local_file_type_color_doc;
                break;
            case 15
                            :
                str = APP.getString(R.string.local_book_type_docx);
                i = R.color.local_file_type_color_docx;
                break;
            case 16
                            :
                str = APP.getString(R.string.local_book_type_wps);
                i = R.color.local_file_type_color_wps;
                break;
            case 17
                            :
                str = APP.getString(R.string.local_book_type_xls);
                i = R.color.local_file_type_color_xls;
                break;
            case 20
                            :
                str = APP.getString(R.string.local_book_type_ppt);
                i = R.color.local_file_type_color_ppt;
                break;
            case 21
                            :
                str = APP.getString(R.string.local_book_type_pptx);
                i = R.color.local_file_type_color_pptx;
                break;
            case 18
                            :
                str = APP.getString(R.string.local_book_type_xlsx);
                i = R.color.local_file_type_color_xlsx;
                break;
            case 19
                            :
                str = APP.getString(R.string.local_book_type_et);
                i = R.color.local_file_type_color_et;
                break;
            case 22
                            :
                str = APP.getString(R.string.local_book_type_dps);
                i = R.color.local_file_type_color_dps;
                break;
            case 4
                    :
                i = R.color.local_file_type_color_pdf;
                break;
            case 25
                    :
                str = APP.getString(R.string.local_book_type_mobi);
                i = R.color.local_file_type_color_pdf;
            }
            // Every file type uses the same icon drawable, tinted per type. SRC_ATOP colors only
            // the pixels the icon already draws.
            Object localObject = APP.getResources().getDrawable(R.drawable.local_file_type_icon_drawable);
            ((Drawable)localObject).setColorFilter(APP.getResources().getColor(i), PorterDuff.Mode.SRC_ATOP);
            paramTextView.setBackground((Drawable)localObject);
        }
        paramTextView.setText(str);
    }

    public void addItemNotify(BookTypeResolver paramBookTypeResolver)
    {
        if (paramBookTypeResolver == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(paramBookTypeResolver);
        notifyDataSetChanged();
    }

    /**
     * Subtracts paramInt and clamps the result at 0. For example, 2 checked minus 5 gives 0, not
     * -3.
     */
    public void changeCheckedCount(int paramInt)
    {
        this.checkedCount -= paramInt;
        this.checkedCount = (this.checkedCount <= 0 ? 0 : this.checkedCount);
        sendCheckedCountMessage();
    }

    /**
     * Unless paramBoolean forces it, does nothing when paramInt equals the stored type, which is 2
     * when none is stored. The stored value is written even for unlisted types. Those types strip
     * the labels but leave the order unchanged and do not refresh.
     */
    public void changeSortType(int paramInt, boolean paramBoolean)
    {
        if ((!paramBoolean) && (SPHelper.getInstance().getInt("fileSortType", 2) == paramInt)) {
            return;
        }
        this.sortType = paramInt;
        // Labels must be removed before sorting, or they would be sorted along with the files.
        removeByFast();
        // Sorts the adapter's own list in place.
        ArrayList<BookTypeResolver> localArrayList = getItems();
        Comparator localComparator;
        switch (paramInt)
        {
        default
                :
            break;
        case 3:
            localComparator = FileSorterFactory.getFileLocalSorter(3, true);
            if ((localArrayList != null) && (!localArrayList.isEmpty()) && (localComparator != null)) {
                Collections.sort(localArrayList, localComparator);
            }
            notifyDataSetChanged();
            break;
        case 1:
            localComparator = FileSorterFactory.getFileLocalSorter(1, true);
            if ((localArrayList != null) && (!localArrayList.isEmpty()) && (localComparator != null)) {
                Collections.sort(localArrayList, localComparator);
            }
            notifyDataSetChanged();
            break;
        case 2: //名称
            localComparator = FileSorterFactory.getFileLocalSorter(2, true);
            if ((localArrayList != null) && (!localArrayList.isEmpty()) && (localComparator != null))
            {
                Collections.sort(localArrayList, localComparator);
                // Only name sort calls addTitleByName, and only after the list is sorted.
                LocalFileManager.getInstance().addTitleByName(localArrayList);
            }
            notifyDataSetChanged();
        }
        SPHelper.getInstance().setInt("fileSortType", paramInt);
    }

    /**
     * Clears every mSelected flag and zeros the count. On an empty list the count is still zeroed,
     * but no message or refresh is sent.
     */
    public void clearSelectedState()
    {
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int j = this.items.size();
            for (int m = 0; m < j; m++)
            {
                BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(m);
                if (localBookTypeResolver.mSelected)
                {
                    localBookTypeResolver.mSelected = false;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    /*
     * 清除选中状态其它的条目根据路径
     */
    public void clearSelectedStateOtherByPath(String pPath)
    {
        // Zeros the count without reporting it and without refreshing the list.
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int i = this.items.size();
            int j = 0;
            int k;
            // Clears at most one item: the first selected one whose path differs from pPath. The
            // loop stops there.
            for (int m = j; m < i; m = k)
            {
                BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(m);
                k = m;
                if ((!localBookTypeResolver.getFullPath().equals(pPath)) && (localBookTypeResolver.mSelected))
                {
                    localBookTypeResolver.mSelected = false;
                    break;
                }
                k = m + 1;
            }
        }
    }

    public String getBookName()
    {
        return this.bookName;
    }

    /**
     * Counts the rows a user could tick: not labels, not directories, and not already imported.
     */
    public int getCanSelectSize()
    {
        if (this.items == null) {
            return 0;
        }
        int i = this.items.size();
        int j = 0;
        int i1 = 0;
        while (j < i)
        {
            BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(j);
            int k = i1;
            if (!localBookTypeResolver.isLabel())
            {
                k = i1;
                if (!localBookTypeResolver.isDirectory())
                {
                    k = i1;
                    if (!localBookTypeResolver.mImport) {
                        k = i1 + 1;
                    }
                }
            }
            j++;
            i1 = k;
        }
        return i1;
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
    public BookTypeResolver getItem(int paramInt)
    {
        if (this.items == null) {
            return null;
        }
        return (BookTypeResolver)this.items.get(paramInt);
    }

    /**
     * Ids are positions, so they change after any removal or sort.
     */
    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    /**
     * Must return 0 or 1, the range set by getViewTypeCount. Every row's mUIType has to stay
     * within it.
     */
    @Override
    public int getItemViewType(int paramInt)
    {
        if (this.items == null) {
            return 1;
        }
        return ((BookTypeResolver)this.items.get(paramInt)).mUIType;
    }

    public ArrayList<BookTypeResolver> getItems()
    {
        return this.items;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    @SuppressLint({"DefaultLocale", "InflateParams"})
    public View getView(int paramInt, View paramView, ViewGroup viewGroup)
    {
        // True only for a freshly inflated row. The shake below depends on it so recycled rows do
        // not shake again on every scroll.
        boolean bool = paramView == null;
        int mItemViewType = getItemViewType(paramInt);
        View view;
        switch (mItemViewType)
        {
        case 1: //标签头
            LabelViewHolder labelViewHolder;
            if (paramView == null)
            {
                labelViewHolder = new LabelViewHolder();
                view = this.inflater.inflate(R.layout.file_browser_label_layout_index,  null);
                labelViewHolder.labelText = ((TextView)view.findViewById(R.id.file_list_label_text));
                view.setTag(labelViewHolder);
            }
            else
            {
                labelViewHolder = (LabelViewHolder)paramView.getTag();
                view = paramView;
            }
            BookTypeResolver bookTypeResolver = getItem(paramInt);
            labelViewHolder.item = bookTypeResolver;
            labelViewHolder.labelText.setText(bookTypeResolver.mTitle);
            HWRely.setHwChineseMediumFonts(labelViewHolder.labelText);
            view.setTag(labelViewHolder);
            paramView = view;
            break;
        case 0: //条目
            ViewHolder viewHolder;
            if (paramView == null)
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
                Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.right_grey);
                viewHolder.navArrow.setImageDrawable(drawable);
            }
            else
            {
                viewHolder = (ViewHolder)paramView.getTag();
                view = paramView;
            }
            // Tagging here, after both branches, ensures a newly inflated row carries its holder.
            view.setTag(viewHolder);
            // In non-standard font mode the type icon is forced to a 54dp square. If it had no
            // layout params, new ones are created and centered vertically.
            if (!this.standardFont)
            {
                RelativeLayout.LayoutParams typeIconViewLayoutParams = (RelativeLayout.LayoutParams)viewHolder.typeIcon.getLayoutParams();
                int i = Util.dipToPixel2(54);
                if (typeIconViewLayoutParams == null)
                {
                    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
                    localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewHolder.typeIcon.setLayoutParams(localLayoutParams);
                }
                else
                {
                    typeIconViewLayoutParams.width = i;
                    typeIconViewLayoutParams.height = i;
                }
            }
            final BookTypeResolver localBookTypeResolver = getItem(paramInt);
            if ((this.items != null) && (this.items.size() > paramInt)) {
                // The divider is hidden on the last row and on rows flagged mNoLine.
                if ((paramInt != this.items.size() - 1) && (!localBookTypeResolver.mNoLine)) {
                    view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
                }
            }
            viewHolder.item = localBookTypeResolver;
            if (localBookTypeResolver.isDirectory())
            {
                viewHolder.selectBox.setVisibility(View.INVISIBLE);
                viewHolder.addedTips.setVisibility(View.INVISIBLE);
                viewHolder.navArrow.setVisibility(View.VISIBLE);
                // For directories, mFileSize is shown as a plain count followed by the item
                // string, not as a byte size.
                viewHolder.fileSize.setText(String.format("%d %s", new Object[] { Long.valueOf(localBookTypeResolver.mFileSize), APP.getString(R.string.item) }));
            }
            else
            {
                String str = Util.getFileSizeFormatStr(localBookTypeResolver.mFileSize);
                // An empty formatted size is shown as 0B.
                if (str.equals("")) {
                    str = "0B";
                }
                viewHolder.fileSize.setText(str);
                if (localBookTypeResolver.mFile != null)
                {
                    long l = localBookTypeResolver.mFile.lastModified();
                    viewHolder.dateView.setText(StorageAndTimeUtil.changeTimetwo(l));
                }
                // Imported files show the added tip in place of the checkbox.
                if (localBookTypeResolver.mImport)
                {
                    viewHolder.selectBox.setVisibility(View.INVISIBLE);
                    viewHolder.addedTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.selectBox.setVisibility(View.VISIBLE);
                    viewHolder.addedTips.setVisibility(View.INVISIBLE);
                }
                viewHolder.selectBox.setChecked(localBookTypeResolver.mSelected);
                // The listener is set again on each bind, so a recycled checkbox toggles the item
                // it currently shows. Each click flips mSelected, moves the count by one and
                // reports it.
                viewHolder.selectBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramAnonymousView)
                    {
                        localBookTypeResolver.mSelected = !localBookTypeResolver.mSelected;
                        if (localBookTypeResolver.mSelected) {
                            LocalFileAdapter.this.checkedCount += 1;
                        } else {
                            LocalFileAdapter.this.checkedCount -= 1;
                        }
                        LocalFileAdapter.this.sendCheckedCountMessage();
                    }
                });
                viewHolder.navArrow.setVisibility(View.INVISIBLE);
            }
            bindFileTypeView(viewHolder.typeIcon, localBookTypeResolver);
            viewHolder.fileName.setText(localBookTypeResolver.mFileName);
            // The name turns red only when bookName equals the file's own name on disk, not
            // mFileName.
            if ((localBookTypeResolver.mFile == null) || (StringUtil.isEmptyNull(bookName)) || (!bookName.equals(localBookTypeResolver.mFile.getName())))
            {
                viewHolder.fileName.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            }
            else
            {
                viewHolder.fileName.setTextColor(ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
                // Shake once, 500 ms after the row is first created.
                if (bool)
                {
                    final View shakeView = view;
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
            paramView = view;
            break;
        }
        return paramView;
    }

    /**
     * Removes every label row and resets mNoLine on the rest. After a removal the index steps back
     * by one, so the row that slid into that slot is checked too. For example, [L, a, L, b]
     * becomes [a, b].
     */
    public void removeByFast()
    {
        if (this.items == null) {
            return;
        }
        int j = 0;
        int i;
        for (;;)
        {
            if ((this.items == null) || (j >= this.items.size())) {
                return;
            }
            BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(j);
            if (localBookTypeResolver.isLabel())
            {
                this.items.remove(j);
                i = j - 1;
            }
            else
            {
                localBookTypeResolver.mNoLine = false;
                i = j;
            }
            j = i + 1;
        }
    }

    /**
     * Removes the row, and also the label above it if that label would be left with no entries.
     * That happens when the row is last and follows a label, or when it sits between two labels.
     * From [L, a, L, b], removing a gives [L, b] and removing b gives [L, a].
     */
    public void removeByLabel(BookTypeResolver paramBookTypeResolver)
    {
        if ((this.items == null) || (this.items.size() == 0)) {
            return;
        }
        int i = this.items.indexOf(paramBookTypeResolver);
        if (i >= 0)
        {
            if (i == this.items.size() - 1)
            {
                i -= 1;
                if (i >= 0)
                {
                    BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(i);
                    if (localBookTypeResolver.isLabel())
                    {
                        // The higher index is removed first so the lower index still points at the
                        // label.
                        this.items.remove(i + 1);
                        this.items.remove(i);
                        return;
                    }
                    this.items.remove(i + 1);
                    return;
                }
                this.items.remove(i + 1);
                return;
            }
            i -= 1;
            if ((i >= 0) && (i + 2 <= this.items.size() - 1))
            {
                BookTypeResolver localBookTypeResolver1 = (BookTypeResolver)this.items.get(i);
                BookTypeResolver localBookTypeResolver2 = (BookTypeResolver)this.items.get(i + 2);
                if ((localBookTypeResolver1.isLabel()) && (localBookTypeResolver2.isLabel()))
                {
                    this.items.remove(i + 1);
                    this.items.remove(i);
                    return;
                }
                this.items.remove(i + 1);
                return;
            }
            this.items.remove(i + 1);
        }
    }

    /**
     * Removes the row, plus any label it empties. If the row was checked, the count drops by one
     * and is reported.
     */
    public void removeItem(BookTypeResolver paramBookTypeResolver)
    {
        if (paramBookTypeResolver == null) {
            return;
        }
        removeByLabel(paramBookTypeResolver);
        if (paramBookTypeResolver.mSelected)
        {
            this.checkedCount -= 1;
            sendCheckedCountMessage();
        }
        notifyDataSetChanged();
    }

    /**
     * Selects only rows that canImport and are not yet imported, and clears all others. The count
     * is rebuilt from zero.
     */
    public void selectedAll()
    {
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int i = this.items.size();
            for (int j = 0; j < i; j++)
            {
                BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(j);
                if ((!localBookTypeResolver.canImport()) || (localBookTypeResolver.mImport))
                {
                    localBookTypeResolver.mSelected = false;
                }
                else
                {
                    localBookTypeResolver.mSelected = true;
                    this.checkedCount += 1;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    public void setBookName(String paramString)
    {
        this.bookName = paramString;
    }

    /**
     * Copies the rows into the existing list and zeros the count, with no message or refresh.
     * Callers must notify.
     */
    public void setItems(ArrayList<BookTypeResolver> paramArrayList)
    {
        this.items.clear();
        if (paramArrayList != null) {
            this.items.addAll(paramArrayList);
        }
        this.checkedCount = 0;
    }

    public void setSortType(int paramInt)
    {
        this.sortType = paramInt;
    }

    /**
     * Points the row at the new path. Under name sort the list is re-sorted with force, because a
     * new name can change the row's place and label.
     */
    public void updateItem(BookTypeResolver paramBookTypeResolver, String paramString)
    {
        if ((paramBookTypeResolver == null) || (TextUtils.isEmpty(paramString))) {
            return;
        }
        paramBookTypeResolver.setFile(new File(paramString), null);
        if (this.sortType == 2) {
            changeSortType(this.sortType, true);
        } else {
            notifyDataSetChanged();
        }
    }

    public void updateList(ArrayList<BookTypeResolver> paramArrayList)
    {
        this.items.clear();
        if (paramArrayList != null) {
            this.items.addAll(paramArrayList);
        }
        this.checkedCount = 0;
    }

    public void updateListNotify(ArrayList<BookTypeResolver> paramArrayList)
    {
        this.items.clear();
        if (paramArrayList != null) {
            this.items.addAll(paramArrayList);
        }
        this.checkedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Recounts from the flags without changing them. A selected row that cannot import is not
     * counted.
     */
    public void updateSelectedState()
    {
        this.checkedCount = 0;
        if ((this.items != null) && (this.items.size() > 0))
        {
            int i = this.items.size();
            for (int k = 0; k < i; k++)
            {
                BookTypeResolver localBookTypeResolver = (BookTypeResolver)this.items.get(k);
                if ((localBookTypeResolver.mSelected) && (localBookTypeResolver.canImport()))
                {
                    this.checkedCount += 1;
                }
            }
            sendCheckedCountMessage();
            notifyDataSetChanged();
        }
    }

    public static class LabelViewHolder
    {
        public TextView labelText;
        public BookTypeResolver item;
        public CheckBox checkBox;
        public View view;
    }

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
