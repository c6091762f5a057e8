package com.zenmefen.vpn.core

/**
 * Манифест обновления приложения.
 */
data class UpdateInfo(
    // Числовая версия (versionCode).
    val versionCode: Int,
    // Человекочитаемое имя версии для показа пользователю.
    val versionName: String,
    // Ссылка на APK.
    val url: String,
    // Ожидаемый SHA-256 APK.
    val sha256: String,
    // Заметки к релизу.
    val notes: String,
    // Если true — обновление обязательно.
    val mandatory: Boolean,
)
