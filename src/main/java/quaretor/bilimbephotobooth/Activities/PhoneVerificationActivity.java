/*
 * Collects a dealer's phone number, generates a code with Helpers.randomNumberGenerator, and posts
 * both to the SMS endpoint through JSONClient. The click handler checks the input, saves the
 * number with a +91 prefix under DEALER_PHONE, and calls sendRequest, which stores the code in the
 * otp field. The listener later reads that field to hand the code to OTPActivity. On a network
 * error the screen stays open so the user can tap again, and that tap generates a new code.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import quaretor.bilimbephotobooth.Data.AppConfig;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.Helpers.Preferences;
import quaretor.bilimbephotobooth.NetworkRequests.JSONClient;
import quaretor.bilimbephotobooth.NetworkRequests.JsonListener;
import quaretor.bilimbephotobooth.R;
import quaretor.bilimbephotobooth.Utils.MyProgressDialog;

public class PhoneVerificationActivity extends AppCompatActivity {

    Button next;
    String otp;
    EditText phNumber;

    private String MOBILE_KEY="mobile";
    /**
     * The same key names the code in the request body and the extra passed to OTPActivity.
     */
    private String OTP_KEY="message";

    MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        myProgressDialog=new MyProgressDialog(this);
        next=findViewById(R.id.next);
        phNumber=findViewById(R.id.phone_number);


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only length is checked here, so a 10-digit entry becomes a 13-character number
                // once the +91 prefix is added below.
                if(isValid(phNumber.getText().toString())){
                    myProgressDialog.show();
                    Preferences.setValue(PhoneVerificationActivity.this,"DEALER_PHONE","+91"+phNumber.getText().toString());
                    sendRequest("+91"+phNumber.getText().toString());
                }

            }
        });
    }


    JsonListener phoneVerificationListener=new JsonListener() {
        @Override
        public void onRemoteCallComplete(String result) {

            myProgressDialog.cancel();
            // The response body is not inspected; any successful reply moves on with the code
            // generated on the device.
            startActivity(new Intent(PhoneVerificationActivity.this,OTPActivity.class).putExtra(OTP_KEY,otp));
            finish();
        }

        @Override
        public void onRemoteCallError(VolleyError e) {
            myProgressDialog.cancel();
            Toast.makeText(PhoneVerificationActivity.this, "Could not send the SMS, please try again", Toast.LENGTH_SHORT).show();
        }
    };

    private void sendRequest(String number){

        HashMap<String,String> map=new HashMap<>();
        map.put(MOBILE_KEY,number);

         // Assigned to the field before the request goes out, so the listener, which runs later,
         // reads the same value that was sent.
         otp=Helpers.randomNumberGenerator();

        map.put(OTP_KEY,otp);

        JSONClient jsonClient=new JSONClient(this,phoneVerificationListener);
        jsonClient.makeHttpRequest(Request.Method.POST, AppConfig.SEND_SMS,map,"phoneVer");

    }

    private boolean isValid(String txt){

        // Any input of 10 or more characters passes, so longer entries are accepted.
        if (txt.length()<10){
            phNumber.setError("Please enter 10 digit phone number");
            return false;
        }

        return true;
    }
}
