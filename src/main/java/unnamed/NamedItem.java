package unnamed;

/**
 * 得到名字item
 */
public interface NamedItem {

    /**
     * 得到名字
     * @return 名字
     */
    String getName();
}
