/*
 * Plain holder for authorization values (access token, expiry, notify URL, partner IDs, sign type,
 * user id and name, and a valid time), each exposed as a public field and through a getter and
 * setter that read or write it with no checks or conversion.
 */
package unnamed;

public class AuthInfo extends BaseData {
	public static final long serialVersionUID = -8932628155176710466L;
	public String accessToken;
	/**
	 * Kept as a String, unlike validTime, which is an int; neither is parsed here.
	 */
	public String expireTime;
	public String notifyUrl;
	public String partnerIDs;
	public String signType;
	public String userId;
	public String userName;
	/**
	 * No unit is set by this class; setValidTime stores any int it is given, and the default is 0.
	 */
	public int validTime;

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getPartnerIDs() {
		return partnerIDs;
	}

	public String getSignType() {
		return signType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setPartnerIDs(String partnerIDs) {
		this.partnerIDs = partnerIDs;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

}
