package app.util2

@PublishedApi
@SinceKotlin("1.2")
internal fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    // A null resource has nothing to close.
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // A failure in close() is added as suppressed, so the block's own exception is the one
            // that propagates.
            cause.addSuppressed(closeException)
        }
}

/**
 * Runs [block] on this resource and closes it afterwards; a failure while closing
 * is attached to the exception thrown by [block], if any.
 */
@SinceKotlin("1.2")
public inline fun <T : AutoCloseable?, R> T.useResource(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
