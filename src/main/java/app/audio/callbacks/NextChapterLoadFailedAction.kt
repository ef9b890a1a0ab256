package app.audio.callbacks

/**
 * No-op callback PlayChapterAction hands to loadChapter next to NextChapterLoadedAction.
 */
object NextChapterLoadFailedAction : () -> Unit {
    override fun invoke() {
    }
}
