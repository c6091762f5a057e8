/*
 * Plain holder for a label, a package name and a ready flag; the constructor rejects a null label
 * or package name, and the class keeps identity equality.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class ServerEntry {
    public final String label;
    public final String packageName;
    public final boolean ready;

    public ServerEntry(String label, String packageName, boolean ready) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.label = label;
        this.packageName = packageName;
        this.ready = ready;
    }
}
