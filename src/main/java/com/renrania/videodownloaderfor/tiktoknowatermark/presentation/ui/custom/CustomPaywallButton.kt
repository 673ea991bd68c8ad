/*
 * Draws a thin rounded gradient ring on top of a normal button's own rendering. The constructor
 * reads the corner radius and a width from XML attributes into a shared Paint. onSizeChanged gives
 * that paint a white-to-transparent gradient sized to the view. onDraw rebuilds the ring path each
 * time, fills it, and adds its own multicolor gradient only if no shader was set yet.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.renrania.videodownloaderfor.tiktoknowatermark.R

class CustomPaywallButton(context: Context, attrs: AttributeSet) :
    AppCompatButton(context, attrs) {
    private var cornerRadius = 20f
    private val strokePaint = Paint()
    private val strokePath = Path()

    init {

        context.obtainStyledAttributes(attrs, R.styleable.CustomPaywallButton).apply {
            // The default radius is 20 px.
            cornerRadius = getDimension(R.styleable.CustomPaywallButton_paywallCornerRadius, cornerRadius)
            // The width of the stroke in pixels.
            val lineWidth = getDimension(R.styleable.CustomPaywallButton_paywallStrokeWidth, 2f)
            strokePaint.apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                strokeWidth = lineWidth
            }
            // The TypedArray must be recycled after reading and not touched afterwards.
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The ring is drawn after the button's own content, so it appears on top.
        super.onDraw(canvas)
        val width = right - left
        val height = bottom - top
        strokePath.apply {
            // Rebuild the ring outline on each draw instead of stacking contours.
            reset()
            addRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
            // Ring thickness is 2 dp converted to pixels and truncated; for example, density 2.75
            // gives 5.5, which becomes 5 px.
            val padding = (2 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
            // This inner contour runs counter-clockwise against the clockwise outer one. Under the
            // path's default winding fill, the inside cancels out and only the band between them
            // is filled. Its corner radius shrinks by the same padding, for example 20 − 5 = 15,
            // which keeps the band even at the corners.
            addRoundRect(
                RectF(
                    0f + padding,
                    0f + padding,
                    width.toFloat() - padding,
                    height.toFloat() - padding
                ),
                cornerRadius - padding,
                cornerRadius - padding,
                Path.Direction.CCW
            )
        }
        strokePaint.apply {
            // onSizeChanged usually runs before the first draw and sets a shader, so this gradient
            // applies only when none was set there.
            if (shader == null) {
                shader = LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    height.toFloat(),
                    intArrayOf(Color.WHITE, Color.GREEN, Color.YELLOW),
                    floatArrayOf(1f, 1f, 1f),
                    Shader.TileMode.MIRROR
                )
            }
        }
        canvas.drawPath(strokePath, strokePaint)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The shader is set only once, so later size changes keep the gradient span of the first
        // size.
        if (strokePaint.shader == null) {
            strokePaint.apply {
                shader = LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    height.toFloat(),
                    Color.WHITE,
                    Color.parseColor("#00FFFFFF"),
                    Shader.TileMode.CLAMP
                )
            }
        }
    }
}
