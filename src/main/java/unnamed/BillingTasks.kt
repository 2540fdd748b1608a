package unnamed

import kotlin.jvm.functions.Function1 as JvmFunction1

// The bodies, listeners and tasks BillingModule hands to its host, its executor and its client.

/** BillingModule.kt imports kotlin.jvm.functions.Function1, which Kotlin 2 keeps apart from kotlin.Function1. */
internal fun jvm(function: Any) = function as JvmFunction1<*, *>

/** Body of an async module function, chosen by mode (see BillingModule.definition). */
class AsyncFunctionBody(private val module: BillingModule, private val mode: Int) : (Array<Any?>, PromiseRef) -> Unit {
    override fun invoke(args: Array<Any?>, promise: PromiseRef) {
        when (mode) {
            0 -> BillingModule.retireSession(module, promise)
            1 -> ready(promise) { session ->
                module.queryPurchases(session, promise, false, jvm { list: List<*> ->
                    for (purchase in list) module.recordPurchase(purchase as PurchaseRecord, session)
                    module.resolveOrReject(promise, session.transactions.forAccount(session.account).filter { !it.finished }.map { it.toMap("purchase") }, null)
                })
            }
            2 -> ready(promise) { session -> module.resolveOrReject(promise, synchronized(module.lock) { session.pending }, null) }
            3 -> ready(promise) { session ->
                val code = session.client!!.acknowledge(find(session, args).token).responseCode
                module.resolveOrReject(promise, null, if (code == 0) null else "failed")
            }
            4 -> initialize(args[0] as Map<*, *>, promise)
            5 -> ready(promise) { session ->
                BillingModule.queryProductDetails(module, session.client!!, args[0] as List<*>, promise, jvm { list: List<*> ->
                    val products = list.map { item ->
                        val product = item as ProductInfo
                        val offer = BillingModule.requireSingleOffer(module, product)!!
                        synchronized(module.lock) {
                            session.pendingProducts[product.productId] = PendingProduct(offer.priceMicros, offer.offerToken, offer.title, offer.currency)
                        }
                        mapOf("productId" to product.productId, "title" to offer.title, "priceMicros" to offer.priceMicros, "currency" to offer.currency)
                    }
                    module.resolveOrReject(promise, products, null)
                })
            }
            6 -> ready(promise) { session ->
                val id = args[0] as String
                val ticket = synchronized(module.lock) {
                    module.purchasing = true
                    session.generation
                }
                BillingModule.queryProductDetails(module, session.client!!, listOf(id), promise, jvm(PurchaseFlowCallback(session, session.account, module, promise, session.client, id, ticket)))
            }
            else -> ready(promise) { session ->
                synchronized(xq0.A) { find(session, args).finished = true }
                module.resolveOrReject(promise, null, null)
            }
        }
    }

    /** Claims the pending slot for a ready session, then runs body on the main looper while it is held. */
    private fun ready(promise: PromiseRef, body: (PurchaseSession) -> Unit) = BillingModule.startPurchase(module, promise, jvm(body))

    /** The session's transaction with the given order id and token. */
    private fun find(session: PurchaseSession, args: Array<Any?>) =
        session.transactions.forAccount(session.account).single { it.orderId == args[0] && it.token == args[1] }

    private fun initialize(options: Map<*, *>, promise: PromiseRef) {
        val account = AccountInfo(options["accountId"] as String?)
        val session = synchronized(module.lock) {
            if (module.destroyed || module.executing || module.purchasing || module.pendingPromise != null) {
                null
            } else {
                module.pendingPromise = promise
                PurchaseSession(account, TransactionStore(), ++module.generation).also { module.session = it }
            }
        } ?: return BillingModule.rejectWithCode(promise, "unavailable")
        val client = BillingClientWrapper(PurchaseUpdateListener(module, session))
        client.connect { result, _ ->
            val connected = result.responseCode == 0
            if (connected) synchronized(module.lock) { session.client = client }
            module.resolveOrReject(promise, null, if (connected) null else "unavailable")
        }
    }
}

/** The same bodies, for the promise-argument form of retire, unfinished and pendingState. */
class PromiseFunctionBody(module: BillingModule, mode: Int) : (Array<Any?>, PromiseRef) -> Unit by AsyncFunctionBody(module, mode)

