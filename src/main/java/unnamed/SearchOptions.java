/*
 * A mutable set of five search flags with getters and setters. By default overlapping matches are
 * allowed, matching is case-sensitive, there is no whole-word restriction, and the search does not
 * stop on the first hit.
 */
package unnamed;

public class SearchOptions {
    /**
     * The fields are public, so callers can bypass the setters; both routes change the same
     * values.
     */
    public boolean allowOverlaps = true;
    public boolean onlyWholeWords = false;
    public boolean onlyWholeWordsWhiteSpaceSeparated = false;
    public boolean caseInsensitive = false;
    public boolean stopOnHit = false;

    public SearchOptions() {
    }

    public boolean isAllowOverlaps() {
        return this.allowOverlaps;
    }

    public boolean isCaseInsensitive() {
        return this.caseInsensitive;
    }

    public boolean isOnlyWholeWords() {
        return this.onlyWholeWords;
    }

    public boolean isOnlyWholeWordsWhiteSpaceSeparated() {
        return this.onlyWholeWordsWhiteSpaceSeparated;
    }

    public boolean isStopOnHit() {
        return this.stopOnHit;
    }

    public void setAllowOverlaps(boolean allowOverlaps) {
        this.allowOverlaps = allowOverlaps;
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    public void setOnlyWholeWords(boolean onlyWholeWords) {
        this.onlyWholeWords = onlyWholeWords;
    }

    public void setOnlyWholeWordsWhiteSpaceSeparated(boolean onlyWholeWordsWhiteSpaceSeparated) {
        this.onlyWholeWordsWhiteSpaceSeparated = onlyWholeWordsWhiteSpaceSeparated;
    }

    public void setStopOnHit(boolean stopOnHit) {
        this.stopOnHit = stopOnHit;
    }
}
