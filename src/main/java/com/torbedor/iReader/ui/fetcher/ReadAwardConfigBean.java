/*
 * Holds the read-award activity configuration parsed from JSON, plus the local fields usr, time,
 * code and isFree that record who fetched it, when, with what result code and in which free mode.
 * needRequest compares those local fields with the current account, the clock and the free mode to
 * decide whether the cached config must be fetched again. The class is Parcelable, so
 * writeToParcel and the Parcel constructor must read and write the fields in the same order.
 */
package com.torbedor.iReader.ui.fetcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class ReadAwardConfigBean implements Parcelable
{
    /**
     * Together with NO_ACTIVITY_CONFIG, this is one of the two result codes that needRequest
     * treats as a settled answer for the day.
     */
    public static final int   REQUEST_SUCC_CODE   = 0;
    public static final int   NO_ACTIVITY_CONFIG  = 53002;

    @JSONField(name = "giftId")
    public String             giftId;
    @JSONField(name = "timeUnit")
    public String             timeUnit;
    @JSONField(name = "maxTaskTime")
    public String             maxTaskTime;
    @JSONField(name = "actId")
    public int                actId;                // 活动id
    @JSONField(name = "description")
    public String             description;          // 文案内容
    /**
     * usr, time, code and isFree carry no JSONField annotation; they are the bookkeeping values
     * that needRequest checks.
     */
    public String             usr;
    /**
     * time is a boxed Long, so it may be null; it is parceled with writeValue so that a null
     * survives the round trip.
     */
    public Long               time;
    public int                code;
    public boolean            isFree;

    public ReadAwardConfigBean()
    {
    }

    public int getActId()
    {
        return actId;
    }

    public int getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }

    public String getGiftId()
    {
        return giftId;
    }

    public String getMaxTaskTime()
    {
        return maxTaskTime;
    }

    public Long getTime()
    {
        return time;
    }

    public String getTimeUnit()
    {
        return timeUnit;
    }

    public String getUsr()
    {
        return usr;
    }

    public boolean isFree()
    {
        return isFree;
    }

    /**
     * 是否需要请求网络决定是否重新请求config，用户名改变等情况，同一天只要请求一次已经判断出
     */
    public boolean needRequest()
    {
        // Both log lines run before the check and evaluate isSameDay and the account name a second
        // time, only for the debug output.
        LOG.D("ReadAwardManager", toString());
        LOG.D("ReadAwardManager", "isSameDay = " + Util.isSameDay(getTime(), System.currentTimeMillis()) + " ; UserName() = " + Account.getInstance().getUserName() + "; isCurrentFreeMode() = " + PluginRely.isCurrentFreeMode());
        // Returns true if any of these holds: code is neither 0 nor 53002, time is not the same
        // day as now, usr is empty, usr differs from the current user name, or isFree differs from
        // the current free mode. isEmpty is checked before equals, so a null usr short-circuits to
        // true instead of throwing. For example, code 53002 saved today by the same user in the
        // same mode gives false.
        return (getCode() != REQUEST_SUCC_CODE && getCode() != NO_ACTIVITY_CONFIG) || !Util.isSameDay(getTime(), System.currentTimeMillis()) || TextUtils.isEmpty(getUsr()) || !getUsr().equals(Account.getInstance().getUserName()) || isFree() != PluginRely.isCurrentFreeMode();
    }

    public void setActId(int actid)
    {
        this.actId = actid;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFree(boolean mIsFree)
    {
        isFree = mIsFree;
    }

    public void setGiftId(String giftId)
    {
        this.giftId = giftId;
    }

    public void setMaxTaskTime(String maxTaskTime)
    {
        this.maxTaskTime = maxTaskTime;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public void setTimeUnit(String timeUnit)
    {
        this.timeUnit = timeUnit;
    }

    public void setUsr(String usr)
    {
        this.usr = usr;
    }

    @Override
    public String toString()
    {
        return "ReadAwardConfigBean{" + "giftId='" + giftId + '\'' + ", timeUnit='" + timeUnit + '\'' + ", maxTaskTime='" + maxTaskTime + '\'' + ", actId='" + actId + '\'' + ", description='" + description + '\'' + ", usr='" + usr + '\'' + ", time=" + time + ", code=" + code + ", isFree=" + isFree + '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order must match the reads in the Parcel constructor field for field, or
        // every later value is read into the wrong field.
        dest.writeString(this.giftId);
        dest.writeString(this.timeUnit);
        dest.writeString(this.maxTaskTime);
        dest.writeInt(this.actId);
        dest.writeString(this.description);
        dest.writeString(this.usr);
        // writeValue tags the type, so a null or boxed Long is restored by readValue in the
        // constructor.
        dest.writeValue(this.time);
        dest.writeInt(this.code);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
    }

    public ReadAwardConfigBean(Parcel in)
    {
        this.giftId = in.readString();
        this.timeUnit = in.readString();
        this.maxTaskTime = in.readString();
        this.actId = in.readInt();
        this.description = in.readString();
        this.usr = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.code = in.readInt();
        this.isFree = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ReadAwardConfigBean> CREATOR = new Parcelable.Creator<ReadAwardConfigBean>()
    {
        @Override
        public ReadAwardConfigBean createFromParcel(Parcel source)
        {
            return new ReadAwardConfigBean(source);
        }

        @Override
        public ReadAwardConfigBean[] newArray(int size)
        {
            return new ReadAwardConfigBean[size];
        }
    };
}
