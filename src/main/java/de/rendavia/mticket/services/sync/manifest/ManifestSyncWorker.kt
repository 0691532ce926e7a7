/*
 * Runs a background sync of the server manifest and the data it points to, and reports the outcome
 * through WorkManager progress and result data. doWork injects dependencies, resolves an htaccess
 * header, fetches the manifest and rewrites the settings tables from it. It then refreshes
 * messages, products and product presets only when their manifest hash differs from the hash saved
 * in SharedPrefs, or when a forced refresh was requested. The header kept in htaccessHeader is
 * shared with syncProducts, so it must be set before any sync step runs. Scheduler uses the saved
 * last-sync time to decide whether a new run is due, and builds the request that carries the
 * forced-refresh flag.
 */
package de.rendavia.mticket.services.sync.manifest

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.rendavia.mticket.services.resources.ResourceWorker
import haf.Backend
import haf.BackendManager
import haf.CoDispatchers
import haf.CustomerStorageRepository
import haf.FavoriteRepository
import haf.HolidayRepository
import haf.HtaccessEntity
import haf.HtaccessHeaderUseCase
import haf.HtaccessRepository
import haf.HttpResponseException
import haf.HttpResponseStatus
import haf.Injector
import haf.LocaleHelper
import haf.Logger
import haf.ManifestData
import haf.ManifestRequest
import haf.ManifestRequestHandler
import haf.MessagesRepository
import haf.MessagesRequest
import haf.MessagesRequestHandler
import haf.MessagesResponse
import haf.MobileShopSession
import haf.NetworkTimeUtils
import haf.PrefKey
import haf.ProductPreset
import haf.ProductPresetEntity
import haf.ProductPresetMapper
import haf.ProductPresetRepository
import haf.ProductPresetsRequestHandler
import haf.ProductRepository
import haf.ProductRequest
import haf.ProductRequestHandler
import haf.ProductUpdateNotifier
import haf.ProductsData
import haf.RequestException
import haf.RequestResult
import haf.ResponseParseException
import haf.SemesterRepository
import haf.SharedPrefs
import haf.SharedPrefsUtils
import haf.TConnectRepository
import haf.ValidationException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Sync manifest (settings, products, messages) in background.
 */
class ManifestSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {
    /**
     * Holds the saved hashes for messages, products and presets, and the last-sync time that
     * Scheduler reads back through SharedPrefsUtils under the same PrefKey.
     */
    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var coDispatchers: CoDispatchers

    @Inject
    lateinit var customerStorageRepository: CustomerStorageRepository

    /**
     * Its state and its DYNAMIC_CONTENT_REQUIRED preference decide whether the dynamic fetch is
     * used, for both the manifest and the products.
     */
    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var json: Json

    @Inject
    lateinit var networkTimeUtils: NetworkTimeUtils

    @Inject
    lateinit var productRepository: ProductRepository

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var messagesRepository: MessagesRepository

    @Inject
    lateinit var productPresetRepository: ProductPresetRepository

    @Inject
    lateinit var semesterRepository: SemesterRepository

    @Inject
    lateinit var holidayRepository: HolidayRepository

    @Inject
    lateinit var htaccessRepository: HtaccessRepository

    @Inject
    lateinit var tConnectRepository: TConnectRepository

    @Inject
    lateinit var manifestRequestHandler: ManifestRequestHandler

    @Inject
    lateinit var messagesRequestHandler: MessagesRequestHandler

    @Inject
    lateinit var productRequestHandler: ProductRequestHandler

    @Inject
    lateinit var productPresetsRequestHandler: ProductPresetsRequestHandler

    @Inject
    lateinit var htaccessHeaderUseCase: HtaccessHeaderUseCase

