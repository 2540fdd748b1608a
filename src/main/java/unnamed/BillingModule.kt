/*
 * Exposes billing functions to JavaScript as an Expo module and makes sure only one billing
 * request at a time holds the module's single pending-promise slot. All shared state (session, the
 * flags and pendingPromise) is read and written under lock. A purchase claims the slot in
 * startPurchase and continues on the main thread. Its outcome comes back through resolveOrReject,
 * which either settles the promise directly or hands an EndSessionTask to the single-thread
 * executor; endSession is the in-line fallback when the executor refuses. nextTicket and
 * setPendingState bump session.generation, so a generation value read earlier no longer matches
 * it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.TextUtils
import expo.modules.kotlin.events.EventListener
import expo.modules.kotlin.events.EventName
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.functions.AsyncFunctionWithPromiseComponent
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.AnyTypeCache
import expo.modules.kotlin.types.ReturnType
import expo.modules.kotlin.types.ReturnTypeProvider
import expo.modules.kotlin.types.descriptors.TypeDescriptor
import expo.modules.kotlin.types.descriptors.toRawTypeDescriptor
import expo.modules.kotlin.types.descriptors.toTypeDescriptor
import expo.modules.kotlin.types.getDirectConverter
import expo.modules.kotlin.types.getIndirectConverter
import io.github.expo.pika.PTypeDescriptor
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import kotlin.jvm.functions.Function1
import kotlin.reflect.typeOf
import org.json.JSONObject

class BillingModule : Module() {

    /**
     * Main-thread handler used by startPurchase to continue a claimed purchase on the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order;
     * execute throws RejectedExecutionException once the pool refuses work, and each caller
     * catches that.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Monitor guarding session, generation, destroyed, purchasing, executing and pendingPromise;
     * every read and write of these in this class happens inside synchronized(lock).
     */
    @JvmField val lock = Any()
    @JvmField var session: PurchaseSession? = null
    /**
     * Compared with session.moduleGeneration in isCurrentSession, so a session whose
     * moduleGeneration differs is not treated as current.
     */
    @JvmField var generation: Long = 0L
    /**
     * Once true, resolveOrReject, endSession, runIfActive, executeAsync, retireSession and
     * startPurchase all stop acting on promises or sessions.
     */
    @JvmField var destroyed: Boolean = false
    @JvmField var purchasing: Boolean = false
    /**
     * True while an EndSessionTask owns the pending promise; resolveOrReject and runIfActive
     * ignore that promise until endSession clears the flag.
     */
    @JvmField var executing: Boolean = false
    /**
     * The one promise holding the request slot, compared by identity (===), so a different promise
     * object for the same call never matches.
     */
    @JvmField var pendingPromise: PromiseRef? = null

    /**
     * Builds the module definition: its name, functions and destroy hook.
     */
    override fun definition(): ModuleDefinitionData {
        // Paired with Trace.endSection in the finally block, so the trace section closes even if
        // building the definition throws.
        Trace.beginSection("[ExpoModulesCore] ${BillingModule::class.java.simpleName}.ModuleDefinition")
        try {
            val builder = ModuleDefinitionBuilder(this, false)
            val asyncFunctions = builder.asyncFunctions
            val converters = builder.converters
            builder.name = "ViNanoBilling"

            // getCapabilities: synchronous, no arguments, returns Any
            val returnTypes = ReturnTypeProvider.types
            // The Any return type is cached in ReturnTypeProvider.types, so the converter lookup
            // runs only the first time definition is built.
            var anyReturnType = returnTypes[Any::class.java] as ReturnType?
            if (anyReturnType == null) {
                anyReturnType = ReturnType(getDirectConverter(Any::class.java) ?: getIndirectConverter(Any::class.java, null))
                returnTypes[Any::class.java] = anyReturnType
            }
            // getCapabilities is the only synchronous function; it takes no arguments and its body
            // is CapabilitiesBody.
            builder.syncFunctions["getCapabilities"] = SyncFunctionComponent("getCapabilities", emptyArray<AnyType>(), anyReturnType, CapabilitiesBody(0))

            // Each argument type is first looked up in AnyTypeCache and built only on a miss; the
            // build tries the PTypeDescriptor path and falls back to reflection through typeOf if
            // that throws.
            var mapArg = AnyTypeCache.typesMap[Pair(Map::class, false)] as AnyType?
            if (mapArg == null) {
                val mapType = runCatching {
                    TypeDescriptor(PTypeDescriptor.parameterized(Map::class.java, false, listOf(PTypeDescriptor.STRING, PTypeDescriptor.STRING)).toRawTypeDescriptor(), KTypeProviders.stringMap)
                }.getOrNull() ?: typeOf<Map<String, String>>().toTypeDescriptor()
                mapArg = AnyType(null, mapType)
            }
            // Across the async functions, the AsyncFunctionBody indices 0 through 7 each appear
            // exactly once, so giving two functions the same index would pass both the same value.
            asyncFunctions["initialize"] = AsyncFunctionComponent("initialize", arrayOf(mapArg), AsyncFunctionBody(this, 4), 0)

            val floatType: Class<*>? = Float::class.javaPrimitiveType
            val doubleType: Class<*>? = Double::class.javaPrimitiveType
            val booleanType: Class<*>? = Boolean::class.javaPrimitiveType
            val intType: Class<*>? = Int::class.javaPrimitiveType
            val unitType: Class<*> = Unit::class.java

            // Functions whose only parameter is the promise take no converted arguments
            val retire: AsyncFunctionComponent
            if (PromiseRef::class.java == PromiseRef::class.java) {
                // The comparison is between PromiseRef and itself, so this branch builds retire
                // with an empty argument array and body index 0.
                retire = AsyncFunctionComponent("retire", emptyArray<AnyType>(), AsyncFunctionBody(this, 0), 0)
            } else {
                var promiseArg = AnyTypeCache.typesMap[Pair(PromiseRef::class, false)] as AnyType?
                if (promiseArg == null) {
                    val promiseType = runCatching {
                        TypeDescriptor(PTypeDescriptor.concrete(PromiseRef::class.java, false, null).toRawTypeDescriptor(), KTypeProviders.promise)
                    }.getOrNull() ?: typeOf<PromiseRef>().toTypeDescriptor()
                    promiseArg = AnyType(converters, promiseType)
                }
                val args = arrayOf(promiseArg)
                val body = PromiseFunctionBody(this, 0)
                retire = if (unitType == intType) {
                    AsyncFunctionWithPromiseComponent("retire", args, body, false, 3)
                } else if (unitType == booleanType) {
                    AsyncFunctionWithPromiseComponent("retire", args, body, false, 0)
                } else if (unitType == doubleType) {
                    AsyncFunctionWithPromiseComponent("retire", args, body, false, 1)
                } else if (unitType == floatType) {
                    AsyncFunctionWithPromiseComponent("retire", args, body, false, 2)
                } else if (unitType == String::class.java) {
                    AsyncFunctionWithPromiseComponent("retire", args, body, false, 4)
                } else {
                    AsyncFunctionComponent("retire", args, body, 1)
                }
            }
            asyncFunctions["retire"] = retire

            var listArg = AnyTypeCache.typesMap[Pair(List::class, false)] as AnyType?
            if (listArg == null) {
                val listType = runCatching {
                    TypeDescriptor(PTypeDescriptor.parameterized(List::class.java, false, listOf(PTypeDescriptor.STRING)).toRawTypeDescriptor(), KTypeProviders.stringList)
                }.getOrNull() ?: typeOf<List<String>>().toTypeDescriptor()
                listArg = AnyType(converters, listType)
            }
            // loadProducts takes a single List<String> of product ids, converted through the
            // builder's converters.
            asyncFunctions["loadProducts"] = AsyncFunctionComponent("loadProducts", arrayOf(listArg), AsyncFunctionBody(this, 5), 0)

            var productIdArg = AnyTypeCache.typesMap[Pair(String::class, false)] as AnyType?
            if (productIdArg == null) {
                val stringType = runCatching {
                    TypeDescriptor(PTypeDescriptor.STRING.toRawTypeDescriptor(), KTypeProviders.string)
                }.getOrNull() ?: typeOf<String>().toTypeDescriptor()
                productIdArg = AnyType(converters, stringType)
            }
            // purchase takes one String product id.
            asyncFunctions["purchase"] = AsyncFunctionComponent("purchase", arrayOf(productIdArg), AsyncFunctionBody(this, 6), 0)

            val unfinished: AsyncFunctionComponent
            if (PromiseRef::class.java == PromiseRef::class.java) {
                // Built the same way as retire, but with body index 1.
                unfinished = AsyncFunctionComponent("unfinished", emptyArray<AnyType>(), AsyncFunctionBody(this, 1), 0)
            } else {
                var promiseArg = AnyTypeCache.typesMap[Pair(PromiseRef::class, false)] as AnyType?
                if (promiseArg == null) {
                    val promiseType = runCatching {
                        TypeDescriptor(PTypeDescriptor.concrete(PromiseRef::class.java, false, null).toRawTypeDescriptor(), KTypeProviders.promise)
                    }.getOrNull() ?: typeOf<PromiseRef>().toTypeDescriptor()
                    promiseArg = AnyType(converters, promiseType)
                }
                val args = arrayOf(promiseArg)
                val body = PromiseFunctionBody(this, 1)
                unfinished = if (unitType == intType) {
                    AsyncFunctionWithPromiseComponent("unfinished", args, body, false, 3)
                } else if (unitType == booleanType) {
                    AsyncFunctionWithPromiseComponent("unfinished", args, body, false, 0)
                } else if (unitType == doubleType) {
                    AsyncFunctionWithPromiseComponent("unfinished", args, body, false, 1)
                } else if (unitType == floatType) {
                    AsyncFunctionWithPromiseComponent("unfinished", args, body, false, 2)
                } else if (unitType == String::class.java) {
                    AsyncFunctionWithPromiseComponent("unfinished", args, body, false, 4)
                } else {
                    AsyncFunctionComponent("unfinished", args, body, 1)
                }
            }
            asyncFunctions["unfinished"] = unfinished

            val pendingState: AsyncFunctionComponent
            if (PromiseRef::class.java == PromiseRef::class.java) {
                // Built the same way as retire, but with body index 2.
                pendingState = AsyncFunctionComponent("pendingState", emptyArray<AnyType>(), AsyncFunctionBody(this, 2), 0)
            } else {
                var promiseArg = AnyTypeCache.typesMap[Pair(PromiseRef::class, false)] as AnyType?
                if (promiseArg == null) {
                    val promiseType = runCatching {
                        TypeDescriptor(PTypeDescriptor.concrete(PromiseRef::class.java, false, null).toRawTypeDescriptor(), KTypeProviders.promise)
                    }.getOrNull() ?: typeOf<PromiseRef>().toTypeDescriptor()
                    promiseArg = AnyType(converters, promiseType)
                }
                val args = arrayOf(promiseArg)
                val body = PromiseFunctionBody(this, 2)
                pendingState = if (unitType == intType) {
                    AsyncFunctionWithPromiseComponent("pendingState", args, body, 3)
                } else if (unitType == booleanType) {
                    AsyncFunctionWithPromiseComponent("pendingState", args, body, 0)
                } else if (unitType == doubleType) {
                    AsyncFunctionWithPromiseComponent("pendingState", args, body, 1)
                } else if (unitType == floatType) {
                    AsyncFunctionWithPromiseComponent("pendingState", args, body, 2)
                } else if (unitType == String::class.java) {
                    AsyncFunctionWithPromiseComponent("pendingState", args, body, 4)
                } else {
                    AsyncFunctionComponent("pendingState", args, body, 1)
                }
            }
            builder.asyncFunctions["pendingState"] = pendingState

            val finishConverters = builder.converters
            // The two string arguments are looked up separately; on a cache hit both refer to the
            // same cached AnyType.
            var finishFirstArg = AnyTypeCache.typesMap[Pair(String::class, false)] as AnyType?
            if (finishFirstArg == null) {
                val stringType = runCatching {
                    TypeDescriptor(PTypeDescriptor.STRING.toRawTypeDescriptor(), KTypeProviders.string)
                }.getOrNull() ?: typeOf<String>().toTypeDescriptor()
                finishFirstArg = AnyType(finishConverters, stringType)
            }
            var finishSecondArg = AnyTypeCache.typesMap[Pair(String::class, false)] as AnyType?
            if (finishSecondArg == null) {
                val stringType = runCatching {
                    TypeDescriptor(PTypeDescriptor.STRING.toRawTypeDescriptor(), KTypeProviders.string)
                }.getOrNull() ?: typeOf<String>().toTypeDescriptor()
                finishSecondArg = AnyType(finishConverters, stringType)
            }
            // finish takes two strings and uses body index 7; the order of the arguments array is
            // the order JavaScript must pass them.
            builder.asyncFunctions["finish"] = AsyncFunctionComponent("finish", arrayOf(finishFirstArg, finishSecondArg), AsyncFunctionBody(this, 7), 0)

            val acknowledgeConverters = builder.converters
            var acknowledgeFirstArg = AnyTypeCache.typesMap[Pair(String::class, false)] as AnyType?
            if (acknowledgeFirstArg == null) {
                val stringType = runCatching {
                    TypeDescriptor(PTypeDescriptor.STRING.toRawTypeDescriptor(), KTypeProviders.string)
                }.getOrNull() ?: typeOf<String>().toTypeDescriptor()
                acknowledgeFirstArg = AnyType(acknowledgeConverters, stringType)
            }
            var acknowledgeSecondArg = AnyTypeCache.typesMap[Pair(String::class, false)] as AnyType?
            if (acknowledgeSecondArg == null) {
                val stringType = runCatching {
                    TypeDescriptor(PTypeDescriptor.STRING.toRawTypeDescriptor(), KTypeProviders.string)
                }.getOrNull() ?: typeOf<String>().toTypeDescriptor()
                acknowledgeSecondArg = AnyType(acknowledgeConverters, stringType)
            }
            // acknowledge has the same two-string signature as finish but uses body index 3.
            builder.asyncFunctions["acknowledge"] = AsyncFunctionComponent("acknowledge", arrayOf(acknowledgeFirstArg, acknowledgeSecondArg), AsyncFunctionBody(this, 3), 0)

            // Runs DestroyHook when the module is destroyed; the destroyed flag checked throughout
            // the class belongs to this lifecycle.
            builder.eventListeners[EventName.MODULE_DESTROY] = EventListener(EventName.MODULE_DESTROY, DestroyHook(2, this))
            return builder.buildModule()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Settles the pending promise with value, or with errorCode when it is non-null. A failure
     * during a purchase instead tears down the session on the executor. It does nothing unless
     * promise is still the pending one and no end-session task is running.
     */
    fun resolveOrReject(promise: PromiseRef, value: Any?, errorCode: String?) {
        val taskSession = synchronized(lock) {
            // The early return leaves the synchronized block and the whole method, so a stale or
            // duplicate settlement is ignored.
            if (pendingPromise !== promise || destroyed || executing) {
                return
            }
            // Only a failed purchase ends the session; a success, or an error while not
            // purchasing, just releases the slot.
            val current = if (purchasing && errorCode != null) session else null
            purchasing = false
            // When a session is being ended, pendingPromise stays set and executing is raised, so
            // endSession can later check that it still owns the promise.
            if (current != null) {
                executing = true
            } else {
                pendingPromise = null
            }
            current
        }
        if (taskSession != null) {
            try {
                // The EndSessionTask receives errorCode; after this hand-off the promise is
                // settled by that task, not here.
                executor.execute(EndSessionTask(this, promise, taskSession, errorCode))
                return
            } catch (_: RejectedExecutionException) {
                // If the executor refuses the task, endSession runs on this thread and rejects
                // with "unavailable" instead of errorCode.
                endSession(promise, taskSession)
                return
            }
        }
        // This point is reached with the slot already released, and the promise is settled outside
        // the lock.
        if (errorCode == null) {
            promise.resolve(value)
            return
        }
        rejectWithCode(promise, errorCode)
    }

    /**
     * Ends session on behalf of promise: it cancels the session, clears all request flags and
     * rejects with "unavailable". If the module was destroyed or the promise no longer holds the
     * slot, it does nothing.
     */
    fun endSession(promise: PromiseRef, session: PurchaseSession) {
        val shouldReject: Boolean

        synchronized(lock) {
            shouldReject = !destroyed && pendingPromise === promise
            if (shouldReject) {
                val currentSession = session

                // Invalidates the session without disconnecting it
                nextTicket(currentSession)
                purchasing = false
                executing = false
                pendingPromise = null
            }
        }

        // The rejection happens after the monitor is released, so the promise call never runs
        // while holding lock.
        if (shouldReject) {
            rejectWithCode(promise, "unavailable")
        }
    }

    /**
     * A session counts as current only if it is the same instance and its moduleGeneration still equals
     * generation.
     */
    fun isCurrentSession(session: PurchaseSession): Boolean =
        session === this.session && session.moduleGeneration == generation

    /**
     * Sets cancelled and returns session.generation as it was before the increment (postfix). Callers already
     * holding lock re-enter the same monitor.
     */
    fun nextTicket(session: PurchaseSession): Long = synchronized(lock) {
        session.cancelled = true
        // With session.generation at 3, this returns 3 and leaves the field at 4.
        session.generation++
    }

    /**
     * Handles one purchase for session. A pending-state purchase (state 2) only marks the session
     * pending. A state 1 purchase that belongs to the session's account, has a single product and
     * a quantity of 1 is recorded in session.transactions. It is recorded at most once, matched by
     * order id or token.
     */
    fun recordPurchase(purchase: PurchaseRecord, session: PurchaseSession) {
        val account = session.account
        if (purchase.getState() == 2) {
            // setPendingState bumps session.generation only if the pending flag actually changes.
            setPendingState(session, true)
            return
        }
        if (purchase.getState() == 1) {
            val json: JSONObject = purchase.json
            val accountId = json.optString("obfuscatedAccountId")
            val profileId = json.optString("obfuscatedProfileId")
            val identifiers = if (accountId == null && profileId == null) {
                null
            } else {
                AccountIdentifiers(accountId, false)
            }
            if (identifiers?.accountId != account.accountId) {
                // A purchase for another account is dropped without recording and without raising.
                return
            }
            // "quantity" defaults to 1 when absent, so a purchase without that key passes this
            // check.
            if (purchase.productKey().size == 1 && purchase.json.optInt("quantity", 1) == 1) {
                val rawOrderId = purchase.json.optString("orderId")
                // TextUtils.isEmpty treats both null and an empty string as missing, and that case
                // goes to StateChecks.error("unavailable").
                val orderId: String? = if (!TextUtils.isEmpty(rawOrderId)) rawOrderId else null
                if (orderId != null) {
                    val store = session.transactions
                    val productId = CollectionUtils.first(purchase.productKey()) as String
                    val tokenJson = purchase.json
                    // The token is read from "token" and falls back to "purchaseToken" when
                    // "token" is absent.
                    val token = tokenJson.optString("token", tokenJson.optString("purchaseToken"))
                    // The lookup and the insert below happen under one monitor, so nothing else
                    // synchronized on it can add a matching record between them.
                    synchronized(xq0.A) {
                        // Records that share the order id or the token
                        val matches = ArrayList<Any?>()
                        for (item in store.M()) {
                            val record = item as PurchaseTransaction
                            if (record.orderId != orderId && record.token != token) {
                                continue
                            }
                            matches.add(item)
                        }
                        // Example: if one stored record has the same orderId and another has the
                        // same token, there are two matches and this throws.
                        if (matches.size > 1) {
                            throw IllegalArgumentException("Failed requirement.")
                        }
                        val existing = CollectionUtils.firstOrNull(matches) as PurchaseTransaction?
                        if (existing != null) {
                            // A repeat of a known purchase is accepted without change only if
                            // account, productId, orderId and token all agree. For example, the
                            // same token with a different orderId throws.
                            if (existing.account != account || existing.productId != productId || existing.orderId != orderId || existing.token != token) {
                                throw IllegalArgumentException("Failed requirement.")
                            }
                        } else {
                            // Without a match, a new transaction is stored with its boolean flag
                            // set to false.
                            store.S(PurchaseTransaction(account, productId, orderId, token, false))
                        }
                    }
                    return
                }
                StateChecks.error("unavailable")
                return
            }
            // Reached for a state 1 purchase that covers several products or has a quantity other
            // than 1.
            ArgumentErrors.raise("Failed requirement.")
            return
        }
        // Reached for any state other than 1 or 2.
        ArgumentErrors.raise("Failed requirement.")
    }

    /**
     * Starts a purchases query on session.client. The listener receives promise, flag, callback
     * and the generation read at the start, so it can tell whether the session changed while the
     * query ran.
     */
    fun queryPurchases(session: PurchaseSession, promise: PromiseRef, flag: Boolean, callback: Function1<*, *>) {
        // The value of session.generation is read under lock before the query starts and is handed to the
        // listener.
        val ticket = synchronized(lock) {
            session.generation
        }
        // Throws if session.client is null.
        val client = session.client!!
        // If the query returns null, this listener gets its result at once, inside this call,
        // rather than later.
        val listener = PurchasesQueryListener(ticket, promise, session, this, callback, flag)
        // Runs the query with a 30 s timeout; reports an error result with no purchases if it cannot start
        if (BillingClientWrapper.g(hh6(client, listener), 30000L, wj6(12, client, listener), client.h(), client.f()) == null) {
            val result = client.k()
            client.s(25, 9, result)
            listener.a(result, gi6.y)
        }
    }

    /**
     * Runs callback only while promise still holds the slot and no end-session task runs. An
     * exception from callback becomes a "failed" result through resolveOrReject, which ends the
     * session when a purchase is in progress.
     */
    fun runIfActive(promise: PromiseRef, callback: Invokable) {
        val inactive = synchronized(lock) {
            // This is true when destroyed, when executing, or when promise is not the pending one.
            !(!destroyed && !executing && pendingPromise === promise)
        }
        if (inactive) {
            return
        }
        try {
            callback.invoke()
            return
        } catch (_: Exception) {
            resolveOrReject(promise, null, "failed")
            return
        }
    }

    fun setPendingState(session: PurchaseSession, pending: Boolean) {
        synchronized(lock) {
            // session.generation is bumped only on a real change, so setting the same value twice leaves it
            // untouched.
            if (session.pending != pending) {
                session.pending = pending
                // A generation value read before this change, such as the one queryPurchases
                // passes to its listener, no longer equals session.generation afterward.
                session.generation += 1L
            }
        }
    }

    /**
     * Queues callback on the worker thread. If the executor refuses it, the session is cancelled
     * and promise, when non-null, is rejected with "unavailable". Once destroyed, this does
     * nothing and promise is left unsettled.
     */
    fun executeAsync(session: PurchaseSession, promise: PromiseRef?, callback: Invokable) {
        synchronized(lock) {
            if (!destroyed) {
                try {
                    executor.execute(InvokableRunnable(callback, 1))
                } catch (_: RejectedExecutionException) {
                    // The refusal is handled while still holding lock; nextTicket and
                    // resolveOrReject both re-enter the same monitor.
                    nextTicket(session)
                    if (promise != null) {
                        // resolveOrReject still applies its own checks, so a promise that no
                        // longer holds the slot is left untouched.
                        resolveOrReject(promise, null, "unavailable")
                    }
                }
                return
            }
        }
    }

    companion object {

        /**
         * Builds one product entry per id, raises on a null id or an empty list, and sends the
         * query to client; ProductDetailsListener receives module, promise, the ids and callback.
         */
        @JvmStatic
        fun queryProductDetails(
            module: BillingModule,
            client: BillingClientWrapper,
            productIds: List<*>,
            promise: PromiseRef,
            callback: Function1<*, *>
        ) {
            val productQueryParams = u93(4, false)
            // The list is presized from the id count; the loop fills it in input order.
            val products = ArrayList<l74>(CollectionUtils.sizeOrDefault(productIds))

            for (s in productIds) {
                val productBuilder = t51()
                productBuilder.v = s as String?

                if (s == null) {
                    ArgumentErrors.raise("Product id must be provided.")
                    return
                }

                products.add(l74(productBuilder))
            }

            if (products.isEmpty()) {
                ArgumentErrors.raise("Product list cannot be empty.")
                return
            }

            // Every product is queried as a one-time ("inapp") product
            val productTypes = HashSet<String?>()
            for (product in products) {
                productTypes.add("inapp")
            }

            if (productTypes.size > 1) {
                ArgumentErrors.raise("All products should be of the same product type.")
                return
            }

            // The built product list is stored, and a null result is checked next, before the
            // request object is made.
            productQueryParams.v = uh6.r(products)
            if (productQueryParams.v == null) {
                ArgumentErrors.raise("Product list must be set to a non empty list.")
                return
            }

            client.d(wu3(productQueryParams), ProductDetailsListener(module, promise, productIds, callback))
        }

        @JvmStatic
        fun retireSession(module: BillingModule, promise: PromiseRef) {
            val session = synchronized(module.lock) {
                // Unlike startPurchase, any held slot causes a refusal here, so retire never
                // interrupts another request.
                if (module.destroyed || module.executing || module.purchasing || module.pendingPromise != null) {
                    rejectWithCode(promise, "unavailable")
                    return
                }
                val current = module.session
                if (current == null) {
                    // The promise is settled inside synchronized(module.lock), unlike in most
                    // other paths.
                    promise.resolve(null)
                    return
                }
                // Setting executing and pendingPromise together makes endSession's ownership check
                // pass for this promise.
                module.executing = true
                module.pendingPromise = promise
                current
            }
            try {
                // A null errorCode is handed to the task here, while resolveOrReject passes the
                // purchase's error.
                module.executor.execute(EndSessionTask(module, promise, session, null))
                return
            } catch (_: RejectedExecutionException) {
                // On refusal, endSession rejects with "unavailable", so in this case a retire
                // without a failure still ends in a rejection.
                module.endSession(promise, session)
                return
            }
        }

        /**
         * Returns the only offer of a one-time product.
         */
        @JvmStatic
        fun requireSingleOffer(module: BillingModule, details: ProductInfo): ValidatedProduct? {
            if (details.productType == "inapp") {
                val offers = details.offers
                if (offers != null) {
                    if (offers.size == 1) {
                        val offer = CollectionUtils.first(offers) as ValidatedProduct
                        if (offer.h == null && offer.g == null) {
                            val offerToken = offer.offerToken
                            if (ie2.q(8192, offerToken ?: "")) {
                                return offer
                            }
                        }
                        // An "inapp" product whose single offer fails these checks raises an
                        // argument error instead of a state error.
                        ArgumentErrors.raise("Failed requirement.")
                        return null
                    }
                    // A null offer list and a count other than 1 both lead to
                    // StateChecks.error("unavailable").
                    StateChecks.error("unavailable")
                    return null
                }
                StateChecks.error("unavailable")
                return null
            }
            // Any product type other than "inapp" raises an argument error.
            ArgumentErrors.raise("Failed requirement.")
            return null
        }

        @JvmStatic
        fun startPurchase(module: BillingModule, promise: PromiseRef, callback: Function1<*, *>) {
            val session = synchronized(module.lock) {
                val current = module.session
                // The pending slot is claimed only when the module is idle and the session has client
                // set and cancelled clear. purchasing is not set here.
                if (!module.destroyed && !module.executing && !module.purchasing && module.pendingPromise == null &&
                    current != null && !current.cancelled && current.client != null
                ) {
                    module.pendingPromise = promise
                    current
                } else {
                    null
                }
            }
            if (session == null) {
                rejectWithCode(promise, "unavailable")
                return
            }
            // The runnable carries the session read under lock, so later code works on that
            // instance even if module.session is replaced.
            module.mainHandler.post(ClaimedCallRunnable(module, promise, callback, session, 8))
        }

        @JvmStatic
        fun rejectWithCode(promise: PromiseRef, errorCode: String) {
            // Example: "unavailable" becomes code "ERR_BILLING_UNAVAILABLE" with message
            // "unavailable". Locale.ROOT keeps the uppercase form the same on every device locale.
            promise.reject("ERR_BILLING_${errorCode.uppercase(Locale.ROOT)}", errorCode, null)
        }
    }
}
