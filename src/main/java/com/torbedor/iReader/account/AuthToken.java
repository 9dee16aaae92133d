/*
 * Carries the result of an account authorization: user id, token, expiry and an error number,
 * which is one of the negative ERR_CODE values below when authorization fails. It can cross
 * process or component boundaries as an Android Parcel. The Parcel constructor, readFromParcel and
 * writeToParcel must all use the same field order: uid, token, expire, errorno.
 */
package com.torbedor.iReader.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 授权令牌
 * 
 */
public class AuthToken implements Parcelable
{
	public String uid;
	public String token;
	public long   expire;
	public int    errorno;
	
	/**
	 * 未知错误
	 */
	public static final int ERR_CODE_UNKNOW = -500;
	
	/**
	 * 没有账号
	 */
	public static final int ERR_CODE_NO_ACCOUNT = -11;
	
	/**
	 * 用户手动取消
	 */
	public static final int ERR_CODE_USER_CANCEL = -10;
	
	/**
	 * 登录错误
	 */
	public static final int ERR_CODE_LOGIN_FAIL = -12;
	
	/**
	 * 网络异常
	 */
	public static final int ERR_CODE_NET_IO = -1;
	
	/**
	 * aidl 签名认证失败
	 */
	public static final int ERR_CODE_AIDL_SECURITY = -102;
	
	
	/**
	 * aidl 通信失败
	 */
	public static final int ERR_CODE_AIDL_FAIL = -103;
	
	
	/**
	 * 没有匹配的包名 -- 没安装各书城APP等
	 */
	public static final int ERR_CODE_NO_PACKAGE = -100;
	
	/**
	 * 商店 包名存在，但是版本过低不支持
	 */
	public static final int ERR_CODE_PACKAGE_OLD = -101;
	
	/**
	 * 非法的程序
	 */
	public static final int ERR_CODE_APP_INVAILD = -104;
	
	// Parcelable ---------------------------------------------
	/**
	 * The Parcelable Creator
	 */
	public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator<AuthToken>()
	{

		@Override
		public AuthToken createFromParcel(Parcel in)
		{
			return new AuthToken(in);
		}

		@Override
		public AuthToken[] newArray(int size)
		{
			return new AuthToken[size];
		}
	};

	public AuthToken()
	{

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. If only one side's order
	 * changes, every later field is read from the wrong slot.
	 */
	public AuthToken(Parcel in)
	{
		uid = in.readString();
		token = in.readString();
		expire = in.readLong();
		errorno = in.readInt();

	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Refills an existing instance using the same read order as the Parcel constructor, so both
	 * must be changed together.
	 */
	public void readFromParcel(Parcel in)
	{
		uid = in.readString();
		token = in.readString();
		expire = in.readLong();
		errorno = in.readInt();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(uid);
		out.writeString(token);
		out.writeLong(expire);
		out.writeInt(errorno);
	}

	// getter and setter

	public int getErrorNo()
	{
		return errorno;
	}

	public long getExpire()
	{
		return expire;
	}

	public String getToken()
	{
		return token;
	}

	public String getUid()
	{
		return uid;
	}

	/**
	 * True only when both uid and token are non-null and non-empty. Neither expire nor errorno is
	 * checked, so a token past its expiry or one that carries an error code still passes.
	 */
	public boolean isVaild()
	{
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
	}

	public void setErrorNo(int errorno)
	{
		this.errorno = errorno;
	}

	public void setExpire(long expire)
	{
		this.expire = expire;

	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}
}
