package ghost.detector.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Starts the app under Robolectric as its users do (README: "Start"): the manifest's launcher
 * activity, power on, a few seconds of radar frames, then the screen written to a PNG.
 */
public class RadarStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        GhostRadarActivity activity = launch().get();
        // Power toggles on release; the press alone only shows the pressed image.
        touch(activity.powerButton, MotionEvent.ACTION_DOWN);
        touch(activity.powerButton, MotionEvent.ACTION_UP);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // 200 frames with 20 ms between them give the radar thread about 4 s to move ghosts while
        // the screen is drawn.
        for (int frame = 0; frame < 200; frame++) {
            screen.draw(new Canvas(bitmap));
            Thread.sleep(20);
        }
        // The path is relative to the working directory.
        File png = new File("target/radar.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Radar screen written to " + png);
    }
}
