// Stands in for the store's billing client library (Play Billing, in the names BillingModule calls).
// It keeps a catalogue of one-time products that its user registers and answers unpaid: a purchase
// flow ends with code 1 (cancelled) and delivers nothing, unless code among the tests sets
// deliverState to make the next flows deliver a purchase in that state (1 purchased, 2 pending).
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import org.json.JSONObject

/** The store client: product and purchase queries, the purchase flow, acknowledgement. */
class BillingClientWrapper(private val updates: ResponseListener) {
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()

    /** Connects; the answer comes on the main looper. */
    fun connect(listener: ResponseListener) {
        handler.post { listener.a(BillingOutcome(0), null) }
    }

    fun endConnection() = executor.shutdown()

    /** Answers a product details query from the catalogue, on the main looper. */
    fun d(query: wu3, listener: ResponseListener) {
        val ids = query.params.v!!.map { it.productId }
        handler.post { listener.a(BillingOutcome(0), ids.mapNotNull { catalogue[it] }) }
    }

    fun h() = handler

    fun f(): ExecutorService = executor

    /** The result of a call that cannot run: service disconnected. */
    fun k() = BillingOutcome(-1)

    /** Logs a billing event (the stand-in keeps no log). */
    fun s(event: Int, operation: Int, result: BillingOutcome) {}

    fun purchases(): List<PurchaseRecord> = synchronized(Companion) { ArrayList(owned) }

    fun launchBillingFlow(activity: Activity, params: FlowParams): BillingOutcome {
        val state = deliverState
        if (state == 0) {
            return BillingOutcome(1)
        }
        val productId = params.productParamsList!![0].product.productId
        val n = synchronized(Companion) { owned.size + 1 }
        val json = JSONObject().put("productId", productId).put("purchaseState", state).put("quantity", 1)
            .put("orderId", "order-$n").put("purchaseToken", "token-$n").put("obfuscatedAccountId", params.accountId)
        val purchase = PurchaseRecord(json)
        synchronized(Companion) { owned.add(purchase) }
        handler.post { updates.a(BillingOutcome(0), listOf(purchase)) }
        return BillingOutcome(0)
    }

    fun acknowledge(token: String) = BillingOutcome(if (purchases().any { it.json.optString("purchaseToken") == token }) 0 else 8)

    companion object {
        /** The products the store sells, by id. */
        @JvmField val catalogue = LinkedHashMap<String, ProductInfo>()
        /** Purchases the store holds for its user. */
        @JvmField val owned = ArrayList<PurchaseRecord>()
        /** 0: flows end cancelled. Only tests set 1 or 2 to deliver a purchase in that state. */
        @JvmField @Volatile var deliverState = 0

        @JvmStatic
        fun register(productId: String, title: String, priceMicros: Long, currency: String) {
            val offer = ValidatedProduct("offer-$productId", title, priceMicros, currency)
            catalogue[productId] = ProductInfo(productId, "inapp", listOf(offer), JSONObject().put("productId", productId))
        }

        /** Runs task on executor; onTimeout runs on handler if it has not finished in time. Null if it cannot start. */
        @JvmStatic
        fun g(task: Callable<*>, timeoutMs: Long, onTimeout: Runnable, handler: Handler, executor: ExecutorService): Future<*>? {
            val future = try {
                executor.submit(task)
            } catch (_: RejectedExecutionException) {
                return null
            }
            handler.postDelayed({ if (future.cancel(true)) onTimeout.run() }, timeoutMs)
            return future
        }
    }
}

/** Receives a billing result with a list (products or purchases). */
fun interface ResponseListener {
    fun a(result: BillingOutcome, list: List<*>?)
}

/** Result of a billing call: 0 OK, 1 cancelled by the user, other codes failures. */
class BillingOutcome(@JvmField val responseCode: Int)

/** A purchase as the store reports it. */
class PurchaseRecord(@JvmField val json: JSONObject) {
    fun getState(): Int = json.optInt("purchaseState")

    fun productKey(): List<String> = listOf(json.optString("productId"))
}

/** A product's details: id, type, offers and raw json. */
class ProductInfo(@JvmField val productId: String, @JvmField val productType: String, @JvmField val offers: List<ValidatedProduct>?, @JvmField val json: JSONObject) {
    fun offerDetails(): ValidatedProduct? = offers?.firstOrNull()
}

/** A one-time offer; g and h (other offer kinds) stay null. */
class ValidatedProduct(@JvmField val offerToken: String?, @JvmField val title: String, @JvmField val priceMicros: Long, @JvmField val currency: String) {
    @JvmField val g: Any? = null
    @JvmField val h: Any? = null
}

/** The account a purchase was made for. */
class AccountIdentifiers(@JvmField val accountId: String?, profile: Boolean)

/** Parameters of a purchase flow. */
class FlowParams {
    @JvmField var hasPackageName = false
    @JvmField var accountId: String? = null
    @JvmField var updateParams: UpdateParams? = null
    @JvmField var extraParams: List<Any>? = null
    @JvmField var productParamsList: List<ProductParams>? = null
}

class ProductParamsBuilder(kind: Int, flag: Boolean) {
    @JvmField var product: ProductInfo? = null
    @JvmField var offerToken: String? = null
}

/** The product a flow buys. */
class ProductParams(builder: ProductParamsBuilder) {
    @JvmField val product: ProductInfo = builder.product!!
}

class UpdateParams(mode: Int)

/** Product details query: its product list. */
class u93(kind: Int, flag: Boolean) {
    @JvmField var v: List<l74>? = null
}

/** Builder of a queried product: its id. */
class t51 {
    @JvmField var v: String? = null
}

/** A queried product. */
class l74(builder: t51) {
    @JvmField val productId: String = builder.v!!
}

class wu3(@JvmField val params: u93)

object uh6 {
    @JvmStatic fun r(list: List<l74>): List<l74>? = list.toList()
}

/** No purchases. */
object gi6 {
    @JvmField val y: List<PurchaseRecord> = emptyList()
}

/** Purchases query task: answers the owned purchases on the main looper. */
class hh6(private val client: BillingClientWrapper, private val listener: ResponseListener) : Callable<Any?> {
    override fun call(): Any? {
        val purchases = client.purchases()
        client.h().post { listener.a(BillingOutcome(0), purchases) }
        return null
    }
}

/** Timeout of a query: answers "service timeout" with no purchases. */
class wj6(private val event: Int, private val client: BillingClientWrapper, private val listener: ResponseListener) : Runnable {
    override fun run() {
        val result = BillingOutcome(-3)
        client.s(event, 9, result)
        listener.a(result, gi6.y)
    }
}

object ie2 {
    /** True if text is at most max characters long. */
    @JvmStatic fun q(max: Int, text: String) = text.length <= max
}
