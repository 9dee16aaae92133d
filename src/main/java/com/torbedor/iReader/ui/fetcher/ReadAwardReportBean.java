/*
 * Holds the server's answer to a read-award report: the user name, a list of gift amounts, a time
 * gap, the activity id and the activity's and the user's total seconds. It also holds the local
 * usr, time, code and isFree fields used to judge staleness. isValid checks only whether the data
 * was saved today, while needRequest also checks the result code, the account and the free mode.
 * The bean and its nested GiftAmount list are Parcelable, and their write and read orders must
 * stay matched.
 */
package com.torbedor.iReader.ui.fetcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class ReadAwardReportBean implements Parcelable
{
    public static final int                  REQUEST_SUCC_CODE  = 0;
    /**
     * needRequest treats this code like REQUEST_SUCC_CODE, so once the activity has ended, the
     * same user and mode do not request again that day.
     */
    public static final int                  ACTIVITY_END       = 30004;                    // 活动已结束

    @JSONField(name = "user_name")
    public String                            user_name;
    @JSONField(name = "gift_amount_list")
    public List<ReadAwardReportBean.GiftAmount> gift_amount_list;
    @JSONField(name = "time_gap")
    public int                               time_gap;
    @JSONField(name = "act_id")
    public int                               act_id;
    @JSONField(name = "act_total_sec")
    public int                               act_total_sec;
    @JSONField(name = "act_user_total_sec")
    public int                               act_user_total_sec;
    /**
     * usr, time, code and isFree have no JSONField annotation; they record the account, the save
     * time, the result code and the free mode for needRequest.
     */
    public String                            usr;
    public Long                              time;
    public int                               code;
    public boolean                           isFree;

    public ReadAwardReportBean()
    {
    }

    public int getAct_id()
    {
        return act_id;
    }

    public int getAct_total_sec()
    {
        return act_total_sec;
    }

    public int getAct_user_total_sec()
    {
        return act_user_total_sec;
    }

    public int getCode()
    {
        return code;
    }

    public List<ReadAwardReportBean.GiftAmount> getGift_amount_list()
    {
        return gift_amount_list;
    }

    public Long getTime()
    {
        return time;
    }

    public int getTime_gap()
    {
        return time_gap;
    }

    public String getUser_name()
    {
        return user_name;
    }

    public String getUsr()
    {
        return usr;
    }

    public boolean isFree()
    {
        return isFree;
    }

    public boolean isValid()
    {
        // isValid looks only at the day of time. A report saved earlier today under another
        // account gives true here, while needRequest returns true for the same data.
        return Util.isSameDay(getTime(), System.currentTimeMillis());
    }

    public boolean needRequest()
    {
        // This uses the same rule as the config bean's needRequest, but the second settled code is
        // ACTIVITY_END (30004). For example, code 30004 saved yesterday still gives true, because
        // of the day check.
        return (getCode() != REQUEST_SUCC_CODE && getCode() != ACTIVITY_END) || !Util.isSameDay(getTime(), System.currentTimeMillis()) || TextUtils.isEmpty(getUsr()) || !getUsr().equals(Account.getInstance().getUserName()) || isFree() != PluginRely.isCurrentFreeMode();
    }

    public void setAct_id(int act_id)
    {
        this.act_id = act_id;
    }

    public void setAct_total_sec(int act_total_sec)
    {
        this.act_total_sec = act_total_sec;
    }

    public void setAct_user_total_sec(int act_user_total_sec)
    {
        this.act_user_total_sec = act_user_total_sec;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setFree(boolean mIsFree)
    {
        isFree = mIsFree;
    }

    public void setGift_amount_list(List<ReadAwardReportBean.GiftAmount> gift_amount_list)
    {
        this.gift_amount_list = gift_amount_list;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public void setTime_gap(int time_gap)
    {
        this.time_gap = time_gap;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

    public void setUsr(String usr)
    {
        this.usr = usr;
    }

    @Override
    public String toString()
    {
        return "ReadAwardReportBean{" + "user_name='" + user_name + '\'' + ", gift_amount_list=" + gift_amount_list + ", time_gap='" + time_gap + '\'' + ", act_id='" + act_id + '\'' + ", usr='" + usr + '\'' + ", time=" + time + ", code=" + code + ", isFree=" + isFree + '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.user_name);
        // writeTypedList parcels each GiftAmount through its own writeToParcel and writes -1 for a
        // null list. createTypedArrayList in the constructor turns that back into an ArrayList, or
        // into null.
        dest.writeTypedList(this.gift_amount_list);
        dest.writeInt(this.time_gap);
        dest.writeInt(this.act_id);
        dest.writeInt(this.act_total_sec);
        dest.writeInt(this.act_user_total_sec);
        dest.writeString(this.usr);
        // The boxed time goes through writeValue and readValue, so a null time is kept.
        dest.writeValue(this.time);
        dest.writeInt(this.code);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
    }

    public ReadAwardReportBean(Parcel in)
    {
        this.user_name = in.readString();
        // GiftAmount.CREATOR must be the creator paired with the writeTypedList call above.
        this.gift_amount_list = in.createTypedArrayList(GiftAmount.CREATOR);
        this.time_gap = in.readInt();
        this.act_id = in.readInt();
        this.act_total_sec = in.readInt();
        this.act_user_total_sec = in.readInt();
        this.usr = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.code = in.readInt();
        this.isFree = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReadAwardReportBean> CREATOR = new Parcelable.Creator<ReadAwardReportBean>()
    {
        @Override
        public ReadAwardReportBean createFromParcel(Parcel source)
        {
            return new ReadAwardReportBean(source);
        }

        @Override
        public ReadAwardReportBean[] newArray(int size)
        {
            return new ReadAwardReportBean[size];
        }
    };

    /**
     * GiftAmount is one gift entry, mapped from the JSON key "value" and kept as a string; only
     * that string is parceled.
     */
    public static class GiftAmount implements Parcelable
    {
        @JSONField(name = "value")
        public String value;

        public GiftAmount()
        {
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return "GiftAmount{" + "value='" + value + '\'' + '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.value);
        }

        public GiftAmount(Parcel in)
        {
            this.value = in.readString();
        }

        /**
         * createTypedArrayList in the outer bean's Parcel constructor uses this CREATOR to rebuild
         * each entry.
         */
        public static final Parcelable.Creator<GiftAmount> CREATOR = new Parcelable.Creator<GiftAmount>()
        {
            @Override
            public GiftAmount createFromParcel(Parcel source)
            {
                return new GiftAmount(source);
            }

            @Override
            public GiftAmount[] newArray(int size)
            {
                return new GiftAmount[size];
            }
        };
    }
}
