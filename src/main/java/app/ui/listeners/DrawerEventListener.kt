package app.ui.listeners

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import events.DrawerStateEvent
import mediation.EventBus

class DrawerEventListener : DrawerLayout.DrawerListener {

    /**
     * One event is posted on every state change (idle, dragging, settling). Slide, open and close
     * are ignored, so subscribers only see state changes.
     */
    override fun onDrawerStateChanged(newState: Int) {
        EventBus.instance().post(DrawerStateEvent())
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {

    }

}
