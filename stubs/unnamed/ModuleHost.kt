// Stands in for the JS-bridge host runtime (Expo modules core), in the names the project's files
// call: the activity provider, the async method and call context, argument conversion, the Kotlin
// types of BillingModule's arguments and the call errors.
package unnamed

import android.app.Activity
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Gives modules the activity in the foreground; the host sets it. */
class ActivityProvider {
    @JvmField var activity: Activity? = null

    fun currentActivity(): Activity? = activity
}

/** What the host hands an async function call besides its arguments. */
class CallContext

/** An async function: its name and how the host calls it. */
abstract class AsyncMethod(@JvmField val name: String) {
    abstract fun call(args: Array<Any?>, promise: PromiseImpl, context: CallContext)
}

internal fun convert(function: String, types: Array<AnyType>, args: Array<Any?>): Array<Any?> {
    if (args.size != types.size) {
        throw CodedException("ERR_INVALID_ARGS_NUMBER", "$function takes ${types.size} arguments, got ${args.size}", null)
    }
    return Array(args.size) { types[it].convert(args[it]) }
}

/** Kotlin types of the module's arguments. */
object KTypeProviders {
    @JvmField val stringMap: () -> KType = { typeOf<Map<String, String>>() }
    @JvmField val stringList: () -> KType = { typeOf<List<String>>() }
    @JvmField val string: () -> KType = { typeOf<String>() }
    @JvmField val promise: () -> KType = { typeOf<PromiseRef>() }
}

/** A call to a module function failed; keeps the code of its cause. */
class MethodCallException(function: String, module: String, cause: CodedException) :
    CodedException(cause.code, "Call to function '$module.$function' has been rejected: ${cause.message}", cause)

/** An Android platform error. */
class PlatformException(message: String?, cause: Throwable?) : Exception(message, cause)
