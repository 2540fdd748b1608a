// Stands in for the JS-bridge host runtime (Expo modules core): the module base, the definition
// builder and the definition the host calls functions and sends events through.
package expo.modules.kotlin.modules

import expo.modules.kotlin.events.EventListener
import expo.modules.kotlin.events.EventName
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.jni.PromiseImpl
import unnamed.ActivityProvider
import unnamed.CallContext
import unnamed.DeferredTask

/** Base of a module the host loads; definition() returns what it offers. */
abstract class Module {
    private val provider = ActivityProvider()

    fun activityProvider(): ActivityProvider = provider

    abstract fun definition(): ModuleDefinitionData
}

/** A module definition as the host uses it: call functions by name, send events. */
class ModuleDefinitionData(
    @JvmField val name: String,
    private val syncFunctions: Map<String, SyncFunctionComponent>,
    private val asyncFunctions: Map<String, AsyncFunctionComponent>,
    private val eventListeners: Map<EventName, EventListener>
) {
    fun callSync(function: String, vararg args: Any?): Any? = syncFunctions.getValue(function).call(arrayOf(*args))

    fun callAsync(function: String, args: Array<Any?>, promise: PromiseImpl) {
        DeferredTask(promise, asyncFunctions.getValue(function), name, args, CallContext(), 2).invoke()
    }

    fun emit(event: EventName) {
        eventListeners[event]?.handler?.invoke()
    }
}

/** Builds a module definition. */
class ModuleDefinitionBuilder(module: Module, lazy: Boolean) {
    @JvmField val asyncFunctions = HashMap<String, AsyncFunctionComponent>()
    @JvmField val syncFunctions = HashMap<String, SyncFunctionComponent>()
    /** The converter set arguments use (this stand-in converts by type alone). */
    @JvmField val converters = Any()
    @JvmField var name: String? = null
    @JvmField val eventListeners = HashMap<EventName, EventListener>()

    fun buildModule() = ModuleDefinitionData(name!!, syncFunctions, asyncFunctions, eventListeners)
}
