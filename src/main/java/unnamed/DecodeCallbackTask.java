/*
 * Runnable that, when run, parses the stored encoded value with ValueParser and passes the key and
 * parsed result to the callback.
 */
package unnamed;

/**
 * 通知回调
 *
 */
public class DecodeCallbackTask implements Runnable {

    public final ResultCallback11 callback;
    public final String key;
    public final String encodedValue;

    public DecodeCallbackTask(ResultCallback11 callback, String key, String encodedValue) {
        this.callback = callback;
        this.key = key;
        this.encodedValue = encodedValue;
    }

    @Override
    public void run() {
        // Any exception from parsing or from the callback is printed and swallowed, so a parse
        // failure skips the callback.
        try {
            callback.onResult(key, ValueParser.parse(encodedValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
