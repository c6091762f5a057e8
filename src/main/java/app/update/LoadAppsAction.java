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

/**
 * Lists launchable apps other than this one and marks those that already have an app rule. The
 * list is sorted with SortComparator(0) and handed to pendingImport.
 */
public final class LoadAppsAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public LoadAppsAction(MainViewModel mainViewModel, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        LoadAppsAction loadAppsAction = (LoadAppsAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        loadAppsAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new LoadAppsAction(this.viewModel, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        MainViewModel mainViewModel = this.viewModel;
        PackageManager packageManager = mainViewModel.d().getPackageManager();
        Iterable<AndroidAppRule> iterable = mainViewModel.container.defaults.appRules;
        ArrayList rulePackages = new ArrayList(l2.m_2.n0(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            rulePackages.add(((AndroidAppRule) it.next()).packageName);
        }
        // A set of packages with a rule, used only for the per-app membership check below.
        Set configuredPackages = l2.k_2.F0(rulePackages);
        Intent intentAddCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        // Only apps with a MAIN/LAUNCHER activity are listed. A package named by a rule but
        // without one never appears.
        Iterable<ResolveInfo> iterableQueryIntentActivities = packageManager.queryIntentActivities(intentAddCategory, 0);
        ArrayList launchableApps = new ArrayList(l2.m_2.n0(iterableQueryIntentActivities));
        Iterator<ResolveInfo> it2 = iterableQueryIntentActivities.iterator();
        while (it2.hasNext()) {
            ResolveInfo resolveInfo = it2.next();
            String packageName = resolveInfo.activityInfo.packageName;
            String label = resolveInfo.loadLabel(packageManager).toString();
            launchableApps.add(new k2.e_2(packageName, label));
        }
        ArrayList otherApps = new ArrayList();
        for (Object app : launchableApps) {
            // Drop this app's own package.
            if (!z2.h_2.a(((k2.e_2) app).i, mainViewModel.d().getPackageName())) {
                otherApps.add(app);
            }
        }
        HashSet seenPackages = new HashSet();
        ArrayList uniqueApps = new ArrayList();
        for (Object app : otherApps) {
            // A package with several launcher activities appears once, under the label of its
            // first activity.
            if (seenPackages.add((String) ((k2.e_2) app).i)) {
                uniqueApps.add(app);
            }
        }
        ArrayList entries = new ArrayList(l2.m_2.n0(uniqueApps));

        Iterator it3 = uniqueApps.iterator();
        while (it3.hasNext()) {
            k2.e_2 pair = (k2.e_2) it3.next();
            String str2 = (String) pair.j;
            // Arguments are label, package name, and whether a rule names the package.
            entries.add(new ServerEntry(str2, (String) pair.i, configuredPackages.contains(pair.i)));
        }
        l0.F_2 comparator = new l0.F_2(new SortComparator(0), 2);
        List sorted = l2.k_2.B0(entries, comparator);
        L2.N_2 appsFlow = mainViewModel.pendingImport;
        appsFlow.k(null, sorted);
        return k2.k_2.a;
    }
}
