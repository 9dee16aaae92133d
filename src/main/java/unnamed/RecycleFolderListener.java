package unnamed;

/**
 * Told by the shelf's drag view when its drag is recycled, so that the folder that started the
 * drag dismisses its drag window.
 */
public interface RecycleFolderListener {
    void onRecyleFolder();
}
