/*
 * Gzip-compresses a byte array fully in memory and returns the compressed bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public abstract class GZipUtil {
    public static byte[] compress(final byte[] data)
    {
        // Null input gives an empty array, not an empty gzip stream.
        if (data == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = null;

        try
        {
            // The second argument sets the compressor buffer size to the input length, at least one byte.
            DataOutputStream gzipStream = new DataOutputStream(new GZIPOutputStream(byteStream, Math.max(1, data.length)));
            // Stored in the outer variable so the finally block can close it.
            dataStream = gzipStream;
            dataStream.write(data, 0, data.length);
            dataStream.flush();
        }
        catch (IOException e)
        {
            // On a write error the failure is logged and whatever bytes already reached the buffer
            // are still returned.
            MarketInstallLogger.errorWithThrowable("GZIPUtil","gzip error!", e);
        }
        finally
        {
            if (dataStream != null) {
                try
                {
                    // Closing finishes the gzip stream and writes its trailer, so the buffer holds
                    // a complete stream only after this runs.
                    dataStream.close();
                }
                catch (IOException closeError)
                {
                    MarketInstallLogger.errorWithThrowable("GZIPUtil","", closeError);
                }
            }
        }
        // Read after the finally block, so the result includes the trailer written on close.
        return byteStream.toByteArray();
    }
}
