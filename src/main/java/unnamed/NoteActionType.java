/*
 * Two note actions, each paired with the string that getIfType returns.
 */
package unnamed;

public enum NoteActionType {
    ADDNOTE("addnote"),
    DELNOTE("delnote");
    
    public String ifType;

    NoteActionType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return this.ifType;
    }
}