/** Body of the sync getCapabilities: what this module supports. */
class CapabilitiesBody(kind: Int) : (Array<Any?>) -> Any? {
    override fun invoke(args: Array<Any?>): Any? = mapOf("productTypes" to listOf("inapp"), "pendingPurchases" to true)
}

/** The destroy hook: nothing runs afterwards, and the session's client is disconnected. */
class DestroyHook(kind: Int, private val module: BillingModule) : () -> Unit {
    override fun invoke() {
        val session = synchronized(module.lock) {
            module.destroyed = true
            module.generation++
            module.session.also { module.session = null }
        }
        module.executor.shutdown()
        session?.client?.endConnection()
    }
}

/** Ends a session on the executor, then settles the promise that still owns the slot (code null resolves). */
class EndSessionTask(private val module: BillingModule, private val promise: PromiseRef, private val session: PurchaseSession, private val code: String?) : Runnable {
    override fun run() {
        session.client?.endConnection()
        val owner = synchronized(module.lock) {
            module.nextTicket(session)
            if (module.session === session) module.session = null
            val owner = module.pendingPromise === promise && !module.destroyed
            if (owner) {
                module.executing = false
                module.pendingPromise = null
            }
            owner
        }
        if (owner) {
            if (code == null) promise.resolve(null) else BillingModule.rejectWithCode(promise, code)
        }
    }
}

/** Answer to a purchases query: hands the list on while the session and its ticket are current. */
class PurchasesQueryListener(
    private val ticket: Long,
    private val promise: PromiseRef,
    private val session: PurchaseSession,
    private val module: BillingModule,
    private val callback: JvmFunction1<*, *>,
    flag: Boolean
) : ResponseListener {
    @Suppress("UNCHECKED_CAST")
    override fun a(result: BillingOutcome, list: List<*>?) {
        val current = synchronized(module.lock) { session.generation == ticket && module.isCurrentSession(session) }
        if (current && result.responseCode == 0) {
            module.runIfActive(promise, Invokable { (callback as (Any?) -> Any?)(list ?: emptyList<Any>()) })
        } else {
            module.resolveOrReject(promise, null, "unavailable")
        }
    }
}

/** Answer to a product details query: hands the list on when it holds every requested id. */
class ProductDetailsListener(private val module: BillingModule, private val promise: PromiseRef, private val ids: List<*>, private val callback: JvmFunction1<*, *>) :
    ResponseListener {
    @Suppress("UNCHECKED_CAST")
    override fun a(result: BillingOutcome, list: List<*>?) {
        if (result.responseCode == 0 && list != null && list.map { (it as ProductInfo).productId }.containsAll(ids)) {
            module.runIfActive(promise, Invokable { (callback as (Any?) -> Any?)(list) })
        } else {
            module.resolveOrReject(promise, null, "unavailable")
        }
    }
}

/** Runs a claimed call's body on the main looper while its promise still owns the slot. */
class ClaimedCallRunnable(
    private val module: BillingModule,
    private val promise: PromiseRef,
    private val callback: JvmFunction1<*, *>,
    private val session: PurchaseSession,
    kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() = module.runIfActive(promise, Invokable { (callback as (Any?) -> Any?)(session) })
}

/** Runs an Invokable as a Runnable. */
class InvokableRunnable(private val callback: Invokable, kind: Int) : Runnable {
    override fun run() {
        callback.invoke()
    }
}

/** Receives the client's purchase updates and settles the purchase in flight with them. */
class PurchaseUpdateListener(private val module: BillingModule, private val session: PurchaseSession) : ResponseListener {
    override fun a(result: BillingOutcome, list: List<*>?) {
        val active = synchronized(module.lock) { session.activePurchase.also { session.activePurchase = null } }
        if (active == null) {
            module.executeAsync(session, null, Invokable { list?.forEach { module.recordPurchase(it as PurchaseRecord, session) } })
            return
        }
        val promise = active.promise as PromiseRef
        when (result.responseCode) {
            0 -> module.executeAsync(session, promise, DeferredTask(module, promise, list, session, active, 0))
            1 -> module.resolveOrReject(promise, mapOf("outcome" to "cancelled"), null)
            else -> module.resolveOrReject(promise, null, "failed")
        }
    }
}
