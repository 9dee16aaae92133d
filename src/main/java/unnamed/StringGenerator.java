package unnamed;

// 用于生成字符串的接口
public interface StringGenerator {

    /**
     * 生成字符串
     * @return 生成的字符串
     */
    String generate(String charset);
}
