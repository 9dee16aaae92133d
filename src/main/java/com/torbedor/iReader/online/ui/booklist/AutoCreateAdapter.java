/*
 * Draws one row for each entry in the activity's classifyNames. Each row has a title, a divider, a
 * hidden prompt and a create button. A folderItems entry whose position matches the row can show a
 * prompt and turn the button into an update button. Button clicks go to a
 * CreateButtonClickListener that holds the row position.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;

public class AutoCreateAdapter extends BaseAdapter {

    final ActivityBookListCreater creater;

    public AutoCreateAdapter(ActivityBookListCreater creater) {
        this.creater = creater;
    }

    @Override
    public int getCount() {
        // folderItems is created here, on first use. putFolderItem and FolderErrorCallback need
        // this to have happened before they add entries.
        if (creater.folderItems == null) {
            creater.folderItems = new ArrayList<ActivityBookListCreater.FolderItem>();
        }
        return creater.classifyNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null, which the row click handler treats as nothing to
        // create.
        if (position >= creater.classifyNames.length) {
            return null;
        }
        return creater.classifyNames[position];  //展示标题
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0; the handlers here work by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are recycled, so the code below resets each field: the prompt is hidden and the
        // button's text and color go back to their defaults. Without this, a reused row would show
        // another row's update state.
        if (convertView == null) {
            convertView = LayoutInflater.from(creater).inflate(R.layout.book_list__create_book_list__auto_create_item_view, parent, false);
        }

        TextView textV = (TextView) convertView.findViewById(R.id.book_list__create_book_list__auto_create_item_title_text);
        textV.setText(creater.classifyNames[position]);

        View line = convertView.findViewById(R.id.book_list_create_line);
        // The last row gets no divider.
        if (position == creater.classifyNames.length - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        TextView promptView = (TextView) convertView.findViewById(R.id.booklist_filter_prompt_create_booklist_folder);
        promptView.setVisibility(View.GONE);

        TextView button = (TextView) convertView.findViewById(R.id.book_list__create_book_list__auto_create_item_create_button);
        button.setText(APP.getString(R.string.book_list__general__create_to_book_list));
        button.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));

        // The tag carries the class name to CreateButtonClickListener's direct-create path.
        button.setTag(creater.classifyNames[position]);
        button.setOnClickListener(new CreateButtonClickListener(this, position));

        if (creater.folderItems != null) {
            // The first entry for this row is used and the loop stops. putFolderItem keeps at most
            // one entry per position.
            for (ActivityBookListCreater.FolderItem item : creater.folderItems) {
                if (item.position != position) {
                    continue;
                }
                if (item.promptPosition == position) {
                    promptView.setVisibility(View.VISIBLE);
                    promptView.setText(item.prompt);
                }

                if (item.updatedPosition == position) {
                    button.setText(APP.getString(R.string.booklist_create_booklist_update_title));
                    // Update mode replaces the accent color with a fixed color.
                    button.setTextColor(Color.parseColor("#8BB900"));
                }
                break;
            }
        }

        return convertView;
    }

}
