/*
 * Compresses a picture in two decodes: a bounds-only pass finds its size, and a sampled pass gives
 * the bitmap. The bitmap is then encoded to JPEG in memory, lowering quality in steps of 10 until
 * it fits. open chooses a file stream or the ContentResolver by scheme.
 */
package com.priberix.compress.image.extend

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.priberix.compress.image.config.impl.SimpleCompressConfig
import com.priberix.compress.image.model.impl.CompressResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Compresses the picture at uri (content:// or a file path) to a JPEG in the temporary directory:
 * sampled down to the option's longest side, then written at lower and lower quality until it fits
 * the option's size; result receives the file. An unreadable picture throws IOException.
 */
fun compressImage(uri: Uri, resolver: ContentResolver, config: SimpleCompressConfig, result: (CompressResult) -> Unit) {
    val option = config.option
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // Only the bounds are decoded, so no pixels are read; because this consumes the stream, it is
    // opened again for the real decode.
    open(uri, resolver).use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    if (option.maxSide > 0) {
        // The sample doubles while halving still leaves the longest side at least maxSide. Example
        // with 4000 px and maxSide 1000: 2000 and 1000 both pass and 500 fails, so the sample is
        // 4.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= option.maxSide) sample *= 2
    }
    val options = BitmapFactory.Options().apply {
        inSampleSize = sample
        option.config?.let { inPreferredConfig = it }
    }
    val bitmap = open(uri, resolver).use { BitmapFactory.decodeStream(it, null, options) }
        ?: throw IOException("not a picture: $uri")
    var quality = option.quality.coerceIn(10, 100)
    var bytes = jpeg(bitmap, quality)
    // The loop stops at quality 10 even when the result is still larger than maxSizeKb.
    while (option.maxSizeKb > 0 && bytes.size > option.maxSizeKb * 1024 && quality > 10) {
        quality -= 10
        bytes = jpeg(bitmap, quality)
    }
    val file = File.createTempFile("compress", ".jpg")
    file.writeBytes(bytes)
    result(CompressResult(file.absolutePath, bytes.size.toLong()))
}

private fun open(uri: Uri, resolver: ContentResolver): InputStream =
    if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path!!)
    else resolver.openInputStream(uri) ?: throw IOException("cannot open $uri")

private fun jpeg(bitmap: Bitmap, quality: Int): ByteArray =
    ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
