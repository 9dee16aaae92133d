/*
 * Book share types, each holding a string value; only the sound type is defined.
 */
package unnamed;

/**
 * 分享书籍类型
 */
public enum ShareBookType {
    /**
     * 听
     */
    SHARE_SOUND("Sound");

    public String shareBookType;

    ShareBookType(String bookType) {
        shareBookType = bookType;
    }

    public String getShareBookType() {
        return shareBookType;
    }

}
