package host;

import android.Manifest;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host stand-in for the system's content providers in the package manager: it resolves the
 * authorities "media" to MediaStoreProvider (in place of Robolectric's scoped-storage
 * FakeMediaProvider, which has no legacy columns and refuses _data) and
 * "com.android.externalstorage.documents" to ExternalStorageDocumentsProvider, so Robolectric's
 * ContentResolver creates them on first use in each test; other authorities resolve as before.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected ProviderInfo resolveContentProvider(String name, int flags) {
        if (!"media".equals(name) && !ExternalStorageDocumentsProvider.AUTHORITY.equals(name)) {
            return super.resolveContentProvider(name, flags);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = name;
        info.exported = true;
        info.grantUriPermissions = true;
        // A system component: its uid is not the app's (ExifInterface's file check compares them).
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.uid = Process.SYSTEM_UID;
        if ("media".equals(name)) {
            info.name = MediaStoreProvider.class.getName();
        } else {
            info.name = ExternalStorageDocumentsProvider.class.getName();
            info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
            info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        }
        return info;
    }
}
