package unnamed;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.InputStream;

/**
 * ImageSizeDecoder 类用于获取图片尺寸
 */
public class ImageSizeDecoder implements ResourceDecoder<InputStream, SizedResource.Dimensions> {
    /**
     * handles 判断是否处理给定的输入流和选项
     *
     * @param source  输入流
     * @param options 选项
     * @return 是否处理
     */
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // This decoder accepts every stream, so it is used for any input it is registered for.
        return true;
    }

    /**
     * decode 解码给定的输入流，并返回包含图片尺寸的资源
     *
     * @param source        输入流
     * @param width         期望宽度
     * @param height        期望高度
     * @param options  选项
     * @return 包含图片尺寸的资源
     */
    @Nullable
    @Override
    public Resource<SizedResource.Dimensions> decode(@NonNull InputStream source, int width, int height,
                                              @NonNull Options options) {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // Only the header is read and no pixel memory is allocated. decodeStream returns null
        // here, and only the out fields are filled.
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(source, null, options1);

        // The requested width and height are ignored. If the stream cannot be decoded,
        // BitmapFactory sets outWidth and outHeight to -1.
        return new SizedResource(options1.outWidth, options1.outHeight);
    }
}