    /**
     * Set once per run in doWork before any request is made. syncProducts reads it for the
     * non-dynamic product request, so calling syncProducts before doWork sets it would build a
     * ProductRequest with a null header.
     */
    private var htaccessHeader: String? = null
    override suspend fun doWork(): Result {
        // Must run first. Every lateinit field is read after this call, and reading one before
        // injection throws UninitializedPropertyAccessException.
        Injector.get(applicationContext).injectIntoSyncManifestWorker(this)
        // The use case gets the active backend's protocol, port and host, with 443 used when the
        // backend has no port. Only the first element of the returned pair is kept.
        val htaccessResult =
            htaccessHeaderUseCase(
                BackendManager.getActiveBackend().protocol,
                BackendManager.getActiveBackend().port?.value ?: 443,
                BackendManager.getActiveBackend().host,
            )

        htaccessHeader = htaccessResult.first
        // Everything below runs on the IO dispatcher. The value of the try block, or of one of the
        // catch blocks, becomes the worker Result.
        return withContext(coDispatchers.io()) {
            // result unused
            System.currentTimeMillis()
            val backend: Backend = BackendManager.getActiveBackend()

            try {
                // The dynamic manifest is used only when a shop session is active and asks for
                // dynamic content. Otherwise a static request carries the htaccess header.
                val response = when {
                    mobileShopSession.isActive() &&
                        mobileShopSession.preferences.getBoolean(PrefKey.DYNAMIC_CONTENT_REQUIRED, false) ->
                        manifestRequestHandler.fetchDynamic()

                    else -> {
                        val header = htaccessHeader
                        val manifestRequest = ManifestRequest(header)
                        manifestRequestHandler.fetch(manifestRequest, true)
                    }
                }
                // A non-Success result fails this cast with a ClassCastException. The generic
                // Throwable handler turns that into a failure with status -1 and the exception
                // attached.
                val settingsData = (response as RequestResult.Success).data as ManifestData
                // Settings tables are rewritten before any hashed content is checked, so the later
                // steps see the new configuration.
                syncSettingsData(settingsData)

                // When clearCache is true, all three hash checks below are bypassed, and messages,
                // products and presets are fetched again.
                val clearCache = inputData.a(CLEAR_CACHE)
                val messagesHash = settingsData.messagesHash
                // A manifest without a messages hash clears all stored messages and the stored
                // hash.
                if (messagesHash == null) {
                    messagesRepository.deleteAll()
                    sharedPrefs.putString(PrefKey.MESSAGES_HASH, "")
                } else {
                    val currentHash = sharedPrefs.getString(PrefKey.MESSAGES_HASH, "")
                    // Here the stored hash and the manifest hash are compared without regard to
                    // case, unlike the product and preset checks, so "ab12" matches "AB12". A
                    // match without a forced refresh only reports progress 22 and skips the
                    // request.
                    if (!clearCache && currentHash.equals(messagesHash, ignoreCase = true)) {
                        setProgress(
                            workDataOf("WorkerProgress" to 22),
                        )
                    } else {
                        syncMessages(messagesHash)
                    }
                }
                val productsHash = settingsData.productsHash
                // A null products hash skips product sync entirely, leaving the stored products
                // and their hash unchanged.
                if (productsHash != null && (clearCache || isProductsHashChanged(productsHash))) {
                    syncProducts(productsHash)
                }
                // Runs after every successful manifest fetch, whether or not products were
                // refreshed.
                favoriteRepository.refresh()

                val presetHash = settingsData.productPresetsHash
                // Unlike syncProducts, syncProductPresets catches nothing. A failed preset fetch
                // therefore ends the whole run in one of the catch blocks below, after products
                // may already have been stored.
                if (presetHash != null && (clearCache || isPresetsHashChanged(presetHash))) {
                    syncProductPresets(presetHash)
                }

                // Resource work is handed the full manifest. The string form of what enqueue
                // returns is published with progress 23, so an observer of this worker can follow
                // the resource work.
                val uuid =
                    ResourceWorker.enqueue(
                        applicationContext,
                        settingsData,
                    ).toString()

                setProgress(
                    workDataOf(
                        "WorkerProgress" to 23,
                        "ResourceServiceUUID" to uuid,
                    ),
                )
                // The API version and the network time are saved only when the version differs
                // from the saved one. The saved time therefore marks when this version was first
                // seen.
                val version = backend.mobileServiceAPIVersion
                if (version != sharedPrefs.getString((PrefKey.TICKEOS_VERSION), null)) {
                    sharedPrefs.putString(PrefKey.TICKEOS_VERSION, backend.mobileServiceAPIVersion)
                    sharedPrefs.putLong((PrefKey.TICKEOS_VERSION_DATE), networkTimeUtils.getCurrentTime())
                }
                // Stored as elapsedRealtime so Scheduler can compare it against the same clock. It
                // is written only on success, so a failed run does not push back the next due
                // time.
                sharedPrefs.putLong(PrefKey.LAST_MANIFEST_SYNC, SystemClock.elapsedRealtime())
                customerStorageRepository.refresh()
                Result.success()
            } catch (httpError: HttpResponseException) {
                Logger.error(TAG_LOG, httpError)
                // A response without a status is reported as status -1. The status is serialized
                // into the output data under HTTP_RESPONSE_STATUS for whoever observes the work.
                val status = httpError.response.status ?: HttpResponseStatus(-1)

                val errorData = workDataOf(HTTP_RESPONSE_STATUS to HttpResponseStatus.serialize(status))
                Result.failure(errorData)
            } catch (validationError: ValidationException) {
                Logger.error(TAG_LOG, validationError)
                // The validation error code becomes the status code and the result description
                // becomes its message, so the output has the same shape as for an HTTP error.
                val status = HttpResponseStatus(validationError.errorCode)
                status.setMessage(validationError.result.description)
                val errorData = workDataOf(HTTP_RESPONSE_STATUS to HttpResponseStatus.serialize(status))
                Result.failure(errorData)
            } catch (error: Throwable) {
                Logger.error(TAG_LOG, error)
                // Other failures map to fixed status codes by exception type.
                // SocketTimeoutException and SSLException share code 3, anything unmatched gets
                // -1, and each mapped status carries the original exception.
                val status =
                    when {
                        error is HttpResponseException -> error.response.status
                        else ->
                            when {
                                error is ConnectException -> HttpResponseStatus(2)
                                error is SocketTimeoutException -> HttpResponseStatus(3)
                                error is SSLException -> HttpResponseStatus(3)
                                error is RequestException -> HttpResponseStatus(5)
                                error is UnknownHostException -> HttpResponseStatus(0)
                                else -> HttpResponseStatus(-1)
                            }.also { it.setException(error) }
                    }
                val errorData = workDataOf(HTTP_RESPONSE_STATUS to HttpResponseStatus.serialize(status))
                Result.failure(errorData)
            }
        }
    }

