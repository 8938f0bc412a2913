/*
 * Compares the code the user types with the code passed in the "message" extra by the launching
 * screen. On an exact match it saves the code through SessionManager.updateOtp and replaces itself
 * with StartingActivity. An empty or different code only sets an error on the field.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quaretor.bilimbephotobooth.Helpers.SessionManager;
import quaretor.bilimbephotobooth.R;

public class OTPActivity extends AppCompatActivity {

    Button next;
    EditText otpText;
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otp = getIntent().getStringExtra("message");
        next = findViewById(R.id.next);
        otpText = findViewById(R.id.otp);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = otpText.getText().toString();
                // The comparison is exact with no trimming, so a trailing space fails. An empty
                // entry is rejected even before it is compared.
                if (code.isEmpty() || !code.equals(otp)) {
                    otpText.setError("Please enter the code sent by SMS");
                    return;
                }
                // The code is saved before moving on, and finish keeps the back button from
                // returning to this screen.
                new SessionManager(getApplicationContext()).updateOtp(code);
                startActivity(new Intent(OTPActivity.this, StartingActivity.class));
                finish();
            }
        });
    }
}
