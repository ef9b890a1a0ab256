package app.audio.callbacks

/**
 * No-op handed to playNextChapter by CompletionListener; invoking it has no effect.
 */
object EmptyActionOne : () -> Unit {
    override fun invoke() {
    }
}
