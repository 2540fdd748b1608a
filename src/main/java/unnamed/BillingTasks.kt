package unnamed

import kotlin.jvm.functions.Function1 as JvmFunction1

// The bodies, listeners and tasks BillingModule hands to its host, its executor and its client.

/** BillingModule.kt imports kotlin.jvm.functions.Function1, which Kotlin 2 keeps apart from kotlin.Function1. */
internal fun jvm(function: Any) = function as JvmFunction1<*, *>

/** Body of an async module function, chosen by mode (see BillingModule.a). */
class o26(private val m: BillingModule, private val mode: Int) : (Array<Any?>, PromiseRef) -> Unit {
    override fun invoke(args: Array<Any?>, p: PromiseRef) {
        when (mode) {
            0 -> BillingModule.retireSession(m, p)
            1 -> ready(p) { s ->
                m.queryPurchases(s, p, false, jvm { list: List<*> ->
                    for (purchase in list) m.recordPurchase(purchase as PurchaseRecord, s)
                    m.resolveOrReject(p, s.transactions.forAccount(s.account).filter { !it.finished }.map { it.toMap("purchase") }, null)
                })
            }
            2 -> ready(p) { s -> m.resolveOrReject(p, synchronized(m.lock) { s.pending }, null) }
            3 -> ready(p) { s ->
                val code = s.client!!.acknowledge(find(s, args).token).responseCode
                m.resolveOrReject(p, null, if (code == 0) null else "failed")
            }
            4 -> initialize(args[0] as Map<*, *>, p)
            5 -> ready(p) { s ->
                BillingModule.queryProductDetails(m, s.client!!, args[0] as List<*>, p, jvm { list: List<*> ->
                    val products = list.map { item ->
                        val product = item as ProductInfo
                        val offer = BillingModule.requireSingleOffer(m, product)!!
                        synchronized(m.lock) {
                            s.pendingProducts[product.productId] = PendingProduct(offer.priceMicros, offer.offerToken, offer.title, offer.currency)
                        }
                        mapOf("productId" to product.productId, "title" to offer.title, "priceMicros" to offer.priceMicros, "currency" to offer.currency)
                    }
                    m.resolveOrReject(p, products, null)
                })
            }
            6 -> ready(p) { s ->
                val id = args[0] as String
                val ticket = synchronized(m.lock) {
                    m.purchasing = true
                    s.generation
                }
                BillingModule.queryProductDetails(m, s.client!!, listOf(id), p, jvm(PurchaseFlowCallback(s, s.account, m, p, s.client, id, ticket)))
            }
            else -> ready(p) { s ->
                synchronized(xq0.A) { find(s, args).finished = true }
                m.resolveOrReject(p, null, null)
            }
        }
    }

    /** Claims the pending slot for a ready session, then runs body on the main looper while it is held. */
    private fun ready(p: PromiseRef, body: (PurchaseSession) -> Unit) = BillingModule.startPurchase(m, p, jvm(body))

    /** The session's transaction with the given order id and token. */
    private fun find(s: PurchaseSession, args: Array<Any?>) =
        s.transactions.forAccount(s.account).single { it.orderId == args[0] && it.token == args[1] }

    private fun initialize(options: Map<*, *>, p: PromiseRef) {
        val account = AccountInfo(options["accountId"] as String?)
        val s = synchronized(m.lock) {
            if (m.destroyed || m.executing || m.purchasing || m.pendingPromise != null) {
                null
            } else {
                m.pendingPromise = p
                PurchaseSession(account, TransactionStore(), ++m.generation).also { m.session = it }
            }
        } ?: return BillingModule.rejectWithCode(p, "unavailable")
        val client = BillingClientWrapper(PurchaseUpdateListener(m, s))
        client.connect { result, _ ->
            val connected = result.responseCode == 0
            if (connected) synchronized(m.lock) { s.client = client }
            m.resolveOrReject(p, null, if (connected) null else "unavailable")
        }
    }
}

/** The same bodies, for the promise-argument form of retire, unfinished and pendingState. */
class q26(m: BillingModule, mode: Int) : (Array<Any?>, PromiseRef) -> Unit by o26(m, mode)

