// Stands in for the JS-bridge host runtime (Expo modules core, in the names BillingModule calls):
// the module base, the definition builder and definition, function components that convert their
// arguments and run their bodies, argument types, the destroy event and tracing.
package unnamed

import android.app.Activity
import android.os.Trace
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.PromiseImpl
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Gives modules the activity in the foreground; the host sets it. */
class ActivityProvider {
    @JvmField var activity: Activity? = null

    fun currentActivity(): Activity? = activity
}

/** Base of a module the host loads; a() returns its definition. */
abstract class oh3 {
    private val provider = ActivityProvider()

    fun activityProvider(): ActivityProvider = provider

    abstract fun a(): th3
}

/** A module definition as the host uses it: call functions by name, send events. */
class th3(@JvmField val name: String, private val sync: Map<String, ji5>, private val async: Map<String, ql>, private val events: Map<te1, ju>) {
    fun callSync(function: String, vararg args: Any?): Any? = sync.getValue(function).call(arrayOf(*args))

    fun callAsync(function: String, args: Array<Any?>, promise: PromiseImpl) {
        DeferredTask(promise, async.getValue(function), name, args, CallContext(), 2).invoke()
    }

    fun emit(event: te1) {
        events[event]?.handler?.invoke()
    }
}

/** Builds a module definition. */
class sh3(module: oh3, lazy: Boolean) {
    @JvmField val f = HashMap<String, ql>()
    @JvmField val d = HashMap<String, ji5>()
    /** The converter set arguments use (this stand-in converts by type alone). */
    @JvmField val a = Any()
    @JvmField var l: String? = null
    private val events = HashMap<te1, ju>()

    fun h() = f

    fun j() = a

    fun p() = events

    fun n() = th3(l!!, d, f, events)
}

/** What the host hands an async function call besides its arguments. */
class CallContext

/** An async function: its name and how the host calls it. */
abstract class AsyncMethod(@JvmField val name: String) {
    abstract fun call(args: Array<Any?>, promise: PromiseImpl, context: CallContext)
}

/** Async function component: converts the arguments, then runs the body with the promise. */
open class ql(name: String, private val args: Array<zb>, private val body: (Array<Any?>, PromiseRef) -> Unit, kind: Int) :
    AsyncMethod(name) {
    override fun call(args: Array<Any?>, promise: PromiseImpl, context: CallContext) {
        body(convert(name, this.args, args), promise)
    }
}

/** Async function component whose body takes the promise as its argument. */
class oy(name: String, args: Array<zb>, body: q26, kind: Int) : ql(name, args, body, 1) {
    constructor(name: String, args: Array<zb>, body: q26, flag: Boolean, kind: Int) : this(name, args, body, kind)
}

/** Sync function component. */
class ji5(@JvmField val name: String, private val args: Array<zb>, returnType: fr4, private val body: (Array<Any?>) -> Any?) {
    fun call(args: Array<Any?>): Any? = body(convert(name, this.args, args))
}

internal fun convert(function: String, types: Array<zb>, args: Array<Any?>): Array<Any?> {
    if (args.size != types.size) {
        throw CodedException("ERR_INVALID_ARGS_NUMBER", "$function takes ${types.size} arguments, got ${args.size}", null)
    }
    return Array(args.size) { types[it].convert(args[it]) }
}

/** An argument: checks a JS value against its type. */
class zb(converters: Any?, private val type: ss5) {
    fun convert(value: Any?): Any? {
        if (!type.raw.isInstance(value)) {
            throw CodedException("ERR_ARGUMENT_CAST", "$value cannot be cast to ${type.raw.simpleName}", null)
        }
        return value
    }
}

/** Argument type: its class (the Kotlin type is supplied lazily). */
class ss5(@JvmField val raw: Class<*>, kType: () -> KType)

/** Type description (the stand-in keeps its class only). */
class at3(@JvmField val raw: Class<*>) {
    companion object {
        @JvmField val i = at3(String::class.java)

        @JvmStatic fun a(raw: Class<*>, nullable: Boolean, arguments: List<at3>?) = at3(raw)

        @JvmStatic fun b(raw: Class<*>, nullable: Boolean, arguments: List<at3>) = at3(raw)
    }
}

/** The class of a type description. */
object rl3 {
    @JvmStatic fun A(type: at3): Class<*> = type.raw
}

/** Kotlin types of the module's arguments. */
object p26 {
    @JvmField val A: () -> KType = { typeOf<Map<String, String>>() }
    @JvmField val B: () -> KType = { typeOf<List<String>>() }
    @JvmField val C: () -> KType = { typeOf<String>() }
    @JvmField val D = C
    @JvmField val E = C
    @JvmField val y = C
    @JvmField val z = C
    @JvmField val v: () -> KType = { typeOf<PromiseRef>() }
    @JvmField val w = v
    @JvmField val x = v
}

/** Argument type from a Kotlin type. */
object wa3 {
    @JvmStatic fun f0(type: KType) = ss5((type.classifier as KClass<*>).java) { type }
}

/** Cache of argument types, keyed by class and nullability. */
object dc {
    @JvmField val a = HashMap<Pair<KClass<*>, Boolean>, Any?>()
}

/** Cache of return types, keyed by class. */
object hr4 {
    @JvmField val a = HashMap<Class<*>, Any?>()
}

/** Return type of a sync function. */
class fr4(type: Class<*>)

/** Looks up (y) or makes (z) the class a return value is converted to. */
object ft5 {
    @JvmStatic fun y(type: Class<*>): Class<*>? = if (type.isPrimitive) type else null

    @JvmStatic fun z(type: Class<*>, owner: Any?): Class<*> = type
}

/** Module events. */
enum class te1 { MODULE_DESTROY }

/** A module's handler for an event. */
class ju(event: te1, @JvmField val handler: () -> Unit)

/** Starts a trace section. */
object v85 {
    @JvmStatic fun t(section: String, prefix: String, owner: Class<*>) = Trace.beginSection(prefix + owner.simpleName + section)
}

/** Ends the trace section. */
object ox0 {
    @JvmStatic fun z() = Trace.endSection()
}

/** A call to a module function failed; keeps the code of its cause. */
class MethodCallException(function: String, module: String, cause: CodedException) :
    CodedException(cause.code, "Call to function '$module.$function' has been rejected: ${cause.message}", cause)

/** An Android platform error. */
class PlatformException(message: String?, cause: Throwable?) : Exception(message, cause)
