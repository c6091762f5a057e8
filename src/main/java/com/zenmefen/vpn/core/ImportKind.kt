/*
 * Kinds of payload an ImportRequest can carry.
 */
package com.zenmefen.vpn.core

enum class ImportKind { Subscription, Link, AmneziaWg }
