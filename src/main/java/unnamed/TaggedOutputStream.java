/*
 * Wraps an OutputStream so that each IOException handed to handleIoError is rethrown as a
 * TaggedIOException carrying this instance's random UUID; callers then test or unwrap exceptions
 * by that tag.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.io.TaggedIOException;

/**
 * 当抛出异常时，这个 OutputStream 来包装另一个 OutputStream
 * 由目标流生成都标有唯一标识的 IOExceptions。 对于这样的流
 * 可能的调用者可以通过捕获异常来清晰地区分原始异常
 * TaggedIOException 在异常的因果链中搜索该标签。
 */
public class TaggedOutputStream extends SafeOutputStream {

    /** 这个流用于标记所有的 IOExceptions */
    public final Serializable tag = UUID.randomUUID();


    public TaggedOutputStream(OutputStream output) {
        super(output);
    }

    /**
     * 通过在提供的异常周围包装 TaggedIOException 来处理异常
     * 与这个流联系在一起。
     */
    @Override
    public void handleIoError(IOException exception) throws IOException {
        throw new TaggedIOException(exception, tag);
    }

    public boolean isCauseOf(Exception exception) {
        return TaggedIOException.isTaggedWith(exception, tag);
    }

    /**
     * Rethrows the wrapped IOException when the exception carries this stream's tag, and returns
     * normally otherwise, leaving other exceptions to the caller.
     */
    public void throwIfCauseOf(Exception exception) throws IOException {
        TaggedIOException.throwCauseIfTaggedWith(exception, tag);
    }

}
