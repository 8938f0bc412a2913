/*
 * Robolectric test of MainActivity's capture path, run with native graphics so that bitmap pixels
 * are real. It points Helpers.frames at one frame served by the test server and returns
 * solid-colour photos as camera results. It then checks the size and pixels of
 * MainActivity.singleFrameBitmap and that ShareAct starts. A cancelled result must start nothing.
 */
package quaretor.bilimbephotobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import quaretor.bilimbephotobooth.Activities.MainActivity;
import quaretor.bilimbephotobooth.Activities.ShareAct;
import quaretor.bilimbephotobooth.Data.Frame;
import quaretor.bilimbephotobooth.Helpers.Helpers;

/** The photo from the camera, framed with the dealer's first frame. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends BoothHost {

    @Test
    public void eachPhotoIsFramedThenShared() throws Exception {
        // frames is set by hand from JSON instead of through a login, and its one entry becomes
        // frames.get(0).
        Helpers.frames = new Gson().fromJson("[{\"frame_path\":\"" + server.url() + "frames/harvest_1.png\"}]",
                new TypeToken<List<Frame>>() {}.getType());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Two photos are taken in turn, which shows that each new photo replaces the stored
        // bitmap.
        for (int colour : new int[]{Color.GREEN, Color.BLUE}) {
            activity.findViewById(R.id.capture).performClick();
            Intent camera = shadowOf(activity).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // A 40x30 photo is stretched to the frame's 120x160, which the size checks below
            // expect.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

            assertEquals(ShareAct.class.getName(), nextStarted(activity).getComponent().getClassName());
            Bitmap framed = MainActivity.singleFrameBitmap;
            assertEquals(120, framed.getWidth());
            assertEquals(160, framed.getHeight());
            // As the assertions show, the frame is opaque near the corner at (3, 150), so its
            // colour wins there. It is transparent at the centre (60, 80), so the photo's colour
            // shows through.
            assertEquals(Color.rgb(200, 30, 30), framed.getPixel(3, 150));
            assertEquals(colour, framed.getPixel(60, 80));
        }

        activity.findViewById(R.id.capture).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The looper is idled so any pending callback has run before the test checks that nothing
        // was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
