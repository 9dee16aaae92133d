/*
 * Holds the outcome of an encoding step: a size, a compact flag, a layer count, a codeword count
 * and the zxing BitMatrix produced. Fields are public and also reachable through plain getters and
 * setters. None of these validate or copy values, so any caller can change a result after it is
 * built.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * 编码结果
 */
public final class EncodeResult {
    /** 尺寸 */
    public int    size;
    /** 是否压缩 */
    public boolean compact;
    /** 层数 */
    public int    layers;
    /** 编码字字数 */
    public int    codeWords;
    /** 矩阵 */
    public BitMatrix matrix;

	public int getCodeWords() {
        return codeWords;
    }

    public int getLayers() {
        return layers;
    }

    public BitMatrix getMatrix() {
        return matrix;
    }

    public int getSize() {
        return size;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCodeWords(int codeWords) {
        this.codeWords = codeWords;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setLayers(int layers) {
        this.layers = layers;
    }

    public void setMatrix(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
