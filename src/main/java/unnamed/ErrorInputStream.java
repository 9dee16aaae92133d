/*
 * An input stream that fails on every use. available, close, read, reset and skip each throw the
 * IOException given at construction, or a default "Broken input stream" one. The inherited bulk
 * reads call read() and so throw too, except a zero-length read, which returns 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ErrorInputStream extends InputStream {
   /**
    * The same instance is thrown on each call, so its stack trace shows where the stream was
    * created, not where it was read.
    */
   public final IOException error;

   public ErrorInputStream(IOException error) {
      this.error = error;
   }

   public ErrorInputStream() {
      this(new IOException("Broken input stream"));
   }

   @Override
   public int available() throws IOException {
      throw this.error;
   }

   @Override
   public void close() throws IOException {
      throw this.error;
   }

   @Override
   public int read() throws IOException {
      throw this.error;
   }

   @Override
   public synchronized void reset() throws IOException {
      throw this.error;
   }

   @Override
   public long skip(long bytesToSkip) throws IOException {
      throw this.error;
   }
}
