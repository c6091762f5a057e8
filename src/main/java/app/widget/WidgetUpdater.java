/*
 * Renders the widgets with RemoteViews from a single ConnectionState snapshot. updateAllWidgets
 * builds that snapshot once through WidgetController.buildWidgetState, gathers every placed widget
 * across the three provider classes and hands each id to updateWidget. updateWidget sorts the
 * widget into a WidgetSize from its reported dp bounds, builds a full view tree in buildViews and,
 * for list-bearing sizes, tells the list service to reload. refreshAllWidgets is a lighter path
 * that only rebinds text through bindWidgetText and sends it as a partial update. Taps become
 * broadcasts to WidgetActionReceiver built by buildActionIntent, or an activity launch when no
 * servers exist.
 */
package app.widget;

import kotlin.ResultKt;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.zenmefen.vpn.R;
import com.zenmefen.vpn.vpn.SmallVpnWidgetProvider;
import com.zenmefen.vpn.vpn.VpnWidgetProvider;
import com.zenmefen.vpn.vpn.WideVpnWidgetProvider;
import com.zenmefen.vpn.widget.WidgetActionReceiver;
import com.zenmefen.vpn.widget.WidgetListService;

import app.util.AppUtils;
import app.util.VpnUtils;
import app.vpn.ui.VpnUiHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The class keeps no fields besides INSTANCE and providerClasses; updateAllWidgets reaches the
 * instance methods buildViews and updateWidget through INSTANCE.
 */
public final class WidgetUpdater {
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    /**
     * collectWidgetIds queries these provider classes in this order, so a provider that is not
     * listed here never receives updates from this class.
     */
    public static final List providerClasses = l2.l_2.l0(new Class[]{SmallVpnWidgetProvider.class, VpnWidgetProvider.class, WideVpnWidgetProvider.class});

    // Bit 4 of the mask means the data segment was not passed and defaults to null.
    public static PendingIntent buildActionIntent$default(WidgetUpdater widgetUpdater, Context context, String action, String segment, int mask) {
        // Example: TOGGLE, NEXT and REFRESH pass mask 12, which has bit 4 set, so their segment
        // becomes null; FAMILY passes mask 8, which lacks it, so its "xray" or "awg" segment
        // survives. This path always requests an immutable PendingIntent.
        if ((mask & 4) != 0) {
            segment = null;
        }
        widgetUpdater.getClass();
        return buildActionIntent(context, action, segment, false);
    }

    /**
     * Placing the segment in the data URI keeps SELECT/row, FAMILY/xray and FAMILY/awg apart under
     * Intent equality, which compares data but ignores extras, so one does not replace another
     * under FLAG_UPDATE_CURRENT.
     */
    public static PendingIntent buildActionIntent(Context context, String action, String segment, boolean mutable) {
        Intent intent = new Intent(context, (Class<?>) WidgetActionReceiver.class).setAction(action);
        z2.h_2.d(intent, "setAction(...)");
        if (segment != null) {
            intent.setData(Uri.parse("chega-widget://" + action + "/" + segment));
        }
        // FLAG_MUTABLE is only needed for list fill-in templates on API 31+, otherwise FLAG_IMMUTABLE; always FLAG_UPDATE_CURRENT.
        int flags = PendingIntent.FLAG_IMMUTABLE;
        if (mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        }
        // The request code is the hash of action plus segment; a null segment concatenates as the
        // text "null", so each segment-less action still gets its own code derived from the action
        // string alone.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (action + segment).hashCode(), intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        z2.h_2.d(broadcast, "getBroadcast(...)");
        return broadcast;
    }

    public static ArrayList collectWidgetIds(Context context, AppWidgetManager appWidgetManager) {
        ArrayList widgetIds = new ArrayList();
        Iterator it = providerClasses.iterator();
        while (it.hasNext()) {
            // ComponentName ties each query to one provider class of this app, so only widgets of
            // that provider are returned.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, (Class<?>) it.next()));
            z2.h_2.d(appWidgetIds, "getAppWidgetIds(...)");
            int length = appWidgetIds.length;
            l2.q_2.p0(widgetIds, length != 0 ? length != 1 ? l2.j_2.f0(appWidgetIds) : VpnUtils.singletonList(Integer.valueOf(appWidgetIds[0])) : l2.s_2.i);
        }
        return widgetIds;
    }

