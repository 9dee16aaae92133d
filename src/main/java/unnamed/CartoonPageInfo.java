/*
 * Describes one cartoon page request and its outcome. Each constructor sets the cartoon id and
 * paint id, plus either the download info, the download info with a velocity, or a page id. The
 * bitmap, code and error string are public fields left null or 0 until something assigns them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CartoonPageInfo implements Serializable {
    public String mCartoonId;
    public Bitmap mBitmap;
    public int mCode;
    public String mErrorStr;
    public DownloadInfo5 mDOWNLOAD_INFO;
    public int mPageId;
    public int mPaintId;
    public long mVelocity;

    public CartoonPageInfo(String cartoonId, int paintId, DownloadInfo5 downloadInfo) {
        this.mCartoonId = cartoonId;
        this.mPaintId = paintId;
        this.mDOWNLOAD_INFO = downloadInfo;
    }

    public CartoonPageInfo(String cartoonId, int paintId, DownloadInfo5 downloadInfo, long velocity) {
        this.mCartoonId = cartoonId;
        this.mPaintId = paintId;
        this.mDOWNLOAD_INFO = downloadInfo;
        this.mVelocity = velocity;
    }

    public CartoonPageInfo(String cartoonId, int paintId, int pageId) {
        this.mCartoonId = cartoonId;
        this.mPaintId = paintId;
        this.mPageId = pageId;
    }
}
