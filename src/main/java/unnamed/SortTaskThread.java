/*
 * Abstract Runnable base for sorting BookTypeResolver items on a background thread whose run
 * method subclasses supply. The constructor creates the thread but does not start it. startRun
 * chooses the comparator and starts the thread, and stop only sets the stopped flag.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Comparator;

/*
 * Task在后台线程执行，进行排序
 */
public abstract class SortTaskThread implements Runnable {
    public Comparator comparator;
    public ArrayList<BookTypeResolver> items = null;
    public int sortType;
    public boolean stopped = false;
    public int state = 0;
    public Thread thread;
    public Handler handler;

    public SortTaskThread(Handler hander) {
        stopped = false;
        this.handler = hander;
        thread = new Thread(this);
        this.state = 0;
    }

    /**
     * Tags other than 1, 2 and 3 still set sortType but leave the comparator as it was, which is
     * null until a valid tag is given.
     */
    public void setSortComparator(int tag) {
        this.sortType = tag;
        switch (tag) {
            case 1:
                comparator = new BookTypeResolver.FirstComparator();
                break;
            case 2:
                comparator = new BookTypeResolver.SecondComparator();
                break;
            case 3:
                comparator = new BookTypeResolver.ThirdComparator();
                break;
        }
    }

    public void startRun(int tag) {
        stopped = false;
        this.sortType = tag;
        setSortComparator(tag);
        if (thread != null) {
            // A Thread can be started only once; a second startRun throws
            // IllegalThreadStateException.
            thread.start();
        }
    }

    public void stop() {
        stopped = true;
    }
}