    /**
     * Returns the widget's size in dp from the app-widget options as a pair; getWidgetType reads
     * the first value (i) as width and the second (j) as height.
     */
    public static k2.e_2 getWidgetBounds(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        BaseBundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(widgetId);
        // Any orientation other than landscape, including an undefined one, is treated as
        // portrait.
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Portrait reads the minimum width and maximum height, landscape the maximum width and
        // minimum height. Bundle.getInt yields 0 for a missing key, which every caller treats as
        // an unknown size.
        return new k2.e_2(Integer.valueOf(appWidgetOptions.getInt(portrait ? "appWidgetMinWidth" : "appWidgetMaxWidth")), Integer.valueOf(appWidgetOptions.getInt(portrait ? "appWidgetMaxHeight" : "appWidgetMinHeight")));
    }

    /**
     * Counts cells from the second bound value (j); a size of 0 or less, meaning nothing was
     * reported, falls back to 2 cells.
     */
    public static int getCellSpan(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        z2.h_2.e(context, "context");
        int size = ((Number) getWidgetBounds(context, appWidgetManager, widgetId).j).intValue();
        if (size <= 0) {
            return 2;
        }
        // Launcher cells: (dp + 30) / 70, at least one.
        int cells = (size + 30) / 70;
        // Example: 110 dp gives (110 + 30) / 70 = 2 cells, 180 dp gives 210 / 70 = 3, and 20 dp
        // gives 50 / 70 = 0, which is raised to 1 here. Callers enable details once the result
        // reaches 3.
        if (cells < 1) {
            return 1;
        }
        return cells;
    }

    /**
     * Each of the five WidgetSize constants maps to its own layout resource by ordinal, so
     * reordering the enum changes which layout each size receives.
     */
    public static int getWidgetLayout(WidgetSize widgetSize) {
        int ordinal = widgetSize.ordinal();
        if (ordinal == 0) {
            return 2131165199;
        }
        if (ordinal == 1) {
            return 2131165193;
        }
        if (ordinal == 2) {
            return 2131165200;
        }
        if (ordinal == 3) {
            return 2131165201;
        }
        if (ordinal == 4) {
            return 2131165194;
        }
        // Unreachable with the five current constants; a new WidgetSize needs a case here, or
        // buildViews and refreshAllWidgets reach this throw.
        throw new A1.x_2(0);
    }

