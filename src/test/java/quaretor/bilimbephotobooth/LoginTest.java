/*
 * Robolectric tests for the dealer login screen RegisterActivity, its automatic login from a saved
 * session, and phone verification. They run against the inherited server, which serves frames,
 * answers logins and records SMS requests. The checks cover that record, the static user, client
 * and frames in Helpers, SessionManager state and toasts. loginForm drives the form. Because
 * replies arrive asynchronously, the tests wait with idleUntil or nextStarted before asserting.
 */
package quaretor.bilimbephotobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

/** Dealer login, automatic login, phone verification. */
public class LoginTest extends BoothHost {

    /**
     * Opens the login screen and picks a state by spinner position. It picks a dealer only when
     * dealer is above 0, then types the password and presses next. The main looper is idled after
     * each selection so that posted work runs before the next step. As the expected toasts show,
     * position 0 in either spinner means nothing is chosen.
     */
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
        // State 1, dealer 1 and the right password make a login that the server accepts.
        RegisterActivity activity = loginForm(1, 1, "harvest123");

        Intent next = nextStarted(activity);
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", Helpers.user.getUserId());
        assertEquals("harvest", Helpers.client.getUnique_id());
        // Frame paths are full URLs under server.url(); index 1 is the second of the two frames.
        assertEquals(server.url() + "frames/harvest_2.png", Helpers.frames.get(1).getFrame_path());
        // Both frame images are fetched in order during login, before the verification screen
        // opens.
        assertEquals(Arrays.asList("harvest_1.png", "harvest_2.png"), server.framesServed);
        // The session keeps the dealer's login email.
        assertEquals("Guntur-AP01@company.example", new SessionManager(app).getEmail());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndClearsTheSession() throws Exception {
        loginForm(1, 1, "wrong");

        // The server's error arrives asynchronously, so the test waits until some toast has been
        // shown.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves no saved session behind.
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void formChecksStateDealerAndPassword() {
        // The checks run in order (state, then dealer, then password), and each case fails only
        // the first check it reaches.
        loginForm(0, 0, "harvest123");
        assertEquals("Please select a state", ShadowToast.getTextOfLatestToast());

        loginForm(14, 0, "monsoon123");
        // The expected message ends with a space and is matched exactly.
        assertEquals("Please select a dealer ", ShadowToast.getTextOfLatestToast());

        // A two-character password fails the minimum length of three, and no next screen opens.
        RegisterActivity activity = loginForm(14, 1, "mo");
        assertEquals("Password must be at least 3 characters", ((EditText) activity.findViewById(R.id.pwd)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void loginThatCannotGetItsFramesSaysWhyAndLeavesTheForm() throws Exception {
        // This dealer has no frames, so the server's message is shown as a toast, the progress
        // dialog is dismissed and no session is kept.
        loginForm(1, 2, "kurnool123");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This account has no frames", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new SessionManager(app).isLoggedIn());

        // Here downloading the frames fails. The test waits for the dialog to close before it
        // reads the toast.
        RegisterActivity activity = loginForm(2, 1, "itanagar123");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not download the frames", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedSessionWithoutNetworkClosesAndIsKept() throws Exception {
        // With a session saved before launch, the screen tries to log in by itself. With the
        // server stopped it finishes, but the saved session remains.
        new SessionManager(app).createLoginSession("Guntur-AP01@company.example", "harvest123");
        server.stop();
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        idleUntil(activity::isFinishing);
        assertTrue(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void savedSessionLogsInAndSkipsVerifiedPhone() throws Exception {
        SessionManager session = new SessionManager(app);
        session.createLoginSession("Nashik-MH01@company.example", "monsoon123");
        Intent next = nextStarted(Robolectric.setupActivity(RegisterActivity.class));
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        // The automatic login fetches all three frames of this dealer.
        assertEquals(3, server.framesServed.size());

        // Once an OTP is stored, the automatic login goes straight to StartingActivity and skips
        // phone verification.
        session.updateOtp("4321");
        next = nextStarted(Robolectric.setupActivity(RegisterActivity.class));
        assertEquals(StartingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("monsoon", Helpers.client.getUnique_id());
    }

    @Test
    public void phoneVerificationSendsTheCodeBySms() throws Exception {
        // The activity is built step by step so the phone field's padding can be read after create
        // but before start and resume.
        ActivityController<PhoneVerificationActivity> controller = Robolectric.buildActivity(PhoneVerificationActivity.class).create();
        EditText phone = controller.get().findViewById(R.id.phone_number);
        int top = phone.getPaddingTop(), right = phone.getPaddingRight(), bottom = phone.getPaddingBottom();
        PhoneVerificationActivity activity = controller.start().resume().visible().get();
        phone.setText("987654321");
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please enter 10 digit phone number", phone.getError());

        phone.setText("9876543210");
        activity.findViewById(R.id.next).performClick();
        Intent next = nextStarted(activity);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The top, right and bottom padding must be unchanged after both the error and the retry;
        // left padding is not compared.
        assertEquals(Arrays.asList(top, right, bottom), Arrays.asList(phone.getPaddingTop(), phone.getPaddingRight(), phone.getPaddingBottom()));
        // The dealer's phone is stored with a +91 prefix.
        assertEquals("+919876543210", Preferences.getValue_String(app, Preferences.DEALER_PHONE));
        assertEquals(1, server.sms.size());
        assertEquals("+919876543210", server.sms.get(0).get("mobile"));
        // The code in the SMS that the server received is the same one passed to OTPActivity as
        // "message".
        assertEquals(next.getStringExtra("message"), server.sms.get(0).get("message"));
    }
}
