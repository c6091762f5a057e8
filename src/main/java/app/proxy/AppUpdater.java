/*
 * Holds update state shared across threads and the two checks an update passes through.
 * parseUpdateInfo turns manifest JSON into an UpdateInfo, or null on any rejection or parse error.
 * verifyApkSignature then compares certificate hashes of a downloaded APK with those of the
 * installed app, with both sets produced by signatureHashes. Every member is static and the class
 * is abstract, so it is not instantiated directly.
 */
package app.proxy;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

// ── Автообновление ───────────────────────────────────────────────────────
//
// Разбор манифеста latest.json (URL APK только по жёсткому шаблону apkUrlPattern,
// sha256 — 64 hex-символа) и сверка подписи скачанного APK с подписью
// установленного приложения.
public abstract class AppUpdater {
    public static final List updateUrls = "".length() > 0 ? j0.e_2.S("") : l2.l_2.l0(new String[]{"https://alpha.example/app/latest.json", "https://beta.example/app/latest.json"});

    /**
     * volatile, so a value written on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile String activeUpdateUrl;

    /**
     * A volatile flag: reading it and then setting it are two separate steps, not one atomic
     * claim.
     */
    public static volatile boolean updateInProgress;

    public static final H2.h_2 apkUrlPattern = new H2.h_2("https://(alpha\\.example|beta\\.example)/app/AcmeApp-android-[0-9A-Za-z._-]{1,40}\\.apk");

    /**
     * Checks run in order: the android object must exist, then version and url, then hash format,
     * and only after that are the optional fields read. Any exception, such as malformed JSON,
     * ends in null.
     */
    public static UpdateInfo parseUpdateInfo(String raw) {
        UpdateInfo updateInfo;
        boolean urlAllowed;
        try {
            JSONObject androidObject = new JSONObject(raw).optJSONObject("android");
            if (androidObject == null) {
                return null;
            }
            // optInt falls back to 0 when the key is missing or not numeric, and the version check
            // below then rejects it.
            int versionCode = androidObject.optInt("versionCode", 0);
            String url = androidObject.optString("url");
            // Lowercased first, so an uppercase hex hash in the manifest still passes the
            // lowercase-only pattern below.
            String sha256 = androidObject.optString("sha256").toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(sha256, "toLowerCase(...)");
            Intrinsics.checkNotNull(url);
            // To be allowed, the url must pass the '..' check and then apkUrlPattern. A missing
            // url arrives from optString as the empty string.
            if (!H2.j_2.y0(url, "..", false) && (apkUrlPattern.b(url) || ("".length() > 0 && H2.r_2.x0(url, H2.j_2.R0("", '/', "").concat("/"), false) && url.endsWith(".apk")))) {
                urlAllowed = true;
            } else {
                urlAllowed = false;
            }
            // Only versions above 60 are offered: 60 returns null and 61 continues. A disallowed
            // url is rejected at this same step.
            if (versionCode <= 60 || !urlAllowed) {
                return null;
            }
            Pattern sha256Pattern = Pattern.compile("[0-9a-f]{64}");
            Intrinsics.checkNotNullExpressionValue(sha256Pattern, "compile(...)");
            // matches() needs the whole string to be exactly 64 lowercase hex characters, so a
            // 63-character hash or one with spaces returns null.
            if (!sha256Pattern.matcher(sha256).matches()) {
                return null;
            }
            String versionName = androidObject.optString("versionName");
            Intrinsics.checkNotNullExpressionValue(versionName, "optString(...)");
            String notes = androidObject.optString("notes");
            Intrinsics.checkNotNullExpressionValue(notes, "optString(...)");
            // mandatory defaults to false when absent, because optBoolean returns false for a
            // missing key.
            updateInfo = new UpdateInfo(versionCode, versionName, url, sha256, H2.j_2.S0(notes, 600), androidObject.optBoolean("mandatory"));
            return updateInfo;
        } catch (Exception e) {
            updateInfo = null;
        }
        return updateInfo;
    }

    /**
     * Returns true only when the file's signer set can be read, equals the installed app's set,
     * and is exactly the single pinned hash. Each failure before the last check is logged.
     */
    public static boolean verifyApkSignature(Application application, File file) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        Set apkSigners;
        Set installedSigners;
        SigningInfo apkSigningInfo;
        PackageManager packageManager = application.getPackageManager();
        // From API 28 the signers come from signingInfo's content signers; earlier releases use
        // the signatures array instead.
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo installedSigningInfo = packageManager.getPackageInfo(application.getPackageName(), 134217728).signingInfo;
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 134217728);
            // getPackageArchiveInfo returns null for a file it can't parse, which leaves
            // apkSigners null and fails below.
            if (packageArchiveInfo != null) {
                apkSigningInfo = packageArchiveInfo.signingInfo;
            } else {
                apkSigningInfo = null;
            }
            installedSigners = signatureHashes(installedSigningInfo != null ? installedSigningInfo.getApkContentsSigners() : null);
            if (apkSigningInfo != null) {
                apkSigners = signatureHashes(apkSigningInfo.getApkContentsSigners());
            } else {
                apkSigners = null;
            }
        } else {
            installedSigners = signatureHashes(packageManager.getPackageInfo(application.getPackageName(), 64).signatures);
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 64);
            apkSigners = signatureHashes(archiveInfo != null ? archiveInfo.signatures : null);
        }
        if (apkSigners == null) {
            AppLogger.instance.log("Update", "Подпись файла обновления не прочитана");
            return false;
        } else if (installedSigners == null || !installedSigners.equals(apkSigners)) {
            AppLogger.instance.log("Update", "Подпись файла не совпадает с установленным приложением");
            return false;
        } else {
            // An APK with several signers fails here even when they match the installed app,
            // because the whole set must equal this one-element set.
            Set singleton = Collections.singleton("b64f3d78ae4ec84d22bd640776c905efbd30ec751bb70893c8db0a358ce1d2a4");
            Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
            return apkSigners.equals(singleton);
        }
    }

    // SHA-256 каждого сертификата подписи; null, если подписей нет.
    public static final Set signatureHashes(Signature[] signatures) throws IOException, NoSuchAlgorithmException {
        String hex;
        if (signatures == null) {
            return null;
        }
        if (signatures.length == 0) {
            // An empty array is turned into null, so callers treat "no signatures" the same as
            // signatures that couldn't be read.
            signatures = null;
        }
        if (signatures == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList(signatures.length);
        for (Signature signature : signatures) {
            // A fresh digest for each certificate keeps one hash's state out of the next.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] byteArray = signature.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            byte[] digest = messageDigest.digest(byteArray);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            hex = l2.j_2.c0(digest, ServerEntry.HEX_DEFAULT);
            arrayList.add(hex);
        }
        return l2.k_2.F0(arrayList);
    }
}
