package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * This filter accepts <code>Files</code> that are older (or newer)
 * than a specific date.
 */
public class AgeFileFilter extends AbstractFileFilter implements Serializable {

    /**
     * Fixed value so serialized filters stay readable after the class changes.
     */
    public static final long serialVersionUID = -2132740084016138541L;

    /** The cutoff time threshold. */
    public final long cutoff;
    /** Whether the files accepted will be older or newer. */
    public final boolean acceptOlder;

    /**
     * Constructs a new age file filter for files equal to or older than
     * a certain cutoff
     *
     * @param cutoff  the threshold age of the files
     */
    public AgeFileFilter(long cutoff) {
        this(cutoff, true);
    }

    /**
     * Constructs a new age file filter for files on any one side
     * of a certain cutoff.
     * 构建一个新的年龄过滤文件的阈值的
     * @param cutoff  the threshold age of the files
     * @param acceptOlder  if true, older files (at or before the cutoff)
     * are accepted, else newer ones (after the cutoff).
     */
    public AgeFileFilter(long cutoff, boolean acceptOlder) {
        // The cutoff is in epoch milliseconds, the unit that Date.getTime and File.lastModified
        // pass in through the other constructors.
        this.acceptOlder = acceptOlder;
        this.cutoff = cutoff;
    }

    /**
     * Constructs a new age file filter for files equal to or older than
     * a certain cutoff
     *
     * @param cutoffDate  the threshold age of the files
     */
    public AgeFileFilter(Date cutoffDate) {
        this(cutoffDate, true);
    }

    /**
     * Constructs a new age file filter for files on any one side
     * of a certain cutoff.
     *
     * @param cutoffDate  the threshold age of the files
     * @param acceptOlder  if true, older files (at or before the cutoff)
     * are accepted, else newer ones (after the cutoff).
     */
    public AgeFileFilter(Date cutoffDate, boolean acceptOlder) {
        // A null date throws NullPointerException here.
        this(cutoffDate.getTime(), acceptOlder);
    }

    /**
     * Constructs a new age file filter for files equal to or older than
     * a certain cutoff
     *
     * @param cutoffReference  the file whose last modification
     *      time is used as the threshold age of the files
     */
    public AgeFileFilter(File cutoffReference) {
        this(cutoffReference, true);
    }

    /**
     * Constructs a new age file filter for files on any one side
     * of a certain cutoff.
     *
     * @param cutoffReference  the file whose last modification
     *      time is used as the threshold age of the files
     * @param acceptOlder  if true, older files (at or before the cutoff)
     * are accepted, else newer ones (after the cutoff).
     */
    public AgeFileFilter(File cutoffReference, boolean acceptOlder) {
        // File.lastModified returns 0 for a missing file or an I/O error. The cutoff then becomes
        // the epoch, so only files with a positive timestamp count as newer.
        this(cutoffReference.lastModified(), acceptOlder);
    }

    //-----------------------------------------------------------------------
    /**
     * Checks to see if the last modification of the file matches cutoff
     * favorably.
     * <p>
     * If last modification time equals cutoff and newer files are required,
     * file <b>not</b> selected.<br>
     * If last modification time equals cutoff and older files are required,
     * file selected.
     *
     * @param file  the File to check
     * @return true if the filename matches
     */
    @Override
    public boolean accept(File file) {
        boolean newer = FileUtils7.isFileNewer(file, cutoff);
        // The two modes are exact complements. For one cutoff, each file is accepted by exactly
        // one of acceptOlder true or false.
        return acceptOlder ? !newer : newer;
    }

    //-----------------------------------------------------------------------
    /**
     * Provide a String representaion of this file filter.
     *
     * @return a String representaion
     */
    @Override
    public String toString() {
        String condition = acceptOlder ? "<=" : ">";
        // For example, acceptOlder with cutoff 1000 appends "(<=1000)".
        return super.toString() + "(" + condition + cutoff + ")";
    }

}
