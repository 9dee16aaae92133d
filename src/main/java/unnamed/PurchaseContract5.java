/*
 * Defines the view callbacks (dialogs, price refresh, first chapter, pay-result screen) and the
 * presenter operations for a purchase flow. The file holds no logic, so all behaviour comes from
 * the implementers.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.response.GetBookPriceResp;

/**
 * 章节购买
 */

public interface PurchaseContract5
{
	public interface PurchaseView extends ViewHost{

		public void dismiss();

		public void showPayingDialog();

		public void dismissPayingDialog();

		public void setFirstChapter(ChapterInfo chapterInfo);

		public void refreshBookPrice(GetBookPriceResp resp);

		public void onReaderLoadChapter();

		public void launchPayResultActivity(String chapterId, int payFlag);
	}
	
	public interface PurchasePresenter {
		
		public void onDestroy();
		
		public void afterPurchaseHandle(PurchaseInfo failPurchaseInfo);

		public void loadFirstChapter(String chapterId);

		void wholeBookPricing(PurchaseInfo purchaseInfo, CouponSelectionModel couponSelectionModel);

	}

}
