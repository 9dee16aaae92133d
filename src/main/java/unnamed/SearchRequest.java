/*
 * Mutable holder for a search: the query word, a description text and where the search came from.
 */
package unnamed;

public class SearchRequest {
    public String searchWord;
    public String descText;
    public SearchFromType fromType;

    /**
     * Source of a search, each with a numeric code: BRING is 1 and RECOMMEND is 2.
     */
    public enum SearchFromType {
        BRING(1),
        RECOMMEND(2);
        
        public int type;

        SearchFromType(int type) {
            this.type = type;
        }
    }

    /**
     * Leaves every field null until the setters run.
     */
    public SearchRequest() {
    }

    public String getDescText() {
        return this.descText;
    }

    public SearchFromType getFromType() {
        return this.fromType;
    }

    public String getSearchWord() {
        return this.searchWord;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setFromType(SearchFromType searchFromType) {
        this.fromType = searchFromType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
