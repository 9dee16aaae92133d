package unnamed;

public enum NoteActionType {
    ADDNOTE("addnote"),
    DELNOTE("delnote");
    
    /**
     * Each action has its own lowercase string: addnote or delnote.
     */
    public String ifType;

    NoteActionType(String str) {
        this.ifType = str;
    }

    public String getIfType() {
        return this.ifType;
    }
}
