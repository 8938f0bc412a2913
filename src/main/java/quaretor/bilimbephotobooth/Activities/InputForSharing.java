/*
 * Lets the user type an email address and posts it, together with the framed photo, to the
 * social-share endpoint. The share type comes from the launching intent's "type" extra. That type
 * is sent as the "type" field and is also the key for the typed address, so type "email" sends
 * email=<address>. The photo is read from MainActivity.singleFrameBitmap, so it must be set before
 * send is pressed. shareListener closes the progress dialog, then either opens ThankYouAct or
 * shows the server's error.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import quaretor.bilimbephotobooth.Data.AppConfig;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.NetworkRequests.JSONClient;
import quaretor.bilimbephotobooth.NetworkRequests.JsonListener;
import quaretor.bilimbephotobooth.R;
import quaretor.bilimbephotobooth.Utils.MyProgressDialog;

public class InputForSharing extends AppCompatActivity {

    EditText input;
    Button send;
    String type;

    MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_for_sharing);
        // The type is read once and reused on every press of send, both as a field value and as a
        // field name.
        type = getIntent().getStringExtra("type");
        myProgressDialog = new MyProgressDialog(this, "Sharing Image...");
        input = findViewById(R.id.email);
        send = findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = input.getText().toString().trim();
                // The address is checked before the dialog is shown, so a rejected address leaves
                // no dialog to cancel and sends nothing.
                if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    input.setError("Please enter a valid email address");
                    return;
                }
                myProgressDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("user_image", Helpers.convertImageToBase64(MainActivity.singleFrameBitmap));
                map.put("type", type);
                // The address is keyed by the type itself: with type "email" this puts
                // email=<typed address> into the form.
                map.put(type, address);
                // theme carries the unique id of the client held in Helpers.client, so a client
                // must be set before send is pressed.
                map.put("theme", Helpers.client.getUnique_id());

                JSONClient jsonClient = new JSONClient(InputForSharing.this, shareListener);
                jsonClient.makeHttpRequest(Request.Method.POST, AppConfig.SOCIAL_SHARE, map, "social_share");
            }
        });
    }

    JsonListener shareListener = new JsonListener() {
        @Override
        public void onRemoteCallComplete(String result) {
            myProgressDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a status of exactly "true" counts as success. Any other value shows the
                // server's "error" text. A reply without these keys throws JSONException, which is
                // only logged, and the user stays on this screen.
                if (jsonObject.getString("status").equals("true")) {
                    startActivity(new Intent(InputForSharing.this, ThankYouAct.class));
                    // finish drops this form from the back stack, so going back from the thank-you
                    // screen does not return here.
                    finish();
                } else {
                    Toast.makeText(InputForSharing.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteCallError(VolleyError e) {
            // The dialog is cancelled on both the success path and the error path, so it never
            // stays up after a reply.
            myProgressDialog.cancel();
            Toast.makeText(InputForSharing.this, "Error. please try again", Toast.LENGTH_SHORT).show();
        }
    };
}
