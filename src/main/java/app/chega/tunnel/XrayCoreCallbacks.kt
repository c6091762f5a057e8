/*
 * Serves as TunnelBackend and CoreCallbackHandler only as an inert stub: the core callbacks return
 * 0, start throws and nothing runs. Its real work is choosing a server. pickServer narrows the
 * stored profiles to enabled servers of the preferred engine. With auto-select on, probeCandidates
 * probes them in parallel, takes the lowest latency and falls back to a saved server if none
 * answers.
 */
package app.chega.tunnel

import android.content.Context
import android.net.VpnService
import android.os.SystemClock

import com.zenmefen.vpn.vpn.VpnWidgetProvider

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.coroutineScope

import libv2ray.CoreCallbackHandler

import model.AppLog
import model.AutoChoice
import model.AutoSelect
import model.EngineType
import model.HomeTab
import model.ProbeResult
import model.ProbeSuccess
import model.Server

import profiles.ProfileRepository

class XrayCoreCallbacks : TunnelBackend, CoreCallbackHandler {
        override fun startup(): Long = 0
        override fun shutdown(): Long = 0
        override fun onEmitStatus(code: Long, message: String?): Long = 0
        override fun start(service: VpnService, config: TunnelConfig?) {
            // This always throws, so callers cannot start a tunnel through this backend.
            throw UnsupportedOperationException("VPN-движок не встроен в эту сборку")
        }

        override val settings: TunnelSettings?
            get() = null
        override fun stop() {}
        override val isRunning: Boolean
            get() = false
        override fun canUse(server: Server?): Boolean = false

        /**
         * Every fallback path returns the saved selection if it is a candidate, otherwise the
         * first candidate, otherwise null.
         */
        suspend fun pickServer(context: Context): Server? {
            val repo = ProfileRepository(context)
            val result = repo.loadProfiles(false)
            val hasUser = repo.profiles.userServers().isNotEmpty()
            // When user servers are present, repo.links are left out; otherwise the links come
            // before the loaded servers.
            val source = if (hasUser) result.servers else repo.links + result.servers
            val settings = repo.settings
            // The AmneziaWg home tab selects AmneziaWg servers, and every other tab selects Xray.
            val preferredType = if (settings.homeTab == HomeTab.AmneziaWg) {
                EngineType.AmneziaWg
            } else {
                EngineType.Xray
            }
            val candidates = source.filter { it.enabled && it.engine == preferredType }
            // The saved selection only counts if it passes the enabled and engine filter above.
            val selected = candidates.firstOrNull { it.id == settings.selectedServerId }
            if (!settings.autoSelect) {
                return selected ?: candidates.firstOrNull()
            }
            val filtered = AutoSelect.filterCandidates(
                source,
                preferredType,
                selected
            )
            if (filtered.isEmpty()) return selected ?: candidates.firstOrNull()
            val outcome = probeCandidates(context, filtered, settings.selectedServerId, settings.lastAutoServerId) { _, _ -> }
            val best = outcome.choice ?: return selected ?: candidates.firstOrNull()
            // Fallback choices are not saved, so last_auto only ever names a server that was
            // picked as a non-fallback.
            if (!best.isFallback) {
                settings.preferences.edit().putString("last_auto", best.server.id).apply()
            }
            return best.server
        }

        fun updateWidget(context: Context) {
            // The queued task captures the application context, not the caller's context.
            val app = context.applicationContext
            runCatching { VpnWidgetProvider.executor.execute { VpnWidgetProvider.update(app) } }
        }

        /**
         * Probes every candidate, then builds a choice from the fastest success or a fallback;
         * best stays null only for an empty list.
         */
        suspend fun probeCandidates(
            context: Context,
            candidates: ArrayList<Server>,
            selectedId: String?,
            lastAutoId: String?,
            onResult: (Server, ProbeResult) -> Unit
        ): ProfileHolder {
            val probeStart = SystemClock.elapsedRealtime()
            val probed = ConcurrentHashMap<String, ProbeResult>()
            // coroutineScope returns only after every probe coroutine launched in it has ended, so
            // probed is complete for this round.
            coroutineScope { ProbeAllServersJob(this, candidates, context, probed, onResult).run() }
            var best: AutoChoice? = null
            if (candidates.isNotEmpty()) {
                val answered = ArrayList<Pair<Server, Int?>>()
                for (server in candidates) {
                    // Failures, missing results from timed-out probes and any other non-success
                    // outcome are all skipped here.
                    val success = probed[server.id] as? ProbeSuccess
                    if (success != null) {
                        answered.add(Pair(server, success.latencyMs))
                    }
                }
                // Lowest latency wins; ties go to the earlier candidate.
                var fastest: Pair<Server, Int?>? = null
                for (entry in answered) {
                    val current = fastest
                    if (current == null) {
                        fastest = entry
                        continue
                    }
                    // compareValues ranks null before any number, so a success with a null latency
                    // counts as the fastest.
                    var order = compareValues(current.second, entry.second)
                    if (order == 0) {
                        order = compareValues(candidates.indexOf(current.first), candidates.indexOf(entry.first))
                    }
                    // A positive order means the current pick is slower. With latencies 120, 80
                    // and 80, the pick moves to the second candidate and stays there.
                    if (order > 0) {
                        fastest = entry
                    }
                }
                // When no candidate answered, this falls back to the last auto pick, then the
                // saved selection, then the first candidate, with no latency.
                best = if (fastest == null) {
                    val savedSelected = candidates.firstOrNull { it.id == lastAutoId }
                        ?: candidates.firstOrNull { it.id == selectedId }
                        ?: candidates.first()

                    AutoChoice(savedSelected, null, true)
                } else {
                    AutoChoice(fastest.first, fastest.second, false)
                }
            }
            val probeMs = SystemClock.elapsedRealtime() - probeStart
            // Logs the elapsed time and the choice, how many candidates lacked a success, and each
            // candidate's latency, a dash, or the other result's text.
            if (best != null) {
                AppLog.log(
                    "Auto",
                    "выбор за $probeMs мс: ${best.server.name} ${best.latencyMs?.let { "$it мс" } ?: "(запасной: проверка не прошла)"}; " + "кандидатов ${candidates.size}, без рабочего ответа ${candidates.count { probed[it.id] !is ProbeSuccess }}; " + candidates.joinToString { candidate ->
                        val result = probed[candidate.id]
                        val name = candidate.name
                        when (result) {
                            is ProbeSuccess -> "$name ${result.latencyMs} мс"
                            null -> "$name —"
                            else -> "$name $result"
                        }
                    })
            }
            return ProfileHolder(best, HashMap(probed), candidates)
        }

        companion object {
            @JvmField
            val instance = XrayCoreCallbacks()

            @JvmField
            val shared = XrayCoreCallbacks()
        }
    }
