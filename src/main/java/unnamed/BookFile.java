/*
 * Declares a book file's paths, format tests and numeric type.
 */
package unnamed;

public interface BookFile {

    String getFullPath();

    String getAbsolutePath();

    boolean isHTML();

    boolean isPDF();

    boolean isOffice();

    boolean isCHM();

    int getBookType();

}
