/*
 * Draws the VPN home-screen widgets from the current VpnState status. onUpdate and refresh both
 * end in draw, called once per provider class, so one call redraws compact and wide widgets alike.
 * Each draw builds one RemoteViews and pushes it to every id of that provider. The toggle sends a
 * broadcast to WidgetActionReceiver, and the root opens MainActivity.
 */
package com.zenmefen.vpn.vpn

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.zenmefen.vpn.MainActivity
import com.zenmefen.vpn.R
import com.zenmefen.vpn.widget.WidgetActionReceiver

/**
 * Home-screen widget, compact layout: the VPN status and a toggle; a tap elsewhere opens the app.
 * [refresh] redraws every placed widget of both sizes from [VpnState].
 */
open class VpnWidgetProvider : AppWidgetProvider() {

    /**
     * The given ids are not used; every placed widget is redrawn instead. The wide subclass
     * inherits this, so an update for either size redraws both.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        refresh(context)
    }

    companion object {
        fun refresh(context: Context) {
            val app = context.applicationContext
            // Without an AppWidgetManager there is nothing to draw, so refresh returns quietly.
            val manager = AppWidgetManager.getInstance(app) ?: return
            draw(app, manager, VpnWidgetProvider::class.java, R.layout.widget_compact)
            draw(app, manager, WideVpnWidgetProvider::class.java, R.layout.widget_wide)
        }

        private fun draw(context: Context, manager: AppWidgetManager, provider: Class<*>, layout: Int) {
            // ComponentName matches the exact class, so the compact lookup does not include wide
            // widgets, which belong to the subclass.
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isEmpty()) return
            val status = VpnState.status.value
            // A tap on the toggle stops an active or starting connection, otherwise connects.
            val active = status == VpnStatus.Connected || status == VpnStatus.Connecting
            val views = RemoteViews(context.packageName, layout)
            views.setTextViewText(R.id.widget_status, status.statusLine())
            views.setTextViewText(R.id.widget_toggle, if (active) "Отключить" else "Подключить")
            val toggle = Intent(context, WidgetActionReceiver::class.java).setAction(WidgetActionReceiver.ACTION_TOGGLE)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast for all
            // widgets. Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
            views.setOnClickPendingIntent(R.id.widget_toggle, PendingIntent.getBroadcast(
                context, 0, toggle, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ))
            // A plain explicit intent, so a tap outside the toggle only brings up the app.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(
                context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
            ))
            manager.updateAppWidget(ids, views)
        }
    }
}

/** The wide layout of the same widget. */
class WideVpnWidgetProvider : VpnWidgetProvider()
