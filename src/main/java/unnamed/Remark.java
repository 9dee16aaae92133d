/*
 * Base for a reading note tied to a book and chapter, holding the note text, excerpt and positions
 * and serving them as a comment item. The user id, and the nickname unless one is set, come from
 * the current Account rather than from the note, and subclasses supply the chapter id and privacy
 * flag.
 */
package unnamed;

import android.text.Spanned;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;

import java.io.Serializable;

public abstract class Remark extends CommentItem2 implements JsonConvertible2, ListItem, Serializable
{
	public static final long serialVersionUID = -9112877215493961620L;

	public long backupId;
	public long bookId;
	public long id;
	public long style;
	public String remark;
	public String remarkSimpleFormat;
	public Spanned remarkFormat;
	public String summary;// 书摘
	public String positionS;
	public String positionE;
	public String unique;// 笔记唯一键值
	public boolean mIsSummarySpread;
	public boolean mIsRemarkSpread;
	public String chapterName;
	public int floor;
	/** 笔记对应的章节 */
	public abstract int getChapterId();

    @Override
    public String getRemark()
    {
        return remark;
    }

    @Override
    public Spanned getRemarkFormat()
    {
        return remarkFormat;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    @Override
    public String getId()
    {
        // The numeric id is returned as its decimal string.
        return String.valueOf(id);
    }

    @Override
    public String getUnique()
    {
        return unique;
    }

    /**
     * Starts at 0; whatever value is set is returned unchanged, with no range check.
     */
    public int anonymous = 0;
    public int getAnonymous()
    {
        return anonymous;
    }

    public void setAnonymous(int isAnonymous)
    {
        anonymous = isAnonymous;
    }

    public String mNickname = null;
    /**
     * 未设置昵称时返回当前账号的昵称，昵称为空时返回用户名
     */
    @Override
    public String getNickName()
    {
        // Only a null nickname falls back to the account; an empty string set through setNickName
        // is returned as is.
        if(mNickname == null)
        {
            if(TextUtils.isEmpty(Account.getInstance().getNickName()))
            {
                return Account.getInstance().getUserName();
            }
            else
            {
                return Account.getInstance().getNickName();
            }
        }
        else
        {
            return mNickname;
        }
    }

    public void setNickName(String nickName)
    {
        this.mNickname = nickName;
    }

    @Override
    public String getUserId()
    {
        // The user id is the account user name, so every note reports the current user.
        return Account.getInstance().getUserName();
    }

    @Override
    public String getUserAvatarUrl()
    {
        return null;
    }

    @Override
    public String getUserIcon()
    {
        return null;
    }

    @Override
    public long getIdeaTime()
    {
        return style;
    }

    @Override
    public boolean isOrthersIdea()
    {
        // Notes are always treated as the user's own.
        return false;
    }

    @Override
    public int getFloor()
    {
        return floor;
    }

    @Override
    public abstract boolean isPrivate();
}
