/*
 * Text view that holds countdown settings: four unit labels read from XML, a start time and a
 * completion callback. Each constructor that receives an AttributeSet reads the attributes first.
 * applyDefaultTags then fills only the labels still empty, so values given in XML are never
 * overwritten. The no-AttributeSet constructor gets all four defaults.
 */
package fm.qingting.customize.huaweireader.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fm.qingting.customize.huaweireader.R
import java.util.Date

class CountDownTextView : AppCompatTextView {
    private var startTime: Long? = null
    private var dayTag: String = ""
    private var hourTag: String = ""
    private var minuteTag: String = ""
    private var secondTag: String = ""
    /**
     * Nullable completion callback that callers assign directly; the class only stores it.
     */
    var onCountDownCompleteListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        applyDefaultTags()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
        applyDefaultTags()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        applyDefaultTags()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView)
        // A missing attribute yields null. It is mapped to an empty string so that
        // applyDefaultTags later swaps in the default label.
        dayTag = typedArray.getString(R.styleable.CountDownTextView_dayTag) ?: ""
        hourTag = typedArray.getString(R.styleable.CountDownTextView_hourTag) ?: ""
        minuteTag = typedArray.getString(R.styleable.CountDownTextView_minuteTag) ?: ""
        secondTag = typedArray.getString(R.styleable.CountDownTextView_secondTag) ?: ""
        typedArray.recycle()
    }

    private fun applyDefaultTags() {

        if (TextUtils.isEmpty(dayTag)) {
            dayTag = "天"
        }

        if (TextUtils.isEmpty(hourTag)) {
            hourTag = "小时"
        }

        if (TextUtils.isEmpty(minuteTag)) {
            minuteTag = "分"
        }

        if (TextUtils.isEmpty(secondTag)) {
            secondTag = "秒"
        }
    }

    /**
     * A null date is ignored and any earlier start time is kept; otherwise the start is stored as
     * epoch milliseconds from Date.time.
     */
    fun setStartDate(date: Date?) {
        if (date != null) {
            startTime = date.time
        }
    }
}
