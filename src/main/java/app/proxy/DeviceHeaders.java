/*
 * Builds identification headers for outgoing HTTP connections: a per-install id kept in a file,
 * the OS release, the manufacturer and model, and a fixed client User-Agent. applyHeaders resolves
 * the id through double-checked locking on the volatile installId field, and while holding the
 * lock it calls loadOrCreateInstallId to read the id file or create a new id. The release, model
 * and version values pass through sanitizeHeader before they are set on the connection; the id is
 * set without sanitizing.
 */
package app.proxy;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DeviceHeaders {
    /**
     * Shared instance whose monitor guards the first resolution of installId in applyHeaders.
     */
    public static final DeviceHeaders shared = new DeviceHeaders();
    public static final H2.h_2 idValidator = new H2.h_2("");
    /**
     * Null until applyHeaders first runs with a non-null context; volatile so the unlocked read in
     * applyHeaders sees a value published by another thread.
     */
    public static volatile String installId;

    // Keeps printable ASCII only, trimmed and cut to 64 characters.
    public static String sanitizeHeader(String value) {
        StringBuilder out = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (' ' <= ch && ch < 127) {
                out.append(ch);
            }
        }
        String s = H2.j_2.T0(out.toString()).toString();
        String take = H2.j_2.S0(s, 64);

        // An input with no kept characters, or one that yields nothing, gives "unknown", so a
        // sanitized header value is never empty.
        return take.isEmpty() ? "unknown" : take;
    }

    // Reads the stored install id, or writes a fresh UUID when it is missing or invalid.
    public static String loadOrCreateInstallId(File file) {
        Object result;
        try {
            Charset charset = H2.a_2.a;
            final InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
            String text;
            try {
                // On a read failure the reader is passed to j0.e_2.x together with the error
                // before the error is rethrown; on success it is passed with null.
                text = j0.c_2.G(reader);
            } catch (Throwable readError) {
                j0.e_2.x(reader, readError);
                throw readError;
            }
            j0.e_2.x(reader, null);
            // The stored text is lowercased with Locale.ROOT, so an id saved in upper case is
            // returned in lower case.
            result = H2.j_2.T0(text).toString().toLowerCase(Locale.ROOT);
        } catch (Throwable error) {
            // Any failure, including a missing id file, lands here, and the result it yields is
            // treated as no stored id when it is a k2.f_2.
            result = j0.c_2.u(error);
        }
        String stored = (String) (result instanceof k2.f_2 ? null : result);
        // A stored id is returned only when idValidator accepts it; otherwise a fresh UUID
        // replaces it.
        if (stored != null && idValidator.b(stored)) {
            return stored;
        }

        final String strUuid = UUID.randomUUID().toString();
        try {
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            // The UUID goes to w2.b_2.O with a temp file beside the target, which is then renamed
            // onto the target; if renameTo returns false, the target itself is passed to w2.b_2.O
            // and the temp file is deleted.
            File tempFile = new File(file.getParentFile(), "chega-install-id.tmp");
            w2.b_2.O(tempFile, strUuid);
            if (!tempFile.renameTo(file)) {
                w2.b_2.O(file, strUuid);
                tempFile.delete();
            }
        } catch (Throwable writeError) {
            // Write failures are caught and do not change the result: the fresh UUID is still
            // returned.
            j0.c_2.u(writeError);
        }
        return strUuid;
    }

    public final void applyHeaders(HttpURLConnection con, Context context) {
        // Without a context the id file cannot be located, so only the User-Agent is set and none
        // of the device headers.
        if (context == null) {
            con.setRequestProperty("User-Agent", "ChegaBoost/0.3.56 (Android)");
            return;
        }

        String id;

        String cached = installId;

        // The second read inside synchronized stops two threads that both saw null from each
        // loading or creating the id.
        if (cached == null) {
            synchronized (this) {
                String current = installId;

                if (current != null) {
                    id = current;
                } else {
                    Context applicationContext = context.getApplicationContext();

                    // Android excludes the no-backup directory from automatic backup, so a
                    // restored device does not carry over this install's id file.
                    File noBackupFilesDir = applicationContext.getNoBackupFilesDir();

                    id = installId = DeviceHeaders.loadOrCreateInstallId(new File(noBackupFilesDir, "chega-install-id"));
                }

            }

        } else {
            id = cached;
        }

        String release = Build.VERSION.RELEASE;

        if (release == null) {
            // A null release becomes empty here, which sanitizeHeader later turns into "unknown".
            release = "";
        }

        String version = release;

        List<String> nameParts = l2.l_2.l0(new String[]{Build.MANUFACTURER, Build.MODEL});

        ArrayList<String> presentParts = new ArrayList<>();
        // Null parts and parts flagged by H2.r_2.t0 are skipped before joining with a space, so
        // manufacturer "Google" with model "Pixel 7" gives "Google Pixel 7".
        for (String part : nameParts) {
            if (part != null && !H2.r_2.t0(part)) {
                presentParts.add(part);
            }
        }
        String model = l2.k_2.w0(presentParts, " ", null, null, null, 62);

        k2.e_2[] pairs = new k2.e_2[5];
        pairs[0] = new k2.e_2("x-hwid", id);
        pairs[1] = new k2.e_2("x-device-os", "Android");
        pairs[2] = new k2.e_2("", sanitizeHeader(version));
        pairs[3] = new k2.e_2("x-device-model", sanitizeHeader(model));
        pairs[4] = new k2.e_2("User-Agent", D.m_2.h("ChegaBoost/", sanitizeHeader("0.3.56"), " (Android)"));

        // LinkedHashMap keeps insertion order, so the headers are set on the connection in the
        // order they were added.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>(l2.w_2.O(5));
        l2.w_2.S(headers, pairs);
        for (Map.Entry entry : headers.entrySet()) {
            con.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }
}
