/*
 * Failure state of the home view, carrying the message to report.
 */
package app.home

data class ErrorState(val message: String) : ViewState() {
    override fun toString() = "Error(message=$message)"
}
