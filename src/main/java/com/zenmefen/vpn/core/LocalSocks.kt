package com.zenmefen.vpn.core

/** Локальный socks5: порт, логин и пароль. */
class LocalSocks(val port: Int, val user: String, val pass: String)
