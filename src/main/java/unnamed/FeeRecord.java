/*
 * Serializable record that ties a fee type to a chapter and a pending head; the constructor only
 * stores its three arguments.
 */
package unnamed;

import java.io.Serializable;

public class FeeRecord implements Serializable {

    public CartoonChapter mHead;

    public int mFeeType;

    public CartoonHeadWorker.PendingHead mHeader;


    public FeeRecord(int feeType, CartoonHeadWorker.PendingHead currentHead, CartoonChapter chapterInfo) {
        mFeeType = feeType;
        mHead = chapterInfo;
        mHeader = currentHead;
    }
}
