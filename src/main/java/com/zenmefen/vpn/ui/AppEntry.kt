/*
 * Holds an app's display label, package name and a default flag.
 */
package com.zenmefen.vpn.ui

class AppEntry(
    val label: String,
    val packageName: String,
    val isDefault: Boolean,
)
