/*
 * Keeps an inner content layout that receives the caller's child views, while the first direct
 * child slot belongs to that layout or to a wrapper around it. attachToLayout nests the content in
 * a supplied layout, and the overridden add and remove methods keep this nesting consistent.
 * Attaching to a window schedules a task 2000 ms later.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.helper.widget.a_2
import com.velvovik.sdk.base.ThreadHelper
import com.velvovik.sdk.nativead.NativeAd
import utils.CommonUtils
import java.lang.ref.WeakReference

internal abstract class NativeViewContainer(context: Context) : FrameLayout(context, null, 0) {

    internal var pendingAd: WeakReference<NativeAd>? = null

    @JvmField
    val contentLayout: FrameLayout = FrameLayout(context, null, 0, 0)

    init {
        super.addView(contentLayout)
    }

    /**
     * Moves contentLayout into the given layout at full size and makes that layout the only direct
     * child, clearing the click listener first.
     */
    fun attachToLayout(layout: FrameLayout) {
        CommonUtils.removeFromParent(layout)
        setOnClickListener(null)
        super.removeAllViews()
        with(contentLayout) {
            CommonUtils.removeFromParent(this)
            layout.addView(
                this,
                -1,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        super.addView(layout, -1, generateDefaultLayoutParams())
    }

    final override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // contentLayout, or a first child, becomes a direct child; every other view lands inside
        // contentLayout.
        if (super.getChildCount() == 0 || contentLayout == child) {
            super.addView(child, index, params)
        } else {
            contentLayout.addView(child, index, params)
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThreadHelper.runDelayed(2000, a_2(this, 19))
    }

    final override fun removeAllViews() {
        setOnClickListener(null)
        contentLayout.removeAllViews()
        // Clears only the caller's content. If contentLayout was nested in a wrapper, the wrapper
        // is dropped and contentLayout becomes a direct child again.
        if (indexOfChild(contentLayout) < 0) {
            super.removeAllViews()
            CommonUtils.removeFromParent(contentLayout)
            addView(contentLayout, -1, generateDefaultLayoutParams())
        }
    }

    final override fun removeView(child: View) {
        // Removing contentLayout also removes its wrapper; any other view is removed from
        // contentLayout only.
        if (child != contentLayout) {
            contentLayout.removeView(child)
            return
        }
        val parent = child.parent as? ViewGroup
        if (parent != null) {
            if (parent == this) {
                super.removeView(child)
            } else {
                parent.removeView(child)
                super.removeView(parent)
            }
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // WRAP_CONTENT in either dimension is only logged with a stack trace; the params are still
        // applied.
        if (params?.height == ViewGroup.LayoutParams.WRAP_CONTENT || params?.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val error = Error()
            Log.e("AdsSdk", "Native View does not support LayoutParams.WRAP_CONTENT size.: " + error.javaClass.name, error)
        }
        super.setLayoutParams(params)
    }

    companion object {
        const val INDEX_NONE = 0
    }
}
