package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.torbedor.iReader.batch.adapter.GroupSelectionHolder;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadGroupBean;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.List;

/**
 * The batch download selection list of SelectionsFragment: one group row per page of chapters
 * (groups[i] holds the chapters of pagedData.get(i)), a chapter row for each chapter (audio
 * chapters: ChapterDownloadHolder, cartoon parts: PurchasableAudioHolder). The rows report checks
 * themselves as action broadcasts, which SelectionsPresenter counts and hands back to the
 * fragment; both lists are the fragment's, refilled in place before notifyDataSetChanged.
 */
public class SelectionsAdapter<T extends DownloadData> extends BaseExpandableListAdapter {

    private static final int TYPE_CHAPTER = 0;
    private static final int TYPE_CARTOON = 1;

    private final Context context;
    private final List<DownloadGroupBean> groups;
    private final SparseArray<List<DownloadData>> pagedData;

    public SelectionsAdapter(Context context, List<DownloadGroupBean> groups, SparseArray<List<DownloadData>> pagedData) {
        this.context = context;
        this.groups = groups;
        this.pagedData = pagedData;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadData> children = pagedData == null ? null : pagedData.get(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public DownloadGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DownloadData getChild(int groupPosition, int childPosition) {
        return pagedData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupSelectionHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof GroupSelectionHolder)) {
            holder = new GroupSelectionHolder(context, new LinearLayout(context));
            holder.itemView.setTag(holder);
        } else {
            holder = (GroupSelectionHolder) convertView.getTag();
        }
        holder.bindGroupSelectionHolder(holder, groupPosition, getGroup(groupPosition), isExpanded);
        return holder.itemView;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition) instanceof ChapterBean ? TYPE_CHAPTER : TYPE_CARTOON;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadData data = getChild(groupPosition, childPosition);
        BaseDownloadHolder holder;
        if (convertView != null && convertView.getTag() instanceof BaseDownloadHolder) {
            holder = (BaseDownloadHolder) convertView.getTag();
        } else {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            holder = data instanceof ChapterBean ? new ChapterDownloadHolder(root, context)
                    : new PurchasableAudioHolder(root, context);
            root.setTag(holder);
        }
        holder.bind(holder, data, childPosition);
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
