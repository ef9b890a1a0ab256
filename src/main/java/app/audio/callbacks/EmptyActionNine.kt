package app.audio.callbacks

/**
 * Passed by PlayChapterActionAlt as loadChapter's third argument; does nothing.
 */
object EmptyActionNine : () -> Unit {
    override fun invoke() {
    }
}
