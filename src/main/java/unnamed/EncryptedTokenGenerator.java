/*
 * Generates a string by passing the input to the shared CryptoManager encrypt call.
 */
package unnamed;

public class EncryptedTokenGenerator implements StringGenerator {

    @Override
    public String generate(String value) {
        return CryptoManager.getInstance().encrypt(value);
    }
}
