package com.zenmefen.vpn.ui

import android.app.Application
import android.content.Context

/** Способ соединения; 0, если значение не сохранено или не прочитано. */
private fun readStyle(app: Application): Int =
    runCatching {
        // A value stored under this key with another type throws, which also gives 0.
        app.getSharedPreferences("chega_ui", Context.MODE_PRIVATE).getInt("connect_style", 0)
    }.getOrDefault(0)
