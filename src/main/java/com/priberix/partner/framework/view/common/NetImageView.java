/*
 * An ImageView that loads pictures through Glide: each setter builds one Glide request, either GIF
 * or static drawable, with an optional placeholder, a target size or a circle crop, and loads it
 * into the view itself. Drawing is wrapped so that an exception thrown while painting is reported
 * and logged instead of propagating.
 */
package com.priberix.partner.framework.view.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.log.GALog;
import com.priberix.image.glide.GlideApp;
import com.priberix.partner.framework.BuildInfo;

public class NetImageView extends AppCompatImageView {

    /**
     * One logger shared by every instance, used only for the debug messages below.
     */
    static GALog log = new GALog(NetImageView.class);

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failure in the base drawing is passed to the crash collector and logged, and the
        // method then returns, so that frame simply stays as far as the base class got.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            CollectionTryCatchInfo.collectCatchException(e);
            log.debug("NetImageView NetImageView onDraw error");
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setImageUrl(String url) {
        // Passes a size of 0 by 0, placeholder 0 and no GIF decoding to the full overload.
        setImageUrl(url, 0, 0);
    }

    public void setImageUrl(String url, int w, int h) {
        setImageUrl(url, w, h, 0, false);
    }

    /**
     * The isGif flag decides whether the request decodes an animated GIF or a plain drawable; the
     * same load, placeholder, override and target steps follow in both cases.
     */
    public void setImageUrl(String url, int w, int h, int defaultDrawable, boolean isGif) {

        (isGif ? GlideApp.with(this).asGif() : GlideApp.with(this).asDrawable())
                .load(url)
                .placeholder(defaultDrawable)
                .override(w, h)
                .into(this);
    }

    public void setImageUrlAsGif(String url, int w, int h) {
        setImageUrl(url, w, h, 0, true);
    }

    /** 仅支持drawable资源文件调用 */
    public void setImageUrl(boolean isDraw, int res) {
        if (isDraw) {
            setImageUrl("res://" + BuildInfo.APPLICATION_ID + "/" + res);
        } else {
            // With isDraw false nothing is loaded; the call only logs.
            log.debug("setImageUrl do not support");
        }
    }

    public void setImageRes(int res) {
        // The override uses the view's current width and height, so the result depends on whether
        // layout has already given the view its size.
        GlideApp.with(this)
                .asDrawable()
                .load(res)
                .override(getWidth(), getHeight())
                .into(this);
    }

    public void setCircleImage(Context context, String url, int defaultDrawable) {
        // The request is made only for a non-null context whose activity is not destroyed;
        // otherwise the call does nothing.
        if (context != null && !((Activity) context).isDestroyed()) {
            GlideApp.with(this)
                    .asDrawable()
                    .load(url)
                    .circleCrop()
                    .placeholder(defaultDrawable)
                    .override(getWidth(), getHeight())
                    .into(this);
        }
    }


}
