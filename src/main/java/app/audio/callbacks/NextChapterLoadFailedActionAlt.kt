package app.audio.callbacks

/**
 * No-op callback PlayChapterActionAlt passes to loadChapter alongside NextChapterLoadedActionAlt.
 */
object NextChapterLoadFailedActionAlt : () -> Unit {
    override fun invoke() {
    }
}
