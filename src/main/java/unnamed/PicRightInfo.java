/*
 * Holds a picture URL, an end time and a right name as strings, plus a traversal flag, behind
 * plain getters and setters with no validation.
 */
package unnamed;

public class PicRightInfo {
    /**
     * endTime is kept as text; nothing here parses it.
     */
    public String picUrl,endTime,rightName;
    public boolean hasTraversal;

    public String getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRightName() {
        return rightName;
    }

    public boolean isHasTraversal() {
        return hasTraversal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasTraversal(boolean hasTraversal) {
        this.hasTraversal = hasTraversal;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }
}
