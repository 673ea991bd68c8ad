package app.home

import android.content.Context
import android.view.ContextThemeWrapper
import app.download.VideoRepository
import app.storage.VideosStorage
import c9.t0_2

/**
 * id selects what get builds; providers are read on each call, so constructing branches return a
 * new object every time.
 */
class ServiceProvider(
    private val firstProvider: tb.a_2<*>,
    private val secondProvider: tb.a_2<*>,
    private val thirdProvider: tb.a_2<*>,
    private val id: Int
) : bb.d_2<Any> {

    override fun get(): Any {
        when (id) {
            0 -> {
                val videosStorage = firstProvider.get() as VideosStorage
                val repository = secondProvider.get() as VideoRepository
                val context = thirdProvider.get() as Context
                return VideoViewModel(videosStorage, repository, context)
            }
            1 -> {
                val base = firstProvider.get() as ContextThemeWrapper
                val index = secondProvider.get() as Int
                // thirdProvider decides between u8.a_2 and a plain ContextThemeWrapper, both built
                // from the same base and index.
                return if (thirdProvider.get() as Boolean) u8.a_2(
                    base, index
                ) else ContextThemeWrapper(base, index)
            }

            2 -> {
                val multiple = firstProvider.get() as Boolean
                // Only one of the second and third providers is read, chosen by the first.
                return if (multiple) thirdProvider.get() as n9.b else secondProvider.get() as n9.b
            }

            3 -> {
                // The value read from firstProvider is only cast, never used.
                firstProvider.get() as v9.p_2
                val value = v9.g_2.b.value as v9.h_2
                xa.a_2.o(value)
                return value
            }
            4 -> {
                firstProvider.get() as v9.p_2
                return x9.b.a
            }
            5 -> {
                val provider = w6.b(firstProvider, 3)
                val lazy: ab.a_2<*> =
                    if ((provider as Any) is ab.a_2<*>) provider as ab.a_2<*> else bb.b(provider)
                val first = secondProvider.get() as Boolean
                val second = thirdProvider.get() as Boolean
                return f9.e_2(lazy, first, second)
            }

            else -> {
                val collector = firstProvider.get() as k9.e_2
                val enabled = secondProvider.get() as Boolean
                val reporter = thirdProvider.get() as t0_2

                return k9.k_2(collector, enabled, reporter)
            }
        }
    }
}
