/*
 * Shows one batch purchase grade in a CornerMarkTextView: a locale-formatted count, or for an
 * all-remaining grade a styled sentence with the count. It also shows a discount badge and sets a
 * spoken description. setText is the entry point. It stores the displayed string in `text`, which
 * buildContentDescription then reads, so the display text must be built before the description.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.listen.R;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.FloatUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.PurchaseUtil;
import unnamed.StringUtils;
import unnamed.PurchaseStringUtil;
import unnamed.AppSignatureChecker;

/**
 * 批量购买档位布局中的档位结构视图.
 *
 */
public class GradeItemView extends FrameLayout {
    private static final String TAG = "Purchase_GradeItemView";

    /**
     * Last displayed string, reused as the format argument of the accessibility text.
     */
    public String text = "";

    public CornerMarkTextView cornerMarkView;

    public GradeItemView(Context context) {
        this(context, null);
    }

    public GradeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 档位对外文案显示接口.
     * <p>要处理两种不同样式的文案</p>
     * @param grade 具体档位数据
     * @param bookType 书籍类型
     * @param isShowAll True - 余下档位使用强调色
     *                  False - 余下档位使用次要色
     */
    public void setText(ShoppingGrade grade, String bookType, boolean isShowAll) {
        if (grade == null) {
            Logger.e(TAG, "setText grade is null");
            return;
        }

        int amount = grade.getAmount();

        // An isAll value of 1 means the remaining-all grade. Any other value shows a plain count.
        if (grade.getIsAll() == 1) {
            // 余单
            cornerMarkView.setText(buildGradeSpan(bookType, amount, isShowAll));
        } else {
            // 数字
            if (AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK()) {
                // Under these two app checks the count comes from a quantity string. Otherwise it
                // is the plain locale-formatted integer.
                text = PurchaseStringUtil.getQuantityStringHowMany(amount, 0);
            } else {
                text = NumberFormat.getIntegerInstance(Locale.getDefault()).format(amount);
            }

            cornerMarkView.setText(text);
        }

        // The discount text drives the badge: blank text hides it, and any other text builds it.
        String gradeTypeText = PurchaseUtil.getDiscountText(grade.getDiscount());
        cornerMarkView.setCornerMarkTextString(gradeTypeText);
        cornerMarkView.setContentDescription(buildContentDescription(amount, gradeTypeText));
    }

    private SpannableString buildGradeSpan(String bookUnitType, int chapterTextInt, boolean isShowAll) {
        // A negative amount is shown as 0.
        if (chapterTextInt < 0) {
            chapterTextInt = 0;
        }
        int bookUnit = PurchaseStringUtil.getBookUnit(bookUnitType);
        String unit = ResUtils.getString(getContext(), PurchaseStringUtil.getStringIdForAll(bookUnit));
        NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
        String chapterText = numberFormat.format(chapterTextInt);
        // Stored in the field so the content description speaks this full sentence.
        text = ResUtils.getString(getContext(), R.string.purchase_all_remaining_chapters_number, unit, chapterText);

        if (!StringUtils.isNotBlank(text)) {
            return new SpannableString("");
        }

        // The spans start one character before the number and run to the end of the text. A number
        // at position 0, or one not found (index -2), falls back to plain text.
        int index = text.indexOf(chapterText) - 1;
        int length = chapterText.length();
        int textLength = text.length();
        if (index < 0 || index + length > textLength) {
            Logger.w(TAG, "getGradeSpan: index is out of range");
            return new SpannableString(text);
        }

        SpannableString resultText = new SpannableString(text);
        int numberStringSize = (int) ResUtils.getDimension(getContext(), R.dimen.reader_label_text_size_big);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(numberStringSize);
        TextViewUtils.setStringSpan(resultText, sizeSpan, index, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Accent colour when isShowAll, secondary colour otherwise.
        int colorId = isShowAll ? R.color.reader_harmony_a1_accent : R.color.reader_color_a3_secondary;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtils.getColor(getContext(), colorId));
        TextViewUtils.setStringSpan(resultText, foregroundColorSpan, index, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultText;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_batch_dialog_grade_view_item, this, true);
        cornerMarkView = findViewById(R.id.purchase_corner_mark_text_view);
    }

    /**
     * The amount picks the plural form, and the displayed text fills the string. A discount that
     * starts with "-" loses its first and last characters before parsing, for example "-20%" gives
     * 20, then 100 - 20 = 80 is formatted. A failed parse gives 0, so 100. The discount sentence
     * is appended with no separator.
     */
    private String buildContentDescription(int type, String gradeTypeText) {
        String accessibilityText;
        accessibilityText = ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_goumai_batch, type, text);

        if (StringUtils.isNotEmpty(gradeTypeText)) {
            if (gradeTypeText.startsWith("-") && gradeTypeText.length() > 1) {
                int discount = 100 - FloatUtils.parseInt(gradeTypeText.substring(1,
                    gradeTypeText.length() - 1), 0);
                gradeTypeText = PurchaseUtil.formatDiscountToString(discount);
            }
            gradeTypeText = ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_goumai_batch_grade, gradeTypeText);
        }

        return accessibilityText + gradeTypeText;
    }
}
