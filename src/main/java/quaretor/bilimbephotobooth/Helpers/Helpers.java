/*
 * Static holders for the logged-in user, the client's frames and the client record, plus small
 * code and bitmap helpers. The static fields are set at login and read by later screens, so they
 * are null until then.
 */
package quaretor.bilimbephotobooth.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.List;

import quaretor.bilimbephotobooth.Data.Client;
import quaretor.bilimbephotobooth.Data.Frame;
import quaretor.bilimbephotobooth.Data.User;

public class Helpers {

    public static User user;
    public static List<Frame> frames;
    public static Client client;

    private static final SecureRandom random = new SecureRandom();

    // A four digit code for the SMS verification.
    public static String randomNumberGenerator() {
        // nextInt(9000) gives 0 to 8999, so the result runs from 1000 to 9999 and never starts
        // with a zero.
        return String.valueOf(1000 + random.nextInt(9000));
    }

    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored, and the frame's transparency and
        // exact pixels survive.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the posted field.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    // Stores the image in the gallery, where another app may read it.
    public static Uri bitmapToUri(Bitmap bitmap, Context context) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Photo Booth", null);
        return Uri.parse(path);
    }
}
