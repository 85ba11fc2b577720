/*
 * Feeds BarcodeScan2Activity a generated QR code through its camera. Decoding the device name must
 * start DeployWifiActivity with that name in intent_str, set CloseActivity.nextActivity to
 * MainActivity and release the camera. The code is rendered to a PNG in a temporary folder,
 * CameraStandIn.pointAt makes it what the camera sees, and CAMERA permission is granted before the
 * activity is built.
 */
package com.selrelor.eziclean.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.until;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.CloseActivity;
import com.selrelor.eziclean.activity.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScan2ActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scannedDeviceCodeGoesOnToTheWifiStep() throws Exception {
        // The text is encoded into a 240 by 240 matrix. Each set bit becomes a black pixel and
        // each clear one white, giving a plain RGB image the scanner can read.
        BitMatrix bits = new QRCodeWriter().encode("EZI_X500_9C0D11", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage picture = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                picture.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File qr = folder.newFile("device.png");
        ImageIO.write(picture, "png", qr);
        CameraStandIn.pointAt(qr);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        BarcodeScan2Activity scan = Robolectric.buildActivity(BarcodeScan2Activity.class).setup().get();
        // the camera the screen opened delivers frames of what it is pointed at while it previews
        Camera camera = ReflectionHelpers.getField(
                ReflectionHelpers.getField(scan.findViewById(R.id.scan_camera_preview), "mCameraManager"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Each poll hands the preview callback one frame at the preview size, but only while
        // previewing, until the screen starts an activity. peek leaves that intent in place for
        // getNextStartedActivity below.
        until(() -> {
            if (shadowOf(camera).isPreviewing()) {
                shadowOf(camera).invokePreviewCallback(CameraStandIn.frame(size.width, size.height));
            }
            return shadowOf(scan).peekNextStartedActivity() != null;
        });

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeployWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EZI_X500_9C0D11", next.getStringExtra("intent_str"));
        assertEquals(MainActivity.class, CloseActivity.nextActivity);
        // The camera must be released once a code has been read and the screen moves on.
        assertTrue(shadowOf(camera).isReleased());
    }
}
