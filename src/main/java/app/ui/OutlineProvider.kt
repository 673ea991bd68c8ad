/*
 * Supplies a view's outline for one of four delegate kinds, chosen by pattern. Pattern 0 uses
 * b_3's outline or hides the shadow, 1 draws a rounded rectangle from the mask bounds, and 2 draws
 * a path. Any other pattern rounds the whole view with BorderDrawer's first corner radius.
 */
package app.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.google.android.material.chip.Chip

import app.shape.PathOutlineDelegate
import app.shape.RoundRectOutlineDelegate
import app.widget.BorderDrawer

import kotlin.math.min

class OutlineProvider(val delegate: Any, val pattern: Int) : ViewOutlineProvider() {

	override fun getOutline(view: View?, outline: Outline?) {
		when (pattern) {
			
			0 -> {
				(delegate as Chip).run {
					// When b_3 is null, the outline alpha is set to zero so it casts no shadow.
					if (b_3 != null)
						b_3?.getOutline(outline) else
							outline!!.setAlpha(0f)
				}
			}
				
			1 -> {
				(delegate as RoundRectOutlineDelegate).run {
					// Without a shape model, or with empty mask bounds, the outline is left
					// unchanged; the float bounds are truncated to whole pixels.
					if (shapeModel == null)
						return
					
					if (!maskBounds.isEmpty())
						outline!!.setRoundRect(maskBounds.left.toInt(),
							maskBounds.top.toInt(),
							maskBounds.right.toInt(),
							maskBounds.bottom.toInt(),
							cornerRadius
						)
				}
			}
			
			2 -> {
				(delegate as PathOutlineDelegate).run {
					// An empty path skips setPath, so the outline stays as it was passed in.
					if (!shapePath.isEmpty)
						outline!!.setPath(shapePath)
				}
			}

			else -> {
				if (view == null || outline == null)
					return
				
				val width: Int = view.width
				val height: Int = view.height
				
				// The radius is capped at half of the shorter side; an unsized view gets none.
				val cornerRadius: Float = (delegate as BorderDrawer).run {
					// Only the first corner radius is used. For example, a radius of 40 on a
					// 100x60 view is capped to 30.
					val radius = cornerRadii.first()
					val viewWidth = view.width.toFloat()
					val viewHeight = view.height.toFloat()
					if (viewHeight <= 0f || viewWidth <= 0f)
						0f else
							min(radius, min(viewHeight, viewWidth) / 2)
				}
				
				outline.setRoundRect(0, 0, width, height, cornerRadius)
			}
		}
	}
}
