/*
 * Callback receiving a chapter note state, one of the three constants below.
 */
package unnamed;

/**
 * 书籍章节评论回调
 */
public interface ChapterNoteListener {

	int NOTE_STATE_ONE = 1;
	int NOTE_STATE_TWO = 2;
	int NOTE_STATE_THREE = 3;

	void onBookChapNote(int state);
}
