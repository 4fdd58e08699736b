/*
 * Robolectric test that drives the surface callback by hand. It fires surfaceCreated on the fake
 * holder and checks that the shared camera opened and the encoder was set. It then fires
 * surfaceDestroyed and checks that the camera was released.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvalio.itelmobiledialer.customview.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {

    @Test
    public void surfaceOpensCameraAndEncoderAndReleasesCamera() {
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = Shadows.shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        // onCreate registers one callback, so the first element is that callback.
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // isAvailable is static and reads the camera field shared by every CameraHelper.
        assertTrue(CameraHelper.isAvailable());
        assertNotNull(activity.encoder);
        callback.surfaceDestroyed(holder);
        assertFalse(CameraHelper.isAvailable());
    }
}
