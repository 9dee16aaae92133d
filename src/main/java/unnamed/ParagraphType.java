package unnamed;

/**
 * 行类型
 *  1.默认 正文
 *  2.标题
 *  3.空行 该行并无内容
 *  4.段落结尾 该行是一个段落的结尾
 */
public enum ParagraphType {
    /***
     * 默认，主要是用于正文行
     */
    DEFAULT,
    /***
     * 标题行
     */
    TITLE,
    /***
     * 空行
     */
    SPACE,

    /***
     * 该行是一个段落的结尾
     */
    ENDING
}
