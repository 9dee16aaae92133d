/*
 * A mutable holder for a speaker's id, name, type and status with a getter and setter for each;
 * nothing is validated, and the int fields stay 0 until set.
 */
package unnamed;

public class SpeakerInfo {
    public String speakerId;

    public String speakerName;

    public int type;

    public int status;

    public String getSpeakerId() {
        return speakerId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
