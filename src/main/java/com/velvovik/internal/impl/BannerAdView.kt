package com.velvovik.internal.impl

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdType
import app.ads.AdsManager
import app.ads.BannerListener
import com.velvovik.adapters.inmobi.InMobiTask
import com.velvovik.internal.content.BannerContent
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.services.CASServices
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.MediationAdUnit
import com.velvovik.sdk.base.postInBackground
import com.velvovik.sdk.base.postOnMain
import com.velvovik.sdk.base.scheduleInBackground
import com.velvovik.sdk.nativead.NativeAd
import com.velvovik.sdk.nativead.NativeAdView
import runtime.AdsRuntime
import utils.removeFromParent
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Abstract container that shows at most one banner child and tracks one BannerContent at a time.
 */
@Suppress("LeakingThis")
abstract class BannerAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ViewGroup(context, attrs, defStyleAttr) {

    private var managerImpl: AdsManagerImpl? = null
    private var size: AdSize? = null

    /**
     * This is never assigned in this class, so it must be set before the manager setter, setSize,
     * agentLoaded or BannerReadyTask reads it. It is set to true when agentLoaded accepts an ad
     * and cleared by BannerReadyTask.
     */
    lateinit var loadingFlag: AtomicBoolean
    var loadedAd: BannerContent? = null
    /**
     * True from loadNextAd until BannerReadyTask installs content, and tryLoadAd uses it to block
     * duplicate requests.
     */
    internal var inLoadedState = false
    private var windowVisible = false

    open var autoloadEnabled = false
    @Volatile
    private var refreshInterval = 0

    var gravity = 0
        set(value) {
            field = value
            requestLayout()
        }

