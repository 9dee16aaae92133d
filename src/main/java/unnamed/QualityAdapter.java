package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The options of the QingTing quality sheet (high quality first, then standard), the current one checked.
 */
public class QualityAdapter extends BaseAdapter {
    private final Context context;
    private final String[] options;
    private final boolean highQuality;

    public QualityAdapter(Context context, String[] options, boolean highQuality) {
        this.context = context;
        this.options = options;
        this.highQuality = highQuality;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(options[position]);
        view.setChecked(highQuality == (position == 0));
        return view;
    }
}
