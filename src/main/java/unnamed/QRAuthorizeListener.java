/*
 * Callback for QR authorization progress; the constants name the scanned, confirmed and canceled
 * states.
 */
package unnamed;

public interface QRAuthorizeListener {
	public static final byte STATE_SCANNED = 1;
	public static final byte STATE_CONFIRMED = 2;
	public static final byte STATE_CANCELED = 3;
	
	public void onQRAuthorizeResult(int httpStage);
}
