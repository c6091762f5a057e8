/*
 * Collects diagnostic lines in one shared in-memory buffer and mirrors each line to the Android
 * log. describeError condenses a Throwable into a short summary. log stamps, masks and stores a
 * line. logException renders the full stack trace and routes it through log, so the trace is
 * masked as well. All callers share the static buffer through the single instance.
 */
package app.proxy;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

// ── Диагностика: кольцевой лог ───────────────────────────────────────────
//
// In-memory кольцо (≤400 строк). Каждая строка = таймштамп + [tag] + сообщение,
// в котором длинные токены и UUID замаскированы через sensitivePattern.
public final class AppLogger {
    public static final l2.i_2 logBuffer = new l2.i_2();

    /**
     * Masks any run of 32 or more letters, digits or + / _ = - characters, and any hex group
     * shaped 8-4-4-4-12. For example, a 40-character token is replaced, while a 31-character one
     * is left as is.
     */
    public static final H2.h_2 sensitivePattern = new H2.h_2("[A-Za-z0-9+/_=-]{32,}|[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    public static final AppLogger instance = new AppLogger();

    public static String describeError(Throwable error) {
        String suffix;
        String message = error.getMessage();
        // A null message is treated as empty, so masking and the suffix choice always get a
        // string.
        if (message == null) {
            message = "";
        }
        String firstLine = (String) G2.j_2.Q(H2.j_2.H0(message));
        if (firstLine == null) {
            firstLine = "";
        }
        String masked = H2.j_2.S0(sensitivePattern.c(firstLine), 90);
        String simpleName = error.getClass().getSimpleName();
        if (H2.r_2.t0(masked)) {
            suffix = "";
        } else {
            suffix = ": ".concat(masked);
        }
        // The result always starts with the error's simple class name. One branch appends ': '
        // plus the masked text; the other appends nothing.
        return H2.j_2.S0(simpleName + suffix, 110);
    }

    /**
     * Synchronized, so the append and the trim loop act as one step and concurrent callers can't
     * interleave them.
     */
    public final synchronized void log(String tg, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Time of day only, for example 14:03:07. Locale.US keeps the digits ASCII on any device
        // language.
        String format = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        H2.h_2 pattern = sensitivePattern;
        String line = format + " [" + tg + "] " + pattern.c(msg);
        try {
            // A failure in the platform log call is swallowed, so the line still reaches the
            // buffer below.
            Log.w("Acme".concat(tg), pattern.c(msg));
        } catch (Throwable e) {
            j0.c_2.u(e);
        }
        logBuffer.e(line);
        while (logBuffer.k > 400) {
            logBuffer.o();
        }
    }

    public final void logException(String tg, String msg, Throwable error) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        error.printStackTrace(printWriter);
        printWriter.flush();
        String trace = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(trace, "toString(...)");
        // The whole trace becomes a single buffer entry with embedded newlines, and it is masked
        // like any other message.
        log(tg, msg + ": " + trace);
    }
}
