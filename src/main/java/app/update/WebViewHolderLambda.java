/*
 * Two callbacks that share the webViewRef and loadedFlag holders, picked by variant. Variant 0
 * tears down a WebView that is being released. The default writes a SettingsState into webViewRef
 * and an empty string into loadedFlag.
 */
package app.update;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebViewHolderLambda extends Lambda implements Function1 {
    public final int variant;
    public final D.g0_2 webViewRef;
    public final D.g0_2 loadedFlag;

    public WebViewHolderLambda(D.g0_2 webViewRef, D.g0_2 loadedFlag, int variant) {
        super(1);
        this.variant = variant;
        this.webViewRef = webViewRef;
        this.loadedFlag = loadedFlag;
    }

    @Override
    public final Object invoke(Object o) {
        switch (variant) {
            case 0: {
            WebView view = (WebView) o;
            Intrinsics.checkNotNullParameter(view, "view");
            D.g0_2 mutableStateHolder = this.webViewRef;
            // The holders are cleared only if they still point at this view, so releasing an older
            // view cannot wipe a newer one stored since.
            if (((WebView) mutableStateHolder.getValue()) == view) {
                mutableStateHolder.setValue(null);
                Boolean falseValue = Boolean.FALSE;
                this.loadedFlag.setValue(falseValue);
            }
            // Teardown runs whether or not the holder matched; after destroy the view must not be
            // used again.
            view.removeJavascriptInterface("ChegaAndroid");
            view.stopLoading();
            view.destroy();
            return Unit.INSTANCE;
        }

            default: {
            model.SettingsState settings = (model.SettingsState) o;
            Intrinsics.checkNotNullParameter(settings, "it");
            this.webViewRef.setValue(settings);
            this.loadedFlag.setValue("");
            return Unit.INSTANCE;
        }

        }
    }
}
