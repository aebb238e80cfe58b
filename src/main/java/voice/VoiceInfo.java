/*
 * A bean for one recording. VoiceAdapter reads its time, length, source flag and path; voiceId has
 * a getter, while address is only set and never read back here.
 */
package voice;

/** One recording of a device, as GetVoiceList and GetVoiceNew give it. */
public class VoiceInfo {
	private String voiceId;
	private String path;
	private String createTime;
	/**
	 * Kept as text and shown through the voice_length string format.
	 */
	private String length;
	/** False for Source "1", true otherwise. */
	private boolean sourceFlag;
	private String address;

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * The adapter picks the device-source string when this is true and the request-source string
	 * when it is false.
	 */
	public boolean getSourceFlag() {
		return sourceFlag;
	}

	public void setSourceFlag(boolean sourceFlag) {
		this.sourceFlag = sourceFlag;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
