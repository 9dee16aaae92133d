/*
 * Renders an album's program list, giving each row a listening-access status and a playing status,
 * and starts playback when a listenable row is tapped. Binding a row fills its ProgramView, then
 * recordPosition stores the program id's adapter position and recomputes both statuses on the item
 * before setStatus draws them. applyAccess, onProgramChanged and onPlaybackStateChanged only
 * change the shared state and redraw the rows whose ids are in programPositions, so a program that
 * was never bound is redrawn only when it is next bound.
 */
package fm.qingting.customize.huaweireader.module.play.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.widget.program.ProgramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.DurationFormatter;
import unnamed.IntParser;
import unnamed.TimeFormatter2;

public class PlayProgramAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    public BookDetail bookDetail;

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        bindProgram(baseViewHolder, (ProgramStatusData) o);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProgramStatusData item = (ProgramStatusData) getItem(position);
        // 11: 不可收听
        if (item.getProgramStatus() != 11) {
            // Taps do nothing until setBookDetail has supplied the album.
            if (bookDetail != null) {
                (PlayKT.INSTANCE).playTip(this.bookDetail, item.getProgramData(), true);
            }
        }
    }

    public PlaybackState playbackState;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean playing;

    /**
     * Flipping the order clears programPositions, since every recorded position is stale until the
     * rows bind again.
     */
    public boolean ascending = true;
    /**
     * Program ids as strings, matched against String.valueOf of a row's id.
     */
    public List<String> programIds = new ArrayList<>();

    /**
     * -1 until onProgramChanged sees a program of this album.
     */
    public int playingProgramId = -1;

    public int lastPlayingProgramId = -1;


    /**
     * Program id to the adapter position where it was last bound; notifyPositionChanged can only
     * redraw ids recorded here.
     */
    public Map<Integer, Integer> programPositions = new HashMap<>();

    public int bookId;

    public PlayProgramAdapter(int bookId) {
        super(R.layout.qt_adapter_play_program);
        this.bookId = bookId;
    }

    /** The album's number of programs, as the host counts them. */
    public int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAscending(boolean ascending) {
        if (this.ascending != ascending) {
            this.ascending = ascending;
            programPositions.clear();
        }
    }

    public int displayMode;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Set when the access is valid and lists no program ids, which makes every program listenable.
     */
    public boolean allPrograms;
    public boolean hasAccess;

    /**
     * 绑定节目数据
     */
    public void bindProgram(BaseViewHolder helper, ProgramStatusData item) {
        ProgramData listItemData = item.getProgramData();
        ProgramView programView = (ProgramView) helper.getView(R.id.view_program);
        programView
                .setPlaying(playing)
                .setTitle(listItemData.getTitle())
                .setDurationTime(TimeFormatter2.formatDuration(listItemData.getDuration()))
                .setDurationDesc(DurationFormatter.format(listItemData.getDuration()))
                .setUpdateTime(TimeFormatter2.formatDate(listItemData.getUpdate_time(), 0));
        // Must run before setStatus: it rewrites both statuses on the item, and setStatus draws
        // them.
        recordPosition(item, helper.getAdapterPosition());
        programView.setStatus(item.getProgramStatus(), item.getPlayingStatus());
    }

    /**
     * Starts from 11 and upgrades: free gives 12, else full access or a listed id gives 13. For
     * example a paid program 42 with hasAccess and programIds ["42"] gets 13, and with hasAccess
     * false it stays 11.
     */
    public final void refreshStatus(ProgramStatusData item, int programId) {

        // 不可收听
        item.setProgramStatus(11);
        if (item.getProgramData().isIs_free()) {
            // 免费
            item.setProgramStatus(12);
        } else if (allPrograms) {
            // 可收听
            item.setProgramStatus(13);
        } else if (hasAccess && programIds.contains(String.valueOf(programId))) {
            // 可收听
            item.setProgramStatus(13);
        }

        // 此处专辑的status只是用于节目的免费或可收听状态
        // 播放信息的状态显示 根据播放信息的播放对象赋值更加
        // 播放对象id为专辑id的时候状态才有效 以及当播放状态是播放与否的时候
        // 才应该显示
        updateStatus(item, programId);
    }


    public final void updateStatus(ProgramStatusData item, int programId) {
        // 播放节目不相同 之前的播放状态置空 后续才应该进行赋值操作
        if (playingProgramId != programId) {
            // 未播放
            item.setPlayingStatus(8);
        } else {
            // When the playing program changes from 5 to 9, onProgramChanged leaves
            // lastPlayingProgramId at 5, so row 9 gets 7 or 14 from playbackState and row 5 falls
            // to 8 in the branch above.
            if (lastPlayingProgramId != playingProgramId) {
                // 只有在之前的id不是研究的id的情况下才进行赋值
                if (playbackState == PlaybackState.PLAYING) {
                    // 播放中
                    item.setPlayingStatus(7);
                } else {
                    // 暂停
                    item.setPlayingStatus(14);
                }
            } else {
                // 恢复成默认如果和previous一致
                item.setPlayingStatus(8);
            }
        }
    }

    public final void recordPosition(ProgramStatusData item, int position) {
        //此处使用programId
        int programId = item.getProgramData().getId();
        programPositions.put(programId, position);
        refreshStatus(item, programId);
    }


    public void applyAccess(ProgramAccess access) {
        if (access != null) {
            hasAccess = access.isValid();
            // programIds is public and may have been set to null from outside.
            if (programIds == null) {
                programIds = new ArrayList<>();
            }
            programIds.clear();
            if (hasAccess) {
                // A valid access with no ids covers the whole album, so every row is redrawn; with
                // ids, only the rows of those ids are redrawn, each id parsed back to an int.
                if (access.getProgram_ids() == null || access.getProgram_ids().size() == 0) {
                    allPrograms = true;
                    notifyDataSetChanged();
                } else {
                    programIds.addAll(access.getProgram_ids());
                    allPrograms = false;
                    for (int i = 0; i < programIds.size(); i++) {
                        notifyPositionChanged(IntParser.parseInt(programIds.get(i)));
                    }
                }
            }
        } else {
            hasAccess = false;
            allPrograms = false;
            programIds.clear();
            notifyDataSetChanged();
        }
    }

    public final void notifyPositionChanged(int programId) {
        // Ids with no recorded position are skipped without a redraw.
        Integer integer = programPositions.get(programId);
        if (integer != null) {
            notifyItemChanged(integer);
        }
    }


    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }


    /**
     * 节目切换情况下
     */
    public void onProgramChanged(PlayModel playModel) {
        if (playModel == null) {
            return;
        }
        if (playModel.getBookDetail() == null) {
            return;
        }
        if (playModel.getProgramData() == null) {
            return;
        }

        // Events for another album are ignored.
        if (bookId != playModel.getBookDetail().getId()) {
            return;
        }
        //判断是否是用一个播放年》
        if (playingProgramId != playModel.getProgramData().getId()) {
            //修改之前programId的播放状态，如果发现有不一样的，进行
            AppLogger.log("<setPlayProgramChangeStatus>检测到专辑不同的播放节目 进行变更>");
            // The old row is redrawn with its id kept in lastPlayingProgramId; -1 means there was
            // no old row.
            if (playingProgramId != -1) {
                lastPlayingProgramId = playingProgramId;
                notifyPositionChanged(lastPlayingProgramId);
            }

            // 进行修改赋值
            playingProgramId = playModel.getProgramData().getId();
            notifyPositionChanged(playingProgramId);
        }

    }


    /**
     * 播放状态改变的情况下
     */
    public void onPlaybackStateChanged(PlayModel playModel, PlaybackState playbackState) {
        if (playModel == null) {
            return;
        }
        if (playModel.getBookDetail() == null) {
            return;
        }
        if (playModel.getProgramData() == null) {
            return;
        }

        if (bookId != playModel.getBookDetail().getId()) {
            return;
        }
        // A repeat of the stored state is dropped, so an unchanged state causes no redraw.
        if (this.playbackState != null && this.playbackState == playbackState) {
            return;
        }
        AppLogger.log("<setPlayProgramChangeStatus>检测到专辑不同的状态进行变更>");

        this.playbackState = playbackState;
        // Only the row of playingProgramId is redrawn, so onProgramChanged has to have run for
        // this program first or no row updates.
        notifyPositionChanged(playingProgramId);

    }
}
