/*
 * Short SHA-256 fingerprint of a string built from its first five digest bytes.
 */
package com.zenmefen.vpn.core

import java.security.MessageDigest

fun sha8(s: String): String =
    MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).take(5).joinToString("") { "".format(it) }
