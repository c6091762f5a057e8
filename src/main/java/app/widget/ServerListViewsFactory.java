package app.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ServerListViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public List items;

    public ServerListViewsFactory(Context context) {
        this.context = context;
        this.items = EmptyList.INSTANCE;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final long getItemId(int i) {
        return i;
    }

    public final RemoteViews getLoadingView() {
        return null;
    }

    public final RemoteViews getViewAt(int i) {
        boolean selected;
        List list = this.items;
        Intrinsics.checkNotNullParameter(list, "<this>");
        WidgetRow widgetRow = (WidgetRow) (i >= 0 && i <= CollectionsKt.getLastIndex(list) ? list.get(i) : null);
        if (widgetRow == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131165198);
        String title = widgetRow.title;
        remoteViews.setTextViewText(2131034187, title);
        remoteViews.setTextViewText(2131034185, widgetRow.ping);
        int colorRes = widgetRow.tone;
        if (colorRes != 0) {
            colorRes = colorRes != 1 ? colorRes != 2 ? 2130837519 : 2130837522 : 2130837524;
        } else {
            colorRes = 2130837523;
        }
        remoteViews.setTextColor(2131034185, this.context.getColor(colorRes));
        remoteViews.setViewVisibility(2131034183, widgetRow.auto ? View.VISIBLE : View.GONE);
        selected = widgetRow.selected;
        remoteViews.setViewVisibility(2131034184, selected ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setInt(2131034186, "setBackgroundResource", selected ? 2130968612 : 2130968611);
        remoteViews.setContentDescription(2131034186, title + (selected ? ", выбрано" : ""));
        Intent intent = new Intent();
        String serverId = widgetRow.id;
        if (serverId == null) {
            serverId = "\u0000auto";
        }
        remoteViews.setOnClickFillInIntent(2131034186, intent.putExtra("server_id", serverId));
        return remoteViews;
    }

    public final int getViewTypeCount() {
        return 1;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final void onCreate() {
    }

    public final void onDataSetChanged() {
        this.items = WidgetController.buildWidgetState(this.context).servers;
    }

    public final void onDestroy() {
    }
}
