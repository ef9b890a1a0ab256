package app.audio.callbacks

/**
 * Exception callback that discards its argument without logging or rethrowing.
 */
object ErrorIgnorer : (Exception) -> Unit {
    override fun invoke(e: Exception) {
    }
}
