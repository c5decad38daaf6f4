/*
 * Context extensions for picking, photographing and cropping pictures. Each one launches a
 * platform result contract through launchForResult, which needs a ComponentActivity and throws
 * IllegalStateException otherwise. crop decodes the picture and cuts and scales it by the config.
 * Every outcome, including null for nothing picked, comes back through the callback.
 */
package com.priberix.media.picker.image.extend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.priberix.media.picker.config.impl.CropImageConfigImpl
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives every registration a distinct key, so overlapping requests don't share a callback.
 */
private val requests = AtomicInteger()

/** Starts contract's screen from this activity and hands its answer to result once. */
private fun <I, O> Context.launchForResult(contract: ActivityResultContract<I, O>, input: I, result: (O) -> Unit) {
    val activity = this as? ComponentActivity ?: throw IllegalStateException("needs an activity: $this")
    var launcher: androidx.activity.result.ActivityResultLauncher<I>? = null
    // Registering on the registry directly is allowed after the activity has started, unlike
    // registerForActivityResult, but nothing unregisters it automatically. The callback therefore
    // unregisters the launcher itself once the answer arrives.
    launcher = activity.activityResultRegistry.register("media_pick_" + requests.incrementAndGet(), contract) {
        launcher?.unregister()
        result(it)
    }
    launcher.launch(input)
}

/** Picks a picture from the album, crops it by config and hands on the cropped file (null: none picked). */
fun Context.imageCrop(config: CropImageConfigImpl, result: (File?) -> Unit) {
    launchForResult(ActivityResultContracts.GetContent(), "image/*") { uri ->
        result(if (uri == null) null else crop(uri, config))
    }
}

/** Crops the picture at path by config and hands on the cropped file (null: not a picture). */
fun Context.imageCrop(path: String, config: CropImageConfigImpl, result: (File?) -> Unit) {
    result(crop(Uri.fromFile(File(path)), config))
}

/** Takes a photo with the camera app into Pictures and hands on its file (null: none taken). */
fun Context.takePhoto(result: (File?) -> Unit) {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    dir.mkdirs()
    val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
    // The authority must match a FileProvider declared for this package with a path covering the
    // Pictures directory, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    // Besides the contract's true result, the file must be non-empty to count as a photo.
    launchForResult(ActivityResultContracts.TakePicture(), uri) { taken ->
        result(if (taken && file.length() > 0) file else null)
    }
}

/** The middle of the picture in config's aspect, scaled to config's size, as a JPEG in the cache. */
private fun Context.crop(uri: Uri, config: CropImageConfigImpl): File? {
    // File URIs are decoded by path and other URIs through the content resolver. An undecodable
    // picture or a stream that cannot be opened gives null.
    val source = (if (uri.scheme == "file") BitmapFactory.decodeFile(uri.path)
    else contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }) ?: return null
    val aspect = config._200.toFloat() / config._500
    var w = source.width
    // Example: with _200 = 1, _500 = 1 and a 400×300 picture, w = 400 gives h = 400, which is
    // taller than 300. So h = 300 and w = 300, and the cut starts at (50, 0).
    var h = (w / aspect).toInt()
    if (h > source.height) {
        h = source.height
        w = (h * aspect).toInt()
    }
    val cut = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
    val out = Bitmap.createScaledBitmap(cut, config._background, config._text, true)
    val file = File(cacheDir, "crop_" + System.currentTimeMillis() + ".jpg")
    FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}
