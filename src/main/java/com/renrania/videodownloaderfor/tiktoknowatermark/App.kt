/*
 * Application startup builds the shared AppContainer, gets the Firebase Analytics instance,
 * installs a global RxJava error handler and starts the clipboard monitor service, all before any
 * activity is created.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark

import android.app.Application
import android.content.Intent

import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import di.AppContainer
import di.ContainerConfig

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.services.ClipboardMonitorService

import modules.SimpleModule

import registry.ContainerRegistry

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        val module = SimpleModule()
        // The container is stored in the companion object so the rest of the app can reach it
        // without a context.
        container = AppContainer(
            SimpleModule(),
            SimpleModule(),
            ContainerRegistry(),
            SimpleModule(),
            module,
            ContainerConfig(),
            this
        )

        FirebaseAnalytics.getInstance(applicationContext)
        // Errors that reach no subscriber (e.g. after a dispose) are logged instead of crashing.
        RxJavaPlugins.setErrorHandler { Log.w("App", "Undelivered Rx error", it) }
        startService(Intent(this, ClipboardMonitorService::class.java))
    }

    companion object {
        @JvmField
        var startedCount = 0

        @JvmField
        var activityCount = 0

        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var container: AppContainer

    }
}
