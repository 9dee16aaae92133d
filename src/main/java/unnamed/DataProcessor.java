/*
 * Contract for loading the bytes behind a ranged Glide URL and converting loaded bytes.
 */
package unnamed;

/**
 * 对加载的数据进行处理
 */
public interface DataProcessor {

    /**
     * 转换数据
     */
    byte[] convertData(byte[] target);

    byte[] onLoadData(RangedGlideUrl glideUrl);
}
