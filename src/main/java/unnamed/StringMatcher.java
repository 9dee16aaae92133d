package unnamed;

/**
 * 字符串匹配接口
 */

public interface StringMatcher {
    /**
     * Checks the provided input string for a match
     *
     * @param input String to be checked for a match
     * @return true if the input string matches the criteria. false is the string does not match.
     */
    boolean matches(String input);
}
