/*
 * Collects a customer's name, phone number, tractor model, number of tractors and a "when" answer,
 * then opens MainActivity to take the photo. The models come from the tractor_models string array
 * shown in a grid, and a tap stores that cell's label in model. When next is pressed, isValid
 * checks the name and phone. Only if both pass are all five values written to Preferences, where
 * later screens read them.
 */
package quaretor.bilimbephotobooth.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import quaretor.bilimbephotobooth.Helpers.Preferences;
import quaretor.bilimbephotobooth.R;
import quaretor.bilimbephotobooth.Utils.MyGridView;

public class TractorSelectionActivity extends AppCompatActivity {

    EditText name, phone, noOfTractor, when;
    MyGridView models;
    Button next;
    /**
     * Holds the label of the last tapped grid cell. It starts empty, isValid does not look at it,
     * and it is saved as it stands when next is pressed.
     */
    String model = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tractor_selection);
        name = findViewById(R.id.customer_name);
        phone = findViewById(R.id.customer_phone);
        noOfTractor = findViewById(R.id.no_of_tractor);
        when = findViewById(R.id.when);
        models = findViewById(R.id.tractor_models);
        next = findViewById(R.id.next);

        models.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.tractor_models)));
        models.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds the array's strings, so the item at position i is the label
                // shown in that cell.
                model = adapterView.getItemAtPosition(i).toString();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    Preferences.setValue(TractorSelectionActivity.this, Preferences.CUSTOMER_NAME, name.getText().toString());
                    // The +91 prefix is added to the digits as typed, so 9988776655 is stored as
                    // +919988776655.
                    Preferences.setValue(TractorSelectionActivity.this, Preferences.CUSTOMER_PHONE, "+91" + phone.getText().toString());
                    Preferences.setValue(TractorSelectionActivity.this, Preferences.TRACTOR_MODEL, model);
                    Preferences.setValue(TractorSelectionActivity.this, Preferences.NO_OF_TRACTOR, noOfTractor.getText().toString());
                    Preferences.setValue(TractorSelectionActivity.this, Preferences.WHEN, when.getText().toString());
                    // This screen is not finished, so it stays beneath MainActivity in the back
                    // stack.
                    startActivity(new Intent(TractorSelectionActivity.this, MainActivity.class));
                }
            }
        });
    }

    private boolean isValid() {
        // The name is trimmed first, so a name made only of spaces is rejected.
        if (name.getText().toString().trim().isEmpty()) {
            name.setError("Please enter the customer's name");
            return false;
        }
        // Only the raw length is checked: 9 characters fail, while 10 or more pass whatever they
        // contain. The name is checked first, so only one field shows an error at a time.
        if (phone.getText().length() < 10) {
            phone.setError("Please enter 10 digit phone number");
            return false;
        }
        return true;
    }
}
