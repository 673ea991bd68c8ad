/*
 * Decides at launch where the user goes next and shows an app-open ad on the way. Without the
 * "consent_form_shown" flag it hands off to ConsentActivity. Otherwise, when
 * "SHOW_SPLASH_INTERSTITIAL" is true (its default) and a usable network exists, it either loads a
 * fresh ad through AppOpenAdImpl or shows the AppOpenAdManager's ready ad. MainActivity is the
 * fallback after 6000 ms timers, and ad paths pass onAdDone, which calls navigateToMain. Its
 * isFinishing check turns repeated calls from callbacks and timers into no-ops. adLoadListener is
 * registered on the manager's ad events on the way out and removed in onDestroy.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ads.AdError
import ads.AdEvent
import ads.AppOpenAd
import ads.AppOpenAdLoader
import ads.AppOpenAdManager
import ads.InteractionListener
import app.crashlytics.CrashlyticsHelper
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    val lazyPrefs = lazy {
        getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
    }

    /**
     * The 6000 ms fallbacks are posted on this main-thread handler so navigateToMain can cancel
     * them all with one removeCallbacksAndMessages call.
     */
    val handler = Handler(Looper.getMainLooper())

    lateinit var manager: AppOpenAdManager

    private var appOpenAd : AppOpenAdLoader? = null
    /**
     * This is the completion passed to every showAd call in this class; it moves on to
     * MainActivity.
     */
    var onAdDone = {
        navigateToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        manager = CrashlyticsHelper.getAppComponent().adManagerProvider.get()

        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_splash)

        // The flag reads as false when never written, so a first launch always goes to
        // ConsentActivity.
        val shown = lazyPrefs.value.getBoolean("consent_form_shown", false)

        if (!shown) {
            // Drops any callbacks still pending on handler before this activity hands off and
            // finishes.
            handler.removeCallbacksAndMessages(null)

            manager.getAdEvents().add(adLoadListener)
            startActivity(Intent(this, ConsentActivity::class.java))

            finish()
            return
        } else {
            if (getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("SHOW_SPLASH_INTERSTITIAL", true)) {

                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

                // Continues only when an active network reports a Wi-Fi, cellular or Ethernet
                // transport. No network, no capabilities, or for example a Bluetooth-only link
                // goes straight to MainActivity.
                if (network == null || capabilities == null || !(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    ))
                ) {
                    navigateToMain()
                    return
                }

                val defaultLang: String = Locale.getDefault().toLanguageTag()
                // As in ConsentActivity, only the exact tag "ru-RU" skips loading a fresh ad and
                // uses the manager's ready ad instead.
                if (defaultLang != "ru-RU") {

                    appOpenAd = com.velvovik.internal.impl.AppOpenAdImpl(manager)
                        .apply {
                            // After the fresh ad is dismissed, the manager's ad is shown if it is
                            // ready. Otherwise it is checked once more after 6000 ms, and if still
                            // not ready the user goes to MainActivity.
                            onAdDismissed = {
                                if (this@SplashActivity.manager.isAdReady()) {
                                    this@SplashActivity.manager.showAd(this@SplashActivity, onAdDone)
                                } else {
                                    handler.postDelayed({
                                        if (this@SplashActivity.manager.isAdReady()) {
                                            this@SplashActivity.manager.showAd(this@SplashActivity, onAdDone)
                                        } else {
                                            navigateToMain()
                                        }
                                    }, 6000L)
                                }
                            }
                            load(this@SplashActivity, object : InteractionListener {
                                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                                    // appOpenAd is assigned only after apply returns, so this
                                    // relies on the callback arriving after that assignment.
                                    appOpenAd!!.show(this@SplashActivity)
                                }

                                // The load-failure, display-failure and hidden callbacks share one
                                // fallback: show the manager's ad if it is ready, else recheck
                                // once after 6000 ms and then go to MainActivity.
                                override fun onAppOpenAdFailedToLoad(error: AdError) {
                                    if (manager.isAdReady()) {
                                        manager.showAd(this@SplashActivity, onAdDone)
                                    } else {
                                        handler.postDelayed({
                                            if (manager.isAdReady()) {
                                                manager.showAd(this@SplashActivity, onAdDone)
                                            } else {
                                                navigateToMain()
                                            }
                                        }, 6000L)
                                    }
                                }

                                override fun onAdDisplayed(ad: AppOpenAd) {
                                }

                                override fun onAdDisplayFailed(ad: AppOpenAd, error: AdError) {
                                    if (manager.isAdReady()) {
                                        manager.showAd(this@SplashActivity, onAdDone)
                                    } else {
                                        handler.postDelayed({
                                            if (manager.isAdReady()) {
                                                manager.showAd(this@SplashActivity, onAdDone)
                                            } else {
                                                navigateToMain()
                                            }
                                        }, 6000L)
                                    }
                                }

                                override fun onAdHidden(ad: AppOpenAd) {
                                    if (manager.isAdReady()) {
                                        manager.showAd(this@SplashActivity, onAdDone)
                                    } else {
                                        handler.postDelayed({
                                            if (manager.isAdReady()) {
                                                manager.showAd(this@SplashActivity, onAdDone)
                                            } else {
                                                navigateToMain()
                                            }
                                        }, 6000L)
                                    }
                                }

                                override fun onAdClicked(ad: AppOpenAd) {
                                }
                            })
                        }
                    // Overall cap: if nothing has navigated within 6000 ms, this goes to
                    // MainActivity, and navigateToMain clears it if it runs first. Example: the
                    // load fails at 1000 ms with no ad ready, so its recheck is due at 7000 ms.
                    // This timer has already moved on at 6000 ms and cleared that recheck.
                    handler.postDelayed({ navigateToMain() }, 6000L)


                } else {
                    if (manager.isAdReady()) {
                        manager.showAd(this@SplashActivity, onAdDone)


                    } else {
                        // This uses a new Handler, so removeCallbacksAndMessages in navigateToMain
                        // does not cancel it. If an earlier path already navigated, the
                        // isFinishing check stops a second start.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                navigateToMain()
                            }, 6000L
                        )
                    }
                }

            } else {
                // With the flag false, the ad is skipped for this launch only. The flag is written
                // back to true, so the next launch shows the ad again.
                navigateToMain()
                getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
                    .putBoolean("SHOW_SPLASH_INTERSTITIAL", true)
                    .apply()
            }

        }

    }

    /**
     * Reacts to the manager reporting a loaded ad. If "SHOW_SPLASH_INTERSTITIAL" is true, it shows
     * the ad with onAdDone. Otherwise it goes to MainActivity and resets the flag to true, as the
     * else branch in onCreate does. It is added before this activity hands off and removed in
     * onDestroy.
     */
    private val adLoadListener = object: AdEvent.Listener() {
        override fun onAdLoaded(ad: AppOpenAdLoader) {


            if (getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("SHOW_SPLASH_INTERSTITIAL", true)) {
                manager.showAd(this@SplashActivity, onAdDone)
            } else {
                navigateToMain()
                getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
                    .putBoolean("SHOW_SPLASH_INTERSTITIAL", true)
                    .apply()
            }
        }
    }

    fun navigateToMain() {
        // Once main is started the splash is finishing, so a later ad callback or timer does not
        // start it a second time.
        if (isFinishing) return
        // Clears the 6000 ms fallbacks posted on handler so none of them fires after the hand-off.
        handler.removeCallbacksAndMessages(null)

        manager.getAdEvents().add(adLoadListener)

        val intent = Intent(this, MainActivity::class.java)

        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // The shared manager must not keep this finished activity through its listener.
        manager.getAdEvents().remove(adLoadListener)
        super.onDestroy()
    }
}
