/*
 * Parses and validates a 28-byte LZXC control header, from a file or a byte array, into public
 * fields, scaling version 2 sizes and deriving resetTableSize; failures are recorded in ErrorInfo3
 * and return false.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LzxcHeader
{
     public LzxcHeader()
     {
     }

     /**
      * Returns the bit position of the lowest set bit, which for a power of two is its log2: 65536
      * stops with size at 1<<16 and bits at 17, returning 16. A windowSize of 0 shifts size out to
      * 0 after 32 steps and returns 0.
      */
     public int getWindowSize()
     {
          int size = 1;
          int bits = 1;
          while(size != 0 && (windowSize & size) == 0)
          {
               size <<= 1;
               ++bits;
          }
          if(size == 0)
          {
               return 0;
          }
          return bits - 1;
     }

     public boolean read(RandomAccessFile file)
     {
          // 24 base bytes plus the 4-byte extra field, so 28 bytes are always requested, even for
          // shorter headers.
          byte[] hdr = new byte[24+4];
          try
          {
               file.read(hdr, 0, hdr.length);
          } catch (IOException e)
          {
               int type = 1;
               ErrorInfo3.getInstance().set(type, "LZXCControl", "read", e.getLocalizedMessage());
               return false;
          }
          return read(hdr);
     }

     public boolean read(byte[] data)
     {
          headerLength = ByteUtils.toInt32(data, 0);
          signature = new String(data, 4, 4);
          if(!signature.equals(SIGNATURE))
          {
               ErrorInfo3.getInstance().set(1, "LZXCControl", "read", "signature error:"+signature);
               return false;
          }
          version = ByteUtils.toInt32(data, 8);
          resetInterval = ByteUtils.toInt32(data, 12);
          windowSize = ByteUtils.toInt32(data, 16);
          cacheSize = ByteUtils.toInt32(data, 20);
          if(headerLength >= HEADER_SIZE)
               extraSize = ByteUtils.toInt32(data, 24);
          else
               extraSize = 0;
          // Version 2 stores both values in 32768-byte units, so a stored windowSize of 2 becomes
          // 65536.
          if(version == 2)
          {
               resetInterval *= 32768;
               windowSize *= 32768;
          }
          if(resetInterval == 0 || windowSize == 0)
          {
               ErrorInfo3.getInstance().set(1, "LZXCControl", "read", "resetInterval or windowSize is 0:"+resetInterval+","+windowSize);
               return false;
          }
          // Rejected because windowSize / 2 would be 0 and the divisions below would throw.
          if(windowSize == 1)
          {
               ErrorInfo3.getInstance().set(1, "LZXCControl", "read", "windowSize is 1");
               return false;
          }
          // A remainder is only recorded; parsing continues and the division below truncates.
          if((resetInterval % (windowSize / 2)) != 0)
          {
               ErrorInfo3.getInstance().set(1, "LZXCControl", "read", "resetInterval%(windowSize/2) is not 0");
          }
          // Example: resetInterval 65536 and windowSize 65536 give 65536 / 32768 = 2, times
          // cacheSize.
          resetTableSize = (resetInterval / (windowSize / 2)) * cacheSize;
          return true;
     }

     public int headerLength = 0;
     public String signature = new String("");
     public int version = 0;
     public int resetInterval = 0;
     public int windowSize = 0;
     public int cacheSize = 0;
     public int extraSize = 0;
     public int resetTableSize = 0;
     public static final String SIGNATURE = "LZXC";
     public static final int BASE_HEADER_SIZE = 24;
     public static final int HEADER_SIZE = 28;
}