    /**
     * Wires the server list used by Square, Wide and Large widgets: rows come from
     * WidgetListService through a remote adapter keyed by the widget id, and an empty-state text
     * view explains why no rows show.
     */
    public static void bindServerList(Context context, RemoteViews remoteViews, int widgetId, ConnectionState connectionState) {
        Intent serviceIntent = new Intent(context, (Class<?>) WidgetListService.class).putExtra("appWidgetId", widgetId);
        z2.h_2.d(serviceIntent, "putExtra(...)");
        // Encoding the intent into its own data URI makes the intent for each widget id differ
        // under Intent equality, which ignores extras; without it the system could reuse one list
        // adapter for all widgets.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(2131034216, serviceIntent);
        // The template is mutable so that fill-in intents from the list rows can be merged into it
        // before the SELECT broadcast fires.
        remoteViews.setPendingIntentTemplate(2131034216, buildActionIntent(context, "com.zenmefen.vpn.widget.SELECT", "row", true));
        boolean loading = connectionState.loading;
        boolean noServers = connectionState.noServers;
        String emptyText;
        // The empty text is chosen by priority: loading first, then the no-servers flag, then an
        // empty server list named by protocol, and otherwise an empty string that hides the view.
        if (loading) {
            emptyText = "Загружаю серверы…";
        } else if (noServers) {
            emptyText = "Нет серверов.\nОткройте приложение и добавьте подписку";
        } else if (connectionState.servers.isEmpty()) {
            ServerType protocol = connectionState.protocol;
            z2.h_2.e(protocol, "f");
            int ordinal = protocol.ordinal();
            String protocolName;
            if (ordinal == 0) {
                protocolName = "VLESS";
            } else if (ordinal == 1) {
                protocolName = "AmneziaWG";
            } else {
                // Only ServerType ordinals 0 and 1 have names; any other ordinal throws, so a new
                // protocol needs a name here and in buildViews.
                throw new A1.x_2(0);
            }
            emptyText = "Нет серверов ".concat(protocolName);
        } else {
            emptyText = "";
        }
        remoteViews.setTextViewText(2131034212, emptyText);
        // Visibility follows the text, so the empty view disappears as soon as the list has
        // servers.
        remoteViews.setViewVisibility(2131034212, emptyText.length() != 0 ? View.VISIBLE : View.GONE);
        if (noServers) {
            z2.h_2.e(context, "c");
            // Request code 7 with the same launch helper as the server-line tap in buildViews;
            // only the no-servers state makes the empty text open the app.
            PendingIntent activity = PendingIntent.getActivity(context, 7, AppUtils.widgetToggleIntent(context), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            z2.h_2.d(activity, "getActivity(...)");
            remoteViews.setOnClickPendingIntent(2131034212, activity);
        }
    }

    /**
     * Picks a WidgetSize from the widget's current dp bounds, or from its provider class when the
     * options report no usable size.
     */
    public static WidgetSize getWidgetType(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        WidgetSize wide = WidgetSize.Wide;
        WidgetSize bar = WidgetSize.Bar;
        WidgetSize icon = WidgetSize.Icon;
        z2.h_2.e(context, "context");
        z2.h_2.e(appWidgetManager, "m");
        k2.e_2 widgetBounds = getWidgetBounds(context, appWidgetManager, widgetId);
        int width = ((Number) widgetBounds.i).intValue();
        int height = ((Number) widgetBounds.j).intValue();
        if (width <= 0 || height <= 0) {
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
            String className = appWidgetInfo != null && appWidgetInfo.provider != null ? appWidgetInfo.provider.getClassName() : null;
            // With no reported size, SmallVpnWidgetProvider widgets become Icon and
            // WideVpnWidgetProvider widgets become Wide; anything else, including a widget whose
            // info or provider is null, becomes Bar.
            return z2.h_2.a(className, SmallVpnWidgetProvider.class.getName()) ? icon : !z2.h_2.a(className, WideVpnWidgetProvider.class.getName()) ? bar : wide;
        }
        // Uses the same cell rounding as getCellSpan, applied to width for columns and to height
        // for rows.
        int columns = (width + 30) / 70;
        if (columns < 1) {
            columns = 1;
        }
        int rows = (height + 30) / 70;
        if (rows < 1) {
            rows = 1;
        }
        // The checks run in order: one column is Icon, then one row is Bar, then up to three
        // columns is Square, then up to three rows is Wide, else Large. Example: 250×110 dp gives
        // 4 columns and 2 rows, so Wide; 180×180 gives 3×3, so Square; 320×250 gives 5×4, so
        // Large.
        return columns <= 1 ? icon : rows <= 1 ? bar : columns <= 3 ? WidgetSize.Square : rows <= 3 ? wide : WidgetSize.Large;
    }

    public static int getStatusColor(Context context, ConnectionPhase connectionPhase, boolean selecting) {
        int color;
        ConnectionPhase on = ConnectionPhase.On;
        // A pending selection outside On shares the Connecting/Disconnecting color, so it looks
        // like a transition; On and Error each get their own color, and all remaining phases share
        // one.
        if (selecting && connectionPhase != on) {
            color = 2130837515;
        } else if (connectionPhase == on) {
            color = 2130837521;
        } else if (connectionPhase == ConnectionPhase.Connecting || connectionPhase == ConnectionPhase.Disconnecting) {
            color = 2130837515;
        } else {
            color = connectionPhase == ConnectionPhase.Error ? 2130837517 : 2130837520;
        }
        return context.getColor(color);
    }

    /**
     * Fills only the detail text fields, which lets refreshAllWidgets send just these as a partial
     * update; Icon and Bar widgets get nothing here. showDetails is true when the widget spans at
     * least three cells.
     */
    public static void bindWidgetText(RemoteViews remoteViews, WidgetSize widgetSize, ConnectionState connectionState, boolean showDetails) {
        boolean isOn = connectionState.phase == ConnectionPhase.On;
        String down = connectionState.serverName;
        String up = connectionState.serverAddress;
        String ip = connectionState.countryName;
        String dash = "—";
        int ordinal = widgetSize.ordinal();
        if (ordinal == 2) {
            String[] parts = new String[2];
            // The speed part exists when either value is present, with a dash for the missing one;
            // the IP part exists only when countryName is set.
            parts[0] = (down == null && up == null) ? null : "↓ " + (down != null ? down : dash) + "  \u2191 " + (up == null ? dash : up) + " Мбит/с";
            parts[1] = ip != null ? "IP ".concat(ip) : null;
            ArrayList presentParts = new ArrayList();
            for (int index = 0; index < 2; index++) {
                String part = parts[index];
                if (part != null) {
                    presentParts.add(part);
                }
            }
            String detailText = l2.k_2.w0(presentParts, " \u00b7 ", null, null, null, 62);
            remoteViews.setTextViewText(2131034228, detailText);
            // The detail line shows only when details are allowed, the phase is On and at least
            // one part produced text.
            boolean detailVisible = showDetails && isOn && detailText.length() > 0;
            remoteViews.setViewVisibility(2131034228, detailVisible ? View.VISIBLE : View.GONE);
            return;
        }
        if (ordinal == 3) {
            String speeds = "↓ " + (down == null ? dash : down) + "  ↑ " + (up == null ? dash : up) + " Мбит/с";
            // Speed and IP text are blanked rather than hidden when not On, while the visibility
            // of the three detail views follows showDetails alone.
            remoteViews.setTextViewText(2131034228, isOn ? speeds : "");
            remoteViews.setTextViewText(2131034215, isOn ? "IP ".concat(ip == null ? dash : ip) : "");
            remoteViews.setViewVisibility(2131034217, showDetails ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(2131034228, showDetails ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(2131034215, showDetails ? View.VISIBLE : View.GONE);
            // With details shown, the status line keeps the title buildViews wrote; only the
            // compact form appends speeds when On, or headInfo otherwise.
            if (showDetails) {
                return;
            }
            String statusTitle = connectionState.statusTitle();
            // Off-line suffix example: an empty headInfo adds nothing, so the line is just the
            // status title.
            String suffix = isOn ? " · ↓ " + (down == null ? dash : down) + " ↑ " + (up != null ? up : dash) : connectionState.headInfo.length() > 0 ? " \u00b7 ".concat(connectionState.headInfo) : "";
            remoteViews.setTextViewText(2131034229, statusTitle + suffix);
            return;
        }
        if (ordinal != 4) {
            return;
        }
        // Large writes each value with its unit, or a dash when the value is null or H2.r_2.t0
        // returns true for it.
        remoteViews.setTextViewText(2131034211, down != null && !H2.r_2.t0(down) ? down.concat(" Мбит/с") : dash);
        remoteViews.setTextViewText(2131034230, up != null && !H2.r_2.t0(up) ? up.concat(" Мбит/с") : dash);
        remoteViews.setTextViewText(2131034215, ip != null ? ip : dash);
    }

    /**
     * Builds the complete view tree for one widget. Icon returns early with only its status and
     * toggle; every other size also gets status text, the server line, size-specific controls and
     * finally the detail text from bindWidgetText.
     */
    public final RemoteViews buildViews(Context context, int widgetId, WidgetSize widgetSize, ConnectionState connectionState) {
        String serverText;
        String iconLabel;
        String protocolLabel;
        String actionLabel;
        PendingIntent serverIntent;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout(widgetSize));
        ConnectionPhase connectionPhase = connectionState.phase;
        boolean selecting = connectionState.selecting;
        int statusColor = getStatusColor(context, connectionPhase, selecting);
        // Mask 12 drops the segment, so this toggle intent carries no data URI.
        PendingIntent toggleIntent = buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.TOGGLE", null, 12);
        ConnectionPhase disconnecting = ConnectionPhase.Disconnecting;
        // Non-Icon sizes attach the toggle only when not Disconnecting, leaving the button without
        // a click action mid-disconnect; the Icon branch attaches it in every phase.
        boolean canToggle = connectionPhase != disconnecting;
        if (widgetSize == WidgetSize.Icon) {
            remoteViews.setInt(2131034219, "setColorFilter", statusColor);
            z2.h_2.e(connectionPhase, "phase");
            // A pending selection shows the ellipsis unless the phase is already On.
            if (!selecting || connectionPhase == ConnectionPhase.On) {
                iconLabel = connectionPhase == ConnectionPhase.On ? "Вкл" : (connectionPhase == ConnectionPhase.Connecting || connectionPhase == disconnecting) ? "…" : connectionPhase == ConnectionPhase.Error ? "Ошибка" : "Выкл";
            } else {
                iconLabel = "…";
            }
            remoteViews.setTextViewText(2131034229, iconLabel);
            // The spoken action follows the phase ordinal: ordinals 1, 2 and 3 each get their own
            // verb, and any other phase offers to connect.
            int phaseOrdinal = connectionPhase.ordinal();
            if (phaseOrdinal == 1) {
                actionLabel = "Отменить";
            } else if (phaseOrdinal == 2) {
                actionLabel = "Отключить";
            } else if (phaseOrdinal == 3) {
                actionLabel = "Подождите";
            } else {
                actionLabel = "Подключить";
            }
            remoteViews.setContentDescription(2131034223, context.getString(R.string.app_name) + ": " + connectionState.statusTitle() + ". " + actionLabel);
            remoteViews.setOnClickPendingIntent(2131034223, toggleIntent);
            return remoteViews;
        }
        remoteViews.setInt(2131034219, "setColorFilter", statusColor);
        remoteViews.setContentDescription(2131034218, VpnUiHelpers.connectButtonLabel(connectionPhase) + ". " + connectionState.statusTitle());
        if (canToggle) {
            remoteViews.setOnClickPendingIntent(2131034218, toggleIntent);
        }
        remoteViews.setTextViewText(2131034229, connectionState.statusTitle());
        // Off without a pending selection uses a separate color resource instead of the status
        // color.
        remoteViews.setTextColor(2131034229, (connectionPhase != ConnectionPhase.Off || selecting) ? getStatusColor(context, connectionPhase, selecting) : context.getColor(2130837519));
        String headline = connectionState.headline;
        List servers = connectionState.servers;
        boolean noServers = connectionState.noServers;
        // Server line priority: no servers at all shows a loading or open-the-app hint, an empty
        // list shows a no-servers note, and otherwise the headline is shown.
        if (noServers) {
            serverText = connectionState.loading ? "Загружаю серверы…" : "Откройте приложение";
        } else if (servers.isEmpty()) {
            serverText = "Нет серверов";
        } else {
            serverText = headline;
        }
        remoteViews.setTextViewText(2131034226, serverText);
        // This view appears only when connected and at least one server exists.
        remoteViews.setViewVisibility(2131034210, (!connectionState.connected || servers.isEmpty()) ? View.GONE : View.VISIBLE);
        if (noServers) {
            // With no servers, tapping the server line opens the app (request code 7, as in
            // bindServerList) instead of sending NEXT.
            serverIntent = PendingIntent.getActivity(context, 7, AppUtils.widgetToggleIntent(context), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            z2.h_2.d(serverIntent, "getActivity(...)");
        } else {
            serverIntent = buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.NEXT", null, 12);
        }
        remoteViews.setOnClickPendingIntent(2131034227, serverIntent);
        int sizeOrdinal = widgetSize.ordinal();
        String headInfo = connectionState.headInfo;
        // Bar widgets skip the protocol controls and the server list and take the else branch
        // below.
        if (sizeOrdinal != 1) {
            ServerType xray = ServerType.Xray;
            ServerType protocol = connectionState.protocol;
            if (sizeOrdinal == 2) {
                z2.h_2.e(protocol, "f");
                int protocolOrdinal = protocol.ordinal();
                if (protocolOrdinal == 0) {
                    protocolLabel = "VLESS";
                } else {
                    if (protocolOrdinal != 1) {
                        throw new A1.x_2(0);
                    }
                    protocolLabel = "AWG";
                }
                remoteViews.setTextViewText(2131034213, protocolLabel);
                // The FAMILY segment names the protocol other than the current one, so a tap
                // switches: on Xray it sends "awg", otherwise "xray". Mask 8 keeps that segment.
                remoteViews.setOnClickPendingIntent(2131034213, buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.FAMILY", protocol != xray ? "xray" : "awg", 8));
                bindServerList(context, remoteViews, widgetId, connectionState);
            } else if (sizeOrdinal == 3 || sizeOrdinal == 4) {
                boolean isXray = protocol == xray;
                // The active protocol's button gets one background and text color and the other
                // button gets the swapped pair, so the two buttons always show opposite states.
                remoteViews.setInt(2131034225, "setBackgroundResource", isXray ? 2130968614 : 2130968613);
                remoteViews.setInt(2131034224, "setBackgroundResource", isXray ? 2130968613 : 2130968614);
                remoteViews.setTextColor(2131034225, context.getColor(isXray ? 2130837528 : 2130837519));
                remoteViews.setTextColor(2131034224, context.getColor(isXray ? 2130837519 : 2130837528));
                remoteViews.setOnClickPendingIntent(2131034225, buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.FAMILY", "xray", 8));
                remoteViews.setOnClickPendingIntent(2131034224, buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.FAMILY", "awg", 8));
                // When headInfo is empty, the latency label is set to an empty string rather than
                // hidden.
                remoteViews.setTextViewText(2131034217, headInfo.length() == 0 ? "" : "Задержка: ".concat(headInfo));
                // Large gets a refresh action; Wide instead labels its connect button.
                if (widgetSize == WidgetSize.Large) {
                    remoteViews.setOnClickPendingIntent(2131034222, buildActionIntent$default(this, context, "com.zenmefen.vpn.widget.REFRESH", null, 12));
                } else {
                    remoteViews.setTextViewText(2131034221, VpnUiHelpers.connectButtonLabel(connectionPhase));
                }
                bindServerList(context, remoteViews, widgetId, connectionState);
            }
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            z2.h_2.d(appWidgetManager, "getInstance(...)");
            // Bar counts columns from the first bound (width). Example: 180 dp gives 210 / 70 = 3
            // columns, enough to show the info line when it has text.
            int columns = (((Number) getWidgetBounds(context, appWidgetManager, widgetId).i).intValue() + 30) / 70;
            boolean showSpeed = (columns < 1 ? 1 : columns) >= 3;
            // When On with a serverName, the info line shows that value after a down arrow in
            // place of headInfo.
            if (connectionPhase == ConnectionPhase.On) {
                String down = connectionState.serverName;
                if (down != null) {
                    headInfo = "↓ ".concat(down);
                }
            }
            remoteViews.setTextViewText(2131034214, headInfo);
            remoteViews.setViewVisibility(2131034214, (!showSpeed || headInfo.length() <= 0) ? View.GONE : View.VISIBLE);
        }
        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context);
        z2.h_2.d(appWidgetManager2, "getInstance(...)");
        // Detail text is bound last, with details enabled once getCellSpan reports at least three
        // cells.
        bindWidgetText(remoteViews, widgetSize, connectionState, getCellSpan(context, appWidgetManager2, widgetId) >= 3);
        return remoteViews;
    }

    public static void updateAllWidgets(Context context) {
        z2.h_2.e(context, "context");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // One state snapshot is shared by every widget in the loop, so all widgets render the same
        // moment.
        ConnectionState widgetState = WidgetController.buildWidgetState(context);
        z2.h_2.b(appWidgetManager);
        Iterator it = collectWidgetIds(context, appWidgetManager).iterator();
        while (it.hasNext()) {
            int widgetId = ((Number) it.next()).intValue();
            INSTANCE.updateWidget(context, appWidgetManager, widgetId, widgetState);
        }
    }

    public static void refreshAllWidgets(Context context) {
        z2.h_2.e(context, "context");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ConnectionState widgetState = WidgetController.buildWidgetState(context);
        z2.h_2.b(appWidgetManager);
        Iterator it = collectWidgetIds(context, appWidgetManager).iterator();
        while (it.hasNext()) {
            int widgetId = ((Number) it.next()).intValue();
            WidgetSize widgetType = getWidgetType(context, appWidgetManager, widgetId);
            // Icon and Bar are skipped because bindWidgetText writes nothing for them.
            if (widgetType != WidgetSize.Icon && widgetType != WidgetSize.Bar) {
                try {
                    // A fresh RemoteViews of the same layout carries only the text actions, and
                    // partiallyUpdateAppWidget merges them onto the existing views, keeping click
                    // actions, adapters and colors from the last full update.
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout(widgetType));
                    bindWidgetText(remoteViews, widgetType, widgetState, getCellSpan(context, appWidgetManager, widgetId) >= 3);
                    appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }
        }
    }

    /**
     * Full update for one widget; the size is re-classified on every call, so a resized widget
     * switches to the matching layout.
     */
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, ConnectionState model) {
        z2.h_2.e(context, "context");
        z2.h_2.e(appWidgetManager, "m");
        z2.h_2.e(model, "model");
        WidgetSize widgetType = getWidgetType(context, appWidgetManager, widgetId);
        try {
            appWidgetManager.updateAppWidget(widgetId, buildViews(context, widgetId, widgetType, model));
            // Only these sizes bind a server list in buildViews, so only they ask the list to
            // reload its rows.
            if (widgetType == WidgetSize.Square || widgetType == WidgetSize.Wide || widgetType == WidgetSize.Large) {
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, 2131034216);
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }
}
