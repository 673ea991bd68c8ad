/*
 * Puts several callback interfaces behind one integer kind, which each method either passes on as
 * data or uses to choose a branch. accept writes kind into an IntSetting, and invoke reports kind
 * to a PlayerListener as the new repeat mode. apply, test and isValid switch on kind to choose
 * what they return. The instance holds no other state.
 */
package player.events

import analytics.PlaybackCollector
import common.ListenerEvent
import common.PlaybackClock
import common.ValueFunction
import handlers.ItemConsumer
import media.MediaRegistry
import media.MediaTrack
import settings.IntSetting
import templates.ActionTemplate
import templates.LabelTemplate
import templates.StateTemplate
import templates.TooltipTemplate
import validation.ListValidator
import validation.ValueTester

class CallbackAdapter(@JvmField val kind: Int) : ItemConsumer, ListenerEvent, ValueFunction, ListValidator, ValueTester {
    // region Interface Implementations

    override fun accept(t: Any) {
        (t as IntSetting).update(kind)
    }

    override fun apply(t: Any): Any {
        // Kind 0 wraps the clock in a new PlaybackCollector. Any other kind returns the same
        // MediaTrack unchanged, after the cast has checked its type.
        return when (kind) {
            0 -> PlaybackCollector(t as PlaybackClock)
            else -> {
                val track = t as MediaTrack
                // static read kept so the registry class gets initialized
                MediaRegistry.DEFAULT_VALUE
                track
            }
        }
    }

    override fun test(t: Any): Boolean {
        // Kinds 0 to 7 expect a non-negative Long. Every other kind, including unlisted ones such
        // as 8 or 20, expects a non-empty String.
        return when (kind) {
            0 -> (t as Long) >= 0L
            1 -> (t as Long) >= 0L
            2 -> (t as Long) >= 0L
            3 -> (t as Long) >= 0L
            4 -> (t as Long) >= 0L
            5 -> (t as Long) >= 0L
            6 -> (t as Long) >= 0L
            7 -> (t as Long) >= 0L
            9, 11, 13 -> {
                val value = t as String
                LabelTemplate.VALUE_HELPER
                value.length >= 1
            }
            14, 15, 16, 17, 18, 19 -> {
                val value = t as String
                ActionTemplate.FACTORY
                value.length >= 1
            }
            21 -> {
                val value = t as String
                TooltipTemplate.VALUE_HELPER
                value.length >= 1
            }
            25 -> {
                val value = t as String
                StateTemplate.FACTORY
                value.length >= 1
            }
            27 -> (t as String).length >= 1
            28 -> (t as String).length >= 1
            else -> (t as String).length >= 1
        }
    }

    /**
     * Kind is passed on as the repeat mode, so an adapter built with kind 2 reports mode 2 to each
     * listener it is given.
     */
    override fun invoke(listener: Any) {
        (listener as PlayerListener).onRepeatModeChanged(kind)
    }

    override fun isValid(list: List<*>): Boolean {
        // Both branches require at least one element; kind 22 differs only in which template class
        // it reads first.
        return when (kind) {
            22 -> {
                TooltipTemplate.VALUE_HELPER
                list.size >= 1
            }
            else -> {
                StateTemplate.FACTORY
                list.size >= 1
            }
        }
    }

    // endregion
}
