/*
 * Robolectric tests for the share buttons on ShareAct and for ThankYouAct. The @Before step sets a
 * 120x160 framed bitmap, a client with unique id harvest, the dealer and customer phones and the
 * customer's name, then opens ShareAct. Uploads are checked through server.shares, each with its
 * form fields and decoded photo. The Facebook path is checked through the intent sent after
 * FacebookApp.install. The WhatsApp path is checked through ContactsProvider and the picker
 * intent.
 */
package quaretor.bilimbephotobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import boothserver.BoothServer;
import hosts.ContactsProvider;
import hosts.FacebookApp;
import quaretor.bilimbephotobooth.Activities.InputForSharing;
import quaretor.bilimbephotobooth.Activities.MainActivity;
import quaretor.bilimbephotobooth.Activities.ShareAct;
import quaretor.bilimbephotobooth.Activities.ThankYouAct;
import quaretor.bilimbephotobooth.Activities.TractorSelectionActivity;
import quaretor.bilimbephotobooth.Data.Client;
import quaretor.bilimbephotobooth.Helpers.Helpers;
import quaretor.bilimbephotobooth.Helpers.Preferences;

/** Sharing the framed photo, and the thank-you screen. */
public class ShareTest extends BoothHost {

    private ShareAct share;

    @Before
    public void framedPhotoOfACustomer() {
        // These sizes, 120 wide and 160 high, are what the upload and intent checks below compare
        // against.
        MainActivity.singleFrameBitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Helpers.client = new Gson().fromJson("{\"unique_id\":\"harvest\"}", Client.class);
        Preferences.setValue(app, Preferences.DEALER_PHONE, "+919876543210");
        Preferences.setValue(app, Preferences.CUSTOMER_NAME, "Ravi Kumar");
        Preferences.setValue(app, Preferences.CUSTOMER_PHONE, "+919123456780");
        share = Robolectric.setupActivity(ShareAct.class);
    }

    @Test
    public void smsSendsThePhotoAndTheCustomer() throws Exception {
        share.findViewById(R.id.msg).performClick();
        // The name changes between the two presses, and the second upload must carry the new name,
        // so ShareAct reads Preferences on each press.
        Preferences.setValue(app, Preferences.CUSTOMER_NAME, "Anita Devi");
        share.findViewById(R.id.msg).performClick();
        // Uploads are asynchronous, so the test waits for both before reading them.
        idleUntil(() -> server.shares.size() == 2);
        for (BoothServer.Share sent : server.shares) {
            assertEquals("mobile", sent.fields.get("type"));
            // Every SMS-type share carries the dealer phone that was saved before the screen
            // opened.
            assertEquals("+919876543210", sent.fields.get("dealer_mobile_number"));
            assertEquals(160, sent.photo.getHeight());
        }
        assertEquals("Anita Devi", server.shares.get(1).fields.get("customer_name"));

        // A unique id the server does not know brings back its "Unknown theme" error as a toast.
        Helpers.client = new Gson().fromJson("{\"unique_id\":\"none\"}", Client.class);
        share.findViewById(R.id.msg).performClick();
        idleUntil(() -> "Unknown theme".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emailGoesToTheAddressTyped() throws Exception {
        share.findViewById(R.id.email).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        // The email button opens InputForSharing with type "email", and that same intent is used
        // to build the new activity.
        assertEquals("email", next.getStringExtra("type"));
        InputForSharing input = Robolectric.buildActivity(InputForSharing.class, next).setup().get();
        EditText address = input.findViewById(R.id.email);
        // Pressing send with the field still empty fails validation.
        input.findViewById(R.id.send).performClick();
        assertEquals("Please enter a valid email address", address.getError());

        address.setText("ravi@farm.example");
        input.findViewById(R.id.send).performClick();
        assertEquals(ThankYouAct.class.getName(), nextStarted(input).getComponent().getClassName());
        // With type "email", the typed address is sent under the field name email.
        assertEquals("ravi@farm.example", server.shares.get(0).fields.get("email"));
        assertEquals(120, server.shares.get(0).photo.getWidth());
    }

    @Test
    public void facebookAppGetsThePhoto() throws Exception {
        FacebookApp.install();
        // Protocol versions are refreshed on each pass until ShareDialog reports that the
        // installed app can show a photo share.
        idleUntil(() -> {
            NativeProtocol.updateAllAvailableProtocolVersionsAsync();
            return ShareDialog.canShow(SharePhotoContent.class);
        });
        share.findViewById(R.id.fb).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookApp.PACKAGE, intent.getPackage());
        ArrayList<String> photos = intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getStringArrayList("PHOTOS");
        // The photo reaches the app as a content URI in the PHOTOS list and is read back here
        // through the content resolver.
        Bitmap sent = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(photos.get(0))));
        assertEquals(160, sent.getHeight());
    }

    @Test
    public void whatsappAddsANewCustomerToContactsOnce() throws Exception {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Both contacts permissions are granted, so pressing the button asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        share.findViewById(R.id.whatsapp).performClick();
        share.findViewById(R.id.whatsapp).performClick();
        // After two presses there are still only two data rows, which shows the customer's contact
        // is written once rather than on every press.
        assertEquals(2, contacts.data.size());
        assertEquals("Ravi Kumar", contacts.data.get(0).get(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));

        Intent picker = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp.ContactPicker", picker.getComponent().getClassName());
        // The jid is the stored phone number without its plus sign, followed by a fixed suffix.
        assertEquals("919123456780@s.whatsapp.net", picker.getStringExtra("jid"));
        assertNotNull(picker.getParcelableExtra(Intent.EXTRA_STREAM));
        // Each press also posts a share of type whatsapp to the server.
        idleUntil(() -> server.shares.size() == 2);
        assertEquals("whatsapp", server.shares.get(0).fields.get("type"));

        // Coming back from the picker with RESULT_OK leads to ThankYouAct.
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(ThankYouAct.class.getName(), nextStarted(share).getComponent().getClassName());
    }

    @Test
    public void whatsappNeedsTheContactsPermissions() {
        share.findViewById(R.id.whatsapp).performClick();
        String[] asked = shadowOf(share).getLastRequestedPermission().requestedPermissions;
        // Without granted permissions the press asks for them, and denying both shows a toast
        // instead of sharing.
        share.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is required for whatsapp share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thankYouStartsTheNextCustomer() {
        ThankYouAct thanks = Robolectric.setupActivity(ThankYouAct.class);
        thanks.findViewById(R.id.next).performClick();
        Intent next = shadowOf(thanks).getNextStartedActivity();
        assertEquals(TractorSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The intent that starts the next customer must carry FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
