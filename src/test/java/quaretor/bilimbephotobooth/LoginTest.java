package quaretor.bilimbephotobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import quaretor.bilimbephotobooth.Activities.OTPActivity;
import quaretor.bilimbephotobooth.Activities.PhoneVerificationActivity;
import quaretor.bilimbephotobooth.Activities.RegisterActivity;
import quaretor.bilimbephotobooth.Activities.StartingActivity;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.Helpers.Preferences;
import quaretor.bilimbephotobooth.Helpers.SessionManager;

/** Jobs 1 to 3: dealer login, automatic login, phone verification. */
public class LoginTest extends BoothHost {

    private RegisterActivity loginForm(int state, int dealer, String password) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ShadowLooper.idleMainLooper();
        ((Spinner) activity.findViewById(R.id.states_dropdown)).setSelection(state);
        ShadowLooper.idleMainLooper();
        if (dealer > 0) {
            ((Spinner) activity.findViewById(R.id.user_id_dropdown)).setSelection(dealer);
            ShadowLooper.idleMainLooper();
        }
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        activity.findViewById(R.id.next).performClick();
        return activity;
    }

    @Test
    public void dealerLogsInAndEveryFrameIsDownloaded() throws Exception {
        RegisterActivity activity = loginForm(1, 1, "harvest123");

        Intent next = nextStarted(activity);
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", Helpers.user.getUserId());
        assertEquals("harvest", Helpers.client.getUnique_id());
        assertEquals(server.url() + "frames/harvest_2.png", Helpers.frames.get(1).getFrame_path());
        assertEquals(Arrays.asList("harvest_1.png", "harvest_2.png"), server.framesServed);
        assertEquals("Guntur-AP01@company.example", new SessionManager(app).getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndClearsTheSession() throws Exception {
        loginForm(1, 1, "wrong");

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void formChecksStateDealerAndPassword() {
        loginForm(0, 0, "harvest123");
        assertEquals("Please select a state", ShadowToast.getTextOfLatestToast());

        loginForm(14, 0, "monsoon123");
        assertEquals("Please select a dealer ", ShadowToast.getTextOfLatestToast());

        RegisterActivity activity = loginForm(14, 1, "mo");
        assertEquals("Password must be at least 3 characters", ((EditText) activity.findViewById(R.id.pwd)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void savedSessionLogsInAndSkipsVerifiedPhone() throws Exception {
        SessionManager session = new SessionManager(app);
        session.createLoginSession("Nashik-MH01@company.example", "monsoon123");
        Intent next = nextStarted(Robolectric.setupActivity(RegisterActivity.class));
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, server.framesServed.size());

        session.updateOtp("4321");
        next = nextStarted(Robolectric.setupActivity(RegisterActivity.class));
        assertEquals(StartingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("monsoon", Helpers.client.getUnique_id());
    }

    @Test
    public void phoneVerificationSendsTheCodeBySms() throws Exception {
        PhoneVerificationActivity activity = Robolectric.setupActivity(PhoneVerificationActivity.class);
        EditText phone = activity.findViewById(R.id.phone_number);
        phone.setText("987654321");
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please enter 10 digit phone number", phone.getError());

        phone.setText("9876543210");
        activity.findViewById(R.id.next).performClick();
        Intent next = nextStarted(activity);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+919876543210", Preferences.getValue_String(app, Preferences.DEALER_PHONE));
        assertEquals(1, server.sms.size());
        assertEquals("+919876543210", server.sms.get(0).get("mobile"));
        assertEquals(next.getStringExtra("message"), server.sms.get(0).get("message"));
    }
}
