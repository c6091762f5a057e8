/*
 * Receives the system installer's status broadcast for an install session and reacts by status: a
 * pending user action launches the confirmation intent carried in the extras, success does
 * nothing, and any other status is written to the app log.
 */
package com.zenmefen.vpn.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

/**
 * Результат установки пакета через системный PackageInstaller.
 * STATUS_PENDING_USER_ACTION → стартуем системный диалог подтверждения; остальные
 * коды, кроме успеха, пишем в журнал.
 */
class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirm: Intent? =
                    intent.getParcelableExtra(Intent.EXTRA_INTENT)
                confirm?.let {
                    // The receiver's context is not an Activity, so starting an activity from it
                    // requires a new task.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(it)
                }
            }
            PackageInstaller.STATUS_SUCCESS -> {
                // Успех — ничего не делаем.
            }
            else -> {
                val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                // Only the first 120 characters of the message are kept; a missing message is
                // logged as "null".
                AppLog.add("Update", "Установщик: ${msg?.take(120)}")
            }
        }
    }
}
