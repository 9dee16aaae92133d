package unnamed;

import java.io.Serializable;

/**
 * Where a book list comment was posted from: the region the server reports for the poster's IP
 * (comment key "ip_section"), shown beside the author's name.
 */
public class CommentIpInfo implements Serializable {

    public String mSection = "";

    public CommentIpInfo(String section) {
        mSection = section == null ? "" : section;
    }

    public String getMSection() {
        return mSection;
    }
}
