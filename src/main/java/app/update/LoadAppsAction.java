/*
 * Builds the list of launchable apps and publishes it through the view model's pendingImport.
 * Package names from the container's default appRules become a lookup set. Every launcher activity
 * is queried and reduced to one (package, label) pair per package, skipping this app's own
 * package. Each pair becomes a ServerEntry marked by whether its package is in that set, and the
 * sorted result is passed to appsFlow.k. invoke discards the result and returns Unit.
 */
package app.update;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.proxy.AndroidAppRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadAppsAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public LoadAppsAction(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadAppsAction loadAppsAction = (LoadAppsAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadAppsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LoadAppsAction(this.viewModel, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainViewModel mainViewModel = this.viewModel;
        PackageManager packageManager = mainViewModel.getApplication().getPackageManager();
        Iterable<AndroidAppRule> iterable = mainViewModel.container.defaults.appRules;
        ArrayList rulePackages = new ArrayList(l2.m_2.n0(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            rulePackages.add(((AndroidAppRule) it.next()).packageName);
        }
        // Only contains is used on this collection later, so a package repeated across rules has
        // no effect.
        Set configuredPackages = l2.k_2.F0(rulePackages);
        Intent intentAddCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        // Flag 0 requests no extra filtering; only activities declaring MAIN with the LAUNCHER
        // category come back, so apps without a launcher entry are not listed.
        Iterable<ResolveInfo> iterableQueryIntentActivities = packageManager.queryIntentActivities(intentAddCategory, 0);
        ArrayList launchableApps = new ArrayList(l2.m_2.n0(iterableQueryIntentActivities));
        Iterator<ResolveInfo> it2 = iterableQueryIntentActivities.iterator();
        while (it2.hasNext()) {
            ResolveInfo resolveInfo = it2.next();
            String packageName = resolveInfo.activityInfo.packageName;
            String label = resolveInfo.loadLabel(packageManager).toString();
            launchableApps.add(new Pair(packageName, label));
        }
        ArrayList otherApps = new ArrayList();
        for (Object app : launchableApps) {
            // This app's own package is dropped here, so it never appears in the list.
            if (!Intrinsics.areEqual(((Pair) app).getFirst(), mainViewModel.getApplication().getPackageName())) {
                otherApps.add(app);
            }
        }
        HashSet seenPackages = new HashSet();
        ArrayList uniqueApps = new ArrayList();
        for (Object app : otherApps) {
            // HashSet.add returns false for a package already seen, so an app with two launcher
            // activities appears once, under the label of the first one returned; for example,
            // pairs (a, Mail) and (a, Inbox) keep only (a, Mail).
            if (seenPackages.add((String) ((Pair) app).getFirst())) {
                uniqueApps.add(app);
            }
        }
        ArrayList entries = new ArrayList(l2.m_2.n0(uniqueApps));

        Iterator it3 = uniqueApps.iterator();
        while (it3.hasNext()) {
            Pair pair = (Pair) it3.next();
            String label = (String) pair.getSecond();
            entries.add(new ServerEntry(label, (String) pair.getFirst(), configuredPackages.contains(pair.getFirst())));
        }
        // SortComparator(0) passes right's ready before left's, the reverse of its other mode's
        // argument order.
        l0.F_2 comparator = new l0.F_2(new SortComparator(0), 2);
        List sorted = l2.k_2.B0(entries, comparator);
        L2.N_2 appsFlow = mainViewModel.pendingImport;
        appsFlow.k(null, sorted);
        return Unit.INSTANCE;
    }
}
