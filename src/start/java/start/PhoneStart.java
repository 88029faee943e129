package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.villa.editor.redrose.R;

/**
 * The phone's part of the start (see README): launches the manifest's launcher activity, waits a
 * few seconds at most for the ads to reach the grid, prints what the screen shows and writes it as
 * a PNG to the path in the system property "screen.png".
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void run() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // This takes the manifest's launcher rather than a fixed class, so changing the launcher
        // needs no edit here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        GridView grid = activity.findViewById(R.id.ads_gridview);
        // At most 50 rounds of 100 ms sleep plus 150 ms looper time, about 5 s real time. The loop
        // then carries on without failing.
        for (int i = 0; i < 50 && !(grid.isShown() && grid.getChildCount() > 0); i++) {
            Thread.sleep(100);
            // The sleep gives network threads time to work, and idleFor runs the replies they
            // posted to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        // Lets the icons that were asked for arrive.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }

        boolean offline = activity.findViewById(R.id.no_internet_layout).isShown();
        System.out.println("Offline notice: " + (offline ? "shown" : "hidden"));
        if (!grid.isShown()) {
            System.out.println("Grid: hidden");
        }
        for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txt_grid_appname);
            System.out.println("Grid app " + (i + 1) + ": " + name.getText());
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on zero width or height, so this relies on the layout that setup()
        // ran.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + System.getProperty("screen.png"));
    }
}
