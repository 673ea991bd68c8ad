package run

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its host would: the application from the manifest, then the launcher activity;
 * lets posted work run for run.seconds (default 7) of app time, follows the activities it starts,
 * and prints the activity showing and its visible texts. run.consented=true starts it as a later
 * launch (consent given); run.apiBaseUrl points the app's video-info API at that address.
 * Not part of the test suite: `mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
        if (System.getProperty("run.consented") == "true") prefs.putBoolean("consent_form_shown", true)
        System.getProperty("run.apiBaseUrl")?.let { prefs.putString("API_BASE_URL", it) }
        prefs.commit()

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        repeat(10 * (System.getProperty("run.seconds") ?: "7").toInt()) {
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent!!.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                println("Started ${type.simpleName}")
                intent = shadowOf(activity).nextStartedActivity
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = activity?.let { shadowOf(it).nextStartedActivity }
        }
        val showing = activity!!
        println("Showing: ${showing.javaClass.simpleName}")
        texts(showing.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifEmpty { view.hint?.toString() }?.ifEmpty { null })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
