/*
 * Shows the video-call layout and registers an EncodingSurfaceCallback on its SurfaceView, passing
 * the activity so the callback can reach its settings and encoder. createEncoder builds an H.264
 * encoder sized to the preview dimensions. The fields surfaceView, cameraId and previewFormat are
 * static so code outside the instance, such as the test, can reach them.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.g2_plus_1539768488852_52128.R;

public class VideoCallFrameActivity extends Activity {

    static SurfaceView surfaceView;
    static int cameraId;
    static int previewFormat = ImageFormat.NV21;
    /**
     * These sizes also set the encoder's size; one 640x480 NV21 frame is 640*480*3/2 = 460,800
     * bytes.
     */
    int previewWidth = 640;
    int previewHeight = 480;
    CameraHelper cameraHelper;
    MediaCodec encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new EncodingSurfaceCallback(this));
    }

    /**
     * Any failure in creating, configuring or starting the codec returns null, so callers must
     * check for null.
     */
    MediaCodec createEncoder() {
        try {
            var format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
            // Semi-planar 4:2:0 uses the same plane arrangement as the NV21 preview default,
            // because preview bytes are copied in without conversion.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // One-second interval at 30 fps means a key frame every 30 frames.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            var codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, "Video error! " + message, Toast.LENGTH_LONG).show();
    }
}
