package unnamed;

import java.io.Serializable;

/**
 * One publisher of a content item (ContentBean.publisherList, filled from the content JSON): its
 * type (1 the media the content comes from, 2 a publisher shown as a label) and its name.
 */
public class Publisher implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer publisherType;

    private String publisherName;

    public Integer getPublisherType() {
        return publisherType;
    }

    public void setPublisherType(Integer publisherType) {
        this.publisherType = publisherType;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }
}
