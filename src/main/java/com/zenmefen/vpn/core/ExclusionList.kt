/*
 * Pairs per-app rules with domain suffixes read from the exclusions asset.
 */
package com.zenmefen.vpn.core

data class ExclusionList(
    val androidApps: List<AndroidAppRule>,
    val directSuffix: List<String>
)
