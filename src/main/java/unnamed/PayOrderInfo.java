/*
 * Mutable holder for one payment order: its id, status, purchase parameters, the callback used
 * when opening payment, and whether to add to the bookshelf on success.
 */
package unnamed;

public class PayOrderInfo {
	public ReaderLoadCallback openPaymentCallback;
	public String orderId;
	/**
	 * Starts at -1, the value callers see before any setPayStatus call.
	 */
	public int payStatus = -1;// 支付状态

	public PurchaseInfo purchaseParams;
	public boolean addToBookshelfWhenPaySuccess;

	public ReaderLoadCallback getOpenPaymentCallback() {
		return openPaymentCallback;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public PurchaseInfo getPurchaseParams() {
		return purchaseParams;
	}

	public void setPurchaseParams(PurchaseInfo purchaseParams) {
		this.purchaseParams = purchaseParams;
	}

	public boolean isAddToBookshelfWhenPaySuccess() {
		return addToBookshelfWhenPaySuccess;
	}

	public void setAddToBookshelfWhenPaySuccess(boolean addToBookshelfWhenPaySuccess) {
		this.addToBookshelfWhenPaySuccess = addToBookshelfWhenPaySuccess;
	}

	public void setOpenPaymentCallback(ReaderLoadCallback openPaymentCallback) {
		this.openPaymentCallback = openPaymentCallback;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

}
