/*
 * Static fallback bodies for IMediaDataSource methods; each ignores the _this instance and its
 * other arguments and returns a fixed value: -1 for size, open, close and readAt, 0 for the
 * version, and a constant path for getFilePath.
 */
package unnamed;

import com.ss.ttm.player.CalledByNative;
import com.ss.ttm.player.IMediaDataSource;

import java.nio.ByteBuffer;

public final class MediaDataSourceDefaults {
    public static @CalledByNative long $default$getSize(IMediaDataSource _this, int fd) {
        return -1L;
    }

    public static @CalledByNative String $default$getFilePath(IMediaDataSource _this) {
        return "/mds_default_file";
    }

    public static @CalledByNative int $default$open(IMediaDataSource _this, String path) {
        return -1;
    }

    public static @CalledByNative int $default$close(IMediaDataSource _this, int fd) {
        return -1;
    }

    public static @CalledByNative int $default$getMDSVersion(IMediaDataSource _this) {
        return 0;
    }

    public static @CalledByNative int $default$readAt(IMediaDataSource _this, int fd, long position, ByteBuffer buffer, int offset, int size) {
        return -1;
    }
}
