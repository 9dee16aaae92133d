/*
 * Draws one glyph from an icon font as a sized, tinted square icon inside a View. Attributes or
 * setters supply the glyph, size and color. The glyph string may be a raw character or a hex code
 * such as "e60a", which the shared helper turns into a single char. Measuring picks a draw size,
 * from iconWidth/iconHeight or else from an exact view size, and stores it as the paint's text
 * size. Drawing then centers the first character in the padded area, colored from iconColor for
 * the current drawable state, with typefaces cached per asset path across all instances.
 */
package fm.qingting.customize.huaweireader.common.widget.font

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import fm.qingting.customize.huaweireader.R
import java.util.HashMap
import kotlin.math.roundToInt

class IconFontView : View {
    /**
     * Side length of the glyph box in pixels, also used as the paint's text size; it is only set
     * while measuring.
     */
    private var drawIconSize: Float = 0f
    /**
     * Last color pushed to the paint, so setDrawIconColor can skip repeated values.
     */
    private var drawIconColor: Int = 0
    private val paint = TextPaint()

    var icon: String? = null
        set(value) {
            if (field != value) {
                // Stores the parsed form, so a hex code like "e60a" becomes the single character
                // U+E60A before drawing; strings of length 0 or 1 pass through unchanged.
                field = value?.let(helper::parseIconCharacter)
                invalidate()
            }
        }
    /**
     * A ColorStateList lets the glyph change color with pressed, selected or other drawable
     * states.
     */
    var iconColor: ColorStateList = ColorStateList.valueOf(Color.BLACK)
        set(value) {
            if (field != value) {
                field = value
                updateDrawIconColor()
            }
        }
    /**
     * Zero or below means unset; measuring then falls back to the other dimension or to the view
     * size.
     */
    var iconHeight: Float = -1.0f
        set(value) {
            if (field != value) {
                field = value
                // A size change affects both measurement and drawing, hence a layout request plus
                // a redraw.
                requestLayout()
                invalidate()
            }
        }
    var iconWidth: Float = -1.0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
                invalidate()
            }
        }

    init {
        // Runs before any constructor body, so the cached color starts equal to the paint's own
        // default.
        drawIconColor = paint.color
    }

    constructor(context: Context) : super(context) {
        // The one- and two-argument constructors use the iconFontStyle theme attribute as their
        // default style.
        initFromAttributes(context, null, R.attr.iconFontStyle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttributes(context, attrs, R.attr.iconFontStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initFromAttributes(context, attrs, defStyle)
    }

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    fun initFromAttributes(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.iconFontStyle, defStyleRes: Int = 0) {
        paint.isAntiAlias = true
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.IconFontView, defStyleAttr, defStyleRes
        )
        // Falls back to the bundled font path when the attribute is absent; the typeface comes
        // from the shared cache if it is already loaded.
        val fontAssetPath = a.getString(R.styleable.IconFontView_iconFontAssetPath) ?: "fonts/iconfont.ttf"
        paint.typeface = helper.loadTypeface(context, fontAssetPath)

        @Suppress("ConvertTwoComparisonsToRangeCheck")
        icon = a.getString(R.styleable.IconFontView_iconCharacter)
        iconWidth = a.getDimension(R.styleable.IconFontView_iconWidth, -1.0f)
        iconHeight = a.getDimension(R.styleable.IconFontView_iconHeight, -1.0f)
        // iconSize is read only when neither width nor height was given, and then it sets both,
        // giving a square icon.
        if (iconWidth <= 0 && iconHeight <= 0) {
            val size = a.getDimension(R.styleable.IconFontView_iconSize, -1.0f)
            iconWidth = size
            iconHeight = size
        }

        val iconColor = a.getColorStateList(R.styleable.IconFontView_iconColor)
        // Without an iconColor attribute the default black list is kept.
        if (iconColor != null) {
            this.iconColor = iconColor
        }
        // The TypedArray must be recycled after all reads.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // One positive icon dimension is enough to size from the icon; otherwise the parent must
        // give an exact view size.
        if (iconWidth > 0 || iconHeight > 0) {
            measureFromIconSize(widthMeasureSpec, heightMeasureSpec)
        } else {
            measureView(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun measureView(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: exact width 60 with padding 6 on the left and right, and a non-exact height,
        // gives a 48 px glyph and a view of 60 x (48 + vertical padding).
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            //Exactly width, make icon fit view width
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            val width = viewWidth - paddingLeft - paddingRight
            val height = width + paddingTop + paddingBottom
            setMeasuredDimension(viewWidth, height)
            setDrawIconSize(width.toFloat())
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            //Exactly height, make icon fit view height
            val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            val height = viewHeight - paddingTop - paddingBottom
            val width = height + paddingLeft + paddingRight
            setMeasuredDimension(width, viewHeight)
            setDrawIconSize(height.toFloat())
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            //Exactly both, make icon fit horizontal and vertical
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            val width = viewWidth - paddingLeft - paddingRight
            val height = viewHeight - paddingTop - paddingBottom
            setMeasuredDimension(viewWidth, viewHeight)
            // With both sides exact, the smaller inner side wins so the square glyph fits: a 100 x
            // 60 inner area gives 60.
            val shortestLength = Math.min(width, height)
            setDrawIconSize(shortestLength.toFloat())
        } else {
            // Reached when neither spec is EXACTLY and no icon size is set, for example
            // wrap_content on both sides.
            throw IllegalStateException(
                    "You need to explicitly specify either icon size or View size.")
        }
    }

    fun measureFromIconSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //Force square if onlyone of width / height is specified
        val width =
                if (iconWidth <= 0) {
                    iconHeight
                } else if (iconHeight <= 0) {
                    iconWidth
                } else {
                    iconWidth
                }
        val height =
                if (iconWidth <= 0) {
                    iconHeight
                } else if (iconHeight <= 0) {
                    iconWidth
                } else {
                    iconHeight
                }
        // The glyph size is the larger side, so a 24 x 32 box gives a text size of 32.
        setDrawIconSize(Math.max(width, height))
        val resolvedWidth = width.roundToInt() + paddingLeft + paddingRight
        val resolvedHeight = height.roundToInt() + paddingTop + paddingBottom
        // resolveSize lets an EXACTLY or AT_MOST spec from the parent override or cap the wanted
        // size.
        setMeasuredDimension(
                resolveSize(resolvedWidth, widthMeasureSpec),
                resolveSize(resolvedHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val icon = icon ?: return
        if (icon.isEmpty()) return
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        // The space left after padding and glyph is split evenly on both sides, which centers the
        // glyph.
        val horizontalSpace = viewWidth - paddingLeft - paddingRight - drawIconSize
        val verticalSpace = viewHeight - paddingTop - paddingBottom - drawIconSize
        // Only the first character is drawn. The baseline is the top of the centered box minus the
        // font ascent, which is negative; with height 48, no padding and size 24, the box top is
        // 12.
        canvas.drawText(
                icon, 0, 1,
                horizontalSpace / 2 + paddingLeft,
                verticalSpace / 2 + paddingTop - paint.fontMetrics.ascent,
                paint
        )
    }

    fun updateDrawIconColor() {
        // A state with no match in the list yields 0, which is fully transparent.
        setDrawIconColor(iconColor.getColorForState(drawableState, 0))
    }

    private fun setDrawIconColor(value: Int) {
        if (drawIconColor == value) {
            return
        }
        drawIconColor = value
        paint.color = value
        invalidate()
    }

    private fun setDrawIconSize(value: Float) {
        if (drawIconSize == value) {
            return
        }
        drawIconSize = value
        paint.textSize = value
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Keeps the glyph color in step with pressed, focused and other state changes.
        updateDrawIconColor()
    }

    /**
     * Setting both dimensions keeps the icon square.
     */
    fun setIconSize(size: Float) {
        iconHeight = size
        iconWidth = size
    }

    fun setIconCharacter(value: String?) {
        icon = value
    }

    fun setIconRes(@StringRes resId: Int) {
        // Resource id 0 clears the icon.
        icon = if (resId == 0) {
            null
        } else {
            resources.getString(resId)
        }
    }

    fun setIconColorRes(@ColorRes colorRes: Int) {
        // Keeps the current color when the lookup returns null.
        ContextCompat.getColorStateList(context, colorRes)?.let { iconColor = it }
    }

    fun setIconColor(color: Int) {
        iconColor = ColorStateList.valueOf(color)
    }

    private class IconFontHelper {
        /**
         * Each asset path is loaded once and then reused from the shared cache; a null result from
         * createFromAsset throws.
         */
        fun loadTypeface(context: Context, assetPath: String) = typefaceCache[assetPath]
                ?: Typeface.createFromAsset(context.assets, assetPath)!!
                        .also { typefaceCache[assetPath] = it }

        private val iconPattern: Regex
            get() {
                // Builds the regex on first use and keeps it in iconRegex for later calls.
                var iconRegex: Regex? = iconRegex
                if (iconRegex == null) {
                    iconRegex = Regex("^(?:\\\\u)?([0-9a-fA-F]{1,4})$")
                    this.iconRegex = iconRegex
                }
                return iconRegex
            }

        fun parseIconCharacter(s: String?): String? {
            // Null, empty and one-character strings are taken as glyphs already and returned as
            // is.
            if (s == null || s.length <= 1) return s
            // Strings that do not match, such as longer names, are returned unchanged; a
            // two-letter hex-looking string like "ab" does match and becomes U+00AB.
            val match = iconPattern.find(s) ?: return s
            val codePointHex = match.groupValues[1].toInt(16)
            return codePointHex.toChar().toString()
        }

        private var iconRegex: Regex? = null
    }

    companion object {
        /**
         * One helper and one typeface cache serve every IconFontView instance.
         */
        private val helper by lazy { IconFontHelper() }
        private val typefaceCache = HashMap<String, Typeface>()
    }
}
