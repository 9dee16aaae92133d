/*
 * Mutable holder for one purchase: single chapter or whole book, the chapter serial, the book,
 * whether to open it after payment, and a weak reference to the calling activity.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.http.bean.BookInfo;

import java.lang.ref.WeakReference;

public class PaymentRequest {
    /**
     * 单章还是整本购买
     */
    public enum PayType {
        PAY_CHAPTER_TYPE, //单章购买
        PAY_ALL_CHAPTER_TYPE;  //整本购买
    }


    /**
     * Null until setPayType is called.
     */
    public PayType payType; //整本 or 单章
    /**
     * Defaults to 0 when not set.
     */
    public int chapterSerial;  //购买章节序号
    public BookInfo bookInfo;
    public boolean openWhenPaySuccess;  //支付成功后是否阅读
    /**
     * Held weakly so this request does not keep the activity alive; the referent may be null when
     * it is read.
     */
    public WeakReference<Activity> activityReference;

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public boolean isOpenWhenPaySuccess() {
        return openWhenPaySuccess;
    }

    public void setOpenWhenPaySuccess(boolean openWhenPaySuccess) {
        this.openWhenPaySuccess = openWhenPaySuccess;
    }

    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    public void setActivityReference(WeakReference<Activity> activityReference) {
        this.activityReference = activityReference;
    }


}
