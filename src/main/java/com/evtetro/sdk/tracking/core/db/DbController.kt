package com.evtetro.sdk.tracking.core.db

import android.content.Context
import com.evtetro.sdk.intouch.api.RetrofitApiClient
import com.evtetro.sdk.tracking.core.db.vo.Records
import com.evtetro.sdk.tracking.core.utils.CorePreference
import com.evtetro.sdk.tracking.core.utils.LogsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Posts stored records over HTTP to the URL set by setHttpUrl, each with its tracking code
 * header, and deletes each one the server accepts. The first failure stops the batch; what is
 * left goes with the next scheduled send.
 */
object DbController {

    private const val NEXT_SEND_SECONDS = 45

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun postData(context: Context, records: List<Records>) {
        val storage = LocationStorage.getInstance()
        // Set before the coroutine starts, so a check right after postData already sees a send in
        // progress.
        storage.setBeingSend(true)
        scope.launch {
            val url = CorePreference.getInstance().getHttpUrl(context)
            val dao = BeaconDatabase.getDatabase(context).locationDao()
            var allSent = true
            for (record in records) {
                val sent = try {
                    RetrofitApiClient.getInstance(context)
                        .sendBeaconToInTouch(url, record.uniqueId, record.content ?: "").isSuccessful
                } catch (e: Exception) {
                    LogsUtils.e(e)
                    false
                }
                if (!sent) {
                    allSent = false
                    break
                }
                // A record is deleted only after its own post succeeded, so a crash between post
                // and delete sends that one record again.
                dao.deleteRecord(record.timeStamp)
            }
            // An empty list leaves allSent true and still counts as a successful send.
            if (allSent) storage.setLastTimeSuccessfullySent(System.currentTimeMillis())
            storage.setBeingSend(false)
            // The next send is asked for whether or not this batch failed.
            storage.scheduleNext(NEXT_SEND_SECONDS)
        }
    }
}
