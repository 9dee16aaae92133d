/*
 * Holds the position and length values of one task's progress in a mutable object, with a nested
 * builder for construction. The builder fills all fields except startPlayPos, which defaults to 0
 * and can only be set through its setter afterwards. getTaskId turns a null id into an empty
 * string. toString prints only taskId, currentPos, startPos and fileLength.
 */
package unnamed;

public class ProgressInfo {
    public long currentPos;
    public long fileLength;
    public long segmentLength;
    public long showPos;
    public long startPlayPos;
    public long startPos;
    public String taskId;

    /**
     * Unset builder fields stay at 0 or null, and build copies them as they are, without
     * validation.
     */
    public static final class ProgressInfoBuilder {
        public long currentPos;
        public long fileLength;
        public long segmentLength;
        public long showPos;
        public long startPos;
        public String taskId;

        public ProgressInfo build() {
            return new ProgressInfo(this);
        }

        public ProgressInfoBuilder setCurrentPos(long currentPos) {
            this.currentPos = currentPos;
            return this;
        }

        public ProgressInfoBuilder setFileLength(long fileLength) {
            this.fileLength = fileLength;
            return this;
        }

        public ProgressInfoBuilder setSegmentLength(long segmentLength) {
            this.segmentLength = segmentLength;
            return this;
        }

        public ProgressInfoBuilder setShowPos(long showPos) {
            this.showPos = showPos;
            return this;
        }

        public ProgressInfoBuilder setStartPos(long startPos) {
            this.startPos = startPos;
            return this;
        }

        public ProgressInfoBuilder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }
    }

    /**
     * Copies the builder through the public setters, so the object stays independent of later
     * builder changes for these fields.
     */
    public ProgressInfo(ProgressInfoBuilder progressInfoBuilder) {
        setTaskId(progressInfoBuilder.taskId);
        setCurrentPos(progressInfoBuilder.currentPos);
        setStartPos(progressInfoBuilder.startPos);
        setSegmentLength(progressInfoBuilder.segmentLength);
        setFileLength(progressInfoBuilder.fileLength);
        setShowPos(progressInfoBuilder.showPos);
    }

    public long getCurrentPos() {
        return this.currentPos;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public long getSegmentLength() {
        return this.segmentLength;
    }

    public long getShowPos() {
        return this.showPos;
    }

    /**
     * Stays 0 for builder-made objects until setStartPlayPos is called, because the builder has no
     * such field.
     */
    public long getStartPlayPos() {
        return this.startPlayPos;
    }

    public long getStartPos() {
        return this.startPos;
    }

    /**
     * Callers never get null here, even though the field and toString can hold null.
     */
    public String getTaskId() {
        String taskId = this.taskId;
        return taskId == null ? "" : taskId;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setSegmentLength(long segmentLength) {
        this.segmentLength = segmentLength;
    }

    public void setShowPos(long showPos) {
        this.showPos = showPos;
    }

    public void setStartPlayPos(long startPlayPos) {
        this.startPlayPos = startPlayPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // Leaves out segmentLength, showPos and startPlayPos, and prints a null taskId as "null"
        // rather than empty.
        return "ProgressInfo{taskId='" + this.taskId + "', currentPos=" + this.currentPos + ", startPos=" + this.startPos + ", fileLength=" + this.fileLength + '}';
    }
}
