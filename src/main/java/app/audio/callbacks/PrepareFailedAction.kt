/*
 * No-op callback ChapterLoadHandler hands to prepareChapter next to PlayStartReporter.
 */
package app.audio.callbacks

object PrepareFailedAction : () -> Unit {
    override fun invoke() {
    }
}
