// Stands in for the JS-bridge host's (Expo modules core) promise that it passes to async functions.
package expo.modules.kotlin.jni

import expo.modules.kotlin.exception.CodedException
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.PromiseRef

/** A JS promise, settled once: value, or code and message. */
class PromiseImpl : PromiseRef {
    /** Set once the promise is settled. */
    @JvmField val settled = AtomicBoolean()
    @JvmField var value: Any? = null
    @JvmField var code: String? = null
    @JvmField var message: String? = null

    @Synchronized
    override fun resolve(value: Any?) {
        check(!settled.get()) { "already settled" }
        this.value = value
        settled.set(true)
    }

    @Synchronized
    override fun reject(code: String, message: String?, cause: Throwable?) {
        check(!settled.get()) { "already settled" }
        this.code = code
        this.message = message
        settled.set(true)
    }

    fun reject(error: CodedException) = reject(error.code, error.message, error)
}
