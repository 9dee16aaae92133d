package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.booklibrary.DraggableGridView;

import java.util.List;

/**
 * The cells of the user's own channels (the channel manager's upper grid): each channel's name, the selected one in
 * the accent colour, its "new" mark, and in delete mode the delete badge on the channels that may be edited. Only
 * those can be dragged to another place. Taking out, adding and moving channels changes the caller's list and marks it
 * changed; the selection follows its channel.
 */
public class MyChannelAdapter extends BaseAdapter implements DraggableGridView.DragAdapter {
    private final List<Channel> channels;

    private boolean listChanged;

    private int selectedPosition;

    private boolean inDeleteMode;

    public MyChannelAdapter(List<Channel> channels) {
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

    public boolean isListChanged() {
        return listChanged;
    }

    public void setListChanged(boolean listChanged) {
        this.listChanged = listChanged;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setInDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
    }

    /** Takes out the channel at position; a selected channel taken out leaves the first one selected. */
    public void removeItem(int position) {
        channels.remove(position);
        if (position == selectedPosition) {
            selectedPosition = 0;
        } else if (position < selectedPosition) {
            selectedPosition--;
        }
        listChanged = true;
    }

    public void addItem(Channel channel) {
        channels.add(channel);
        listChanged = true;
    }

    @Override
    public void moveItem(int from, int to) {
        channels.add(to, channels.remove(from));
        if (selectedPosition == from) {
            selectedPosition = to;
        } else if (from < selectedPosition && to >= selectedPosition) {
            selectedPosition--;
        } else if (from > selectedPosition && to <= selectedPosition) {
            selectedPosition++;
        }
        listChanged = true;
    }

    @Override
    public boolean isItemDraggable(int position) {
        return position >= 0 && position < getCount() && getItem(position).isEditable;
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
