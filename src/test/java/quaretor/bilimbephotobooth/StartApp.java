/*
 * Starts the app's launcher activity under Robolectric, lets its main looper settle, draws the
 * window's decor view into a bitmap and saves it as a PNG file.
 */
package quaretor.bilimbephotobooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The app started as a phone's launcher would, against the booth server stand-in; its screen saved as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BoothHost {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity gives null when no launcher activity is declared for the package, so the
        // test then fails with a NullPointerException.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // setup() drives the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // Runs tasks posted during startup, so the drawn screen reflects them.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the view was never laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target folder must already
        // exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; its screen is in " + png.getAbsolutePath());
    }
}
