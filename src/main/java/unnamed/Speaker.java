package unnamed;

/**
 * A plain mutable holder with no validation. The values of statues are not interpreted here.
 */
public class Speaker {
	/**
	 * 语音模型名称
	 */
	public java.lang.String speakerName;
	/**
	 * 状态
	 */
	public int statues;
	/**
	 * 语音模型ID
	 */
	public java.lang.String speakerId;

	/**
	 * 构造方法
	 */
	public Speaker(String speakerName, int statues, String speakerId) {
		// The argument order is name, statues, id. Swapping the two Strings still compiles.
		this.speakerName = speakerName;
		this.statues = statues;
		this.speakerId = speakerId;
	}

	/**
	 * 返回 语音模型ID
	 * 
	 * @return 语音模型ID
	 */
	public java.lang.String getSpeakerId() {
		return speakerId;
	}

	/**
	 * 返回 语音模型名称
	 * 
	 * @return 语音模型名称
	 */
	public java.lang.String getSpeakerName() {
		return speakerName;
	}

	/**
	 * 返回 状态
	 * 
	 * @return 状态
	 */
	public int getStatues() {
		return statues;
	}

	/**
	 * 设置 语音模型ID
	 * 
	 * @param speakerId 语音模型ID
	 */
	public void setSpeakerId(java.lang.String speakerId) {
		this.speakerId = speakerId;
	}

	/**
	 * 设置 语音模型名称
	 * 
	 * @param speakerName 语音模型名称
	 */
	public void setSpeakerName(java.lang.String speakerName) {
		this.speakerName = speakerName;
	}

	/**
	 * 设置 状态
	 * 
	 * @param statues 状态
	 */
	public void setStatues(int statues) {
		this.statues = statues;
	}
}
