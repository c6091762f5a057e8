/*
 * Holds the arguments of one connection dialog so that j can repeat the AppUtils.addDialog call
 * later with the composer it receives. The constructor only stores values. Each call to j narrows
 * the callback fields back to the concrete classes that addDialog declares, adjusts the stored
 * flags, makes the call and returns k2.k_2.a.
 */
package app.settings;

import app.main.PickerLauncherLambda;
import app.callbacks.StringCallback;
import app.main.CancelCallback;
import app.util.AppUtils;

/**
 * Forwards its stored arguments to AppUtils.addDialog and ignores the incoming flag value.
 */
public final class ConnectionFormUpdater extends z2.i_2 implements y2.e_2 {

    public final boolean busy;

    public final String error;

    public final y2.c_2 onPickFile;

    public final y2.c_2 onScanQr;

    public final y2.c_2 onPickQrImage;

    public final y2.e_2 onConfirm;

    public final y2.a_2 onCancel;

    public final y2.a_2 onClick;

    /**
     * j sets bit 1 on this value and then passes it through D.u.V, so a stored 4 reaches that call
     * as 5, and a stored 5 stays 5.
     */
    public final int changedFlags;

    public ConnectionFormUpdater(boolean busy, String error, StringCallback onPickFile, StringCallback onScanQr,
            StringCallback onPickQrImage, PickerLauncherLambda onConfirm, CancelCallback onCancel, y2.a_2 onClick,
            int changedFlags) {
        // The 2 given to z2.i_2 is the same arity value that ImportDialogTexts passes, and it
        // matches the two parameters of j.
        super(2);
        this.busy = busy;
        this.error = error;
        this.onPickFile = onPickFile;
        this.onScanQr = onScanQr;
        this.onPickQrImage = onPickQrImage;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        int flags = D.u.V(changedFlags | 1);
        // The fields are declared with the y2 interface types, so each is cast back to the class
        // that addDialog takes; any other implementation fails here with ClassCastException.
        // onClick goes through uncast.
        StringCallback onPickFile = (StringCallback) this.onPickFile;
        StringCallback onScanQr = (StringCallback) this.onScanQr;
        StringCallback onPickQrImage = (StringCallback) this.onPickQrImage;
        PickerLauncherLambda onConfirm = (PickerLauncherLambda) this.onConfirm;
        CancelCallback onCancel = (CancelCallback) this.onCancel;
        AppUtils.addDialog(busy, error, onPickFile, onScanQr, onPickQrImage, onConfirm, onCancel, onClick,
                composer, flags);
        // Every j in this package returns this same k2.k_2.a value, and callers get nothing else
        // from it.
        return k2.k_2.a;
    }
}
