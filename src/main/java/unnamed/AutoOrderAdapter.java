/*
 * Shows books from a JSON array as rows, each with the book's name and a switch for its auto-order
 * setting. getView reads BookName and BookId at a position and sets the switch from
 * FeeManager.isAutoOrder. When the user toggles a switch, the shared checkedListener passes that
 * row's book id to FeeManager, then AutoBookManager, then FeeManager's instance. Recycled rows
 * keep their views in a ViewHolder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoOrderAdapter extends BaseAdapter {

    public JSONArray mData;
    public Context context;
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch must carry the Integer tag that getView sets for its row.
            int bookId = (Integer) buttonView.getTag();
            FeeManager.updateAutoOrder(bookId, isChecked);
            AutoBookManager.getInstance().changeAutoBookStatus(bookId, isChecked);
            FeeManager.getInstance().resetAutoOrderBookID();
        }
    };

    public AutoOrderAdapter(Context context, JSONArray array) {
        mData = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.length();
    }

    @Override
    public Object getItem(int arg0) {
        // Always null, so row data is reached only through mData by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewgroup) {
        View view = converView;

        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once into a ViewHolder. A recycled row
        // reuses the holder kept in its tag.
        if (converView == null) {
            holder = new ViewHolder();

            view = View.inflate(context, R.layout.auto_buy_item, null);
            holder.switchButton = (Switch) view.findViewById(R.id.switch_button);
            holder.titleView = (TextView) view.findViewById(R.id.text_id);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        try {
            JSONObject obj = mData.getJSONObject(position);
            holder.titleView.setText(obj.optString("BookName"));
            int bookId = obj.optInt("BookId");
            // The listener is detached before setChecked, so binding a recycled row does not run
            // the toggle logic with the previous row's book id. It is reattached only after the
            // new tag is set.
            holder.switchButton.setOnCheckedChangeListener(null);
            holder.switchButton.setChecked(FeeManager.isAutoOrder(bookId));
            holder.switchButton.setTag(bookId);
            holder.switchButton.setOnCheckedChangeListener(checkedListener);

            holder.titleView.setTextColor(Util.getColorStateList(R.drawable.setting_item_title_text_selector));
            view.setBackgroundDrawable(Util.getDrawable(R.drawable.item_bg_selector));
            holder.switchButton.setVisibility(View.VISIBLE);

            if (holder.switchButton.isChecked()) {
                // mutate gives this switch its own track drawable state, so the filter does not
                // affect other switches that share the drawable. In dark mode, checked and
                // unchecked tracks get different colours. Otherwise the filter is null, which
                // clears any tint left on a recycled row.
                Drawable tint = holder.switchButton.getTrackDrawable().mutate();
                ColorFilter colorFilter = null;
                if (Util.isDarkMode()) {
                    colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.color_FF_CD233225), PorterDuff.Mode.SRC_ATOP);
                }
                tint.setColorFilter(colorFilter);
            } else {
                Drawable tint = holder.switchButton.getTrackDrawable().mutate();
                ColorFilter colorFilter = null;
                if (Util.isDarkMode()) {
                    colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP);
                }
                tint.setColorFilter(colorFilter);
            }


        } catch (JSONException e) {
            // If the entry is not a JSON object, the error is logged and the row is returned still
            // showing its previous contents.
            LOG.e(e);
        }
        return view;
    }

    public static class ViewHolder {
        public Switch switchButton;
        public TextView titleView;
    }
}
