/*
 * Holds a private and public key string pair; the fields are public, so the getters and setters
 * are not the only way in.
 */
package unnamed;

public class KeyPairData {
	public String private_key;
	public String public_key;
	
	public String getPrivate_key() {
		return this.private_key;
	}
	
	public String getPublic_key() {
		return this.public_key;
	}
	
	public void setPrivate_key(String privateKey) {
		this.private_key = privateKey;
	}
	
	public void setPublic_key(String publicKey) {
		this.public_key = publicKey;
	}
	
}
