/*
 * Holds a title, a url and an integer type on top of ReservedStub.
 */
package unnamed;

public class BookInfo3 extends ReservedStub {
    public String title;
    public String url;
    public int type;
}