    /**
     * Fetches messages with a freshly computed htaccess header rather than the stored field,
     * inserts them, and only then saves the new hash, so a failed fetch keeps the old hash and the
     * next run retries. The listed request, IO and parse errors are logged and reported as
     * progress 21 without failing the work. Any other exception, such as a failed cast of a
     * non-Success result, reaches the Throwable handler in doWork.
     */
    private suspend fun syncMessages(messagesHash: String) {
        try {
            val response =
                messagesRequestHandler.fetch(
                    MessagesRequest(
                        htaccessHeaderUseCase(
                            BackendManager.getActiveBackend().protocol,
                            BackendManager.getActiveBackend().port?.value ?: 443,
                            BackendManager.getActiveBackend().host,
                        ).first,
                    ),
                    true,
                )
            val messages = ((response as RequestResult.Success).data as MessagesResponse).messages
            messagesRepository.insertAll(messages)
            sharedPrefs.putString(PrefKey.MESSAGES_HASH, messagesHash)
            setProgress(workDataOf("WorkerProgress" to 20))
        } catch (e: HttpResponseException) {
            Logger.error(TAG_LOG, e)
            setProgress(workDataOf("WorkerProgress" to 21))
        } catch (e: RequestException) {
            Logger.error(TAG_LOG, e)
            setProgress(workDataOf("WorkerProgress" to 21))
        } catch (e: IOException) {
            Logger.error(TAG_LOG, e)
            setProgress(workDataOf("WorkerProgress" to 21))
        } catch (e: ResponseParseException) {
            Logger.error(TAG_LOG, e)
            setProgress(workDataOf("WorkerProgress" to 21))
        }
    }

