/*
 * Draws a centred label over a horizontal progress bar in two passes, each clipped to one side of
 * the fill edge, so the label changes colour exactly where the fill ends. setText stores the label
 * and invalidates the view. onDraw paints the bar first and the text on top of it.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar with its text drawn across it: dark over the empty part, white over
 * the filled part.
 */
class InvertedTextProgressbar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private var text = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2
        // Width is multiplied before dividing so integer division does not truncate to zero; for
        // example, width 200, progress 30 and max 100 give 60. coerceAtLeast(1) keeps a max of 0
        // from dividing by zero.
        val filled = width * progress / max.coerceAtLeast(1)
        paint.color = Color.DKGRAY
        canvas.save()
        canvas.clipRect(filled, 0, width, height)
        canvas.drawText(text, x, y, paint)
        canvas.restore()
        paint.color = Color.WHITE
        canvas.save()
        canvas.clipRect(0, 0, filled, height)
        canvas.drawText(text, x, y, paint)
        canvas.restore()
    }
}
