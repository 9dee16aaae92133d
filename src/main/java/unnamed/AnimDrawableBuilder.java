/*
 * Collects where an animation comes from, an optional target drawable and an optional scheduler,
 * then turns them into an AnimDrawable in build. Each from overload replaces the stored Source, so
 * the last one called wins; taskExecutor and threadPoolSize likewise overwrite each other. Every
 * Source opens a decoder through an AnimDecoder factory and hands it, a byte length, the target
 * and the executor to the AnimDrawable constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.torbedor.widget.anim.AnimDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class AnimDrawableBuilder {

    /**
     * Passed unchanged into the AnimDrawable constructor; stays null unless with was called.
     */
    public AnimDrawable target;
    public Source source;
    /**
     * Null unless taskExecutor or threadPoolSize was called; build then passes null on to
     * AnimDrawable.
     */
    public ScheduledThreadPoolExecutor executor;

    public AnimDrawable build() throws IOException {
        // Calling build before any from overload fails fast with this message instead of somewhere
        // inside a decoder.
        if (source == null) {
            throw new NullPointerException("Source is not set");
        }
        return source.build(target, executor);
    }

    public AnimDrawableBuilder taskExecutor(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        return this;
    }

    public AnimDrawableBuilder threadPoolSize(int poolSize) {
        // Each call creates a new pool and replaces any executor set before; the builder never
        // shuts a pool down.
        this.executor = new ScheduledThreadPoolExecutor(poolSize);
        return this;
    }

    public AnimDrawableBuilder with(AnimDrawable anim) {
        this.target = anim;
        return this;
    }

    public AnimDrawableBuilder from(Resources resources, int resId) {
        // Unlike most overloads, this opens the raw resource stream immediately, so a bad id
        // throws here rather than in build.
        source = new InputStreamSource(resources.openRawResource(resId));
        return this;
    }

    public AnimDrawableBuilder from(FileDescriptor fd) {
        source = new FileDescriptorSource(fd);
        return this;
    }

    /**
     * Keeps the asset's start offset and length, so a resource packed inside a larger file is read
     * from the right place.
     */
    public AnimDrawableBuilder from(AssetFileDescriptor fd) {
        source = new FileDescriptorSource(fd);
        return this;
    }

    public AnimDrawableBuilder from(AssetManager manager, String path) {
        source = new AssetSource(manager, path);
        return this;
    }

    public AnimDrawableBuilder from(InputStream ins) {
        source = new InputStreamSource(ins);
        return this;
    }

    public AnimDrawableBuilder from(ByteBuffer buf) {
        source = new ByteBufferSource(buf);
        return this;
    }

    public AnimDrawableBuilder from(byte[] bytes) {
        source = new ByteArraySource(bytes);
        return this;
    }

    public AnimDrawableBuilder from(File file) {
        source = new FileSource(file);
        return this;
    }

    public AnimDrawableBuilder from(String path) {
        source = new FileSource(path);
        return this;
    }

    public AnimDrawableBuilder from(ContentResolver resolver, Uri uri) {
        source = new ContentSource(resolver, uri);
        return this;
    }

    /**
     * A strategy that opens a decoder and wraps it in an AnimDrawable; build may throw IOException
     * from the open.
     */
    public interface Source {

        AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException;
    }

    public static class FileDescriptorSource implements Source {
        public final FileDescriptor fd;
        /**
         * -1 when built from a bare descriptor, whose size is not known here.
         */
        public final long length;
        /**
         * Byte position where decoding starts in the descriptor; 0 for a bare descriptor, the
         * asset's start offset otherwise.
         */
        public final long offset;

        public FileDescriptorSource(Resources resources, int id) {
            // Opens the raw resource as an AssetFileDescriptor at construction, which Android only
            // allows for resources stored uncompressed.
            this(resources.openRawResourceFd(id));
        }

        public FileDescriptorSource(FileDescriptor fd) {
            this.fd = fd;
            this.length = -1;
            this.offset = 0;
        }

        public FileDescriptorSource(AssetFileDescriptor afd) {
            this.fd = afd.getFileDescriptor();
            this.length = afd.getLength();
            this.offset = afd.getStartOffset();
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            return new AnimDrawable(AnimDecoder.openFileDescriptor(fd, offset, false), length, anim, scheduledExecutor);
        }
    }

    public static class AssetSource implements Source {
        public final AssetManager manager;
        public final String path;

        public AssetSource(AssetManager manager, String path) {
            this.manager = manager;
            this.path = path;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // Opening the asset as a descriptor carries its start offset and length into
            // FileDescriptorSource. The descriptor opened here is closed once the decoder is open.
            try (AssetFileDescriptor afd = manager.openFd(path)) {
                return new FileDescriptorSource(afd).build(anim, scheduledExecutor);
            }
        }
    }

    public static class InputStreamSource implements Source {
        public final InputStream ins;

        public InputStreamSource(InputStream ins) {
            this.ins = ins;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // A stream gives no size up front, so -1 goes in as the length.
            return new AnimDrawable(AnimDecoder.openStream(ins, false), -1, anim, scheduledExecutor);
        }
    }

    public static class ByteBufferSource implements Source {
        public final ByteBuffer buf;

        public ByteBufferSource(ByteBuffer buf) {
            this.buf = buf;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // Capacity is used as the length, not remaining(), so the buffer's position and limit
            // do not change the reported size.
            return new AnimDrawable(AnimDecoder.openDirectByteBuffer(buf, false), buf.capacity(), anim, scheduledExecutor);
        }
    }

    public static class ByteArraySource implements Source {
        public final byte[] bytes;

        public ByteArraySource(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // The array's full length is reported; there is no offset or count to decode only part
            // of it.
            return new AnimDrawable(AnimDecoder.openByteArray(bytes, false), bytes.length, anim, scheduledExecutor);
        }
    }

    public static class FileSource implements Source {
        public final File file;

        public FileSource(String path) {
            this(new File(path));
        }

        public FileSource(File file) {
            this.file = file;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // file.length() is read at build time and is 0 if the file does not exist; the decoder
            // gets the path string, not the File.
            return new AnimDrawable(AnimDecoder.openPath(file.getPath(), false), file.length(), anim, scheduledExecutor);
        }
    }

    public static class ContentSource implements Source {
        public final ContentResolver resolver;
        public final Uri uri;

        public ContentSource(ContentResolver resolver, Uri uri) {
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        public AnimDrawable build(AnimDrawable anim, ScheduledThreadPoolExecutor scheduledExecutor) throws IOException {
            // Content URIs are read as a buffered stream and delegated to InputStreamSource, so
            // their length is always -1.
            return new InputStreamSource(new BufferedInputStream(resolver.openInputStream(uri))).build(anim, scheduledExecutor);
        }
    }
}
