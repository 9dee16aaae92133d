/*
 * Lists the programs of one book (bookId) with title, duration, update time and a two-part status.
 * Each bind records programId→position in programPositions and recomputes the access status, then
 * the playing status, from the adapter's fields. updateAccess and the playback callbacks change
 * those fields and call notifyProgramChanged, which uses programPositions to refresh only the
 * affected rows. Rows that were never bound are not in the map and get their status on their first
 * bind. A tap opens the program, then sends an analytics event and a log entry.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.widget.program.ProgramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BookNavigator;
import unnamed.DurationFormatter;
import unnamed.IntParser;
import unnamed.TimeFormatter2;

public class BookProgramAdapter extends BaseQuickAdapter<ProgramStatusData, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{

    public int viewMode;

    public int bookId;
    /**
     * Its only effect here is that changing it clears programPositions.
     */
    public boolean statusVisible = true;

    /**
     * fromType and fromId are only passed on to openProgram when a row is tapped.
     */
    public String fromType = "1";
    public String fromId = "1";
    /**
     * Last state seen by onPlaybackChanged; null until its first call.
     */
    public PlaybackState playbackState;
    // 第几页
    public int pageNumber = 1;

    /**
     * accessValid, emptyAccess and accessProgramIds are set only by updateAccess and read by
     * updateProgramStatus.
     */
    public boolean accessValid;
    public boolean emptyAccess;
    public List<String> accessProgramIds = new ArrayList<>();

    // 書籍下节目对应的position
    public Map<Integer, Integer> programPositions = new HashMap<>();


    /**
     * -1 means no program of this book has been seen playing.
     */
    public int playingProgramId = -1;
    // 记录前面的一个节目id
    public int lastPlayingProgramId = -1;

    public BookProgramAdapter(int bookId, String fromType, String fromId) {
        super(R.layout.qt_adapter_book_program);

        this.bookId = bookId;
        this.fromType = fromType;
        this.fromId = fromId;
        setOnItemClickListener(this);
    }


    public void bindProgram(BaseViewHolder helper,
                            ProgramStatusData program) {

        ProgramData programData = program.getProgramData();
        ProgramView view = helper.getView(R.id.view_program);

        view.setTitle(programData.getTitle())
                .setDurationTime(TimeFormatter2.formatDuration(programData.getDuration()))
                .setDurationDesc(DurationFormatter.format(programData.getDuration()))
                .setUpdateTime(TimeFormatter2.formatDate(programData.getUpdate_time(), 0));

        // Must run before setStatus, because recordPosition is what recomputes both statuses on
        // the model.
        recordPosition(program, helper.getAdapterPosition());
        view.setStatus(program.getProgramStatus(), program.getPlayingStatus());
    }

    /**
     * 更新播放状态
     */
    private void updatePlayingStatus(ProgramStatusData program, int programId) {
        // Example: playingProgramId 5, lastPlayingProgramId 3, programId 5 → 7 when PLAYING, 14
        // for any other state; every other id gets 8, and so does the playing id whenever it
        // equals lastPlayingProgramId.
        program.setPlayingStatus(8);
        if(playingProgramId == programId && lastPlayingProgramId != playingProgramId){
            if (playbackState == PlaybackState.PLAYING) {
                program.setPlayingStatus(7);
            } else {
                program.setPlayingStatus(14);
            }
        }else{
            program.setPlayingStatus(8);
        }
    }

    private void recordPosition(ProgramStatusData program, int position) {
        int programId = program.getProgramData().getId();

        // Keyed by program id; a later bind of the same program at another position overwrites the
        // entry.
        programPositions.put(programId, position);
        updateProgramStatus(program, programId);
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, ProgramStatusData programData) {
        bindProgram(baseViewHolder, programData);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProgramStatusData item = getItem(position);
        // Navigation runs first, with the row's program id and this adapter's source fields.
        BookNavigator.openProgram(view.getContext(),
                bookId, item.getProgramData().getId(), fromType, fromId);

        LinkedHashMap<String, String> maps = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(maps,"IF3").setDetailid(maps,String.valueOf(item.getProgramData().getId())).setDetailname(maps,item.getProgramData().getTitle())
                .setType1(maps, "0", "OM101");

        AppLogger.logEvent("OM101 BookProgromAdapter iftype_IF3");
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * @param pageNumber 第几页 从1开始
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * 修改播放的节目
     */
    public void onPlayModelUpdated(PlayModel playModel) {
        // Ignores models without a book or program and plays from other books.
        if (playModel == null) {
            return;
        }
        if (playModel.getBookDetail() == null || playModel.getProgramData() == null) {
            return;
        }

        // 播放的和自己无关
        if (bookId != playModel.getBookDetail().getId()) {
            return;
        }

        updatePlayingProgram(playModel);

    }


    /**
     * 更新节目的状态
     */
    private void updateProgramStatus(ProgramStatusData program, int programId) {
        // Free programs get 12. Paid programs get 13 when emptyAccess is set, or when accessValid
        // is set and the id is listed; otherwise they stay at 11.
        program.setProgramStatus(11);
        if (program.getProgramData().isIs_free()) {
            program.setProgramStatus(12);
        } else {
            if (emptyAccess) {
                program.setProgramStatus(13);
            } else {
                // 是否已经购买过了
                if (accessValid && accessProgramIds.contains(String.valueOf(programId))) {
                    program.setProgramStatus(13);
                }
            }
        }

        updatePlayingStatus(program, programId);
    }

    public void updateAccess(ProgramAccess access) {

        if (access != null) {
            accessValid = access.isValid();

            // The previous purchase list is dropped before the new one is applied.
            if (accessProgramIds == null) {
                accessProgramIds = new ArrayList<>();
            }
            accessProgramIds.clear();

            if (accessValid) {
                // Valid access with no ids sets emptyAccess, which gives every paid program 13 on
                // rebind, so all rows are refreshed.
                if (access.getProgram_ids() == null || access.getProgram_ids().size() == 0) {
                    emptyAccess = true;
                    notifyDataSetChanged();
                    return;
                }
                accessProgramIds.addAll(access.getProgram_ids());
                emptyAccess = false;

                // Only rows for the listed ids are refreshed; each id is parsed back to an int to
                // find its position.
                for (int i = 0; i < accessProgramIds.size(); i++) {
                    notifyProgramChanged(IntParser.parseInt(accessProgramIds.get(i)));
                }
            }

        } else {
            // No access object resets every access flag and refreshes all rows, so paid programs
            // fall back to 11.
            accessValid = false;
            // 现在没有购买任何内容
            emptyAccess = false;
            accessProgramIds.clear();
            notifyDataSetChanged();
        }


    }

    /**
     * Only programs bound at least once have a known position; any other id is silently skipped.
     */
    private void notifyProgramChanged(int programId) {
        Integer position = programPositions.get(programId);
        if (position != null) {
            notifyItemChanged(position);
        }
    }

    public void setStatusVisible(boolean statusVisible) {
        if (this.statusVisible != statusVisible) {
            this.statusVisible = statusVisible;
            // Positions are recorded again as rows rebind after the visibility change.
            programPositions.clear();
        }
    }

    public void onPlaybackChanged(PlayModel playModel, PlaybackState state) {
        if (playModel == null) {
            return;
        }
        if (playModel.getBookDetail() == null || playModel.getProgramData() == null) {
            return;
        }

        // 播放的和自己无关
        if (bookId != playModel.getBookDetail().getId()) {
            return;
        }
        // Rows are refreshed for a changed program first; a new state is then stored and the
        // playing row refreshed again so it can switch between 7 and 14. Repeats of the same state
        // are skipped.
        updatePlayingProgram(playModel);
        if (playbackState == null || playbackState != state) {
            AppLogger.log("<setPlayProgramChangeStatus>检测到专辑不同的状态进行变更>");
            playbackState = state;
            playingProgramId = playModel.getProgramData().getId();
            notifyProgramChanged(playingProgramId);
        }
    }


    /**
     * 直接更新对应节目的ui
     */
    private void updatePlayingProgram(PlayModel playModel) {
        // Example: playing 3, new 5 → last becomes 3 and row 3 refreshes, then playing becomes 5
        // and row 5 refreshes; the same id only refreshes its own row.
        if (playingProgramId != playModel.getProgramData().getId()) {
            AppLogger.log("<setPlayProgramChangeStatus>检测到专辑不同的播放节目 进行变更>");
            // 重置之前的一个program
            if (playingProgramId != -1) {
                lastPlayingProgramId = playingProgramId;
                notifyProgramChanged(lastPlayingProgramId);
            }
            playingProgramId = playModel.getProgramData().getId();
            notifyProgramChanged(playingProgramId);
        } else {
            notifyProgramChanged(playingProgramId);
        }
    }
}
