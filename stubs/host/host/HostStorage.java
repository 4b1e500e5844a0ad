package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host stand-in for the device's storage volumes and the system's document-tree picker. As on a
 * device, the volumes keep one path for the whole run (<temp folder>/emulated/0 as Robolectric's
 * primary external storage, <temp folder>/1A2B-3C4D for the SD card), so paths the app keeps in
 * static fields stay valid from test to test; reset empties them before each test.
 * addRemovableVolume mounts the SD card in StorageManager's volume list (read by the hidden
 * getVolumePaths/getVolumeState), and answerTreePicker answers ACTION_OPEN_DOCUMENT_TREE.
 */
public final class HostStorage {
    /** The removable volume's file-system id, which starts its document ids ("1A2B-3C4D:DCIM"). */
    public static final String SD_CARD_ID = "1A2B-3C4D";
    private static File storage;

    private HostStorage() {
    }

    /** Empties the volumes and sets the primary one as Robolectric's external storage. */
    static void reset() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("host-storage").toFile();
        }
        delete(storage);
        File primary = new File(storage, "emulated/0");
        if (!primary.mkdirs()) {
            throw new IOException("cannot create " + primary);
        }
        ShadowEnvironment.setExternalStorageDirectory(primary.toPath());
    }

    private static void delete(File folder) {
        File[] files = folder.listFiles();
        for (File file : files != null ? files : new File[0]) {
            delete(file);
            file.delete();
        }
    }

    /** Mounts the removable volume (beside the primary one) and returns its root folder. */
    public static File addRemovableVolume() {
        StorageManager manager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        if (manager.getStorageVolumes().isEmpty()) {
            shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("emulated;0",
                    Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        }
        File root = new File(storage, SD_CARD_ID);
        root.mkdirs();
        shadowOf(manager).addStorageVolume(new StorageVolumeBuilder("public:179,1", root, "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid(SD_CARD_ID).build());
        return root;
    }

    /** The mounted volumes by document root id: "primary", then each removable volume's id. */
    static Map<String, File> volumes(Context context) {
        Map<String, File> volumes = new LinkedHashMap<>();
        volumes.put("primary", Environment.getExternalStorageDirectory());
        for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                volumes.put(volume.getUuid(), volume.getDirectory());
            }
        }
        return volumes;
    }

    /**
     * Answers the document-tree picker that activity started: with the tree of folder (a volume's
     * root or a folder on it) and read, write and persistable grants, or cancelled for null.
     */
    public static void answerTreePicker(Activity activity, File folder) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(request.intent.getAction())) {
            throw new IllegalStateException("no document tree picker was started by " + activity);
        }
        if (folder == null) {
            shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        String documentId = ExternalStorageDocumentsProvider.documentId(activity, folder);
        Intent answer = new Intent().setData(
                DocumentsContract.buildTreeDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, documentId));
        answer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
    }
}
