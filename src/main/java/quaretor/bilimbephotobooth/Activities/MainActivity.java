/*
 * Takes a photo with the system camera and lays the first of the dealer's frames over it. A click
 * starts ACTION_IMAGE_CAPTURE. onActivityResult takes the thumbnail bitmap from the "data" extra
 * and loads Helpers.frames.get(0) through Glide. When that bitmap is ready, showFramedPhoto
 * combines the two images. The result goes into the static singleFrameBitmap, which the share
 * screens read, and then ShareAct is opened. Helpers.frames must hold at least one frame before a
 * photo comes back.
 */
package quaretor.bilimbephotobooth.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.R;

public class MainActivity extends AppCompatActivity {

    /**
     * The field is static so later screens can read the last framed photo without passing it in an
     * intent. Each new photo replaces it.
     */
    public static Bitmap singleFrameBitmap;

    private static final int REQUEST_CAMERA = 1;

    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photo = findViewById(R.id.photo);

        findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing result intent is ignored: nothing is framed and no
        // share screen opens.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // The photo is final so the Glide callback below can capture it.
            final Bitmap picture = (Bitmap) data.getExtras().get("data");
            // The frame was downloaded at login: its source is in Glide's disk cache.
            Glide.with(this)
                    .load(Helpers.frames.get(0).getFrame_path())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap frame, GlideAnimation<? super Bitmap> glideAnimation) {
                            showFramedPhoto(picture, frame);
                        }
                    });
        }
    }

    private void showFramedPhoto(Bitmap picture, Bitmap frame) {
        // The output takes the frame's size, not the photo's: a 40x30 photo with a 120x160 frame
        // gives a 120x160 image.
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // The photo is stretched to the frame's full size without keeping its aspect ratio, so
        // 40x30 becomes 120x160. It is drawn first so it lies underneath.
        canvas.drawBitmap(Bitmap.createScaledBitmap(picture, frame.getWidth(), frame.getHeight(), true), 0, 0, null);
        // The frame is drawn second, so its opaque pixels cover the photo and its transparent
        // pixels let the photo show through.
        canvas.drawBitmap(frame, 0, 0, null);
        singleFrameBitmap = framed;
        photo.setImageBitmap(framed);
        startActivity(new Intent(this, ShareAct.class));
    }
}
