// Stands in for the JS-bridge host's (Expo modules core) argument and return types and their caches.
package expo.modules.kotlin.types

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.types.descriptors.TypeDescriptor
import kotlin.reflect.KClass

/** An argument: checks a JS value against its type. */
class AnyType(converterProvider: Any?, private val typeDescriptor: TypeDescriptor) {
    fun convert(value: Any?): Any? {
        if (!typeDescriptor.jClass.isInstance(value)) {
            throw CodedException("ERR_ARGUMENT_CAST", "$value cannot be cast to ${typeDescriptor.jClass.simpleName}", null)
        }
        return value
    }
}

/** Cache of argument types, keyed by class and nullability. */
object AnyTypeCache {
    @JvmField val typesMap = HashMap<Pair<KClass<*>, Boolean>, Any?>()
}

/** Cache of return types, keyed by class. */
object ReturnTypeProvider {
    @JvmField val types = HashMap<Class<*>, Any?>()
}

/** Return type of a sync function. */
class ReturnType(converter: Class<*>)

/** The class a return value of this class converts to without help, if any. */
fun getDirectConverter(klass: Class<*>): Class<*>? = if (klass.isPrimitive) klass else null

/** The class a return value of any other class converts to. */
fun getIndirectConverter(klass: Class<*>, introspectableData: Any?): Class<*> = klass
