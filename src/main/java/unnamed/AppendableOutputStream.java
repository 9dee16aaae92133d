package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapts an arbitrary appendable to an output stream.
 *
 * The appendable provided in the constructor is appended with all data that is written to the OutputStream,
 * one char per written byte.
 *
 * @param <T> concrete appendable type
 */
public class AppendableOutputStream<T extends Appendable> extends OutputStream {

    public final T appendable;

    /**
     * @param appendable instance to append to
     */
    public AppendableOutputStream(T appendable) {
        this.appendable = appendable;
    }

    //getter

    /**
     * @return the wrapped appendable to which data is appended.
     */
    public T getAppendable() {
        return appendable;
    }

    /**
     * Each byte becomes one char with the same value, so bytes are not decoded. For example, UTF-8
     * 0xC3 0xA9 appends two chars, not é.
     */
    @Override
    public void write(int i) throws IOException {
        appendable.append((char) i);
    }

}