    /**
     * Each map entry becomes one entity, keyed by the map key, whose data is the serialized
     * preset; a map of two presets yields two entities. The table is cleared only after the fetch
     * and mapping succeed, and the hash is saved last. An exception during the fetch or mapping
     * keeps the old presets and propagates to doWork.
     */
    private suspend fun syncProductPresets(presetsHash: String) {
        val response = productPresetsRequestHandler.fetch()
        val presetsWithKeys =
            ((response as RequestResult.Success).data as Map<String, ProductPreset>).map { (key, preset) ->
                ProductPresetEntity().also {
                    it.key = key
                    it.data = ProductPresetMapper.serialize(preset)
                }
            }
        productPresetRepository.deleteAll()
        productPresetRepository.insertAll(presetsWithKeys)
        sharedPrefs.putString(PrefKey.PRODUCT_PRESETS_HASH, presetsHash)
    }

    /**
     * Product selection checks isAuthenticated, not the isActive check used for the manifest.
     * Every exception, including a failed cast, is only logged, so the run continues. Because the
     * products hash is saved inside storeProducts after the data, a failure leaves the old hash
     * and the next run fetches again.
     */
    private suspend fun syncProducts(productsHash: String) {
        try {
            val response =
                when {
                    mobileShopSession.isAuthenticated() &&
                        mobileShopSession.preferences.getBoolean(PrefKey.DYNAMIC_CONTENT_REQUIRED, false) ->
                        productRequestHandler.fetchDynamic()

                    else -> {
                        // Reads the header field set in doWork.
                        val headerForRequest = ProductRequest(htaccessHeader)
                        productRequestHandler.fetch(
                            headerForRequest,
                            true,
                        )
                    }
                }
            val productsResult = response as RequestResult.Success
            // timestamps, results unused
            SystemClock.elapsedRealtime()
            SystemClock.elapsedRealtime()
            storeProducts(productsResult.data as ProductsData, productsHash)
            SystemClock.elapsedRealtime()
        } catch (e: Throwable) {
            Logger.error(TAG_LOG, e)
        }
    }

    /**
     * A plain, case-sensitive comparison with the stored presets hash.
     */
    private fun isPresetsHashChanged(presetHash: String) =
        sharedPrefs.getString(PrefKey.PRODUCT_PRESETS_HASH, "") != presetHash

    /**
     * A plain, case-sensitive comparison, unlike the messages check in doWork.
     */
    private fun isProductsHashChanged(productsHash: String) =
        sharedPrefs.getString(PrefKey.PRODUCT_HASH, "") != productsHash

    /**
     * Semesters, holidays and TConnect configs are cleared even when the manifest lacks them,
     * which leaves those tables empty. Htaccess entries are cleared and replaced only when the
     * manifest has an htaccess list. The anonymous type is written only when present.
     */
    private suspend fun syncSettingsData(settingsData: ManifestData) {
        semesterRepository.deleteAll()
        // Each semester group key is paired with every item in its list, with one insertAll per
        // key; a map {K: [a, b]} inserts (K, a) and (K, b).
        settingsData.semesters?.let { semesters ->
            for (entry in semesters) {
                semesterRepository.insertAll(entry.value.map { entry.key to it })
            }
        }
        holidayRepository.deleteAll()
        settingsData.holidays?.let {
            holidayRepository.insertAll(it)
        }
        // Every host-port entry of every config yields one entity holding that config's name and
        // credentials, with the entry value as the second field and the entry key as the last. A
        // config with two host ports gives two entities, and one without a host-port map gives
        // none.
        settingsData.htaccess?.let { htaccessConfigs ->
            val htaccessEntities =
                buildList {
                    for (config in htaccessConfigs) {
                        addAll(
                            config.hostPorts?.entries?.map { entry ->
                                HtaccessEntity(
                                    config.name,
                                    entry.value,
                                    config.username,
                                    config.password,
                                    config.realm,
                                    entry.key,
                                )
                            }?.toList() ?: emptyList(),
                        )
                    }
                }
            htaccessRepository.deleteAll()
            htaccessRepository.insertAll(htaccessEntities)
        }
        tConnectRepository.deleteAll()
        settingsData.tConnectConfigs?.let {
            tConnectRepository.insertAll(it)
        }
        settingsData.anonymousType?.let {
            sharedPrefs.putString(PrefKey.ANONYMOUS_TYPE, it)
        }
        // Written on every sync, unlike the anonymous type above, so the flag always follows the
        // latest manifest.
        sharedPrefs.putBoolean(PrefKey.ACCOUNT_DELETION_POSSIBLE, settingsData.isAccountDeletionPossible)
    }

