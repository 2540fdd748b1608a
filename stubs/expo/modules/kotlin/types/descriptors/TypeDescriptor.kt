// Stands in for the JS-bridge host's (Expo modules core) type descriptors of function arguments.
package expo.modules.kotlin.types.descriptors

import io.github.expo.pika.PTypeDescriptor
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Argument type: its class (the Kotlin type is supplied lazily). */
class TypeDescriptor(@JvmField val jClass: Class<*>, kTypeProvider: () -> KType)

/** The class of a compile-time type description. */
fun PTypeDescriptor.toRawTypeDescriptor(): Class<*> = jClass

/** Argument type from a Kotlin type. */
fun KType.toTypeDescriptor() = TypeDescriptor((classifier as KClass<*>).java) { this }
