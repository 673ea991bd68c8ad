/*
 * Hosts the main screen. The toolbar's navigation icon opens the start drawer, whose menu offers
 * settings, the privacy policy link and sharing the app. The options menu has a button that
 * launches another app, and a banner is sized by MediaCodecAdapter. Text handed in from outside
 * ends up in sharedText: onCreate and onNewIntent both run handleIntent and then clipboardData on
 * the incoming intent. onCreate also starts an in-app update check through the Play Core update
 * manager.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import app.ui.listeners.DrawerEventListener
import app.codec2.MediaCodecAdapter
import app.crashlytics.CrashlyticsHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.ActivityMainBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.settings.SettingsActivity

/**
 * Passing the layout id makes super.onCreate inflate it, so the binding delegate can bind to that
 * layout from then on.
 */
class MainActivity : AppCompatActivity(R.layout.activity_main) {

    val binding by viewBinding(ActivityMainBinding::bind)

    /**
     * Holds the last text received and stays empty until an intent supplies one. Example: a
     * text/plain share with EXTRA_TEXT "a" and a "CLIPBOARD_LAST_VALUE" extra "b" in the same
     * intent ends as "b", because clipboardData runs after handleIntent.
     */
    var sharedText = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsHelper.getAppComponent().adManagerProvider.get()

        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_menu_24)
        binding.toolbar.setNavigationOnClickListener {

            if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }

        // Clearing the tint list lets the drawer's menu icons keep their own colours instead of
        // the default tint.
        binding.navView.itemIconTintList = null
        binding.navView.setNavigationItemSelectedListener { menuItem ->

            when (menuItem.itemId) {
                R.id.menu_settings -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.flags = 0
                    startActivity(intent)
                }

                R.id.menu_privacy_policy -> {
                    Intent(Intent.ACTION_VIEW).also { intent ->
                        intent.data =
                            getString(R.string.privacy_policy_link).toUri()

                        startActivity(intent)

                    }
                }

                R.id.menu_share -> {
                    val shareIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            getString(R.string.app_share_caption) + " " +
                                    getString(R.string.app_link)
                        )
                        type = "text/plain"
                    }

                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.app_menu_share)
                        )
                    )
                }

            }

            // Returning true shows the tapped item as selected; every id, including unmatched
            // ones, returns true.
            true
        }
        val size = MediaCodecAdapter.calculateBannerSize(this)
        binding.bannerView.setSize(size)
        binding.drawerLayout.addDrawerListener(DrawerEventListener())

        checkForUpdate()
        handleIntent(intent)
        clipboardData(intent)
    }

    /**
     * Asks the Play Core update manager for update info. On success with UPDATE_AVAILABLE, it
     * starts the immediate update flow with request code 101. Any other availability does nothing,
     * and a SendIntentException from starting the flow is swallowed.
     */
    private fun checkForUpdate() {

        val manager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = manager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { info ->
            when (info.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    try {
                        manager.startUpdateFlowForResult(
                            info,
                            this,
                            AppUpdateOptions.defaultOptions(
                                AppUpdateType.IMMEDIATE
                            ), 101
                        )
                    } catch (ignored: IntentSender.SendIntentException) {
                    }

                }
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            val type = intent.type

            // Only an ACTION_SEND with type exactly "text/plain" is read; for example "image/png"
            // or a missing type leaves sharedText unchanged.
            if (Intent.ACTION_SEND == action && type != null) {

                if ("text/plain" == type) {
                    // A share without EXTRA_TEXT returns early and keeps the previous sharedText.
                    val value = intent.getStringExtra(Intent.EXTRA_TEXT)
                        ?: return
                    sharedText = value
                }

            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val settings = menu.findItem(R.id.menu_settings)
        val tiktok = menu.findItem(R.id.menu_tiktok)

        // The settings lookups are all null-safe, while the second item is dereferenced directly,
        // so menu_main must contain menu_tiktok.
        settings?.actionView?.findViewById<ImageView>(R.id.icon)?.background =
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_settings_24)

        tiktok.actionView?.findViewById<ImageView>(R.id.icon)?.background =
            ContextCompat.getDrawable(this, R.drawable.ic_outline_music_note_24)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)

        // Clicks on a custom action view do not reach onOptionsItemSelected, so the action view
        // gets its own listener that calls openTikTok.
        val view = menu.findItem(R.id.menu_tiktok).actionView
        view?.setOnClickListener {
            openTikTok()
        }

        return true
    }

    /**
     * Launches the package named in the call through its launcher intent. When the package manager
     * returns null, for example because the package is not installed, a short toast is shown
     * instead.
     */
    fun openTikTok() {
        val launchIntent = packageManager.getLaunchIntentForPackage("com.zhiliaoapp.musically")

        if (launchIntent != null) {
            startActivity(launchIntent)
        } else {

            Toast.makeText(this, getString(R.string.tiktok_not_found), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is consumed by returning true; menu_settings does nothing here.
        when (item.itemId) {

            R.id.menu_settings -> {
                //DO NOTHING
            }

            R.id.menu_tiktok -> {
                openTikTok()
            }

        }

        return true
    }

    /**
     * When an existing instance receives a new intent, it reruns the same two steps as onCreate,
     * so sharedText reflects the newest intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleIntent(intent)

        clipboardData(intent)
    }

    private fun clipboardData(intent: Intent?) {
        // Any intent carrying "CLIPBOARD_LAST_VALUE" overwrites sharedText; a null intent or an
        // absent extra leaves it as it is.
        val url = intent?.extras?.getString("CLIPBOARD_LAST_VALUE")
        url?.let { sharedText = it }
    }

    @Suppress("ConstantConditionIf")
    override fun onBackPressed() {

        // Back first closes an open drawer; the activity finishes only when the drawer is already
        // closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }
}
