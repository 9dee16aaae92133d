// Stand-in for the image request of the Volley HTTP library (com.android.volley.toolbox.ImageRequest),
// on the flattened copy's types (BaseRequest, Response, ErrorParse). The body is kept in the local
// file the loader names (RequestQueue reads that file instead of the network while it exists) and is
// decoded to a bitmap of at most maxWidth x maxHeight (0: no limit) in the given config.
package unnamed;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.base.ErrorParse;
import com.torbedor.iReader.cache.base.Response;

public class ImageRequest extends BaseRequest<Bitmap> {

    /** One decode at a time, so that large pictures don't run out of memory together. */
    private static final Object DECODE_LOCK = new Object();

    public final String mLocalPath;
    public final int mMaxWidth;
    public final int mMaxHeight;
    public final Bitmap.Config mDecodeConfig;

    public ImageRequest(String url, String localPath, Response.Listener<Bitmap> listener, int maxWidth,
                        int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        mLocalPath = localPath;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mDecodeConfig = decodeConfig;
    }

    @Override
    public String getDiskFilePath() {
        return mLocalPath;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Bitmap bitmap;
        synchronized (DECODE_LOCK) {
            bitmap = response.data == null ? null
                    : new BitmapDecoder().decodeBitmap(response.data, mDecodeConfig, mMaxWidth, mMaxHeight);
        }
        if (bitmap == null) {
            return Response.error(new ErrorParse(response));
        }
        return Response.success(bitmap, null);
    }
}
