/*
 * Wraps the legacy android.hardware.Camera. It opens a camera with a chosen preview format and
 * sets its preview size. It can then feed each preview frame into the input buffers of a
 * MediaCodec encoder. The camera handle is a static field shared by every instance, so isAvailable
 * and release act on whichever camera was last opened. The other instance methods assume open has
 * already succeeded.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelper {

    private static Camera camera;

    public CameraHelper(Context context) {
    }

    public static boolean isAvailable() {
        return camera != null;
    }

    /**
     * Checks every camera id and returns true at the first whose facing matches; when the device
     * reports zero cameras the loop never runs and the result is false.
     */
    public static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }

    /**
     * Any exception, from opening the camera or from the camera rejecting the format, is turned
     * into a false return instead of propagating.
     */
    public boolean open(int cameraId, int previewFormat) {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(previewFormat);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, previewCamera) -> {
            // A zero timeout keeps the preview callback from blocking; when no input buffer is
            // free, that frame is simply dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index < 0) return;
            encoder.getInputBuffer(index).put(data);
            // Dividing nanoTime by 1000 gives the microseconds queueInputBuffer expects, e.g.
            // 2,000,000,000 ns becomes 2,000,000 us.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        // The null check lets release run a second time without touching a camera, and clearing
        // the field makes isAvailable report false.
        if (camera != null) camera.release();
        camera = null;
    }
}
