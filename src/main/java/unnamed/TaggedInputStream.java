package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.io.TaggedIOException;

/**
 * Rethrows IOExceptions from the wrapped stream as TaggedIOException carrying this instance's tag.
 * Callers can then tell this stream's failures apart from others caught in the same block.
 */
public class TaggedInputStream extends ThrowingInputStream {

    /**
     * A random UUID gives each instance its own tag, and it is Serializable as TaggedIOException
     * requires.
     */
    public final Serializable tag = UUID.randomUUID();

    public TaggedInputStream(final InputStream proxy) {
        super(proxy);
    }

    /**
     * {@inheritDoc}
     * @param e {@inheritDoc}
     * @throws IOException is always thrown
     * @see TaggedIOException
     */
    @Override
    public void handleIOException(final IOException e) throws IOException {
        throw new TaggedIOException(e, tag);
    }

    /**
     * Tests if the supplied {@link Throwable} was caused by
     * an {@link IOException} thrown by this stream instance.
     *
     * @param throwable to be checked
     * @return {@code true} if the {@link Throwable} was thrown by
     *    this instance, {@code false} otherwise
     */
    public boolean isCauseOf(final Throwable throwable) {
        return TaggedIOException.isTaggedWith(throwable, tag);
    }

    /**
     * Utility method to invoke  {@link TaggedIOException#throwCauseIfTaggedWith(Throwable, Serializable) }
     * with the tag from this instance.
     *
     * @param throwable the caught Throwable which should be tested
     * @throws IOException the original IOException cause by this instance
     * @see TaggedIOException#throwCauseIfTaggedWith(Throwable, Serializable)
     */
    public void throwIfCauseOf(final Throwable throwable) throws IOException {
        // Returns normally when the throwable is not tagged by this stream. Otherwise it rethrows
        // the original IOException.
        TaggedIOException.throwCauseIfTaggedWith(throwable, tag);
    }

}
