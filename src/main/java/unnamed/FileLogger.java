/*
 * Appends timestamped lines to one log file, and only after enable(true); while logging is
 * disabled, each level method returns at once. The three level methods e, v and w differ only in
 * the label they write. Each one opens the file lazily through init, seeks to the end of the
 * shared RandomAccessFile and writes a single line. They are synchronized on the class, so lines
 * from different threads do not mix inside the file.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileLogger
{
    /**
     * Off by default, and e, v and w test it first, so no file is touched until logging is enabled
     * and a line is written.
     */
    public static boolean enabled = false;
    public static RandomAccessFile logFile;
    /**
     * This is set before the file is opened, so init runs only once even if opening fails. In that
     * case logFile stays null and every later write is skipped.
     */
    public static boolean initialized = false;

    public static String formatTime()
    {
        // The pattern gives month and day, then hour with the 12-hour field hh, minute and second;
        // it has no year.
        return (new SimpleDateFormat("MMdd hh:mm:ss")).format(new Date(System.currentTimeMillis()));
    }

    public static synchronized void e(String tag, String msg)
    {
        if (!enabled)
            return;
        String text = msg;
        // A null or empty message is written as the word Null, so the line still has text after
        // the tab.
        if (TextUtils.isEmpty(msg))
            text = "Null";
        init();
        try
        {
            if (logFile != null)
            {
                RandomAccessFile f = logFile;
                StringBuilder s = new StringBuilder();
                s.append(formatTime());
                s.append("/err:");
                s.append(tag);
                s.append("\t");
                s.append(text);
                s.append("\n");
                // Each write first seeks to the current length, which makes every line an append
                // even though all three methods share one file pointer.
                f.seek(logFile.length());
                f.write(s.toString().getBytes());
            }
        }
        catch (IOException ex)
        {
            LOG.e(ex);
        }
    }

    public static void enable(boolean flag)
    {
        enabled = flag;
    }

    public static void init()
    {
        if (initialized)
            return;
        initialized = true;
        // A log from an earlier run is deleted first, so the file holds only lines written since
        // this process first logged.
        File file = new File("/mnt/sdcard/vlog.txt");
        if (file.exists())
            file.delete();
        try
        {
            // Mode rws makes each write reach storage, content and metadata both, before the call
            // returns.
            logFile = new RandomAccessFile(file.getAbsolutePath(), "rws");
        }
        catch (FileNotFoundException notFound)
        {
            LOG.e(notFound);
        }
    }

    /**
     * Same layout as e with the label /info:, e.g. tag Net and message ok give the time, then
     * /info:Net, a tab, ok and a newline.
     */
    public static synchronized void v(String tag, String msg)
    {
        if (!enabled)
            return;
        String text = msg;
        if (TextUtils.isEmpty(msg))
            text = "Null";
        init();
        try
        {
            if (logFile != null)
            {
                RandomAccessFile f = logFile;
                StringBuilder s = new StringBuilder();
                s.append(formatTime());
                s.append("/info:");
                s.append(tag);
                s.append("\t");
                s.append(text);
                s.append("\n");
                f.seek(logFile.length());
                f.write(s.toString().getBytes());
            }
        }
        catch (IOException ex)
        {
            LOG.e(ex);
        }
    }

    /**
     * Same as e, but each line carries the label /warn:.
     */
    public static synchronized void w(String tag, String msg)
    {
        if (!enabled)
            return;
        String text = msg;
        if (TextUtils.isEmpty(msg))
            text = "Null";
        init();
        try
        {
            if (logFile != null)
            {
                RandomAccessFile f = logFile;
                StringBuilder s = new StringBuilder();
                s.append(formatTime());
                s.append("/warn:");
                s.append(tag);
                s.append("\t");
                s.append(text);
                s.append("\n");
                f.seek(logFile.length());
                f.write(s.toString().getBytes());
            }
        }
        catch (IOException ex)
        {
            LOG.e(ex);
        }
    }
}
