package unnamed;

import java.util.ArrayList;

/**
 * A "put on the shelf" push message: its type (3: the newest chapter of serials), whether its books download at
 * once (1 always, 0 only over Wi-Fi), and its books.
 */
public class PushShelfData {
    public int mType;
    public int mAuto;
    public ArrayList<PushBookInfo> mPushBookInfos;
}
