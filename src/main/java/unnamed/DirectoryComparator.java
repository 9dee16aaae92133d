/*
 * Orders files so that directories come before other files, with one shared ascending comparator
 * and a reversed one built from it.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class DirectoryComparator extends BaseFileComparator implements Serializable {
	public static final long serialVersionUID = 296132640160964395L;

	public static final Comparator<File> DIRECTORY_COMPARATOR;
	public static final Comparator<File> DIRECTORY_REVERSE;

	static {
		DIRECTORY_COMPARATOR = new DirectoryComparator();
		DIRECTORY_REVERSE = new ReverseComparator(DIRECTORY_COMPARATOR);
	}

	// directories sort before files
	private int getTypeRank(File file) {
		return file.isDirectory() ? 1 : 2;
	}

	@Override
	public int compare(File file1, File file2) {
		// A directory against a file gives 1 - 2 = -1, so the directory sorts first. Two entries
		// of the same kind give 0, so they count as equal.
		return getTypeRank(file1) - getTypeRank(file2);
	}
}
