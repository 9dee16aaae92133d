package unnamed;

/**
 * Told the clicks on the items of the notes list.
 */
public interface NoteClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
