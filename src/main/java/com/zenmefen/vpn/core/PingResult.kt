/*
 * Outcome of one latency probe: in progress, measured, timed out, or impossible.
 */
package com.zenmefen.vpn.core

sealed interface PingResult {
    data object Measuring : PingResult
    data class Ms(val value: Int) : PingResult
    data object Timeout : PingResult
    data object Unavailable : PingResult  // can't probe
}
