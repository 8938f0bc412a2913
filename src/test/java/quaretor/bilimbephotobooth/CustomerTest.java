/*
 * Robolectric tests for the OTP screen, the starting screen's permission handling and the customer
 * form. Each test builds an activity and drives its views with setText and performClick. It then
 * checks field errors, values stored through SessionManager or Preferences, and the next started
 * activity as read from the shadow. app is a Context inherited from BoothHost and is used for
 * intents and storage.
 */
package quaretor.bilimbephotobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quaretor.bilimbephotobooth.Activities.MainActivity;
import quaretor.bilimbephotobooth.Activities.OTPActivity;
import quaretor.bilimbephotobooth.Activities.StartingActivity;
import quaretor.bilimbephotobooth.Activities.TractorSelectionActivity;
import quaretor.bilimbephotobooth.Helpers.Preferences;
import quaretor.bilimbephotobooth.Helpers.SessionManager;

/** The OTP check, the start screen, the customer and the tractor. */
public class CustomerTest extends BoothHost {

    @Test
    public void otpMustMatchTheCodeSent() {
        // The expected code 4821 goes in as the "message" extra, which is where OTPActivity reads
        // it.
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class,
                new Intent(app, OTPActivity.class).putExtra("message", "4821")).setup().get();
        EditText code = activity.findViewById(R.id.otp);
        code.setText("4822");
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please enter the code sent by SMS", code.getError());
        // After a wrong code nothing is stored, so the saved otp still reads as the empty string.
        assertEquals("", new SessionManager(app).getOtp());

        code.setText("4821");
        activity.findViewById(R.id.next).performClick();
        // The matching code is saved, and StartingActivity is the next activity started.
        assertEquals("4821", new SessionManager(app).getOtp());
        assertEquals(StartingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startScreenNeedsItsPermissions() {
        // There are three grants for the three permissions the screen asks for; index 1 is later
        // switched to denied.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // setupActivity runs onCreate, and the screen asks for its permissions there.
        assertEquals(3, asked.length);
        activity.onRequestPermissionsResult(101, asked, granted);
        activity.findViewById(R.id.next).performClick();
        assertEquals(TractorSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = Robolectric.setupActivity(StartingActivity.class);
        granted[1] = PackageManager.PERMISSION_DENIED;
        // A single denied permission out of three makes the screen finish.
        activity.onRequestPermissionsResult(101, asked, granted);
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills the customer form, taps the grid cell at index model and presses next. It returns the
     * started intent, or null when validation blocked the press. Each call builds a new activity,
     * but Preferences keep their values between calls within a test.
     */
    private Intent enterCustomer(String name, String phone, int model, String owned, String when) {
        TractorSelectionActivity activity = Robolectric.setupActivity(TractorSelectionActivity.class);
        ((EditText) activity.findViewById(R.id.customer_name)).setText(name);
        ((EditText) activity.findViewById(R.id.customer_phone)).setText(phone);
        GridView models = activity.findViewById(R.id.tractor_models);
        // The position and the id are both set to model, and the listener reads the label at that
        // position from the adapter.
        models.performItemClick(models.getChildAt(model), model, model);
        ((EditText) activity.findViewById(R.id.no_of_tractor)).setText(owned);
        ((EditText) activity.findViewById(R.id.when)).setText(when);
        activity.findViewById(R.id.next).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachCustomerIsSavedForSharing() {
        assertEquals(MainActivity.class.getName(), enterCustomer("Ravi Kumar", "9123456780", 1, "2", "This month").getComponent().getClassName());
        assertEquals("Ravi Kumar", Preferences.getValue_String(app, Preferences.CUSTOMER_NAME));
        // The test expects index 1 of tractor_models to be "Trac 35", and index 4 to be "Trac 50".
        assertEquals("Trac 35", Preferences.getValue_String(app, Preferences.TRACTOR_MODEL));

        assertEquals(MainActivity.class.getName(), enterCustomer("Anita Devi", "9988776655", 4, "0", "Next year").getComponent().getClassName());
        assertEquals("Anita Devi", Preferences.getValue_String(app, Preferences.CUSTOMER_NAME));
        // A phone typed without a prefix is stored with +91 in front of it.
        assertEquals("+919988776655", Preferences.getValue_String(app, Preferences.CUSTOMER_PHONE));
        assertEquals("Trac 50", Preferences.getValue_String(app, Preferences.TRACTOR_MODEL));
        assertEquals("0", Preferences.getValue_String(app, Preferences.NO_OF_TRACTOR));
        assertEquals("Next year", Preferences.getValue_String(app, Preferences.WHEN));

        // A blank name and a six-digit phone both stop the form, so no activity starts.
        assertNull(enterCustomer(" ", "9988776655", 0, "1", "Soon"));
        assertNull(enterCustomer("Anita Devi", "998877", 0, "1", "Soon"));
        // Blocked attempts write nothing, so the last saved customer stays in Preferences.
        assertEquals("Anita Devi", Preferences.getValue_String(app, Preferences.CUSTOMER_NAME));
    }
}
