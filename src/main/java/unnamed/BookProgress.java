/*
 * Mutable holder of a book id, a chapter id and a process id, with public fields and plain
 * accessors.
 */
package unnamed;

public class BookProgress {

	public String bookId;
	public String chapterId;
	public String processId;

	public String getBookId() {
		return bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getProcessId() {
		// Unlike the other getters, a null process id comes back as an empty string.
		return processId == null ? "" : processId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}
}
