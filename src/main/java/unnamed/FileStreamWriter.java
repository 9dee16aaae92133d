package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes text to a file stream as UTF-8 (the event log lines of BehaviorEventQueue).
 */
public class FileStreamWriter extends OutputStreamWriter {

    public FileStreamWriter(OutputStream out) {
        super(out, StandardCharsets.UTF_8);
    }
}
