package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the Facebook app, a host program that isn't here. Installed under Robolectric as the Facebook SDK
 * looks for it: the package's platform activity, and its PlatformProvider answering the protocol versions that it
 * takes. The device is an emulator running a debug build, where the SDK checks no app signature.
 */
public class FacebookApp extends StandInProvider {

    public static final String PACKAGE = "com.facebook.katana";

    /** Installs the app where the SDK looks: through the context that it was initialised with. */
    public static void install() {
        Context sdk = FacebookSdk.getApplicationContext();
        ShadowBuild.setBrand("generic");
        sdk.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowPackageManager pm = shadowOf(sdk.getPackageManager());
        ComponentName platform = new ComponentName(PACKAGE, PACKAGE + ".PlatformActivity");
        pm.addActivityIfNotPresent(platform);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(platform, filter);
        ProviderInfo provider = pm.addProviderIfNotPresent(new ComponentName(PACKAGE, FacebookApp.class.getName()));
        provider.authority = PACKAGE + ".provider.PlatformProvider";
        pm.addOrUpdateProvider(provider);
        Robolectric.setupContentProvider(FacebookApp.class, provider.authority);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor versions = new MatrixCursor(new String[]{"version"});
        if (uri.getPath().equals("/versions"))
            for (int version : new int[]{20140204, 20141218, 20170417})
                versions.addRow(new Object[]{version});
        return versions;
    }
}
