/*
 * Writes text through a PrintWriter while feeding the same characters, encoded in the platform
 * default charset, into a MessageDigest. Each write override first forwards to the superclass and
 * then updates the digest, and only the String path consults the ContentFilter.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 *
 * 本PrintWriter自动计算已写入内容的哈希值
 *
 */
public class DigestPrintWriter extends PrintWriter
{

    public MessageDigest digest = null;

    public Charset charset = null;

    public ContentFilter filter = null;

    public DigestPrintWriter(@NonNull OutputStream stream, MessageDigest digest,
            ContentFilter filter)
    {
        super(stream);
        this.digest = digest;
        this.filter = filter;

        if (null != digest)
        {
            // The charset is set only together with a digest, and the updates use it only when
            // digest is non-null.
            this.charset = Charset.defaultCharset();
        }
    }

    @Override
    public void write(int oneChar)
    {
        super.write(oneChar);
        if (null != digest)
        {
            // Single characters are always digested; the filter is not applied here.
            digest.update(charset.encode(String.valueOf((char) oneChar)));
        }
    }

    @Override
    public void write(@NonNull String str, int offset, int len)
    {
        super.write(str, offset, len);
        // The filter sees the whole string, not just the offset..len slice that is written and
        // digested.
        if (null != digest && (filter == null || filter.accept(str)))
        {
            digest.update(charset.encode(CharBuffer.wrap(str, offset, offset + len)));
        }
    }

    @Override
    public void write(@NonNull char[] buf, int offset, int len)
    {
        super.write(buf, offset, len);
        if (null != digest)
        {
            digest.update(charset.encode(CharBuffer.wrap(buf, offset, len)));
        }
    }

    /**
     *
     * 返回true将计算字符串的哈希值
     *
     */
    public static class ContentFilter
    {

        /**
         * Accepts everything; a subclass returns false to keep a string out of the digest.
         */
        public boolean accept(String str)
        {
            return true;
        }
    }
}
