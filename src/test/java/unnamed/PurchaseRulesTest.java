package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.response.GetBookPriceResp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The listen module's purchase sums: what the whole-book and chapter purchase dialogs charge
 * (WholeBookPurchasePresenter, DifferencePurchaseModel: PriceCalculator over BookPriceCalculator), and when a VIP's
 * right makes a book free (UserVipUtils, as the detail and purchase pages ask).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    @Test
    public void theBatchDiscountIsTheHighestGradeReached() {
        GetBookPriceResp resp = price(30, 1000, 1000);
        resp.setShoppingGrades(new ArrayList<>(Arrays.asList(grade(50, 80), grade(10, 90))));
        assertEquals(90, BookPriceCalculator.getBatchDiscount(resp));
        resp.setNeedBuyChapterSerials(chapters(50));
        assertEquals(80, BookPriceCalculator.getBatchDiscount(resp));
        resp.setNeedBuyChapterSerials(chapters(5));
        assertEquals("no grade reached", 100, BookPriceCalculator.getBatchDiscount(resp));
    }

    @Test
    public void couponsApplyToTheBatchDiscountedTotal() {
        // 10 chapters at 20 each, 85% for 10 or more: 170
        GetBookPriceResp resp = price(10, 200, 170);
        resp.setShoppingGrades(new ArrayList<>(Collections.singletonList(grade(10, 85))));
        CouponSelectionModel none = new CouponSelectionModel(null, null, null, resp, null);
        assertEquals(170, PriceCalculator.getNeedPayPrice(resp, none));

        CouponSelectionModel discount = new CouponSelectionModel(null, null, null, resp, null);
        discount.getDiscountList().initData(Collections.singletonList(coupon(1, 90L, null)), resp, 0);
        assertEquals("170 at 90%", 153, PriceCalculator.getNeedPayPrice(resp, discount));

        CouponSelectionModel rebate = new CouponSelectionModel(null, null, null, resp, null);
        rebate.getRebateList().initData(Collections.singletonList(coupon(2, 30L, 150L)), resp, 0);
        assertEquals("30 off from 150", 140, PriceCalculator.getNeedPayPrice(resp, rebate));
        rebate.getRebateList().initData(Collections.singletonList(coupon(2, 30L, 180L)), resp, 0);
        assertEquals("below the minimum spend", 170, PriceCalculator.getNeedPayPrice(resp, rebate));

        CouponSelectionModel deduct = new CouponSelectionModel(null, null, null, resp, null);
        deduct.getDeductList().initData(Collections.singletonList(coupon(3, 600L, null)), resp, 0);
        assertEquals("a deduction above the price", 0, PriceCalculator.getNeedPayPrice(resp, deduct));
        assertFalse(PriceCalculator.needPayAnother(resp, deduct));
    }

    @Test
    public void vouchersPayFirstThenCoinsThenTheRest() {
        GetBookPriceResp resp = price(1, 300, 300);
        resp.setVoucherBalance(120L);
        resp.setvCurrencyBalance(100L);
        resp.setVoucherFlag(0);
        assertEquals("vouchers not allowed", 0, PriceCalculator.getNeedPayVoucher(resp, null));
        assertEquals(300, PriceCalculator.getNeedPayPrice(resp, null));

        resp.setVoucherFlag(1);
        assertEquals(120, PriceCalculator.getNeedPayVoucher(resp, null));
        assertEquals(180, PriceCalculator.getNeedPayPrice(resp, null));
        assertEquals(100, PriceCalculator.getBalanceDeductions(resp, null));
        assertEquals(80, PriceCalculator.getNeedPayAnother(resp, null));
        assertTrue(PriceCalculator.needPayAnother(resp, null));

        resp.setVoucherBalance(500L);
        assertEquals("no more vouchers than the price", 300, PriceCalculator.getNeedPayVoucher(resp, null));
        assertEquals(0, PriceCalculator.getNeedPayPrice(resp, null));
    }

    @Test
    public void cashPricesRoundHalfUpToTheAccuracyAndNeverToNothing() {
        GetBookPriceResp resp = price(1, 34, 34);
        resp.setCurrencyCode("CNY");
        resp.setPriceAccuracy(10);
        assertEquals(30, BookPriceCalculator.getRoundPrice(resp, 34));
        assertEquals(40, BookPriceCalculator.getRoundPrice(resp, 35));
        assertEquals(10, BookPriceCalculator.getRoundPrice(resp, 3));
        // a discount coupon's share rounds half up: 199 at 85% is 169.15
        resp.setPriceAccuracy(1);
        assertEquals(169, PriceCalculator.multiplyRoundForDiscount(199, 85, resp));
        assertEquals(1, PriceCalculator.multiplyRoundForDiscount(0, 85, resp));
    }

    @Test
    public void aVipBookIsFreeOnlyWithAnUnexpiredRightOfIt() {
        BookInfo book = new BookInfo();
        book.setIsVip(1);
        book.setRightIds(Arrays.asList("r1", "r2"));
        assertTrue(UserVipUtils.checkVipFreeForBook(book, Arrays.asList(right("r9", 2), right("r2", 2))));
        assertFalse("an expired right", UserVipUtils.checkVipFreeForBook(book, Collections.singletonList(right("r2", -2))));
        assertFalse("another right", UserVipUtils.checkVipFreeForBook(book, Collections.singletonList(right("r9", 2))));
        book.setIsVip(0);
        assertFalse("no VIP book", UserVipUtils.checkVipFreeForBook(book, Collections.singletonList(right("r2", 2))));

        Promotion vipFree = new Promotion();
        vipFree.setPromotionType(1);
        vipFree.setIsVip(1);
        vipFree.setRightId("r2");
        Product product = new Product();
        product.setVipSubedPromotion(vipFree);
        assertTrue(UserVipUtils.checkVipLimitFreeForBook(product, Collections.singletonList(right("r2", 2))));
        vipFree.setPromotionType(2);
        assertFalse("a special price is no free offer", UserVipUtils.checkVipLimitFreeForBook(product,
                Collections.singletonList(right("r2", 2))));
    }

    private static UserVipRight right(String id, int daysLeft) {
        UserVipRight right = new UserVipRight();
        right.setRightId(id);
        right.setEndTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
                new Date(System.currentTimeMillis() + daysLeft * 24L * 3600 * 1000)));
        return right;
    }

    private static GetBookPriceResp price(int chapters, int total, int promotionPrice) {
        GetBookPriceResp resp = new GetBookPriceResp();
        resp.setNeedBuyChapterSerials(chapters(chapters));
        resp.setTotal(total);
        resp.setPromotionPrice(promotionPrice);
        return resp;
    }

    private static List<Integer> chapters(int count) {
        List<Integer> serials = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            serials.add(i);
        }
        return serials;
    }

    private static ShoppingGrade grade(int amount, int discount) {
        ShoppingGrade grade = new ShoppingGrade();
        grade.setAmount(amount);
        grade.setDiscount(discount);
        return grade;
    }

    private static UserCardCouponInfo coupon(long id, Long value, Long minConsume) {
        UserCardCouponInfo info = new UserCardCouponInfo();
        info.setId(id);
        info.setType(1);
        info.setSubType(1);
        info.setValue(value);
        info.setMinConsumeAmount(minConsume);
        return info;
    }
}
