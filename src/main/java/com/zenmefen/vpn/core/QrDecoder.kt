package com.zenmefen.vpn.core

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Распознавание QR-кода с изображения из галереи на устройстве (ZXing).
 *
 * Большие изображения читаются с уменьшением, чтобы не занимать лишнюю память.
 */
object QrDecoder {

    /** Картинка уменьшается вдвое, пока обе стороны не станут не больше этого значения. */
    private const val MAX_SIDE = 2048

    /** null — QR-кода нет или изображение не удалось прочитать. */
    fun decode(context: Context, uri: Uri): String? {
        // The first pass reads only the dimensions and allocates no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        } catch (e: Exception) {
            return null
        }

        var sample = 1
        // sample stays a power of two. For example, 5000×3000 gives 4, which decodes to 1250×750.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2

        val bmp = try {
            // The stream is opened again because the bounds pass already consumed the first one.
            context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
            }
        } catch (e: Exception) {
            return null
        } ?: return null // не декодируется (повреждено / не растр / не прочитано)
        return try {
            // One int per pixel: at 2048×2048 that is about 16 MB.
            val pixels = IntArray(bmp.width * bmp.height)
            bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
            val source = RGBLuminanceSource(bmp.width, bmp.height, pixels)
            // Restricted to QR with TRY_HARDER. "Not found" throws and becomes null.
            MultiFormatReader()
                .decode(
                    BinaryBitmap(HybridBinarizer(source)),
                    mapOf(
                        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                        DecodeHintType.TRY_HARDER to true,
                    ),
                )
                .text
        } catch (e: Exception) {
            null
        }
    }
}
