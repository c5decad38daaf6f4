/*
 * Wraps a camera preview in a layout that holds a texture view, an additional SurfaceView and a
 * mode overlay, and hands those views to a CameraController that is built while the view is
 * constructed. Callers then use validate to choose which preview surface is shown, and the
 * controller is told to check the camera for that choice.
 */
package com.bradato.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.priberix.gacommon.log.GALog;
import com.bradato.ui.R;
import com.bradato.ui.control.CameraController;
import com.bradato.ui.widget.APTextureView;
import com.bradato.ui.widget.ScanModeView;

public class CommonCameraView extends IView {
    GALog      log         = new GALog(CommonCameraView.class);

    private Activity         mActivity;
    private APTextureView    mAPTextureView;
    //增加额外层surface
    private SurfaceView      extraSurface;
    private ScanModeView     mModeView   = null;
    private View             rootView;

    public CommonCameraView(Context context)                                                      {
        super(context);
        init(context);
    }

    public CommonCameraView(Context context, AttributeSet attrs)                                  {
        super(context, attrs);
        init(context);
    }

    public CommonCameraView(Context context, AttributeSet attrs, int defStyleAttr)                {
        super(context, attrs);
        init(context);
    }

    public CommonCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        init(context);
    }

    /**
     * The views must be looked up before the controller is built, because the controller receives
     * the looked-up fields; in the reverse order it would be given null views.
     */
    private void init(Context context) {
        initViews(context);
        // The controller goes into the mController field inherited from IView, which getController
        // returns, so the cast in validate finds a CameraController.
        mController = new CameraController(mActivity, extraSurface, mAPTextureView, mModeView);
        mController.init(-1, -1);
    }

    private void initViews(Context context) {
        // Inflates the layout into this view itself, so the returned view is this layout and the
        // lookups below search its new children.
        View view = inflate(context, R.layout.dm_common_camera_layout, this);
        // The constructor's Context is cast here, so this view has to be created with an Activity
        // context or the cast throws.
        mActivity = (Activity) context;
        try {
            rootView = view;
            if (rootView != null) {
                mModeView = rootView.findViewById(R.id.top_view);
                mAPTextureView = rootView.findViewById(R.id.surfaceView);
                extraSurface = rootView.findViewById(R.id.extra_surfaceView);
            }
        } catch (Exception e) {
        }
    }

    //校验相关view状态
    public void validate(boolean useExtra) {
        super.validate(useExtra);
        // The mode overlay is hidden in both cases, and exactly one preview surface stays visible:
        // the extra SurfaceView when useExtra is true, the texture view otherwise.
        mModeView.setVisibility(GONE);
        if (useExtra) {
            mAPTextureView.setVisibility(GONE);
            extraSurface.setVisibility(VISIBLE);
        } else {
            mAPTextureView.setVisibility(VISIBLE);
            extraSurface.setVisibility(GONE);
        }
        ((CameraController) getController()).checkCamera(useExtra);
    }

}
