/*
 * Mutable holder for two strings, set by the constructor and read directly.
 */
package unnamed;

/**
 * 字符串对类，提供天然的两个字符串封装
 */
public class StringPair
{
    public String first;

    public String second;

    public StringPair(String param1, String param2)
    {
        first = param1;
        second = param2;
    }
}
