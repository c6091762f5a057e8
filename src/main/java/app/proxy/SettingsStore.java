/*
 * Reads and writes the app's settings in one private SharedPreferences file. Lists of strings are
 * stored as JSON array text under one key, through putStringList and getStringList. getPackageSet
 * combines the split-tunnel mode, the saved package lists and the defaults given by the caller.
 * Enum settings that are missing or unreadable fall back to fixed defaults and never throw. Writes
 * go through apply().
 */
package app.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Настройки приложения в SharedPreferences.
 */
public final class SettingsStore {
    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        // Using the application context means this store never holds a reference to an Activity.
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getApplicationContext().getSharedPreferences("chega_settings", 0);
    }

    // Без сохранённого списка исключений берутся пакеты из defaults; ru.oneme.app добавляется всегда.
    public final LinkedHashSet getPackageSet(ExclusionList defaults) {
        LinkedHashSet linkedHashSet;
        if (getMode() == SplitTunnelMode.ExceptSelected) {
            // The check is on whether the key exists, not on whether the list is empty, so a saved
            // empty list gives an empty set and not the defaults. Only setExcluded(null) brings
            // the defaults back.
            Set set = this.preferences.contains("excluded") ? CollectionsKt.toSet(getStringList("excluded")) : null;
            if (set == null) {
                Iterable apps = defaults.androidApps;
                ArrayList packages = new ArrayList(l2.m_2.n0(apps));
                Iterator it = apps.iterator();
                while (it.hasNext()) {
                    packages.add(((AndroidAppRule) it.next()).packageName);
                }
                set = CollectionsKt.toSet(packages);
            }
            // The capacity leaves room for the one extra package added just below.
            linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(set.size() + 1));
            linkedHashSet.addAll(set);
            linkedHashSet.add("ru.oneme.app");
            return linkedHashSet;
        }
        // In every mode other than ExceptSelected the saved included list is used, which gives
        // just the fixed package when nothing has been saved.
        List stringList = getStringList("included");
        return (LinkedHashSet) SetsKt.plus(CollectionsKt.toSet(stringList), "ru.oneme.app");
    }

    public final SplitTunnelMode getMode() {
        Object result;
        try {
            String string = this.preferences.getString("mode", null);
            // valueOf throws when the key is missing (null name) or when the stored name is not a
            // known constant. Both cases end up as ExceptSelected.
            result = SplitTunnelMode.valueOf(string);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        SplitTunnelMode exceptSelected = SplitTunnelMode.ExceptSelected;
        return (SplitTunnelMode) (result instanceof Result.Failure ? exceptSelected : result);
    }

    public final List<String> getStringList(String key) {
        List values;
        try {
            // A missing key reads as "[]" and gives an empty list. Any parse error throws away the
            // entries read so far and returns an empty list.
            JSONArray jsonArray = new JSONArray(this.preferences.getString(key, "[]"));
            IntRange indices = RangesKt.until(0, jsonArray.length());
            ArrayList<Object> list = new ArrayList<Object>(l2.m_2.n0(indices));
            values = list;
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                list.add(jsonArray.getString(((IntIterator) it).nextInt()));
            }
        } catch (Exception e) {
            values = EmptyList.INSTANCE;
        }
        return values;
    }

    public final String getLastAuto() {
        return this.preferences.getString("last_auto", null);
    }

    public final String getSelected() {
        return this.preferences.getString("selected", null);
    }

    public final boolean isAutoServer() {
        return this.preferences.getBoolean("auto_server", false);
    }

    public final void setAutoServer(boolean enabled) {
        this.preferences.edit().putBoolean("auto_server", enabled).apply();
    }

    public final void setSelected(String selected) {
        this.preferences.edit().putString("selected", selected).apply();
    }

    public final ProxyKind getHomeTab() {
        Object result;
        try {
            String string = this.preferences.getString("home_tab", null);
            result = ProxyKind.valueOf(string);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        ProxyKind proxyKind = ProxyKind.Vless;
        if (result instanceof Result.Failure) {
            result = proxyKind;
        }
        ProxyKind homeTab = (ProxyKind) result;
        // A stored Telegram tab is never returned as the home tab and is replaced by Vless, which
        // is also the fallback for a missing or unknown value.
        return homeTab == ProxyKind.Telegram ? proxyKind : homeTab;
    }

    public final void setExcluded(LinkedHashSet set) {
        if (set == null) {
            // Removing the key, instead of saving an empty list, is what makes getPackageSet use
            // the caller's defaults again.
            this.preferences.edit().remove("excluded").apply();
        } else {
            putStringList("excluded", CollectionsKt.toList(set));
        }
    }

    public final void putStringList(String key, List list) {
        this.preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
