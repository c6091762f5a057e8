/*
 * Decodes a QR code from an image at a content Uri in two passes. A bounds-only decode measures
 * the image, then a downsampled decode produces a Bitmap whose pixels go to an I1.g_2 reader with
 * QR_CODE and TRY_HARDER hints. q returns field a of the reader's result, or null when no bitmap
 * results or any Exception is thrown. j creates a new instance through m and runs q at once.
 */
package app.main;

import kotlin.ResultKt;
import I2.B_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenmefen.vpn.MainActivity;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.util.VpnUtils;

public final class QrCodeDecoder extends r2.i_2 implements y2.e_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ Uri uri;

    public QrCodeDecoder(final MainActivity activity, final Uri from, final p2.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = from;
    }

    @Override
    public final Object j(final Object o, final Object o2) {
        return ((QrCodeDecoder)this.m((B_2)o, (p2.d_2)o2)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(final Object o, final p2.d_2 continuation) {
        return new QrCodeDecoder(this.activity, this.uri, continuation);
    }

    @Override
    public final Object q(final Object o) {
        ResultKt.throwOnFailure(o);
        final Context activity = this.activity;
        z2.h_2.e(activity, "context");
        final Uri uri = this.uri;
        z2.h_2.e(uri, "uri");
        // Sample size: it stays 1 unless the bounds loop doubles it, so it is always a power of
        // two.
        int i = 1;
        try {
            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled in, so measuring allocates no pixel memory.
            boundsOptions.inJustDecodeBounds = true;
            final InputStream open = activity.getContentResolver().openInputStream(uri);
            boolean decoded = false;
            // A null stream leaves the bounds at their defaults, so the loop keeps i at 1 and the
            // second open decides the outcome.
            if (open != null) {
                try {
                    BitmapFactory.decodeStream(open, null, boundsOptions);
                }
                catch (final Throwable t) {
                    // closeFinally receives the error before it is rethrown, or null on success,
                    // so the stream is closed on both paths.
                    VpnUtils.closeFinally(open, t);
                    throw t;
                }
                VpnUtils.closeFinally(open, null);
            }
            // Downsample so that neither side exceeds 2048 pixels
            int outWidth = boundsOptions.outWidth;
            int outHeight = boundsOptions.outHeight;
            // Example: 5000 x 3000 is 2500 x 1500 at i=2, still over the limit, then 1250 x 750 at
            // i=4, so i ends at 4.
            while (outWidth / i > 2048 || outHeight / i > 2048) {
                i *= 2;
            }
            // A second stream is opened because the bounds pass consumed and closed the first one.
            final InputStream open2 = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            if (open2 != null) {
                try {
                    final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    sampleOptions.inSampleSize = i;
                    bitmap = BitmapFactory.decodeStream(open2, null, sampleOptions);
                }
                catch (final Throwable t) {
                    VpnUtils.closeFinally(open2, t);
                    throw t;
                }
                VpnUtils.closeFinally(open2, null);
            }
            else {
                bitmap = null;
            }
            if (bitmap != null) {
                decoded = true;
            }
            if (decoded) {
                // One int per pixel in row order, with the bitmap width as the row stride.
                final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                final A1.n_2 binaryBitmap = new A1.n_2(1, new O1.f_2(new I1.i_2(bitmap.getWidth(), bitmap.getHeight(), pixels)));
                final k2.e_2[] hints = new k2.e_2[2];
                final List formats = VpnUtils.listOf(I1.a_2.QR_CODE);
                hints[0] = new k2.e_2(I1.c_2.POSSIBLE_FORMATS, formats);
                hints[1] = new k2.e_2(I1.c_2.TRY_HARDER, Boolean.TRUE);
                final Map hintMap = l2.w_2.Q(hints);
                return new I1.g_2().a(binaryBitmap, hintMap).a;
            }
        }
        catch (final Exception ex) {
            // Any Exception yields null, while Throwables that are not Exceptions still propagate.
            return null;
        }
        // Reached when no bitmap was produced.
        return null;
    }
}
