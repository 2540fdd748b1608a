// Stands in for the compile-time type descriptions (pika) that the JS-bridge host reads argument
// types from.
package io.github.expo.pika

/** Type description (the stand-in keeps its class only). */
class PTypeDescriptor(@JvmField val jClass: Class<*>) {
    companion object {
        @JvmField val STRING = PTypeDescriptor(String::class.java)

        @JvmStatic fun concrete(jClass: Class<*>, nullable: Boolean, parameters: List<PTypeDescriptor>?) = PTypeDescriptor(jClass)

        @JvmStatic fun parameterized(jClass: Class<*>, nullable: Boolean, parameters: List<PTypeDescriptor>) = PTypeDescriptor(jClass)
    }
}
