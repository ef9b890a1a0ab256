package app.audio.callbacks

/**
 * No-op callback with no arguments; invoking it does nothing.
 */
object StartChapterLoadFailedAction : () -> Unit {
    override fun invoke() {
    }
}
