/*
 * Backs the list in which the user picks programs to download. Each row bind records the row's
 * position by audio id and then works out a status code from free flag, purchased access, live
 * download state and the downloaded list. Later updates (access, download models, downloaded
 * histories) store their data and refresh only rows whose positions were already recorded, so the
 * status is recomputed on rebind. Taps toggle selection, keyed by adapter position, and report the
 * live map to the listener.
 */
package fm.qingting.customize.huaweireader.module.download.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.widget.program.DownloadSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DurationFormatter;
import unnamed.IntParser;
import unnamed.TimeFormatter2;

public class DownloadChoiceAdapter extends BaseQuickAdapter<ProgramStatusData, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public boolean accessValid;
    public boolean allAccessible;
    /**
     * Purchased program ids kept as strings; they are matched with String.valueOf(audioId).
     */
    public List<String> programIds = new ArrayList<>();
    public List<Integer> downloadedIds = new ArrayList<>();
    /**
     * Filled only while rows bind, so a row that was never shown has no entry and is skipped by
     * the refresh methods.
     */
    public Map<Integer, Integer> positionByAudioId = new HashMap<>();
    public Map<Integer, DownloadModel> downloadModels = new HashMap<>();
    /**
     * Keyed by adapter position, not by audio id.
     */
    public Map<Integer, ProgramStatusData> selectedItems = new HashMap<>();
    public DownloadChoiceSelectionListener selectionListener;

    public DownloadChoiceAdapter() {
        super(R.layout.qt_adapter_download_choice);
        setOnItemClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, ProgramStatusData item) {
        DownloadSelectView downloadView = helper.e(R.id.view_down);
        ProgramData program = item.getProgramData();
        // A row shows as checked when its position has an entry in selectedItems.
        downloadView.setChecked(selectedItems.get(helper.getAdapterPosition()) != null);
        downloadView.setTitle(program.getTitle())
                .setDuration(TimeFormatter2.formatDuration(program.getDuration()))
                .setSize(DurationFormatter.formatSize(program.getDuration()));
        // Must run before setStatus: it rewrites the item's status, so setStatus shows the freshly
        // computed value.
        recordPosition(item, helper.getAdapterPosition());
        downloadView.setStatus(item.getProgramStatus());
    }

    public final void recordPosition(ProgramStatusData item, int position) {
        int audioId = item.getProgramData().getId();
        positionByAudioId.put(audioId, position);
        resolveProgramStatus(item, audioId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProgramStatusData model = getItem(position);
        // Only status 12 (free), 13 (accessible through access) and 3 (download state with no
        // mapping) can be selected; taps on any other status are ignored.
        if (model.getProgramStatus() == 3 || model.getProgramStatus() == 13 || model.getProgramStatus() == 12) {
            if (selectedItems.get(position) == null) {
                selectedItems.put(position, model);
            } else {
                selectedItems.remove(position);
            }
            notifyItemChanged(position);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedItems);
            }
        }
    }

    /**
     * 绑定已下载的数据
     *
     * @param downloadHistoryList 已下载未同步的数据
     */
    public void markDownloadedAudios(List<DownloadHistory> downloadHistoryList) {
        for (int i = 0; i < downloadHistoryList.size(); i++) {
            DownloadHistory downloaded = downloadHistoryList.get(i);
            // Ids already recorded are skipped, so repeated ids cause no second refresh; rows not
            // yet bound pick up the downloaded state through markDownloaded when they bind.
            if (!downloadedIds.contains(downloaded.getAudioId())) {
                downloadedIds.add(downloaded.getAudioId());
                Integer position = positionByAudioId.get(downloaded.getAudioId());
                if (position != null) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * 设置当前item的节目状态
     */
    public final void resolveProgramStatus(ProgramStatusData item, int audioId) {
        // Status starts at 11 and each later step may overwrite it. Example: a paid program with
        // valid access and programIds ["101"], audio id 101, becomes 13; a download model in state
        // 2 turns it into 1; an entry in downloadedIds finally makes it 2.
        item.setProgramStatus(11);
        if (item.getProgramData().isIs_free()) {
            item.setProgramStatus(12);
            applyDownloadState(item, audioId);
        } else if (allAccessible) {
            item.setProgramStatus(13);
            applyDownloadState(item, audioId);
        } else if (accessValid) {
            if (programIds.contains(String.valueOf(audioId))) {
                item.setProgramStatus(13);
                applyDownloadState(item, audioId);
            }
        }
    }

    /**
     * A null access is ignored and keeps the previous access state.
     */
    public void applyProgramAccess(ProgramAccess access) {
        if (access == null) {
            return;
        }
        accessValid = access.isValid();
        programIds.clear();
        if (accessValid) {
            // Valid access with no listed ids means every program is accessible, so the whole list
            // redraws.
            if (access.getProgram_ids() == null || access.getProgram_ids().size() == 0) {
                allAccessible = true;
                notifyDataSetChanged();
            } else {
                programIds.addAll(access.getProgram_ids());
                allAccessible = false;
                // Each listed id is parsed to an int, and only its already bound row is refreshed;
                // the rebind reruns resolveProgramStatus.
                for (int i = 0; i < programIds.size(); i++) {
                    refreshAudio(IntParser.parseInt(programIds.get(i)));
                }
            }
        }
    }

    /**
     * 下载状态
     */
    public final void applyDownloadState(ProgramStatusData item, int audioId) {
        // A known download model overrides the access status, and markDownloaded runs last, so a
        // downloaded entry always wins with status 2.
        DownloadModel dModel = downloadModels.get(audioId);
        if (dModel != null) {
            item.setProgramStatus(toProgramStatus(dModel.getDownloadState()));
        }
        markDownloaded(item, audioId);
    }

    /**
     * Maps download state to row status: 2 to 1, 3 to 5, 0 to 6, 1 to 4, 4 to 2; any other value,
     * for example 7, gives 3.
     */
    public final int toProgramStatus(int downloadState) {
        if (downloadState == 2) {
            return 1;
        } else if (downloadState == 3) {
            return 5;
        } else if (downloadState == 0) {
            return 6;
        } else if (downloadState == 1) {
            return 4;
        } else if (downloadState == 4) {
            return 2;
        }
        return 3;
    }

    /**
     * 下载成功的已下载未同步的
     */
    public final void markDownloaded(ProgramStatusData item, int audioId) {
        if (downloadedIds.contains(audioId)) {
            item.setProgramStatus(2);
        }
    }

    /**
     * 获取最新的下载状态
     */
    public void updateDownloadModels(List<DownloadModel> downloadModels) {
        // A later model for the same audio id replaces the earlier one in the map.
        for (int i = 0; i < downloadModels.size(); i++) {
            DownloadModel model = downloadModels.get(i);
            this.downloadModels.put(model.getDownload().getAudioId(), model);
            Integer position = positionByAudioId.get(model.getDownload().getAudioId());
            if (position != null) {
                notifyItemChanged(position);
            }
        }
    }

    public final void refreshAudio(int audioId) {
        Integer position = positionByAudioId.get(audioId);
        if (position != null) {
            notifyItemChanged(position);
        }
    }

    /**
     * The listener is called only when there was a selection to clear.
     */
    public void clearSelection() {
        if (selectedItems.size() > 0) {
            selectedItems.clear();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedItems);
            }
        }
    }

    public void setSelectionListener(DownloadChoiceSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Receives the adapter's own map, keyed by adapter position, not a copy.
     */
    public interface DownloadChoiceSelectionListener {
        void onSelectionChanged(Map<Integer, ProgramStatusData> selectedItems);
    }
}
