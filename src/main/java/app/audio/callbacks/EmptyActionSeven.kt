package app.audio.callbacks

/**
 * Passed by PlayChapterAction as loadChapter's third argument; does nothing.
 */
object EmptyActionSeven : () -> Unit {
    override fun invoke() {
    }
}
