/*
 * Bundles one playback state with the book detail and program data it belongs to, so one object
 * can carry all three. Fields are public and the accessors only read or replace them with no
 * checks, so any of the three may be null.
 */
package fm.qingting.customize.huaweireader.common.play.model;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;

@Keep
public class PlayModel {
    public PlaybackState playbackState;
    public BookDetail bookDetail;
    public ProgramData programData;

    public BookDetail getBookDetail() {
        return bookDetail;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public void setProgramData(ProgramData programData) {
        this.programData = programData;
    }
}
