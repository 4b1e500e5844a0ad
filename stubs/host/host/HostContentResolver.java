package host;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host stand-in for the platform's query path in ContentResolver: a query with SQL arguments goes
 * to the provider as a query Bundle, as on a device since Android O, so providers that answer
 * only that form (DocumentsProvider, hence ExternalStorageDocumentsProvider) can be queried.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder),
                cancellationSignal);
    }
}