/** Body of the sync getCapabilities: what this module supports. */
class r26(kind: Int) : (Array<Any?>) -> Any? {
    override fun invoke(args: Array<Any?>): Any? = mapOf("productTypes" to listOf("inapp"), "pendingPurchases" to true)
}

/** The destroy hook: nothing runs afterwards, and the session's client is disconnected. */
class kt5(kind: Int, private val m: BillingModule) : () -> Unit {
    override fun invoke() {
        val s = synchronized(m.lock) {
            m.destroyed = true
            m.generation++
            m.session.also { m.session = null }
        }
        m.executor.shutdown()
        s?.client?.endConnection()
    }
}

/** Ends a session on the executor, then settles the promise that still owns the slot (code null resolves). */
class z16(private val m: BillingModule, private val p: PromiseRef, private val s: PurchaseSession, private val code: String?) : Runnable {
    override fun run() {
        s.client?.endConnection()
        val owner = synchronized(m.lock) {
            m.nextTicket(s)
            if (m.session === s) m.session = null
            val owner = m.pendingPromise === p && !m.destroyed
            if (owner) {
                m.executing = false
                m.pendingPromise = null
            }
            owner
        }
        if (owner) {
            if (code == null) p.resolve(null) else BillingModule.rejectWithCode(p, code)
        }
    }
}

/** Answer to a purchases query: hands the list on while the session and its ticket are current. */
class y16(
    private val ticket: Long,
    private val p: PromiseRef,
    private val s: PurchaseSession,
    private val m: BillingModule,
    private val callback: JvmFunction1<*, *>,
    flag: Boolean
) : ResponseListener {
    @Suppress("UNCHECKED_CAST")
    override fun a(result: BillingOutcome, list: List<*>?) {
        val current = synchronized(m.lock) { s.generation == ticket && m.isCurrentSession(s) }
        if (current && result.responseCode == 0) {
            m.runIfActive(p, Invokable { (callback as (Any?) -> Any?)(list ?: emptyList<Any>()) })
        } else {
            m.resolveOrReject(p, null, "unavailable")
        }
    }
}

/** Answer to a product details query: hands the list on when it holds every requested id. */
class en0(private val m: BillingModule, private val p: PromiseRef, private val ids: List<*>, private val callback: JvmFunction1<*, *>) :
    ResponseListener {
    @Suppress("UNCHECKED_CAST")
    override fun a(result: BillingOutcome, list: List<*>?) {
        if (result.responseCode == 0 && list != null && list.map { (it as ProductInfo).productId }.containsAll(ids)) {
            m.runIfActive(p, Invokable { (callback as (Any?) -> Any?)(list) })
        } else {
            m.resolveOrReject(p, null, "unavailable")
        }
    }
}

/** Runs a claimed call's body on the main looper while its promise still owns the slot. */
class xg0(
    private val m: BillingModule,
    private val p: PromiseRef,
    private val callback: JvmFunction1<*, *>,
    private val s: PurchaseSession,
    kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() = m.runIfActive(p, Invokable { (callback as (Any?) -> Any?)(s) })
}

/** Runs an Invokable as a Runnable. */
class iv3(private val callback: Invokable, kind: Int) : Runnable {
    override fun run() {
        callback.invoke()
    }
}

/** Receives the client's purchase updates and settles the purchase in flight with them. */
class PurchaseUpdateListener(private val m: BillingModule, private val s: PurchaseSession) : ResponseListener {
    override fun a(result: BillingOutcome, list: List<*>?) {
        val active = synchronized(m.lock) { s.activePurchase.also { s.activePurchase = null } }
        if (active == null) {
            m.executeAsync(s, null, Invokable { list?.forEach { m.recordPurchase(it as PurchaseRecord, s) } })
            return
        }
        val promise = active.promise as PromiseRef
        when (result.responseCode) {
            0 -> m.executeAsync(s, promise, DeferredTask(m, promise, list, s, active, 0))
            1 -> m.resolveOrReject(promise, mapOf("outcome" to "cancelled"), null)
            else -> m.resolveOrReject(promise, null, "failed")
        }
    }
}
