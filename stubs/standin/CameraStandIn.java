// Stands in for the phone camera's image sensor, a device that cannot be had here: what the camera is
// pointed at is a picture file, and each preview frame is that picture as the sensor would deliver it in
// the camera's default preview format (NV21: the brightness (Y) plane row by row, then the colour planes,
// which this sensor leaves neutral: it sees in grey), fitted into the preview size with its shape kept, on
// a mid-grey surround. Pointed at nothing, the frames are plain grey.
package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class CameraStandIn {
    private static final byte GREY = (byte) 128;
    private static BufferedImage scene;

    private CameraStandIn() {
    }

    /** Points the camera at the picture in the file (PNG, JPEG, ...); null points it at nothing. */
    public static synchronized void pointAt(File picture) throws IOException {
        if (picture == null) {
            scene = null;
            return;
        }
        BufferedImage image = ImageIO.read(picture);
        if (image == null) {
            throw new IOException("not a picture: " + picture);
        }
        scene = image;
    }

    /** One preview frame of what the camera sees, width × height pixels, in NV21. */
    public static synchronized byte[] frame(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, GREY);
        if (scene == null) {
            return frame;
        }
        double scale = Math.min((double) width / scene.getWidth(), (double) height / scene.getHeight());
        int shownWidth = (int) (scene.getWidth() * scale);
        int shownHeight = (int) (scene.getHeight() * scale);
        int left = (width - shownWidth) / 2;
        int top = (height - shownHeight) / 2;
        for (int y = 0; y < shownHeight; y++) {
            int sy = Math.min(scene.getHeight() - 1, (int) (y / scale));
            for (int x = 0; x < shownWidth; x++) {
                int rgb = scene.getRGB(Math.min(scene.getWidth() - 1, (int) (x / scale)), sy);
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                // BT.601 luma, as a camera sensor's Y plane holds it
                int luma = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
                frame[(top + y) * width + left + x] = (byte) luma;
            }
        }
        return frame;
    }
}
