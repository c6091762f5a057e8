/*
 * Runs MainActivity.readUriText for a Uri inside the coroutine body q and returns its value, or
 * null if that call throws. m stores the received scope object on the new instance before j runs q
 * with the unit value.
 */
package app.main;

import kotlin.ResultKt;
import I2.B_2;

import android.net.Uri;

import com.zenmefen.vpn.MainActivity;


public final class UriLoader extends r2.i_2 implements y2.e_2 {
    public Object scope;
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ Uri uri;

    public UriLoader(final MainActivity activity, final Uri from, final p2.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = from;
    }

    @Override
    public final Object j(final Object o, final Object o2) {
        return ((UriLoader)this.m((B_2)o, (p2.d_2)o2)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(final Object scope, final p2.d_2 continuation) {
        final UriLoader uriLoader = new UriLoader(this.activity, this.uri, continuation);
        // scope is set only here, so an instance made by the constructor alone keeps it null.
        uriLoader.scope = scope;
        return uriLoader;
    }

    @Override
    public final Object q(final Object o) {
        ResultKt.throwOnFailure(o);
        final B_2 coroutineScope = (B_2)this.scope;
        final MainActivity activity = this.activity;
        final Uri uri = this.uri;
        Object result;
        try {
            result = MainActivity.readUriText(activity, uri);
        }
        catch (final Throwable t) {
            // Any Throwable, Errors included, becomes the object from createFailure, which the
            // instanceof k2.f_2 check below turns into null.
            result = ResultKt.createFailure(t);
        }
        return result instanceof k2.f_2 ? null : result;
    }
}
