/*
 * Draws the given text once along a diagonal in a transparent 360×360 bitmap and sets it as this
 * view's background, repeated on both axes so the text covers the whole view. setWatermark is the
 * only public entry point. The paint and path fields are reused and overwritten on every call.
 */
package com.priberix.partner.framework.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.priberix.burycode.CollectionTryCatchInfo

class WatermarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val path = Path()

    private fun getWatermarkDrawable(
        text: String?,
        alpha: Float?,
        size: Float?,
        color: String?
    ): BitmapDrawable {

        val bitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        if (TextUtils.isEmpty(color)) {
            paint.color = Color.GRAY
        }

        // Any string that Color.parseColor rejects is reported through collectCatchException, and
        // the paint falls back to gray.
        try {
            paint.color = Color.parseColor(color)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            paint.color = Color.GRAY
        }

        // A null alpha means fully opaque. For example, 0.5 gives 127.5, which truncates to 127.
        paint.alpha = ((alpha ?: 1.0f) * 255).toInt()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT
        paint.textSize = size ?: 16f

        // Diagonal baseline from bottom-left to top-right of the tile
        path.reset()
        path.moveTo(30f, 300f)
        path.lineTo(300f, 30f)
        if (text != null) {
            // The 30 px vertical offset moves the text off the diagonal, perpendicular to the
            // path.
            canvas.drawTextOnPath(text, path, 0f, 30f, paint)
        }

        val drawable = BitmapDrawable(context.resources, bitmap)
        // The REPEAT mode on both axes makes the 360 px tile repeat across the whole view.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        drawable.setDither(true)
        return drawable
    }

    fun setWatermark(
        text: String?,
        alpha: Float?,
        size: Float?,
        color: String?
    ) {
        background = getWatermarkDrawable(text, alpha, size, color)
    }
}
