package app.audio.callbacks

/**
 * No-op callback CompletionListener passes to playNextChapter with its other two handlers.
 */
object NoNextChapterAction : () -> Unit {
    override fun invoke() {
    }
}
