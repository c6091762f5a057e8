/*
 * Runs one JavaScript string in a WebView from a coroutine. invoke makes a fresh copy bound to the
 * given continuation and runs it at once; the WebView is read from the delegate only at that
 * moment, and nothing happens if it is null.
 */
package app.update;

import android.webkit.WebView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EvaluateJsLambda extends SuspendLambda implements Function2 {
    public final String $js;
    public final D.g0_2 $webViewRef$delegate;

    public EvaluateJsLambda(String str, D.g0_2 webViewRef, Continuation continuation) {
        super(2, continuation);
        this.$js = str;
        this.$webViewRef$delegate = webViewRef;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EvaluateJsLambda lambda = (EvaluateJsLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EvaluateJsLambda(this.$js, this.$webViewRef$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure.
        ResultKt.throwOnFailure(obj);
        WebView webView = (WebView) this.$webViewRef$delegate.getValue();
        if (webView != null) {
            // A null callback discards the script's result, and invoke returns Unit either way.
            webView.evaluateJavascript(this.$js, null);
        }
        return Unit.INSTANCE;
    }
}
