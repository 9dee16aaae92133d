/*
 * Backs the list of downloads still in progress. All binding goes through bindItem from the
 * payload-aware onBindViewHolder: an empty payload binds the full row, payload 2 only refreshes
 * progress, and payload 1, used after an edit-mode tap, only updates the checkbox. Taps move a
 * download between states through Downloader.changeDownloadState2, with a mobile-data confirmation
 * before resuming. updateProgress caches the row being downloaded in downloadingPosition, and
 * updateDownloadState clears that cache when a download is deleted.
 */
package fm.qingting.customize.huaweireader.module.download.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.widget.program.DownloadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ConfirmDialogHelper;
import unnamed.DataSizeFormatter;
import unnamed.IntParser;
import unnamed.MobileDownloadConfirmListener;
import unnamed.NetworkUtil;
import unnamed.PlaySpeedConfig;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;

public class DownloadingListAdapter extends BaseQuickAdapter<DownloadModel, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public boolean editMode;
    /**
     * Latest progress value, shared by all rows; a payload-2 bind draws it into the row it is
     * bound to.
     */
    public int currentProgress;
    public Activity activity;
    /**
     * Cached index of the row receiving progress; null until found or after a deletion.
     */
    public Integer downloadingPosition;
    public DownloadingDeleteListener deleteListener;
    public List<DownloadModel> selectedModels = new ArrayList<>();

    public DownloadingListAdapter(Activity activity) {
        super(R.layout.qt_adapter_downloading_list);
        this.activity = activity;
        setOnItemClickListener(this);
    }

    /**
     * Passing -1 enters or leaves edit mode with nothing preselected.
     */
    public void setEditMode(boolean value) {
        setEditModeAndSelect(value, -1);
    }

    /**
     * Left empty because the rows are filled by bindItem.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, DownloadModel downloadModel) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        bindItem(holder, positions, payloads);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!editMode) {
            // Taps need a network, and out-of-range positions or null items are ignored.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastHelper.getInstance().show("网络异常");
                return;
            }
            if (position >= getData().size()) {
                return;
            }
            DownloadModel downloadModel = getItem(position);
            if (downloadModel == null) {
                return;
            }
            AppLogger.log("DownloadingListAdapter downloadModel.getDownloadState() =" + downloadModel.getDownloadState());
            // Tap transitions: 2 goes to 1, 1 goes to 0 (after a network check and a possible
            // confirmation), 0 goes to 1, 3 goes to 0, and 4 is left alone.
            if (downloadModel.getDownloadState() == 2) {
                //已经在下载状态
                downloadModel.setDownloadState(1);
                Downloader.getInstance().changeDownloadState2(downloadModel.getDownloadState(), downloadModel);
            } else if (downloadModel.getDownloadState() == 1) {
                //暂停状态，需要请先网络是否在wifi状态下
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.getInstance().show("网络异常");
                    return;
                }
                // On mobile data, with the reminder enabled, the estimated size is duration times
                // the rate. Example: duration "600" at high quality gives 600 × 8000 = 4,800,000
                // for DataSizeFormatter. The download resumes only through the dialog's listener.
                if (!NetworkUtil.isWifi() && PlaySpeedConfig.getInstance().shouldRemindMobileData()) {
                    Download download = getItem(position).getDownload();
                    long rateCount;
                    if (download.isHighQuality()) {
                        rateCount = 8000;
                    } else {
                        rateCount = 3000;
                    }
                    String dataSize = DataSizeFormatter.format(IntParser.parseInt(download.getPlayDuration()) * rateCount);
                    ConfirmDialogHelper.show(activity, "下载提示", "当前正在使用移动网络，下载将消耗 " + dataSize + " 数据流量，是否继续？", "继续", "取消"
                            , new MobileDownloadConfirmListener(DownloadingListAdapter.this, downloadModel));
                } else {
                    resetDownloadState(downloadModel);
                }
            } else if (downloadModel.getDownloadState() == 0) {
                downloadModel.setDownloadState(1);
                Downloader.getInstance().changeDownloadState2(downloadModel.getDownloadState(), downloadModel);
            } else if (downloadModel.getDownloadState() == 3) {
                downloadModel.setDownloadState(0);
                Downloader.getInstance().changeDownloadState2(downloadModel.getDownloadState(), downloadModel);
            } else if (downloadModel.getDownloadState() == 4) {
                //do nothing
            }
        } else {
            //编辑状态
            if (selectedModels.contains(getItem(position))) {
                selectedModels.remove(getItem(position));
            } else {
                selectedModels.add(getItem(position));
            }
            // Payload 1 matches neither bind branch, so only the checkbox state is refreshed.
            notifyItemChanged(position, 1);
            if (deleteListener != null) {
                deleteListener.onSelectionChanged(selectedModels, true);
            }
        }
    }

    public void setOnDeleteListener(DownloadingDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void bindItem(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base adapter binds first; the view fields are then filled according to the payload.
        super.onBindViewHolder(holder, position, payloads);
        DownloadModel model = getItem(position);
        Download download = model.getDownload();

        DownloadingView downloadView = holder.e(R.id.view_downloading);
        long rateCount;
        if (download.isHighQuality()) {
            rateCount = 8000;
        } else {
            rateCount = 3000;
        }
        if (payloads.isEmpty()) {
            downloadView.setTitle(download.getAudioName()).setDuration(TimeFormatter2.formatPlayDuration(download.getPlayDuration(), 0))
                    .setTotalSizeText(DataSizeFormatter.format(IntParser.parseInt(download.getPlayDuration()) * rateCount))
                    .setTotalSize(rateCount * IntParser.parseInt(download.getPlayDuration()))
                    .setEditMode(editMode)
                    .setPositionIndex(holder.getAdapterPosition())
                    .setDownloadProgress(download.getCurrentProgress());
            downloadView.setItemStatus(toViewState(model.getDownloadState()));
        } else if ((int) payloads.get(0) == 2) {
            if (downloadView.getCurrentItemStatus() != 1) {
                downloadView.setItemStatus(1);
            }
            downloadView.setProgress(currentProgress);
        }
        if (editMode) {
            downloadView.setChecked(selectedModels.contains(model));
        }
    }

    /**
     * 重置条目下载状态
     */
    public static void resetModelState(DownloadingListAdapter adapter, DownloadModel model) {
        adapter.resetDownloadState(model);
    }

    public final void resetDownloadState(DownloadModel model) {
        model.setDownloadState(0);
        Downloader.getInstance().changeDownloadState2(model.getDownloadState(), model);
    }

    public void setEditModeAndSelect(boolean value, int position) {
        editMode = value;
        selectedModels.clear();
        // The position must lie inside mData; only then is that item preselected and the listener
        // called.
        if (position >= 0 && mData != null && mData.size() >= position + 1) {
            selectedModels.add(mData.get(position));
            if (deleteListener != null) {
                deleteListener.onSelectionChanged(selectedModels, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the selection is empty; otherwise the listener gets the same list after it
     * has been cleared.
     */
    public void deleteSelected() {
        if (selectedModels.size() > 0) {
            getData().removeAll(selectedModels);
            selectedModels.clear();
            notifyDataSetChanged();
            if (deleteListener != null) {
                deleteListener.onSelectionChanged(selectedModels, true);
            }
        }
    }

    public void selectAll(boolean value) {
        if (value) {
            selectedModels.clear();
            selectedModels.addAll(getData());
        } else {
            selectedModels.clear();
        }
        notifyDataSetChanged();
        if (deleteListener != null) {
            deleteListener.onSelectionChanged(selectedModels, true);
        }
    }

    public void updateProgress(int preProgress, Download download) {
        if (download != null) {
            currentProgress = preProgress;
            // The position is looked up on the first update and again when the cached row holds
            // another download (the next one runs after a pause or failure).
            DownloadModel cached = downloadingPosition == null ? null : getItem(downloadingPosition);
            if (cached == null || !download.equals(cached.getDownload())) {
                //查询下载更新的条目有哪些
                downloadingPosition = findPosition(download);
                AppLogger.log("DownloadingListAdapter setOnProgress <getDownloadPositionn>" + downloadingPosition);
            }
            // The matched row is marked as downloading (state 2) and refreshed with payload 2, so
            // only its progress redraws.
            if (downloadingPosition != null) {
                DownloadModel model = getItem(downloadingPosition);
                if (model == null) return;
                model.setDownloadState(2);
                notifyItemChanged(downloadingPosition, 2);
            }
        }
    }

    public void updateDownloadState(boolean isDeleted, int downloadState, Download download) {
        // Deleting clears the cached row so the next progress update searches again.
        if (isDeleted) {
            downloadingPosition = null;
        }
        if (download != null) {
            Integer position = findPosition(download);
            if (position != null) {
                // A row is removed only for a deletion with state 4; any other change stores the
                // new state and fully rebinds the row.
                if (isDeleted && downloadState == 4) {
                    if (position < getData().size()) {
                        AppLogger.log("DownloadingListAdapter<setOnDownloadStateChange>移除条目》" + position);
                        remove(position);
                    }
                } else {
                    DownloadModel model = getItem(position);
                    if (model == null) return;
                    AppLogger.log("DownloadingListAdapter<setOnDownloadStateChange>改变条目状态》" + position);
                    model.setDownloadState(downloadState);
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Linear search by Download equality; returns null for a null download, empty data or no
     * match.
     */
    public final Integer findPosition(Download download) {
        if (download == null || getData() == null || getData().isEmpty()) return null;
        for (int i = 0; i < getData().size(); i++) {
            Download temp = getData().get(i).getDownload();
            if (download.equals(temp)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Maps download state to view status: 2 to 1, 3 to 5, 0 to 6, 1 to 4, 4 to 2, anything else to
     * 3.
     */
    public final int toViewState(int downloadState) {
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

    public interface DownloadingDeleteListener {
        void onSelectionChanged(List<DownloadModel> selectedModels, boolean isEdit);
    }
}
