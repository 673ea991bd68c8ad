/*
 * Checks MainActivity's drawer, toolbar actions and handling of shared links under Robolectric.
 * Drawer movement is stepped by hand through settleDrawer, and toolbar icons are found as child
 * views. Shared links are sent as ACTION_SEND intents built by share().
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.children
import androidx.core.view.GravityCompat
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.settings.SettingsActivity
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Builds a plain-text send intent like the one another app's share sheet delivers.
     */
    private fun share(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    private fun MainActivity.urlField() = findViewById<EditText>(R.id.urlEditText)
    /**
     * The navigation button has no id here, so it is picked as the toolbar child ImageButton that
     * shows the navigation icon.
     */
    private fun MainActivity.tapMenuIcon() = binding.toolbar.children
        .first { it is ImageButton && it.drawable == binding.toolbar.navigationIcon }.performClick()

    /** Lets the drawer's slide animation finish; Robolectric draws no frames, so it is stepped by hand. */
    private fun MainActivity.settleDrawer() {
        looper.idleFor(Duration.ofSeconds(1))
        // Applies the drawer's pending drag motion so it reaches its end position.
        binding.drawerLayout.computeScroll()
        looper.idle()
    }

    @Test
    fun showsHomeAndToolbarIconOpensDrawerWhichBackClosesBeforeFinishing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is HomeFragment)

        main.tapMenuIcon()
        main.settleDrawer()
        assertTrue(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        // The first back closes the open drawer and must not finish the activity; only the second
        // back finishes it.
        main.onBackPressed()
        main.settleDrawer()
        assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun drawerItemsOpenSettingsPrivacyPolicyAndShareChooser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.binding.navView.menu

        // Each performIdentifierAction runs the drawer's item handler as a tap would, and the
        // started intent is read right after.
        menu.performIdentifierAction(R.id.menu_settings, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        menu.performIdentifierAction(R.id.menu_privacy_policy, 0)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(main.getString(R.string.privacy_policy_link), view.dataString)

        menu.performIdentifierAction(R.id.menu_share, 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent, whose text is the caption and the app link
        // joined by one space.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(
            main.getString(R.string.app_share_caption) + " " + main.getString(R.string.app_link),
            shared.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun tiktokActionShowsToastWhenMissingAndLaunchesItWhenInstalled() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        looper.idle()
        val item = main.binding.toolbar.menu.findItem(R.id.menu_tiktok)
        // With no matching app installed, tapping the action view shows a toast and starts
        // nothing.
        item.actionView!!.performClick()
        assertEquals(main.getString(R.string.tiktok_not_found), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        val tiktok = ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.Launcher")
        // Registers a launcher activity for that package so the package manager can resolve a
        // launch intent for it.
        shadowOf(main.packageManager).addActivityIfNotPresent(tiktok)
        shadowOf(main.packageManager).addIntentFilterForActivity(
            tiktok, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Called through onOptionsItemSelected, which must now start the registered activity.
        main.onOptionsItemSelected(item)
        assertEquals(tiktok, shadowOf(main).nextStartedActivity.component)
    }

    @Test
    fun sharedLinksLandInTheLinkFieldOnLaunchAndWhileRunning() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, share("https://vm.tiktok.com/first")).setup()
        val main = controller.get()
        assertEquals("https://vm.tiktok.com/first", main.urlField().text.toString())

        // the user goes to TikTok and shares another link to the running app
        controller.pause().stop()
        // Delivered to the stopped activity, so the field must be updated on restart rather than
        // on a new launch.
        controller.newIntent(share("https://vm.tiktok.com/second"))
        controller.restart().resume()
        assertEquals("https://vm.tiktok.com/second", main.urlField().text.toString())

        // a link is applied once: clearing the field and coming back does not restore it
        main.urlField().setText("")
        // If the stored intent were read again on resume, the old link would reappear here.
        controller.pause().resume()
        assertEquals("", main.urlField().text.toString())
    }

    @Test
    fun movingTheDrawerHidesTheKeyboard() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val imm = main.getSystemService(InputMethodManager::class.java)
        // The keyboard is shown on the link field so the drawer tap has something to hide.
        imm.showSoftInput(main.urlField(), 0)
        main.tapMenuIcon()
        // Runs the drawer's slide callbacks, which must close the keyboard.
        looper.idle()
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
