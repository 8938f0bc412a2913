/*
 * Offers ways to share the photo held in MainActivity.singleFrameBitmap. SMS and WhatsApp post it
 * as Base64 to the social share endpoint, email opens InputForSharing, and Facebook uses the SDK's
 * ShareDialog. The WhatsApp path needs contact permissions because openWhatsApp may add the
 * customer as a contact. The results of the permission request and of the WhatsApp launch come
 * back through onRequestPermissionsResult and onActivityResult. The type field carries the chosen
 * channel from the click to the permission callback, and shareListener closes the progress dialog
 * and reports server errors for each upload.
 */
package quaretor.bilimbephotobooth.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.HashMap;

import quaretor.bilimbephotobooth.Data.AppConfig;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.Helpers.Preferences;
import quaretor.bilimbephotobooth.NetworkRequests.JSONClient;
import quaretor.bilimbephotobooth.NetworkRequests.JsonListener;
import quaretor.bilimbephotobooth.R;
import quaretor.bilimbephotobooth.Utils.ContactManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAct extends AppCompatActivity {

    ImageView fb, email, sms, whatsapp, insta;
    /**
     * Shown only by the SMS button and not cancelable, so it stays up until shareListener closes
     * it.
     */
    ProgressDialog progressDialog;

    private ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Set on click and read again in onRequestPermissionsResult, which must send the same channel
     * once permission is granted.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_asct);


        shareDialog = new ShareDialog(this);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sharing Image...");
        progressDialog.setCancelable(false);


        fb = findViewById(R.id.fb);
        sms = findViewById(R.id.msg);
        insta = findViewById(R.id.insta);
        whatsapp = findViewById(R.id.whatsapp);
        email = findViewById(R.id.email);


        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                progressDialog.show();
                type="mobile";

                // The bitmap is encoded to Base64 on the UI thread before the request starts.
                socialShare(Helpers.convertImageToBase64(MainActivity.singleFrameBitmap), type);
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareAct.this, InputForSharing.class).putExtra("type", "email"));
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(MainActivity.singleFrameBitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                // When canShow returns false the tap does nothing.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    shareDialog.show(content);
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="whatsapp";

                    // Without both contact permissions the system dialog appears, and the share
                    // continues from onRequestPermissionsResult with code 101.
                    if(!checkIfAlreadyhavePermissions()){
                        ActivityCompat.requestPermissions(ShareAct.this, new String[]
                                {Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_CONTACTS}, 101);
                    }else {

                        // WhatsApp is opened and the server upload is sent in the same tap; the
                        // upload does not wait for the WhatsApp result.
                        openWhatsApp();
                        socialShare(Helpers.convertImageToBase64(MainActivity.singleFrameBitmap), type);

                    }



            }
        });



        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            // Request code 1 is the WhatsApp launch in openWhatsApp; only a RESULT_OK return leads
            // to ThankYouAct.
            if(requestCode==1){
                startActivity(new Intent(this,ThankYouAct.class));
            }
        }


    }

    JsonListener shareListener = new JsonListener() {
        @Override
        public void onRemoteCallComplete(String result) {
            Log.e("sharing Log", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a non-"true" status is shown; success closes the dialog with no message.
                if (!jsonObject.getString("status").equals("true")) {
                    Toast.makeText(ShareAct.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the dialog closes even when the reply cannot be parsed.
            progressDialog.cancel();
        }

        @Override
        public void onRemoteCallError(VolleyError e) {
            Log.e("Err1",String.valueOf(e.networkResponse));

            progressDialog.cancel();

            Toast.makeText(ShareAct.this, "Error. please try again", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Sends the photo with the theme id, user id and the given dealerNo as token, under a
     * different request tag than the two-argument overload.
     */
    public void socialShare(String photoimage, String sharetype, String dealerNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("photoimage", photoimage);
        map.put("sharetype", sharetype);
        map.put("theme", Helpers.client.getUnique_id());
        map.put("token", dealerNo);
        map.put("user_id", Helpers.user.getUserId());

        JSONClient jsonClient = new JSONClient(this, shareListener);
        jsonClient.makeHttpRequest(Request.Method.POST, AppConfig.SOCIAL_SHARE, map, "user_login");

    }

    /**
     * Builds the upload from values stored in Preferences (dealer phone, customer name and phone,
     * tractor count and model, purchase plan) plus the client's theme id.
     */
    public void socialShare(String imgPath, String type){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_image", imgPath);
        map.put("type", type);
        if(type.equals("SMS"))
        map.put("phone", Preferences.getValue_String(this,"DEALER_PHONE"));
        map.put("dealer_mobile_number", Preferences.getValue_String(this,"DEALER_PHONE"));
        map.put("customer_name", Preferences.getValue_String(this,"CUSTOMER_NAME"));
        map.put("customer_mobile_number", Preferences.getValue_String(this,"CUSTOMER_PHONE"));
        map.put("tractors_owned_by_customers", Preferences.getValue_String(this,"NO_OF_TRACTOR"));
        map.put("tractor_model_of_customers", Preferences.getValue_String(this,"TRACTOR_MODEL"));
        map.put("customer_plan_to_buy_tractor", Preferences.getValue_String(this,"WHEN"));
        // WhatsApp uploads send the dealer phone a second time under the whatsapp key.
        if(type.equals("whatsapp")){
            map.put("whatsapp", Preferences.getValue_String(this,"DEALER_PHONE"));

        }
        map.put("theme", Helpers.client.getUnique_id());

        Log.e("sharereq json",map.toString());

        JSONClient jsonClient = new JSONClient(this, shareListener);
        jsonClient.makeHttpRequest(Request.Method.POST, AppConfig.SOCIAL_SHARE, map, "social_share");

    }

    public void openWhatsApp(){


        try {
            // The first character of the stored customer phone is dropped; "+" is put back for the
            // contact lookup and insert, while the jid uses the digits alone. An empty stored
            // value throws here and ends in the catch toast.
            String number=Preferences.getValue_String(this,"CUSTOMER_PHONE").substring(1);

            ContactManagement contactManagement=new ContactManagement(this);
            // The customer is added only when no contact with that number exists, so repeated
            // shares do not create duplicates.
            if(!contactManagement.checkExistingContact("+"+number,this))
                contactManagement.addContact(Preferences.getValue_String(this,"CUSTOMER_NAME"),"+"+number,"mobile");


            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setPackage("com.whatsapp");
            // The explicit ContactPicker component targets WhatsApp directly; if WhatsApp is not
            // installed, startActivityForResult throws and the catch shows the toast.
            waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
            waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
            // Helpers.bitmapToUri turns the bitmap into a Uri, and the flag below grants the
            // receiving app read access to it.
            waIntent.putExtra(Intent.EXTRA_STREAM,Helpers.bitmapToUri(MainActivity.singleFrameBitmap,this));
            waIntent.setType("image");
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(waIntent, 1);




        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "May be you don't have Whatsapp", Toast.LENGTH_LONG).show();
        }
    }

    private boolean checkIfAlreadyhavePermissions() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
            case 1: {

                // An empty result means the request was interrupted; nothing happens and the user
                // can tap again.
                if (grantResults.length > 0) {
                    // Both grants are needed, checked in request order: WRITE_CONTACTS, then
                    // READ_CONTACTS.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        openWhatsApp();
                        socialShare(Helpers.convertImageToBase64(MainActivity.singleFrameBitmap), type);

                    } else {
                        Toast.makeText(this, "Permission is required for whatsapp share", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
