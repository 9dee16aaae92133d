/*
 * Drives a list of book-file rows in which section label rows are interleaved with file rows.
 * Label rows are drawn as plain headers. In mode 1, file rows are drawn with an icon, a name, a
 * type tag and a selection checkbox. The selection total lives in checkedCount, which checkbox
 * clicks, removals and the clear methods update; most of these changes are then posted to the
 * handler through sendSelectionMessage. Removing a file also removes the label above it when that
 * label would be left with no entries, so the list never keeps an empty section.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;

import me.ele.uetool.R;

public class FileBrowserAdapter extends BaseAdapter {
    /**
     * May be null until addItem or setItems runs, so every reader checks for null first; setItems
     * and getItems hand over this same list reference.
     */
    public ArrayList<BookTypeResolver> items;
    public Handler handler;
    /**
     * The rendering code only checks for the value 1, the edit mode; the default here is always
     * replaced by the constructor argument.
     */
    public int mode = 2;
    public LayoutInflater inflater = null;
    public Context context;
    /**
     * Number of rows currently ticked, kept in step by the checkbox listener, remove,
     * changeCheckedCount and the clear methods, and reported as arg1 of the selection message.
     */
    public int checkedCount;

    public FileBrowserAdapter(Context context, Handler handler, ArrayList<BookTypeResolver> items, int mode) {
        super();
        this.items = items;
        this.mode = mode;
        this.context = context;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates the list on first use; it does not notify the view, so the caller must refresh it.
     */
    public void addItem(BookTypeResolver item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
    }

    /**
     * Subtracts count and clamps at zero, e.g. 3 selected minus 5 gives -2, which is stored as 0,
     * and the new total is posted.
     */
    public void changeCheckedCount(int count) {
        checkedCount = checkedCount - count;
        checkedCount = checkedCount <= 0 ? 0 : checkedCount;
        sendSelectionMessage();
    }

    /**
     * Unticks every row and zeroes the count, posts the zero count, then invalidates the data set
     * so every visible checkbox is rebound.
     */
    public void clearSelectedState() {
        checkedCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0, j = items.size(); i < j; i++) {
                BookTypeResolver item = items.get(i);
                if (item.mSelected) {
                    item.mSelected = false;
                }
            }
        }
        sendSelectionMessage();
        notifyDataSetInvalidated();
    }

    /**
     * Zeroes the count and unticks only the first selected row whose path differs from fullPath,
     * returning at that point; it posts no message and does not refresh the list.
     */
    public void clearSelectedStateOtherByPath(String fullPath) {
        checkedCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0, j = items.size(); i < j; i++) {
                BookTypeResolver item = items.get(i);
                if (!item.getFullPath().equals(fullPath) && item.mSelected) {
                    item.mSelected = false;
                    return;
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    public View getEditView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        BookTypeResolver book = (BookTypeResolver) getItem(paramInt);
        try {
            // 当converView不为null时，则不再实例化新的View
            if (convertView == null || convertView.findViewById(com.huawei.hwireader.R.id.selectBox) == null) {
                convertView = inflater.inflate(com.huawei.hwireader.R.layout.file_browser_edititem, null);
            }
            bindEditItem(paramInt, convertView, book);
            convertView.setTag(book);
        } catch (Exception e) {
            // Binding failures are only logged, and the view is returned as it stands, possibly
            // unbound.
            LOG.e(e);
        }
        return convertView;
    }

    /**
     * Returns null for a position outside the list; a recycled view is reused only if it already
     * holds the label text view, otherwise the label layout is inflated.
     */
    @SuppressLint("InflateParams")
    public View getLabelView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        if (paramInt >= getCount() || paramInt < 0) {
            return null;
        }
        BookTypeResolver bookTypeUtil = (BookTypeResolver) getItem(paramInt);
        if (convertView == null || convertView.findViewById(com.huawei.hwireader.R.id.file_list_label_text) == null) {
            convertView = inflater.inflate(com.huawei.hwireader.R.layout.file_browser_label_layout, null);
        }
        TextView labelTextView = (TextView) convertView.findViewById(com.huawei.hwireader.R.id.file_list_label_text);
        labelTextView.setText(bookTypeUtil.mFileName);
        convertView.setTag(bookTypeUtil);
        return convertView;
    }


    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Gives null for a missing list or for a position at or past the end instead of throwing.
     */
    @Override
    public Object getItem(int paramInt) {
        if (items == null) {
            return null;
        } else if (paramInt >= items.size()) {
            return null;
        } else {
            return items.get(paramInt);
        }
    }

    public ArrayList<BookTypeResolver> getItems() {
        return items;
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Walks backwards from the book's own index, so a label passed in is returned as itself; a
     * book not in the list gives index -1 and the result is null.
     */
    public BookTypeResolver getPreviousLabel(BookTypeResolver paramBook) {
        if (items == null)
            return null;
        for (int i = items.indexOf(paramBook); i >= 0; i--)
            if (items.get(i).isLabel())
                return items.get(i);
        return null;
    }

    /**
     * Counts only rows that are neither labels, directories nor already imported, e.g. [label,
     * a.txt, dir, b.epub(imported)] gives 1.
     */
    public int getSize() {
        if (items == null)
            return 0;
        int count = 0;
        for (int i = 0, j = items.size(); i < j; i++) {
            BookTypeResolver book = items.get(i);
            if (!book.isLabel() && !book.isDirectory() && !book.mImport)
                count++;
        }
        return count;
    }

    /**
     * Labels always get a label view, file rows get an edit view only in mode 1; in any other
     * mode, or for a position past the end, the recycled view is returned unchanged.
     */
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        if (items != null && items.size() > 0) {
            if (paramInt >= items.size()) {
                return paramView;
            }
            if (items.get(paramInt).isLabel()) {
                paramView = getLabelView(paramInt, paramView, paramViewGroup);
            } else if (mode == 1) {
                paramView = getEditView(paramInt, paramView, paramViewGroup);
            }
        }
        return paramView;


    }

    /**
     * The book's selection is read after removal, so a ticked book still lowers the count by one
     * before the list is redrawn.
     */
    public void remove(BookTypeResolver WrapBook) {
        if (items != null && items.size() > 0) {
            removeItemAndEmptyLabel(WrapBook);
            if (WrapBook.mSelected) {
                --checkedCount;
                sendSelectionMessage();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 快速一次性遍历数组去除label
     */
    public void removeByFast() {
        if (items == null) {
            return;
        }
        // The index is not advanced after a removal because the next element shifts into slot i
        // and must be checked too; no data change is signalled.
        for (int i = 0; items != null && i < items.size(); ) {
            BookTypeResolver bookTypeUtil = items.get(i);
            if (bookTypeUtil.isLabel()) {
                items.remove(i);
                continue;
            }
            i++;
        }
        return;
    }

    /**
     * The book must be in the list. A label is removed together with it only when the label sat
     * directly above the book and nothing but another label, or the end of the list, follows.
     */
    private void removeItemAndEmptyLabel(BookTypeResolver book) {
        int index = items.indexOf(book);
        // Last row: e.g. [L1, a, L2, b] removing b (index 3) finds label L2 at 2 and leaves [L1,
        // a].
        if (index == items.size() - 1) {
            int i = index - 1;
            if (i >= 0) {
                if (items.get(i).isLabel()) {
                    // The later index is removed first so that index i still points at the label.
                    items.remove(index);
                    items.remove(i);
                } else {
                    items.remove(index);
                }
            } else {
                items.remove(index);
            }
        } else {
            // Middle row: e.g. [L1, a, L2, b] removing a (index 1) sees labels at 0 and 2, removes
            // both a and L1, and leaves [L2, b].
            int i = index - 1;
            if (i >= 0) {
                int j = index + 1;
                if (j <= items.size() - 1) {
                    BookTypeResolver labelBook = items.get(i);
                    BookTypeResolver book2 = items.get(j);
                    if (labelBook.isLabel() && book2.isLabel()) {
                        items.remove(index);
                        items.remove(i);
                    } else {
                        items.remove(index);
                    }
                    return;
                }
            }
            items.remove(index);
        }
    }

    /**
     * Stores the caller's list as is and redraws.
     */
    public void setItems(ArrayList<BookTypeResolver> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Scans for a row with the same full path; on a match the passed object, not the list element,
     * is pointed at the new file, and the list is redrawn whether or not a match was found.
     */
    public void update(BookTypeResolver bookTypeUtil, String fullPath) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (bookTypeUtil.getFullPath().equals(items.get(i).getFullPath())) {
                    File file = new File(fullPath);
                    bookTypeUtil.setFile(file, null);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one file row: checkbox state, type tag, imported marker, icon by book type, name and
     * click listener.
     */
    private void bindEditItem(final int paramInt, View convertView, final BookTypeResolver item) {
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView sizeText = convertView.findViewById(com.huawei.hwireader.R.id.item_size);
        CheckBox select = convertView.findViewById(com.huawei.hwireader.R.id.selectBox);
        TextView nameText = convertView.findViewById(R.id.text);
        TextView type = convertView.findViewById(com.huawei.hwireader.R.id.item_type);
        View txtincludes = convertView.findViewById(com.huawei.hwireader.R.id.tvinclude);
        // Importable rows show their lower-cased type tag; non-importable rows hide both the tag
        // and the checkbox.
        if (mode == 1) {
            if (item.canImport()) {
                type.setVisibility(View.VISIBLE);
                select.setChecked(item.mSelected);
                type.setText(item.mStrType.toLowerCase());
                // Imported rows replace the checkbox with the imported marker, so they cannot be
                // ticked from here.
                if (item.mImport) {
                    txtincludes.setVisibility(View.VISIBLE);
                    select.setVisibility(View.INVISIBLE);
                } else {
                    txtincludes.setVisibility(View.INVISIBLE);
                    select.setVisibility(View.VISIBLE);
                }
            } else {
                txtincludes.setVisibility(View.INVISIBLE);
                type.setVisibility(View.GONE);
                select.setVisibility(View.INVISIBLE);
            }
        }
        // 按书籍类型选择文件图标，类型 4 和 6 不显示图标
        int resId = 0;
        // Each book type code picks its icon drawable; some codes share one, and any code not
        // listed falls back to the text-file icon.
        switch (item.mBookType) {
            case 2:
                resId = com.huawei.hwireader.R.drawable.file_type_umd;
                break;
            case 3:
                resId = com.huawei.hwireader.R.drawable.file_type_chm;
                break;
            case 4:
            case 6:
                break;
            case 5:
                resId = com.huawei.hwireader.R.drawable.file_type_epub;
                break;
            case 8:
            case 9:
                resId = com.huawei.hwireader.R.drawable.file_type_ebk;
                break;
            case 12:
                resId = com.huawei.hwireader.R.drawable.file_type_pdf;
                break;
            case 14:
                resId = com.huawei.hwireader.R.drawable.file_type_doc;
                break;
            case 15:
                resId = com.huawei.hwireader.R.drawable.file_type_docx;
                break;
            case 16:
                resId = com.huawei.hwireader.R.drawable.file_type_wps;
                break;
            case 17:
                resId = com.huawei.hwireader.R.drawable.file_type_xls;
                break;
            case 18:
                resId = com.huawei.hwireader.R.drawable.file_type_xlsx;
                break;
            case 19:
                resId = com.huawei.hwireader.R.drawable.file_type_et;
                break;
            case 20:
                resId = com.huawei.hwireader.R.drawable.file_type_ppt;
                break;
            case 21:
                resId = com.huawei.hwireader.R.drawable.file_type_pptx;
                break;
            case 22:
                resId = com.huawei.hwireader.R.drawable.file_type_dps;
                break;
            default:
                resId = com.huawei.hwireader.R.drawable.file_type_txt;
                break;
        }
        icon.setImageResource(resId);
        nameText.setText(item.mFileName);

        if (select != null) {
            // A new listener is set on every bind because the row view is recycled and must toggle
            // the item it currently shows, not an earlier one.
            select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.mSelected = !item.mSelected;
                    if (item.mSelected) {
                        ++checkedCount;
                    } else {
                        --checkedCount;
                    }
                    sendSelectionMessage();

                }
            });
        }
    }


    /**
     * Posts the count as arg1 and the mode, boxed, as obj; nothing is sent when no handler was
     * given.
     */
    private void sendSelectionMessage() {
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = 808;
        message.obj = mode;
        message.arg1 = checkedCount;
        handler.sendMessage(message);
    }


}
