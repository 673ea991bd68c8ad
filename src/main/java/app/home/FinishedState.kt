/*
 * Completed-download state of the home view, holding the resulting video.
 */
package app.home

import app.data.query.Video

data class FinishedState(val video: Video) : ViewState() {
    override fun toString() = "Finished(video=$video)"
}
