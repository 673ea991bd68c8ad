/*
 * Runs on the main thread to move a banner container from one content to the next. Old content is
 * detached, its holder link is cleared, and a background task is posted for it. If an error is
 * carried, the task may request the next ad and then stops. Otherwise it installs the new content,
 * resets the loading state and tries to show the ad.
 */
package com.velvovik.internal.impl

import app.ads.AdError
import com.velvovik.internal.content.BannerContent
import com.velvovik.sdk.base.postInBackground

class BannerReadyTask(
    val container: BannerAdView,
    val oldContent: BannerContent? = null,
    val error: AdError? = null,
    val loadNext: Boolean = false,
    val newContent: BannerContent? = null
) : Runnable {

    override fun run() {
        oldContent?.let {
            it.detach(container)
            it.holder.ref = null
            postInBackground(androidx.constraintlayout.helper.widget.a_2(it, 17))
        }
        if (error != null) {
            if (loadNext) {
                container.loadNextAd()
            } else {
                container.adListener
            }
            return
        }

        // When there is no new or current content, the task returns before loadingFlag is reset.
        val newAd = newContent ?: container.loadedAd ?: return
        container.loadingFlag.set(false)
        container.loadedAd?.let { cached ->
            if (cached != newAd) {
                // When both contents share one unit, the old content is only cancelled, so the
                // view it shares with the new content stays attached.
                if (cached.unit == newAd.unit) { // Reused View Case
                    cached.cancel()
                    cached.holder.ref = null
                } else {
                    cached.detach(container)
                    cached.holder.ref = null
                    postInBackground(androidx.constraintlayout.helper.widget.a_2(cached, 17))
                }
            }
        }
        container.loadedAd = newAd
        container.inLoadedState = false
        // Clears the bit with value 2 on the content that is being installed.
        newAd.flags = newAd.flags and 2.inv()
        try {
            container.adListener
        } catch (e: Throwable) {
            com.bumptech.glide.d_2.B(e, "BannerView On Banner ready: ", e)
        }
        container.tryShowAd()
    }

}
