package unnamed;

import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.ui.view.booklibrary.DraggableGridView;

import java.util.List;

/**
 * The cells of the user's own channels (the channel manager's upper grid): each channel's name, the selected one in
 * the accent colour, its "new" mark, and in delete mode the delete badge on the channels that may be edited. Only
 * those can be dragged to another place. Taking out, adding and moving channels changes the caller's list and marks it
 * changed; the selection follows its channel.
 */
public class MyChannelAdapter extends MoreChannelAdapter implements DraggableGridView.DragAdapter {
    private boolean listChanged;

    public MyChannelAdapter(List<Channel> channels) {
        super(channels);
        selectedPosition = 0;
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
    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        if (position == selectedPosition) {
            selectedPosition = 0;
        } else if (position < selectedPosition) {
            selectedPosition--;
        }
        listChanged = true;
    }

    @Override
    public void addItem(Channel channel) {
        super.addItem(channel);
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
}
