/*
 * Two content origins, each carrying the sponsor string returned by getSponsor.
 */
package unnamed;

public enum ContentSource {
    BOOKSHELF("bookshelf"),
    BOOKSTORE("content");

    public String sponsor;

    private ContentSource(String str) {
        this.sponsor = str;
    }

    public String getSponsor() {
        return this.sponsor;
    }
}
