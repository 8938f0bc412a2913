package hosts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, a part of the device that isn't here: it keeps the raw contacts
 * and their data rows in memory and answers the query for phone numbers.
 */
public class ContactsProvider extends StandInProvider {

    public final List<ContentValues> data = new ArrayList<>();
    private long rawContacts;

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(RawContacts.CONTENT_URI))
            return ContentUris.withAppendedId(uri, ++rawContacts);
        data.add(values);
        return ContentUris.withAppendedId(uri, data.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor phones = new MatrixCursor(new String[]{Data.RAW_CONTACT_ID, Phone.NUMBER});
        for (ContentValues row : data)
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE)))
                phones.addRow(new Object[]{row.get(Data.RAW_CONTACT_ID), row.get(Phone.NUMBER)});
        return phones;
    }
}