    /**
     * Writes the products, then the categories tree as a JSON string, then notifies if enabled.
     * The hash is saved last, so it only advances after everything before it was stored.
     */
    private suspend fun storeProducts(
        products: ProductsData,
        productsHash: String,
    ) {
        productRepository.insertAll(products.products)

        sharedPrefs.putString(PrefKey.CATEGORIES_TREE, json.encodeToString(products.categoriesTree))
        // The notification is sent only when the active backend enables it.
        if (BackendManager.getActiveBackend().isProductUpdateNotificationEnabled) {
            ProductUpdateNotifier.notifyProductsUpdated(applicationContext)
        }

        sharedPrefs.putString(PrefKey.PRODUCT_HASH, productsHash)
    }

    /**
     * Provide functions to schedule manifest work.
     */
    object Scheduler {
        /**
         * Applies the app language to the context first, then returns the built request when a
         * sync is due, or null when it is not. A forced refresh is always due. Otherwise a sync is
         * due unless the saved time lies in 0..now and now is within 20 minutes (1,200,000 ms) of
         * it. With a saved 5,000,000 and now 5,600,000 nothing is queued; at 6,300,000 a sync is
         * due; the default -1 is always due.
         */
        fun enqueueSync(
            context: Context,
            appLanguage: String,
            clearCache: Boolean,
        ) : OneTimeWorkRequest? {
            LocaleHelper.applyLanguage(context, appLanguage)
            val isSyncDue =
                if (clearCache) {
                    true
                } else {
                    // elapsedRealtime restarts at boot, so a time saved before a reboot can be
                    // larger than now, and that makes a sync due.
                    val elapsedRealTime = SystemClock.elapsedRealtime()
                    val lastSync = SharedPrefsUtils.getLong(context, PrefKey.LAST_MANIFEST_SYNC, -1L)
                    // a stored time outside 0..now counts as no previous sync
                    !(lastSync in 0..elapsedRealTime && elapsedRealTime <= lastSync + IMINUTE * 20)
                }
            if (isSyncDue) {
                val workManager = WorkManager.getInstance(context)
                // The request carries the forced-refresh flag as input data and the log tag as its
                // work tag. Its class name is passed to the WorkManager instance along with it.
                val syncWorkRequest =
                    OneTimeWorkRequest
                        .Builder(ManifestSyncWorker::class.java)
                        .setInputData(workDataOf(CLEAR_CACHE to clearCache))
                        .addTag(TAG_LOG)
                        .build()
                workManager.b(ManifestSyncWorker::class.java.name, syncWorkRequest)
                return syncWorkRequest
            }
            return null
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the tag on every request built by Scheduler.
         */
        private const val TAG_LOG = "de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker"
        /**
         * Milliseconds in one minute; the due check in Scheduler multiplies it by 20.
         */
        private const val IMINUTE = 60 * 1000

        /**
         * input data used for the force-refresh feature.
         * If this flag is set to true, messages, products and product presets are synced
         * regardless of their stored hashes.
         */
        internal const val CLEAR_CACHE = "force_complete_refresh"

        /**
         * Key of the serialized HttpResponseStatus that every catch branch of doWork puts into the
         * failure output.
         */
        const val HTTP_RESPONSE_STATUS = "http_response_status"
    }
}
