/*
 * Serializable message record with an id, action code, title, text, action URL and a spare string.
 * Fields are public and are set directly or through the constructors.
 */
package unnamed;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved instances readable while the fields stay compatible.
     */
    public static final long serialVersionUID = 2198060985101877636L;
    public int mID;
    public int mAction;
    public String mTitle;
    public String mMsg;
    public String mActionURL;
    public String mOther;

    public MessageInfo() {
    }

    public void setId(int id) {
        this.mID = id;
    }

    public MessageInfo(String title, String msg, int action, String url) {
        this.mTitle = title;
        this.mMsg = msg;
        this.mAction = action;
        this.mActionURL = url;
    }
}
