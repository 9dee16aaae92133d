package unnamed;

/**
 * A picked feedback photo in the form the feedback page stores as JSON while it is away (UserFeedbackActivity,
 * UserFeedbackUtils): the media id, the file name, its size and its path.
 */
public class BasePhoto {
    private long id;

    private String displayName;

    private long size;

    private String data;

    public BasePhoto(long id, String displayName, long size, String data) {
        this.id = id;
        this.displayName = displayName;
        this.size = size;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getData() {
        return data;
    }
}
