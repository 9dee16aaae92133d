package unnamed;

/**
 * One entry of a recommend package's info file: the recommend page (html path) and the positions in
 * the book where it is inserted.
 */
public class RecommendFile {
    public String htmlPath;

    public int[] positions;
}
