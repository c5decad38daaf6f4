/*
 * Draws a dimmed overlay with a rounded hole cut over an anchor view and a small triangle pointing
 * at that hole, then draws the child views on top. setNPositionInfo records the anchor's screen
 * position and padded bounds, and dispatchDraw reads both. tipsGravity places the triangle above
 * the hole for 1 and below it for 2.
 */
package com.priberix.partner.framework.view.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.priberix.partner.framework.R
import com.priberix.partner.framework.util.AndroidUtil

class LightFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var color: Int = ContextCompat.getColor(context, R.color.color0050)
    var triangleColor: Int = ContextCompat.getColor(context, R.color.color18)

    /**
     * Under CLEAR mode the paint color does not affect the result, because the covered pixels are
     * cleared.
     */
    val transColor=ContextCompat.getColor(context, R.color.red)
    val rect: Rect = Rect()
    val paint = Paint()
    val trianglePaint = Paint()
    val path = Path()

    var padding: Int = 0
    val triangleHeight: Float
    var radius: Float

    var viewPositionInfo:ViewPositionInfo? = null
    var tipsGravity: Int = 0

    init {
        // The software layer makes CLEAR erase pixels inside this view's own layer, which leaves a
        // transparent hole in the overlay.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.isAntiAlias = true
        paint.isDither = true
        trianglePaint.color = triangleColor

        triangleHeight = AndroidUtil.dp2px(getContext(),8).toFloat()
        AndroidUtil.dp2px(getContext(),16)
        radius = AndroidUtil.dp2px(getContext(), 4).toFloat()
    }


    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas != null){
            canvas.drawColor(color)
            canvas.save()
            paint.color = transColor;
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR);

            viewPositionInfo?.let {
                // Translating by the anchor's screen position moves its local rect onto the
                // overlay, which lines up only when this layout starts at the screen origin.
                canvas.translate(it.positionArray.get(0).toFloat(), it.positionArray.get(1).toFloat())

            }

            // cut the highlighted area out of the overlay, then draw the arrow above or below it
            canvas.drawRoundRect(RectF(rect), radius, radius, paint)
            path.reset()
            when (tipsGravity) {
                1 -> {
                    // The apex sits at the top centre of the rect with the base triangleHeight
                    // above it. For example, rect left 100, right 300, top 50 and height 8 give
                    // the points (200,50), (196,42) and (204,42).
                    val v: Float = (rect.left + (rect.right - rect.left) / 2).toFloat()
                    val a: Float = rect.top.toFloat()
                    path.moveTo(v, a)
                    path.lineTo(v - triangleHeight / 2, a - triangleHeight)
                    path.lineTo(v + triangleHeight / 2, a - triangleHeight)
                    path.lineTo(v, a)
                    canvas.drawPath(path, trianglePaint)
                }

                2 -> {
                    val v: Float = (rect.left + (rect.right - rect.left) / 2).toFloat()
                    // This mirrors case 1 with the apex on the bottom edge and the base below it,
                    // and any other gravity draws no triangle.
                    val a: Float = rect.bottom.toFloat()
                    path.moveTo(v, a)
                    path.lineTo(v - triangleHeight / 2, a + triangleHeight)
                    path.lineTo(v + triangleHeight / 2, a + triangleHeight)
                    path.lineTo(v, a)
                    canvas.drawPath(path, trianglePaint)
                }
            }

            canvas.restore()
        }

        super.dispatchDraw(canvas)
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
    }



    /**
     * Set padding before calling this, because the padded rect is computed only here.
     */
    fun setNPositionInfo(anchorView: View){
        val position = IntArray(2)
        anchorView.getLocationOnScreen(position)
        viewPositionInfo = ViewPositionInfo(position)
        // getDrawingRect returns the anchor's bounds in its own coordinates, starting at its
        // scroll offset, and the padding then grows each side.
        anchorView.getDrawingRect(rect)
        rect.set(
            rect.left - padding,
            rect.top - padding,
            rect.right + padding,
            rect.bottom + padding
        )
    }

}
