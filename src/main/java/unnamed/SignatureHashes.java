/*
 * Holds three groups of hex signature hash strings, each a one-element array exposed as an
 * interface constant.
 */
package unnamed;

/**
 * 签名哈希值
 *
 */
public interface SignatureHashes {
    // 签名哈希值
    String[] firstHashes = {
            "b92825c2bd5d6d6d1e7f39eecd17843b7d9016f611136b75441bc6f4d3f00f05"};
    String[] secondHashes = {
            "e49d5c2c0e11b3b1b96ca56c6de2a14ec7dab5ccc3b5f300d03e5b4dba44f539"};
    String[] thirdHashes = {
            "3517262215d8d3008cbf888750b6418edc4d562ac33ed6874e0d73aba667bc3c"};
}
