/*
 * Holds book metadata fields with non-null defaults: empty strings, an empty tag array, and
 * enabled set to true.
 */
package unnamed;

public class DownloadConfig2 extends BookInfo3 {

    public String title3 = "";

    public String author = "";

    public String[] tags = new String[0];

    public String publisher = "";

    public String isbn = "";

    public boolean enabled = true;

}
