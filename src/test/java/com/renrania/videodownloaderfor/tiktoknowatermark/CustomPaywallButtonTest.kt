/*
 * Renders the paywall button into a 200×80 bitmap with a 12px corner radius and a 3px stroke, then
 * samples pixels to check that onDraw paints a rounded ring.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.CustomPaywallButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes drawing write real pixels, which the assertions then read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomPaywallButtonTest {
    @Test
    fun drawsARoundedRingWithTheGivenCornerRadius() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.paywallCornerRadius, "12px")
            .addAttribute(R.attr.paywallStrokeWidth, "3px")
            .build()
        val button = CustomPaywallButton(RuntimeEnvironment.getApplication(), attrs)
        button.background = null // leave only what onDraw paints
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        button.layout(0, 0, 200, 80)
        // An ARGB_8888 bitmap starts fully transparent, so a pixel equals 0 exactly where nothing
        // was drawn.
        val bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)
        button.draw(Canvas(bitmap))

        assertNotEquals(0, bitmap.getPixel(1, 40))   // the ring on the left edge
        assertEquals(0, bitmap.getPixel(100, 40))    // the hole in the middle
        assertEquals(0, bitmap.getPixel(0, 0))       // outside the rounded corner
        // The point (4,4) is about 11.3px from the centre of a 12px corner arc at (12,12), but
        // about 22.6px from the centre of a 20px arc at (20,20).
        assertNotEquals(0, bitmap.getPixel(4, 4))    // inside a 12px corner, outside the 20px default
    }
}
