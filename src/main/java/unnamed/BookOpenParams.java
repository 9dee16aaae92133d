/*
 * Carries the parameters for opening a book: the book's brief info plus optional chapter, origin,
 * player and push details, set through plain setters after construction. Book id, type and
 * template are read through the brief info and come back null when it is absent. fromWhere reads
 * as an empty string when unset.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.PlayerInfo;

import java.io.Serializable;

public class BookOpenParams implements Serializable {
    /**
     * Fixed so serialized instances stay readable as long as the serializable fields remain
     * compatible.
     */
    public static final long serialVersionUID = 9217161909103990015L;
    public int flag;
    public FromInfoParams fromInfoParams;
    /**
     * Boxed, so null can mean unset, distinct from false.
     */
    public Boolean isFromPush;
    public PlayerInfo playerInfo;
    public BookBriefInfo bookBriefInfo = null;
    /**
     * Transient: the view is skipped by serialization and is null on a deserialized copy.
     */
    public transient View fromView = null;
    public String fromWhere;
    public String chapterId = null;
    /**
     * Defaults to false until setCanStartDetailGuide is called.
     */
    public boolean canStartDetailGuide = false;

    public BookOpenParams(@NonNull BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public BookBriefInfo getBookBriefInfo() {
        return this.bookBriefInfo;
    }

    public String getBookId() {
        BookBriefInfo bookBriefInfo = this.bookBriefInfo;
        if (bookBriefInfo == null) {
            return null;
        }
        return bookBriefInfo.getBookId();
    }

    public String getBookType() {
        BookBriefInfo bookBriefInfo = this.bookBriefInfo;
        return bookBriefInfo == null ? null : bookBriefInfo.getBookType();
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public int getFlag() {
        return this.flag;
    }

    public FromInfoParams getFromInfoParams() {
        return this.fromInfoParams;
    }

    public Boolean getFromPush() {
        return this.isFromPush;
    }

    public View getFromView() {
        return this.fromView;
    }

    public String getFromWhere() {
        String fromWhere = this.fromWhere;
        // Null becomes an empty string so callers can compare or concatenate without a null check.
        return fromWhere == null ? "" : fromWhere;
    }

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public String getTemplate() {
        BookBriefInfo bookBriefInfo = this.bookBriefInfo;
        return bookBriefInfo == null ? null : bookBriefInfo.getTemplate();
    }

    public boolean isCanStartDetailGuide() {
        return this.canStartDetailGuide;
    }

    public void setBookBriefInfo(@NonNull BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public void setCanStartDetailGuide(boolean canStartDetailGuide) {
        this.canStartDetailGuide = canStartDetailGuide;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromInfoParams(FromInfoParams fromInfoParams) {
        this.fromInfoParams = fromInfoParams;
    }

    public void setFromPush(Boolean isFromPush) {
        this.isFromPush = isFromPush;
    }

    public void setFromView(View fromView) {
        this.fromView = fromView;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
}
