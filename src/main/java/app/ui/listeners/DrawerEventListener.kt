/*
 * Drawer listener that posts a new TextFocusEvent on the default EventBus each time the drawer
 * state changes. Slide, open and close callbacks do nothing.
 */
package app.ui.listeners

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import events.TextFocusEvent
import org.greenrobot.eventbus.EventBus

class DrawerEventListener : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {
        EventBus.getDefault().post(TextFocusEvent())
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {

    }

}
