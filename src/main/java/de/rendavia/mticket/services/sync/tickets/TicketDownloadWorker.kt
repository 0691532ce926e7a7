/*
 * Runs as a WorkManager coroutine job that removes expired ticket templates and downloads
 * templates for valid tickets, reporting each step to a TicketDownloadStateReceiver. Scheduler
 * submits the job with an optional list of ticket ids as input data. doWork injects dependencies,
 * prunes expired entries, picks the tickets to fetch and hands them to finishDownloads.
 * finishDownloads runs downloadTicket for each ticket in turn, may submit a LogWorker request, and
 * then reports Finished. The worker is a session observer only while doWork runs, and a logout
 * cancels the work and asks for a fresh run.
 */
package de.rendavia.mticket.services.sync.tickets

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.rendavia.mticket.services.log.LogWorker
import haf.CoDispatchers
import haf.ComponentProvider
import haf.ConfigProvider
import haf.ISessionChangeObserver
import haf.InvalidResponseException
import haf.Logger
import haf.NetworkTimeUtils
import haf.RequestError
import haf.RequestException
import haf.RequestResult
import haf.SessionObservers
import haf.TicketDownloadStateReceiver
import haf.TicketIdentifier
import haf.TicketMeta
import haf.TicketMetaRepository
import haf.TicketRepository
import haf.TicketRequestHandler
import haf.TicketRequestIdentifier
import haf.TicketStorageHelper
import haf.TicketTemplate
import haf.TicketTemplateRequest
import haf.TicketTemplateResponse
import haf.iu8
import haf.mfd
import haf.s43
import haf.sfd
import haf.yed
import haf.zg8
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class TicketDownloadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), ISessionChangeObserver {
    /**
     * The injected fields are set only by the inject call at the start of doWork, so reading any
     * of them before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var coDispatchers: CoDispatchers
    @Inject
    lateinit var networkTimeUtils: NetworkTimeUtils
    @Inject
    lateinit var ticketDownloadStateReceiver: TicketDownloadStateReceiver
    @Inject
    lateinit var ticketMetaRepository: TicketMetaRepository
    @Inject
    lateinit var ticketRequestHandler: TicketRequestHandler
    @Inject
    lateinit var ticketRepository: TicketRepository
    @Inject
    lateinit var ticketStorageHelper: TicketStorageHelper

    object Scheduler {
        // Returns null without enqueueing when a download worker is already running.
        fun schedule(context: Context, ticketIds: List<String>): zg8? {
            val workManager = sfd.e(context)
            val infoList = workManager.g(TicketDownloadWorker::class.java.name).get()
            // Only a RUNNING entry blocks scheduling, so work in any other state does not stop a
            // new request from being built and submitted.
            val isAnyWorkerRunning = infoList.any { it.b == mfd.a.RUNNING }
            if (isAnyWorkerRunning) {
                return null
            }

            // The ids go in as a string array under the key TicketIds, which doWork reads back. An
            // empty list gives an empty array, which doWork treats the same as no ids.
            val request = zg8.a(TicketDownloadWorker::class.java)
                .f(workDataOf("TicketIds" to ticketIds.toTypedArray()))
                .b()

            workManager.b(TicketDownloadWorker::class.java.name, request)
            return request
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // Injection must come first, because every later step uses the lateinit fields.
        ComponentProvider.get(applicationContext).inject(this)

        return withContext(coDispatchers.io()) {
            // The observer is removed in the finally block, so a repository call that throws still
            // unregisters it.
            SessionObservers.register(this@TicketDownloadWorker)
            try {
                val ticketMeta = ticketMetaRepository.getTicketMetas()
                // Only tickets that have a template and are expired are pruned. Null metadata
                // gives an empty list, so the deletes below remove nothing.
                val intersectingTicketMeta = ticketMeta?.filterTo(mutableListOf()) {
                    it.hasTemplate && it.isExpired(applicationContext)
                }.orEmpty()
                ticketStorageHelper.deleteTemplates(intersectingTicketMeta)

                // Without ticket sync only the templates are dropped, and the ticket entries stay.
                if (ConfigProvider.getConfig().isTicketSyncEnabled()) {
                    ticketRepository.deleteTickets(intersectingTicketMeta.map { it.ticketId })
                }

                val redeemedTicketIds = inputData.getStringArray("TicketIds")
                val ticketDownloadInformation = arrayListOf<TicketIdentifier>()

                // Explicitly requested tickets are downloaded again even if a template already exists.
                if (!redeemedTicketIds.isNullOrEmpty()) {
                    // ticketMeta is the snapshot read before the deletes, so the expiry check here
                    // is what keeps the pruned tickets out.
                    ticketMeta?.filter {
                        it.isValid(applicationContext) && it.ticketId in redeemedTicketIds && !it.isExpired(applicationContext)
                    }?.mapTo(ticketDownloadInformation) { it.ticketIdentifier }

                } else {
                    // By default only valid, unexpired tickets that still lack a template are
                    // fetched.
                    ticketMeta?.filter {
                        it.isValid(applicationContext) && !it.hasTemplate && !it.isExpired(applicationContext)
                    }?.mapTo(ticketDownloadInformation) { it.ticketIdentifier }
                }

                finishDownloads(ticketDownloadInformation)
            } finally {
                SessionObservers.unregister(this@TicketDownloadWorker)
            }
            // Success is returned even when single downloads failed, because those failures are
            // reported per ticket through Failed states and are not thrown.
            ListenableWorker.Result.success()
        }
    }

    override fun onUserLoggedIn() {
    }

    /**
     * A logout unregisters this worker, cancels the query for work under this worker's name and
     * calls schedule with no ids. If that call submits work, the next run uses the default
     * selection of tickets without templates.
     */
    override fun onUserLoggedOut() {
        SessionObservers.unregister(this)
        sfd.e(applicationContext)
            .g(TicketDownloadWorker::class.java.name)
            .cancel(true)
        Scheduler.schedule(applicationContext, emptyList())
    }

    private suspend fun finishDownloads(ticketDownloadInformation: ArrayList<TicketIdentifier>) {
        // Each downloadTicket call is awaited in order, so downloads run one after another.
        // downloadTicket catches everything except cancellation, so one failed ticket does not
        // stop the rest.
        coroutineScope {
            ticketDownloadInformation.forEach {
                downloadTicket(it)
            }
        }

        // The LogWorker request is submitted under LogWorker's class name with s43.REPLACE, and
        // only when at least one download was attempted.
        if (ticketDownloadInformation.isNotEmpty()) {
            val workerRequest = iu8
                .a(TimeUnit.HOURS)
                .e(0, TimeUnit.SECONDS)
                .b()
            val workManager = sfd.e(applicationContext)
            yed(workManager, LogWorker::class.java.name, s43.REPLACE, Collections.singletonList(workerRequest)).c()
        }

        // Finished is sent even when there was nothing to download.
        ticketDownloadStateReceiver.onStateChanged(TicketDownloadState.Finished)
    }

    private suspend fun downloadTicket(ticketDownloadInformation: TicketIdentifier) {
        try {
            ticketDownloadStateReceiver.onStateChanged(TicketDownloadState.Downloading(ticketDownloadInformation.ticketId))

            // With useCustomerCode the request pairs the ticket id with its customer code, and
            // otherwise it sends the id alone.
            val ticketIds = if (ticketDownloadInformation.useCustomerCode) {
                listOf(
                    TicketRequestIdentifier.ByCustomerCode(
                        ticketDownloadInformation.ticketId,
                        ticketDownloadInformation.customerCode
                    )
                )
            } else {
                listOf(
                    TicketRequestIdentifier.ById(
                        ticketDownloadInformation.ticketId
                    )
                )
            }

            // These config flags go straight into the template request. The variation flag is true
            // if any one of the four variation types is enabled.
            val isSourceFired = ConfigProvider.getConfig().isTicketSyncEnabled()
            val isAnyVariationEnabled =
                ConfigProvider.getConfig().isStaticVariationEnabled() ||
                    ConfigProvider.getConfig().isDynamicVariationEnabled() ||
                    ConfigProvider.getConfig().isAnimatedVariationEnabled() ||
                    ConfigProvider.getConfig().isInteractiveVariationEnabled()

            // A non-Success result fails this cast, and so does a response of another type. Either
            // ends in the catch block below as RequestError(-1).
            val resultTicketTemplateData = ticketRequestHandler.requestTickets(
                TicketTemplateRequest(ticketIds, true, isSourceFired, isAnyVariationEnabled),
                ticketDownloadInformation.useCustomerCode
            ) as RequestResult.Success

            val ticketTemplateData = resultTicketTemplateData.data as TicketTemplateResponse
            val downloadedTicketTemplates = ticketTemplateData.templates

            // Map keys are kept unchanged. Expiry is computed from each template's validity
            // against network time rather than the device clock.
            val ticketMetaTemplates = downloadedTicketTemplates.mapValues {
                TicketTemplate().apply {
                    setTicketId(it.value.ticketId)
                    setTemplateData(it.value.templateData)
                    setTemplateVersion(it.value.templateVersion)
                    expiry = TicketMeta.calculateExpiry(it.value.validity, networkTimeUtils.now())
                    setSignature(it.value.signature)
                    setLayout(it.value.layout)
                }
            }

            // Every returned template is saved, including templates for ids other than the one
            // requested.
            ticketStorageHelper.saveTemplates(ticketMetaTemplates)

            // If the requested id is missing from the response, this throws a plain Exception,
            // which is reported as Failed with code -1 after the other templates have already been
            // saved.
            if (ticketMetaTemplates.values.none { it.ticketId == ticketDownloadInformation.ticketId }) {
                throw Exception()
            }

            ticketDownloadStateReceiver.onStateChanged(TicketDownloadState.Downloaded(ticketDownloadInformation.ticketId))
        } catch (error: Throwable) {
            // Cancellation is rethrown so that a stopped worker ends its coroutine instead of
            // reporting the ticket as failed.
            if (error is CancellationException) throw error
            Logger.error(
                TAG,
                "Failed to download ticket template ${ticketDownloadInformation.ticketId}",
                error
            )

            // Transport failures without a server error are mapped to fixed error codes.
            val requestError = if (error is RequestException) {
                // A RequestException already carries the server's RequestError, so its code is
                // used unchanged.
                error.result.error
            } else {
                when (error) {
                    is ConnectException -> RequestError(2)
                    is SocketTimeoutException, is SSLException -> RequestError(3)
                    is InvalidResponseException -> RequestError(5)
                    is UnknownHostException -> RequestError(0)
                    else -> RequestError(-1)
                }.apply { setCause(error) }
            }
            val code = requestError.errorCode

            ticketDownloadStateReceiver.onStateChanged(
                TicketDownloadState.Failed(ticketDownloadInformation.ticketId, code)
            )
        }
    }

    companion object {
        /**
         * The tag is used when logging failed template downloads.
         */
        private const val TAG = "TicketDownloadWorker"
    }
}
