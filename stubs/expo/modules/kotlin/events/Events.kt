// Stands in for the JS-bridge host's (Expo modules core) module events.
package expo.modules.kotlin.events

/** Module events. */
enum class EventName { MODULE_DESTROY }

/** A module's handler for an event. */
class EventListener(eventName: EventName, @JvmField val handler: () -> Unit)
