// Stands in for the JS-bridge host's (Expo modules core) function components: each converts its
// arguments, then runs its body.
package expo.modules.kotlin.functions

import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.ReturnType
import unnamed.AsyncMethod
import unnamed.CallContext
import unnamed.PromiseRef
import unnamed.convert

/** Async function component: converts the arguments, then runs the body with the promise. */
open class AsyncFunctionComponent(name: String, private val args: Array<AnyType>, private val body: (Array<Any?>, PromiseRef) -> Unit, kind: Int) :
    AsyncMethod(name) {
    override fun call(args: Array<Any?>, promise: PromiseImpl, context: CallContext) {
        body(convert(name, this.args, args), promise)
    }
}

/** Async function component whose body takes the promise as its argument. */
class AsyncFunctionWithPromiseComponent(name: String, args: Array<AnyType>, body: (Array<Any?>, PromiseRef) -> Unit, kind: Int) :
    AsyncFunctionComponent(name, args, body, 1) {
    constructor(name: String, args: Array<AnyType>, body: (Array<Any?>, PromiseRef) -> Unit, flag: Boolean, kind: Int) : this(name, args, body, kind)
}

/** Sync function component. */
class SyncFunctionComponent(@JvmField val name: String, private val args: Array<AnyType>, returnType: ReturnType, private val body: (Array<Any?>) -> Any?) {
    fun call(args: Array<Any?>): Any? = body(convert(name, this.args, args))
}
