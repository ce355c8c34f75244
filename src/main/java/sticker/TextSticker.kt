package sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import com.xiaopo.flying.sticker.Sticker

/**
 * Text shown by the StickerView. The sticker is a fixed box; setTextSize() lays the text out in it
 * at the largest size that fits, with the chosen alignment, typeface, colour and shadow, centred
 * vertically. Call it after each change.
 */
class TextSticker(context: Context) : Sticker() {

    private val boxWidth = dp(context, 300f).toInt()
    private val boxHeight = dp(context, 150f).toInt()
    private val maxTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 32f, context.resources.displayMetrics
    )
    private val minTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 6f, context.resources.displayMetrics
    )
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = maxTextSize
    }
    private var text = ""
    private var alignment = Layout.Alignment.ALIGN_CENTER
    private var staticLayout: StaticLayout = buildLayout()

    fun setText(text: String) {
        this.text = text
    }

    fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    /** Text colour. */
    fun setColorValue(color: Int) {
        textPaint.color = color
    }

    /**
     * Shadow blur radius and offsets (in the sticker's own pixels) with the colour, which is also
     * the text colour. All three at 0 means no shadow.
     */
    fun setColor(blur: Int, dx: Int, dy: Int, color: Int) {
        textPaint.color = color
        if (blur == 0 && dx == 0 && dy == 0) {
            textPaint.clearShadowLayer()
        } else {
            // A radius of 0 would remove the layer, so a sharp shadow gets the smallest blur.
            textPaint.setShadowLayer(blur.coerceAtLeast(1).toFloat(), dx.toFloat(), dy.toFloat(), color)
        }
    }

    fun setAlignment(alignment: Layout.Alignment) {
        this.alignment = alignment
    }

    /** Picks the largest text size, down to a minimum, at which the text fits the box. */
    fun setTextSize() {
        var size = maxTextSize
        textPaint.textSize = size
        var layout = buildLayout()
        while (layout.height > boxHeight && size > minTextSize) {
            size = (size - 2f).coerceAtLeast(minTextSize)
            textPaint.textSize = size
            layout = buildLayout()
        }
        staticLayout = layout
    }

    private fun buildLayout(): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, textPaint, boxWidth)
            .setAlignment(alignment)
            .setIncludePad(true)
            .build()

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        canvas.translate(0f, (boxHeight - staticLayout.height) / 2f)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    override fun getWidth(): Int = boxWidth

    override fun getHeight(): Int = boxHeight

    private fun dp(context: Context, value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
