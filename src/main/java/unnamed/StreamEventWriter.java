/*
 * Encodes a few kinds of events as raw bytes on an OutputStream, and passes a null delegate to
 * ForwardingSink. Integer events are only remembered in lastValue. query hands out NodeWriter
 * objects that write into the shared in-memory buffer and read lastValue for type 1. Every I/O
 * failure is rethrown as an unchecked RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StreamEventWriter extends ForwardingSink {

    public final OutputStream out;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Holds the most recent value from sendEvent(String, int, long) and is shared by every
     * NodeWriter of this writer.
     */
    public int lastValue = 0;

    public StreamEventWriter(OutputStream out) {
        super(null);
        this.out = out;
    }

    @Override
    public void sendEvent(EventField f1, EventField f2, EventField f3, EventField f4, int arg1, int arg2, int arg3, long time) {
    }

    @Override
    public void sendEvent(int type, int flag, EventField[] fields, int fieldLen, long time) {
    }

    @Override
    public void sendEvent(String name, int value, long time) {
        try{
            lastValue = value;
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void sendEvent(int type, EventField f1, int flag1, EventField f2, int flag2, long time) {
        try{
            // Writes record marker 2 followed by the two field codes; OutputStream.write(int)
            // keeps only the low 8 bits of each.
            out.write(2);
            out.write(f1.code);
            out.write(f2.code);
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void sendEvent(EventField f1, String value, int count, long time) {
        try{
            // Writes record marker 1, then time narrowed to int, then the field code, then the
            // UTF-8 bytes of value with no length written before them.
            out.write(1);
            CollectionUtils3.writeInt(out, (int) time);
            out.write(f1.code);
            byte[] re = value.getBytes(Charset.forName("UTF-8"));
            out.write(re, 0, re.length);
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void sendData(int type, int len, long time, byte[] data){
        try{
            // Only type 44 produces output, as a single byte.
            if (type == 44){
                out.write(type);
            }
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void flush() {
        try{
            out.flush();
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public NullStub query(int id, int count, long time) {
        try{
            return new NodeWriter(id, count, time);
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    public class NodeWriter extends NullStub {

        public final int id;

        public NodeWriter(int id, int count, long time) {
            super(null);
            this.id = id;
        }

        @Override
        public void fail(int type, EventField field) {
            try{
                buffer.write(type);
                buffer.write(field.code);
                if(type == 1) {
                    // lastValue is widened from int to long before writing.
                    CollectionUtils3.writeLong(buffer, lastValue);
                }
            }catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
