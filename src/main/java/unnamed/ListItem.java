package unnamed;

/**
 * An entry of the chapter notes list (a local note, a highlight, a chapter note or a shared idea);
 * its UI type picks the holder that shows it.
 */
public interface ListItem {

    int getUIType();
}