    open var manager: AdsManager?
        get() {
            if (managerImpl == null) {
                // Without an explicit manager, the runtime's manager is used only when it is an
                // AdsManagerImpl, otherwise the getter returns null.
                managerImpl = AdsRuntime.manager as? AdsManagerImpl
            }
            return managerImpl
        }
        set(value) {
            if (managerImpl != value) {
                // Swapping managers while an ad is loaded or loading is refused. The error is
                // logged with its stack trace, not thrown.
                if (managerImpl != null && (loadedAd != null || loadingFlag.get())) {
                    @Suppress("THROWABLE_NOT_SERIALIZABLE")
                    Error("Changing the Mediation Manager after the ad has been loaded is not allowed").apply {
                        Log.e("CAS.AI", "BannerView: ${javaClass.name}", this)
                    }
                    return
                }
                managerImpl = value as? AdsManagerImpl
                if (managerImpl != null && loadedAd == null
                    && !loadingFlag.get() && autoloadEnabled) {
                    if (CASServices.debugMode) {
                        com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(),
                            ": Try load ad after Mediation manager changed")
                    }
                    tryLoadAd()
                }
            }
        }

    open var adListener: BannerListener?
        get() = null
        set(value) {}

    /**
     * With a loaded ad, the content is cleared first and the ad is handed to BannerReadyTask on
     * the main thread. That task detaches it and, if loadNext is set, requests the next ad.
     * Without a loaded ad, a load starts directly only when loadNext is set.
     */
    fun destroyAndLoad(code: Int, loadNext: Boolean) {
        loadedAd?.let { ad ->
            loadedAd = null
            postOnMain(
                BannerReadyTask(this, oldContent = ad, error =  AdError(code), loadNext = loadNext)
            )
        } ?: run {
            if (loadNext) {
                if (CASServices.debugMode) {
                    com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(),
                        ": Try load ad after current ad destroyed")
                }
                tryLoadAd()
            }
        }
    }

    @Throws(Exception::class)
    fun agentLoaded(agent: MediationAd, controller: AdRequest) {
        if (agent !is MediationAdUnit) throw Exception("Loaded Agent is not Banner")
        agent.getView() ?: throw Exception("Ad View is Null")
        // getAndSet marks a load as accepted. When that flag was already set, an ad of type
        // LastPageAd is dropped instead of replacing the other result.
        if (loadingFlag.getAndSet(true) && agent is LastPageAd) {
            return
        }
        val content = BannerContent(agent, controller)
        // A weak reference lets the content reach this view without keeping it alive.
        content.holder.ref = WeakReference(this)
        postOnMain(
            BannerReadyTask(
                this, newContent = content
            )
        )
    }

    fun loadNextAd() {
        // Without an AdsManagerImpl nothing is requested, and inLoadedState stays false.
        val impl = manager as? AdsManagerImpl ?: return
        inLoadedState = true
        if (CASServices.debugMode) {
            com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(), ": Load next ad")
        }
        // The background request receives the current loadedAd along with this view.
        postInBackground(ManagerActionTask(impl, 11, this, loadedAd, 0))
    }

    fun tryLoadAd() {
        if (inLoadedState) {
            if (CASServices.debugMode) {
                com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(), ": Already loading")
            }
            return
        }
        loadNextAd()
    }

    fun tryShowAd() {
        val content = loadedAd
        // The ad is attached only while both the window and this view are visible, and hidden
        // views detach their content.
        if (windowVisible && isShown) {
            // With banners disabled nothing is shown. Autoload calls loadNextAd directly, which
            // skips the inLoadedState guard that tryLoadAd applies.
            if (manager?.isEnabled(AdType.Banner) == false) {
                if (autoloadEnabled) {
                    loadNextAd()
                }
                return
            }
            if (content != null) {
                val unit = content.unit
                @Suppress("LocalVariableName")
                var _error: Throwable? = null
                var view: View? = null
                var hasInHierarchy = false
                try {
                    view = unit.getView() ?: throw NullPointerException("Ad View is Null")
                    hasInHierarchy = view.parent == this
                } catch (e: IllegalStateException) {
                    unit.onAdFailedToLoad(e.message, 1001, 1000)
                    return
                } catch (e: Throwable) {
                    _error = e
                }
                if (_error == null && view != null) {
                    val refreshState = content.refreshFlag
                    try {
                        // An ad that is already attached here only needs its refresh loop.
                        // getAndSet schedules that loop once, after 1000 ms, until the flag is
                        // cleared again.
                        if (hasInHierarchy) {
                            if (!refreshState.getAndSet(true)) {
                                unit.log("Refresh loop resumed", true)
                                scheduleInBackground(1000, content)
                            }
                            return
                        }

                        // The ad view is taken from any previous parent and the container is
                        // emptied, so this view keeps a single child.
                        view.removeFromParent()
                        try {
                            removeAllViews()
                        } catch (e: Throwable) {
                            unit.warning("Remove all child: $e")
                        }

                        if (view is NativeAdView) {
                            // A native ad waiting on the view is applied once and then cleared.
                            view.pendingAd?.get()?.let { ad ->
                                view.setNativeAd(ad as NativeAd)
                                view.pendingAd = null
                            }
                        }
                        view.visibility = VISIBLE
                        addView(view)

                        // The bit with value 1 marks a unit that was already set up, so it is only
                        // resumed. Otherwise the unit is created, resumed, bound and reported.
                        if ((content.flags and 1) == 1) {
                            unit.resume()
                            unit.log("Shown ads")
                        } else {
                            unit.create()
                            unit.resume()
                            content.bindUnit(unit)
                            content.report("TryShow", unit)
                        }
                        if (!refreshState.getAndSet(true)) {
                            unit.log("Refresh loop resumed", true)
                            scheduleInBackground(1000, content)
                        }
                        return
                    } catch (e: IllegalStateException) {
                        unit.onAdFailedToLoad(e.message, 1001, 1000)
                        return
                    } catch (e: Throwable) {
                        _error = e
                    }
                }
                // Any error from finding or attaching the view is handed to a background task
                // together with the content.
                postInBackground(InMobiTask(4, content, _error))
            } else if (autoloadEnabled) {
                if (CASServices.debugMode) {
                    com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(),
                        ": Try load ad after container view presented but Ad not ready")
                }
                tryLoadAd()
            }
        } else {
            content?.detach(this)
        }
    }

    open fun getSize(): AdSize {
        return size ?: AdSize.BANNER
    }

    open fun setSize(newSize: AdSize) {
        // A new size throws away the current ad and reloads it when autoload is on. The same size
        // triggers a load only when nothing is loaded or loading.
        val changed = getSize() != newSize
        size = newSize
        if (changed) {
            destroyAndLoad(1001, autoloadEnabled)
        } else if (loadedAd == null && !loadingFlag.get() && autoloadEnabled) {
            if (CASServices.debugMode) {
                com.bumptech.glide.c_2.p(Log.VERBOSE, "BannerView" + getSize(), ": Try load ad after Size changed")
            }
            tryLoadAd()
        }
    }

    open fun getRefreshInterval(): Int {
        // A negative interval uses the runtime default. If that default is also negative, 30 is
        // used.
        return if (refreshInterval < 0) {
            AdsRuntime.defaults.refreshInterval.takeIf { it >= 0 } ?: 30
        } else {
            refreshInterval
        }
    }

    open fun setRefreshInterval(seconds: Int) {
        // Intervals under 5 seconds become 0, so 3 gives 0 and 10 stays 10.
        refreshInterval = if (seconds < 5) 0 else seconds
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        getChildAt(0)?.let { child ->
            if (child.visibility != GONE) {
                val width = child.measuredWidth
                val height = child.measuredHeight

                // Only the first child is placed. The offsets use the parameters' right - left and
                // bottom - top as the container size. With a height of 100, a child 50 high and
                // CENTER_VERTICAL, the child starts at 25 plus paddingTop.
                val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.CENTER_VERTICAL ->
                        (max(0, bottom - top - height) / 2) + paddingTop

                    Gravity.BOTTOM ->
                        bottom - top - height - paddingBottom

                    else -> paddingTop
                }
                val left = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    // With a width of 320, no padding and a child 300 wide, CENTER_HORIZONTAL
                    // gives a left offset of 10.
                    Gravity.CENTER_HORIZONTAL ->
                        paddingLeft + (max(
                            0,
                            right - left - paddingLeft - paddingRight - width
                        ) / 2)

                    Gravity.RIGHT -> right - left - width
                    else -> paddingLeft
                }
                child.layout(left, top, left + width, top + height)
            }
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        val width: Int
        val height: Int
        if (child != null && child.visibility != GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = child.measuredWidth
            height = child.measuredHeight
        } else {
            val size = getSize()
            height = size.getHeightInPixels(context)
            width = size.getWidthInPixels(context)
        }
        val w = max(width, suggestedMinimumWidth)
        val h = max(height, suggestedMinimumHeight)

        setMeasuredDimension(
            resolveSize(w, widthMeasureSpec),
            resolveSize(h, heightMeasureSpec)
        )
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Each visibility change runs the show logic again, which either attaches the ad or
        // detaches it.
        tryShowAd()
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == VISIBLE
        tryShowAd()
    }

    override fun setAlpha(alpha: Float) {
        // Alpha changes are logged and ignored.
        Log.w("CAS.AI", "The Banner Ad View does not support changing alpha")
    }

}
