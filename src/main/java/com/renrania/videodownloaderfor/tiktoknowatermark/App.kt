package com.renrania.videodownloaderfor.tiktoknowatermark

import android.app.Application

import androidx.activity.result.a_2

import appdata.PackageInfoHolder

import collect.CompactImmutableMap

import com.google.firebase.analytics.FirebaseAnalytics
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity

import common.SharedUtils

import di.AppContainer
import di.ContainerConfig

import java.util.Collections
import java.util.LinkedHashMap

import modules.SimpleModule

import pages.InjectedPage

import registry.ContainerRegistry

import screens.InjectedScreen

import startup.AppCallback
import startup.DefaultHook

import text.Encodings

import util.CommonUtils

class App : Application() {

    init {
        // Installed in the constructor so the callback exists before onCreate and before any other
        // component starts.
        SharedUtils.install(AppCallback(this, 0))
    }

    override fun onCreate() {
        super.onCreate()

        val module = SimpleModule()
        container = AppContainer(
            SimpleModule(),
            SimpleModule(),
            ContainerRegistry(),
            SimpleModule(),
            module,
            ContainerConfig(),
            this
        )

        // Pairs each injected class with its factory, then indexes the factories by class name
        val current = ContainerRegistry.current()
        val entries = arrayOfNulls<Any>(6)
        entries[0] = MainActivity::class.java
        val mainActivityFactory = current.mainActivityFactory
        entries[1] = mainActivityFactory
        entries[2] = InjectedScreen::class.java
        val screenFactory = current.screenFactory
        entries[3] = screenFactory
        entries[4] = InjectedPage::class.java
        val pageFactory = current.pageFactory
        entries[5] = pageFactory
        // Each pair is checked before the map is built.
        SharedUtils.requireEntry(MainActivity::class.java, mainActivityFactory)
        SharedUtils.requireEntry(InjectedScreen::class.java, screenFactory)
        SharedUtils.requireEntry(InjectedPage::class.java, pageFactory)
        // Entries alternate class and factory, so 6 slots hold 3 pairs.
        val factories = CompactImmutableMap.create(3, entries, null)
        if (!factories.isEmpty()) {
            val factoriesByName = LinkedHashMap<Any?, Any?>(CommonUtils.mapCapacity(factories.size))
            // Copies nothing, since the source map is empty; the loop below fills it.
            factoriesByName.putAll(CompactImmutableMap.EMPTY)
            for (entry in factories.entries) {
                factoriesByName[(entry.key as Class<*>).name] = entry.value
            }
            // The unmodifiable name map is built but never stored or returned here.
            Collections.unmodifiableMap(factoriesByName)
        }

        FirebaseAnalytics.getInstance(applicationContext)
        // Passes DefaultHook.instance with the argument 4 to a_2 and keeps the result as the
        // global callback.
        CommonUtils.globalCallback = a_2(4, DefaultHook.instance)
        // Uses the charset from Encodings rather than the platform default.
        PackageInfoHolder.packageNameBytes = packageName.toByteArray(Encodings.defaultCharset)
    }

    companion object {
        @JvmField
        var startedCount = 0

        @JvmField
        var activityCount = 0

        lateinit var container: AppContainer

    }
}
