/*
 * Paints its own rounded background behind the text, chosen by state. When disabled it uses the
 * disabled color plus an optional drawable; when pressed, the pressed color plus an optional
 * drawable; otherwise the normal color. Colors and drawables come from XML attributes. initPaint
 * clears the platform background so only this fill shows. onTouchEvent keeps a pressed flag and
 * invalidates. onDraw reads that flag or the framework pressed state, then calls super.onDraw last
 * so the text lands on top.
 */
package fm.qingting.customize.huaweireader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import fm.qingting.customize.huaweireader.R

open class RoundCornersTextView : AppCompatTextView {
    /**
     * Colors default to 0, which is fully transparent, when the attribute is absent.
     */
    private var normalColor: Int = 0
    private var pressedColor: Int = 0
    private var pressedDrawable : Drawable ?= null
    private var disableColor: Int = 0
    private var disableDrawable : Drawable ?= null

    /**
     * Recomputed on every fill as half the height, which makes both ends fully round.
     */
    private var cornerRadius: Float = 0.toFloat()
    /**
     * Touch-tracked pressed flag, kept apart from View.isPressed; it is cleared whenever window
     * visibility changes.
     */
    private var pressed: Boolean = false
    private lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        initPaint()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersTextView)
        normalColor = typedArray.getColor(R.styleable.RoundCornersTextView_normalColor, 0)
        pressedColor = typedArray.getColor(R.styleable.RoundCornersTextView_pressedColor, 0)
        pressedDrawable = typedArray.getDrawable(R.styleable.RoundCornersTextView_pressedDrawable)
        disableColor = typedArray.getColor(R.styleable.RoundCornersTextView_disableColor, 0)
        disableDrawable = typedArray.getDrawable(R.styleable.RoundCornersTextView_disableDrawable)

        typedArray.recycle()
    }

    private fun drawPressedDrawable(canvas: Canvas){
        drawStateDrawable(canvas, pressedDrawable)
    }

    /**
     * A ColorDrawable is filled as a rounded rect in its color. Any other drawable is stretched to
     * the full view rectangle, so its corners are not rounded.
     */
    private fun drawStateDrawable(canvas: Canvas, drawable: Drawable?){
        drawable?.let {
            if (it is ColorDrawable){
                drawColorBackground(canvas, it.color)
            }else{
                it.bounds = Rect(0, 0, width, height)
                it.draw(canvas)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!isEnabled){
            drawColorBackground(canvas, disableColor)
            drawDisabledDrawable(canvas)
        }else{
            // Either the touch-tracked field or the framework's pressed state is enough to draw
            // the pressed look.
            if (pressed || isPressed) {
                drawColorBackground(canvas, pressedColor)
                drawPressedDrawable(canvas)
            } else {
                drawColorBackground(canvas, normalColor)
            }
        }
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
            // DOWN sets the flag, and UP, CANCEL and OUTSIDE clear it. MOVE is ignored, so
            // dragging off the view keeps it drawn pressed until UP or CANCEL.
            pressed = event.action == MotionEvent.ACTION_DOWN
            invalidate()
        }
        return super.onTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        pressed = false
    }

    private fun initPaint() {
        // Removing the background leaves the rounded fill from onDraw as the only backdrop.
        background = null
        mPaint = Paint()
        // Anti-aliasing is off, so the rounded ends are drawn without edge smoothing.
        mPaint.isAntiAlias = false
    }

    private fun drawColorBackground(canvas: Canvas, @ColorInt color: Int) {
        mPaint.color = color
        // For example, a view 40 px high and 120 px wide gets a 20 px radius, giving a rect from 0
        // to 120 by 0 to 40 with semicircular ends.
        cornerRadius = height / 2f
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint)
    }

    private fun drawDisabledDrawable(canvas: Canvas){
        drawStateDrawable(canvas, disableDrawable)
    }
}
