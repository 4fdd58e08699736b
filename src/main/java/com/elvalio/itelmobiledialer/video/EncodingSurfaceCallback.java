/*
 * Connects a preview surface to the camera and a video encoder through the activity's shared
 * `cameraHelper` and `encoder` fields. When the surface appears, it opens a camera if needed,
 * builds an encoder, links both to the surface and starts the preview. If the camera, the preview
 * size or the encoder cannot be set up, it ends the activity. When the surface goes away, it
 * releases the camera and then stops and releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.g2_plus_1539768488852_52128.R;

final class EncodingSurfaceCallback implements SurfaceHolder.Callback {

    final VideoCallFrameActivity activity;

    EncodingSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");

        // A helper that already exists and still reports available is reused, so its camera and
        // preview size stay as they are and only the encoder is rebuilt below.
        if (activity.cameraHelper == null || !CameraHelper.isAvailable()) {
            activity.cameraHelper = new CameraHelper(activity.getApplicationContext());

            // Choose the camera depending on whether the device has a front camera or not
            if (CameraHelper.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                VideoCallFrameActivity.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                VideoCallFrameActivity.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }

            // Each setup failure finishes the activity and returns, so no later step runs against
            // a camera that was never opened or sized.
            if (!activity.cameraHelper.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.previewFormat)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }

            if (!activity.cameraHelper.setPreviewSize(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }

        // A new encoder is created on every surface creation, even when the camera helper is
        // reused.
        activity.encoder = activity.createEncoder();

        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");

        // The encoder is attached before the display surface and preview start, and any exception
        // in these steps ends the activity.
        try {
            activity.cameraHelper.setEncoder(activity.encoder);
            activity.cameraHelper.setPreviewDisplay(surfaceHolder);
            activity.cameraHelper.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Each format or size change puts the shared surface view above the window's other
        // surfaces again.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");

        try {
            // The null checks cover a creation pass that returned early before a helper or encoder
            // was assigned.
            if(activity.cameraHelper != null) activity.cameraHelper.release();
            if(activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
