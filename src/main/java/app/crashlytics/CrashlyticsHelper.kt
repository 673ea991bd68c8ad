/*
 * Exposes the application's shared AppContainer through a static accessor returning App.container.
 */
package app.crashlytics

import com.renrania.videodownloaderfor.tiktoknowatermark.App
import di.AppContainer

class CrashlyticsHelper {

    companion object {
        @JvmStatic
        fun getAppComponent(): AppContainer {
            return App.container
        }
    }
}
