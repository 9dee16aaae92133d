/*
 * Holds a book's payment status from the detail page together with the user's rights to that book.
 * The one-argument constructor leaves userBookRight null, so callers of getUserBookRight must
 * allow for null. Both fields can be replaced later through the setters.
 */
package unnamed;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.UserBookRight;

public class BookPayInfo {
   public BookDetailPageWrapper.PayStatus payStatus;
   public UserBookRight userBookRight;

   public BookPayInfo(BookDetailPageWrapper.PayStatus payStatus) {
      this.payStatus = payStatus;
   }

   public BookPayInfo(BookDetailPageWrapper.PayStatus payStatus, UserBookRight userBookRight) {
      this.payStatus = payStatus;
      this.userBookRight = userBookRight;
   }

   public BookDetailPageWrapper.PayStatus getBookPayStatus() {
      return this.payStatus;
   }

   public UserBookRight getUserBookRight() {
      return this.userBookRight;
   }

   public void setBookPayStatus(BookDetailPageWrapper.PayStatus payStatus) {
      this.payStatus = payStatus;
   }

   public void setUserBookRight(UserBookRight userBookRight) {
      this.userBookRight = userBookRight;
   }
}
