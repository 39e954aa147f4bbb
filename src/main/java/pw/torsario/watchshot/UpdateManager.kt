/*
 * Finds a release newer than the running version code across the mirrors. Each mirror's request
 * coroutine posts one item or null into a shared channel, and checkForUpdate returns the first
 * non-null arrival.
 */
package pw.torsario.watchshot

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

object UpdateManager {
    private val client = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; coerceInputValues = true }) }
        install(HttpTimeout) { requestTimeoutMillis = 5000; connectTimeoutMillis = 3000 }
    }

    /** The mirrors' base addresses; a run points them elsewhere (the README's start, stubs/update-server). */
    var mirrors = listOf("https://updates.example", "https://updates-mirror.example")

    // Queries all mirrors in parallel; the first one reporting a newer release wins.
    suspend fun checkForUpdate(currentVersionCode: Long): OtaCheckResponse? = withContext(Dispatchers.IO) {
        // The query sorts by descending version_code with limit 1, so only the first item matters.
        val urls = mirrors.map { "$it/api/collections/releases/records?filter=(app.slug='watchshot-android')&sort=-version_code&limit=1" }
        // Capacity equals the request count and each request sends once, so no send suspends after
        // reading stops.
        val channel = Channel<OtaCheckResponse?>(capacity = urls.size)
        val requestJobs = mutableListOf<kotlinx.coroutines.Job>()

        for (url in urls) {
            requestJobs.add(launch {
                try {
                    val response: UpdateResponse = client.get(url).body()
                    // Empty items or a version_code not above the current one send null; current
                    // 15 against 12 sends null, against 20 the item.
                    response.items.firstOrNull()?.let { item ->
                        if (currentVersionCode < item.version_code) channel.send(item) else channel.send(null)
                    } ?: channel.send(null)
                } catch (e: Exception) { channel.send(null) }
            })
        }
        var result: OtaCheckResponse? = null
        // Null when every mirror fails or has nothing newer.
        for (i in urls.indices) { val res = channel.receive(); if (res != null) { result = res; break } }
        requestJobs.forEach { it.cancel() }
        result
    }
}
