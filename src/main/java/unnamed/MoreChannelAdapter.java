package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.tools.Util;

import java.util.List;

/**
 * The cells of the channels that can be added (the channel manager's lower grid): each channel's name, with its
 * "new" mark. The list is the caller's own: items taken out or added here change it. The upper grid's
 * MyChannelAdapter adds the selection and the delete mode.
 */
public class MoreChannelAdapter extends BaseAdapter {
    protected final List<Channel> channels;

    /** The channel shown in the accent colour: none here. */
    protected int selectedPosition = -1;

    /** Whether the editable channels show the delete badge instead of the "new" mark: never here. */
    protected boolean inDeleteMode;

    public MoreChannelAdapter(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position) {
        channels.remove(position);
    }

    public void addItem(Channel channel) {
        channels.add(channel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.booklibrary_channel_item, parent, false);
        Channel channel = getItem(position);
        TextView name = cell.findViewById(R.id.tv_channel);
        name.setText(channel.getName());
        name.setTextColor(Util.getColor(position == selectedPosition ? R.color.color_common_text_accent
                : R.color.color_common_text_primary));
        cell.findViewById(R.id.iv_editing).setVisibility(inDeleteMode && channel.isEditable ? View.VISIBLE : View.INVISIBLE);
        cell.findViewById(R.id.iv_tag).setVisibility(!inDeleteMode && channel.showNewIcon ? View.VISIBLE : View.INVISIBLE);
        return cell;
    }
}
