package stubs.camera;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's camera (a device; Robolectric's camera opens but shows nothing).
 * It hands preview frames to the camera the capture screen opened, as a camera does: NV21 frames
 * of the camera's preview size, either blank or showing a QR code of a text (drawn with zxing's
 * encoder), the way a code held in front of the lens would appear.
 */
public class CameraStandIn {

    /** Hands one frame to the capture screen's camera; text null gives a blank frame. */
    public static void show(Activity captureScreen, String text) throws WriterException {
        Camera camera = ReflectionHelpers.getField(captureScreen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2, top = (size.height - side) / 2;
            for (int y = 0; y < side; y++)
                for (int x = 0; x < side; x++)
                    if (code.get(x, y))
                        frame[(top + y) * size.width + left + x] = 0;
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
