/*
 * Lists reader actions, each paired with the short code string that getIfType returns. For
 * example, COLLECT maps to sc1 and CANCEL_COLLECT to sc2.
 */
package unnamed;

public enum ReaderActionType {
    COLLECT("sc1"),
    PLAY("playrc"),
    PLAYTTS("playtts"),
    CANCEL_COLLECT("sc2"),
    DOWNLOAD("downloadrc"),
    ORDER("orderrc"),
    SIGN("qd"),
    OPENREAD("openread"),
    CLOSEREAD("closeread"),
    CHAPTERREAD("chapterread"),
    ADDMARK("addmark"),
    DELMARK("delmark"),
    ADDNOTE("addnote"),
    DELNOTE("delnote"),
    DECRYPT("decrypt"),
    LICENSE("license"),
    SHARE_CAMPAIGN("sharecamp"),
    SHARE_BOOK("sharebook");
    
    public String ifType;

    private ReaderActionType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return this.ifType;
    }
}
