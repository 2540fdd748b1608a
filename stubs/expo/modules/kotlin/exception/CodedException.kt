// Stands in for the JS-bridge host's (Expo modules core) error types: an error with a code for JS.
package expo.modules.kotlin.exception

/** An error the host hands to JS with its code. */
open class CodedException(@JvmField val code: String, message: String?, cause: Throwable?) : RuntimeException(message, cause)

/** Wraps any error that carries no code. */
class UnexpectedException(cause: Throwable) : CodedException("ERR_UNEXPECTED", cause.toString(), cause)
