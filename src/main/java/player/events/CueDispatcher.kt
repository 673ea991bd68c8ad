/*
 * Holds a fixed cue list and either returns it from list() or hands it to a PlayerListener through
 * onCues. Kind changes neither result.
 */
package player.events

import common.ListenerEvent
import suppliers.ListSupplier

class CueDispatcher(@JvmField val cues: List<*>, @JvmField val kind: Int) : ListenerEvent, ListSupplier {
    // region Components

    override fun list(): List<*> {
        when (kind) {
            2 -> return cues
            else -> return cues
        }
    }

    // endregion

    // region Interface Implementations

    override fun invoke(listener: Any) {
        (listener as PlayerListener).onCues(cues)
    }

    // endregion
}
