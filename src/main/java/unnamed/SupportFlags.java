/*
 * Mutable pair of flags for audio and e-book support. Both start false and are read and written
 * through plain getters and setters.
 */
package unnamed;

public class SupportFlags {
    public boolean supportAudio;
    public boolean supportEBook;

    public boolean isSupportAudio() {
        return supportAudio;
    }

    public boolean isSupportEBook() {
        return supportEBook;
    }

    public void setSupportAudio(boolean supportAudio) {
        this.supportAudio = supportAudio;
    }

    public void setSupportEBook(boolean supportEBook) {
        this.supportEBook = supportEBook;
    }
}
