package unnamed;

// 给定默认值
public class ErrorInfo {
    /**
     * These defaults mean a new instance never has a null message or a zero code.
     */
    public int code = -1;
    public String msg = "";
}
