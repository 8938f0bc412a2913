package quaretor.bilimbephotobooth.Utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactManagement {

    Context context;
    public ContactManagement(Context context) {
        this.context = context;
    }

    public boolean checkExistingContact(String searchPhoneNo, Context ctx) {

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        Cursor cursor = ctx.getContentResolver().query(uri, null, null,
                null, null);
        if (cursor == null)
            return false;

        try {
            int number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                if (PhoneNumberUtils.compare(searchPhoneNo, cursor.getString(number)))
                    return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public long emptyContact() {

        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        return ContentUris.parseId(rawContactUri);
    }

    // Inserts the name row for the given raw contact id
    private void insertContactDisplayName(Uri addContactsUri, long rawContactId, String displayName) {
        ContentValues values = new ContentValues();

        // Put the mimetype of contact name into ContentValues with raw contact id.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);

        context.getContentResolver().insert(addContactsUri, values);
    }

    private void insertContactPhoneNumber(
            Uri addContactsUri,
            long rawContactId,
            String phoneNumber,
            String location) {
        ContentValues values = new ContentValues();

        // Put mimetype of contact phone number, raw contact id, phone number and number type into ContentValues object.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);

        // Number type falls back to home when the location is not recognised.
        int phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;

        if ("home".equalsIgnoreCase(location))
            phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        else if ("mobile".equalsIgnoreCase(location))
            phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        else if ("work".equalsIgnoreCase(location))
            phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;

        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType);

        context.getContentResolver().insert(addContactsUri, values);

    }

    public void addContact(String displayName, String phoneNumber, String type) {

        // We're making an empty contact so we can use same raw contact id to attach multiple details like contact name, phone number.
        long rawContactId = emptyContact();

        Uri addContactUri = ContactsContract.Data.CONTENT_URI;

        insertContactDisplayName(addContactUri, rawContactId, displayName);

        insertContactPhoneNumber(addContactUri, rawContactId, phoneNumber, type);

    }

}
