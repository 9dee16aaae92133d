/*
 * Abstract BaseAdapter that builds list rows from one of two sources: a list of key-value maps, or
 * a list of PushItem when pushMode is set. Count and items come from whichever list the mode
 * selects. Each row is inflated from one layout and passed to the subclass's initViewBinder and
 * then bindView. The class also formats timestamps relative to now through one shared
 * SimpleDateFormat and hides text views that hold only spaces. It stores an edit-mode flag and a
 * checkbox listener for subclasses to use.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public abstract class MessageListAdapter extends BaseAdapter {
    public static final int ITEM_FLAGS = 1471228928;
    /**
     * 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    public static final int DAY_MILLIS = 24 * 60 * 60 * 1000;
    public List<? extends Map<String, ?>> data;
    public int layoutResId;
    public LayoutInflater inflater;
    public boolean editMode;
    public CheckBoxClickListener checkBoxClickListener;

    public List<? extends PushItem> pushData;
    public boolean pushMode = false;//true为pushItem的渲染模式，false为之前消息中心的渲染模式
    /**
     * transform changes this formatter's pattern, or replaces it, on every call, so its pattern is
     * whatever the last call left.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");


    public MessageListAdapter(Context context,
                              List<? extends Map<String, ?>> data, int resources) {
        // In this mode pushData stays null until setPushData is called.
        pushMode = false;
        this.data = data;
        this.layoutResId = resources;
        inflater = LayoutInflater.from(context);
    }

    public MessageListAdapter(Context context,
                              List<? extends PushItem> data, int resources, boolean pushMode) {
        // If pushMode is false here, data is null, so getCount returns 0 until setData is called.
        this.pushMode = pushMode;
        this.pushData = data;
        this.layoutResId = resources;
        inflater = LayoutInflater.from(context);
    }

    private View bindItemView(int position, View convertView, ViewGroup parent,
                              int resource) {
        View v = convertView;
        if (null == v) {
            v = inflater.inflate(resource, null);
        }
        // Both hooks run on recycled views as well, so bindView must reset every field it sets.
        initViewBinder(v);
        bindView(position, v);
        return v;
    }

    @Override
    public int getCount() {
        if (pushMode) {
            // The mode picks the list; a null list counts as 0 rows.
            return pushData != null ? pushData.size() : 0;
        } else {
            return this.data != null ? this.data.size() : 0;
        }
    }

    public List<? extends Map<String, ?>> getData() {
        return this.data;
    }

    @Override
    public Object getItem(int position) {
        if (pushMode) {
            // The position is not checked, so an out-of-range index makes List.get throw.
            return pushData != null ? pushData.get(position) : null;
        } else {
            return this.data != null ? this.data.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<? extends PushItem> getPushData() {
        return pushData;
    }

    /**
     * Picks a format by age: future gives full date and time, today gives HH:mm, yesterday gives
     * the localized word plus HH:mm, this year gives MM/dd HH:mm, older gives full. A null time
     * throws on unboxing.
     */
    public String getTimeStyle(Long time) {
        Long currentTime = System.currentTimeMillis();
        // A negative gap means the time is later than now.
        Long spaceTime = currentTime - time;
        if (spaceTime < 0)
            return transform(0, time);
        boolean sameDay = Util.isSameDay(time, currentTime);
        if (sameDay)
            return transform(1, time);

        boolean yestoday = Util.isYesterday(time, currentTime);
        if (yestoday)
            return APP.getString(R.string.yesterday) + transform(2, time);

        boolean sameYear = Util.isSameYear(time, currentTime);
        if (sameYear)
            return transform(3, time);
        return transform(4, time);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent, layoutResId);
    }

    /**
     * 文本内容全部为空格时隐藏TextView
     *
     * @return 是否隐藏TextView成功
     */
    public boolean hideEmptyTextView(TextView tv) {
        // TextView为空时直接返回
        if (tv == null) {
            // Returns true even though nothing was hidden when the view is null.
            return true;
        }
        // An empty string has 0 spaces out of length 0, so it is hidden too; only ' ' counts, not
        // tabs.
        String name = tv.getText().toString();
        int nameLength = name.length();
        int spaceCount = 0;
        // 遍历name
        for (int i = 0; i < nameLength; i++) {
            if (name.charAt(i) == ' ') {
                spaceCount++;
            }
        }
        if (spaceCount == nameLength) {
            tv.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public abstract void initViewBinder(View view);

    public abstract void bindView(int position, View view);

    public boolean isEdit() {
        return editMode;
    }

    /**
     * Only swaps the list; the list view refreshes only after notifyDataSetChanged.
     */
    public void setData(List<? extends Map<String, ?>> mApkInfoList) {
        this.data = mApkInfoList;
    }

    public void setIsEdit(boolean isEdit) {
        this.editMode = isEdit;
    }

    public void setOnCheckBoxClickListener(CheckBoxClickListener l) {
        this.checkBoxClickListener = l;
    }

    public void setPushData(List<? extends PushItem> pushData) {
        this.pushData = pushData;
    }

    /**
     * Each known type sets the pattern; case 1 also replaces the shared formatter. An unknown type
     * keeps the last pattern, e.g. 5 after 3 prints MM/dd HH:mm.
     */
    public String transform(int formatType, Long time) {
        switch (formatType) {
            case 0: {

                dateFormat.applyPattern("yyyy/MM/dd HH:mm");
                break;
            }
            case 1: {
                dateFormat = new SimpleDateFormat("HH:mm");
                dateFormat.applyPattern("HH:mm");
                break;
            }
            case 2: {
                dateFormat.applyPattern("HH:mm");
                break;
            }
            case 3: {
                dateFormat.applyPattern("MM/dd HH:mm");
                break;
            }
            case 4: {
                dateFormat.applyPattern("yyyy/MM/dd HH:mm");
                break;
            }

            default: {
                break;
            }
        }
        // DateFormat.format(Object) takes a Number as epoch milliseconds.
        String timeStyle = dateFormat.format(time);
        return timeStyle;
    }

    public interface CheckBoxClickListener {
        public void OnClick(int position);
    }
}
