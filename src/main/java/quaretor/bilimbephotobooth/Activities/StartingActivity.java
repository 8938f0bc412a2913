/*
 * Asks for camera and storage permissions when the screen opens, and only then makes the next
 * button lead to TractorSelectionActivity. If any of the three is denied the activity closes, so
 * the button is never wired up without all of them.
 */
package quaretor.bilimbephotobooth.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import quaretor.bilimbephotobooth.R;

public class StartingActivity extends AppCompatActivity {

    ImageView next;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        next=findViewById(R.id.next);

        // Until the permissions are granted the button has no listener, so taps do nothing.
        if(!checkIfAlreadyhavePermissions()){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
                    ,Manifest.permission.WRITE_EXTERNAL_STORAGE},101);

        }else {
            setNextButton();
        }
    }

    private boolean checkIfAlreadyhavePermissions() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED&& result2 == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
            case 1:
            {

                // An empty result means the request was interrupted; the screen stays open with an
                // inactive button.
                if (grantResults.length > 0) {
                    // Grants are checked in request order: CAMERA, READ_EXTERNAL_STORAGE,
                    // WRITE_EXTERNAL_STORAGE.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED&&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED&&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED)
                    {setNextButton();
                    } else {
                        finish();
                    }
                }
                return;
            }
        }
    }

    private void setNextButton(){
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, TractorSelectionActivity.class));
                // Finishing removes this screen from the back stack, so Back from tractor
                // selection does not return here.
                finish();
            }
        });
    }

}
