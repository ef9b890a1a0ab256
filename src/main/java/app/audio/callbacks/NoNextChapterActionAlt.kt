package app.audio.callbacks

/**
 * No-op callback CompletionListenerAlt passes to playNextChapter with its other handlers.
 */
object NoNextChapterActionAlt : () -> Unit {
    override fun invoke() {
    }
}
