package app.audio.callbacks

/**
 * Passed by ChapterLoadHandler as prepareChapter's third argument; does nothing.
 */
object EmptyActionFour : () -> Unit {
    override fun invoke() {
    }
}
