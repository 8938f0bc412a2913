/*
 * Ends one customer's visit: the next button starts TractorSelectionActivity in a fresh task,
 * clearing every screen behind it so the next customer begins at the form.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import quaretor.bilimbephotobooth.R;

public class ThankYouAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TASK only takes effect together with NEW_TASK, hence both flags.
                startActivity(new Intent(ThankYouAct.this, TractorSelectionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
