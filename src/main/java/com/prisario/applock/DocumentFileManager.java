/*
 * Deletes, renames and copies files, falling back to the Storage Access Framework when direct
 * java.io access fails on a secondary storage volume such as an SD card. buildDocumentUri maps
 * paths on that volume to document URIs, using a tree id saved in the "app_sp" preferences. When
 * no tree id is saved, or a path cannot be mapped, showAuthorizeDialog posts ShowDialogTask so the
 * user can pick the folder. handleDocumentResult stores the picked tree id, keeps the URI
 * permission and resumes OperationManager, or cancels it if the picker was dismissed. Instance
 * methods use the activity given to setActivity, so that call must come first.
 */
package com.prisario.applock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import com.belnovex.photo.os11.album.R;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationManager;
import com.lb.library.FileUtils;
import com.lb.library.IoUtils;
import com.lb.library.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class DocumentFileManager {
    /**
     * Used by removeFile, renameFile and copyFile for content-resolver calls and dialogs; it stays
     * null until setActivity is called.
     */
    private Activity activity;


    private DocumentFileManager() {

    }

    private static DocumentFileManager instance;

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized DocumentFileManager getInstance() {
        if (instance == null) instance = new DocumentFileManager();
        return instance;
    }

    /**
     * Handles only request code 110, the code OkClickListener uses. Any result code other than
     * RESULT_OK cancels OperationManager, while an OK result with no URI leaves it untouched.
     */
    public static void handleDocumentResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    String dataString = data.getData().toString();
                    String prefix = "content://com.android.externalstorage.documents/tree/";
                    int prefixIndex;
                    if (dataString != null && (prefixIndex = dataString.indexOf(prefix)) >= 0 && prefixIndex + 53 <= dataString.length() - 1) {
                        int endIndex = dataString.indexOf("/document/");
                        int startIndex = prefixIndex + 53;
                        String sdcardDocumentUri;
                        // Without a /document/ part, the rest of the URI is the tree id. If
                        // /document/ sits at or before the tree id's start, the result is dropped
                        // without saving, resuming or cancelling.
                        if (endIndex < 0) {
                            sdcardDocumentUri = dataString.substring(startIndex);
                        } else if (endIndex > startIndex) {
                            sdcardDocumentUri = dataString.substring(startIndex, endIndex);
                        } else {
                            return;
                        }
                        if (TextUtils.isEmpty(sdcardDocumentUri)) {
                            ToastUtils.showToast(activity, R.string.access_result_fail);
                            return;
                        }
                        // commit writes synchronously, so the tree id is stored before
                        // OperationManager resumes below.
                        activity.getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putString("sdcard_document_uri", sdcardDocumentUri).commit();
                        ToastUtils.showToast(activity, R.string.access_result_success);
                        try {
                            // Only the read and write grant bits can be persisted, so the intent
                            // flags are masked to those bits. If taking the permission fails, the
                            // error is only printed, and the saved id and the resume still go
                            // ahead.
                            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OperationManager.getInstance().resume();

                    }
                    //"content://com.android.externalstorage.documents/tree/3963-6332%3AMobile%20Backup"
                    // Mobile Backup就是授权那边得到的数据,存在的话那么存到sp,下次就不用带着用户去执行
                }
            } else OperationManager.getInstance().cancel();
        }
    }

    /**
     * Returns the tree id saved by handleDocumentResult, or null until a folder has been
     * authorized.
     */
    public static String getSavedDocumentUri(Context context) {
        String sdcardDocumentUri = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("sdcard_document_uri", null);
        Log.e("Document", "extralUriStr:" + sdcardDocumentUri);
        if (sdcardDocumentUri == null) return null;
        return sdcardDocumentUri;
        //"content://com.android.externalstorage.documents/tree/3963-6332%3AMobile%20Backup"
    }

    /**
     * Document trees need API 21 (Lollipop); below it, the fallbacks in renameFile, deleteFile and
     * buildDocumentUri give up.
     */
    public static boolean supportsDocumentTree() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns 1 when java.io deletion works; otherwise it defers to deleteFile, which tries the
     * same delete again before taking the document route.
     */
    public final int removeFile(String path) {
        File file = new File(path);
        if (file.delete()) return 1;
        return deleteFile(activity, path);
    }

    private static String sdcardPath;

    /**
     * The result is cached in a static field for the whole process, including the empty string, so
     * later calls never rescan the volumes.
     */
    public static final String getSdcardPath(Context context) {
        if (sdcardPath != null) return sdcardPath;
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (defaultPath != null) {
            List<String> list = FileUtils.getStorageVolumes(context);
            if (!list.isEmpty()) {
                // Picks the first listed volume that differs from the primary external storage
                // path, e.g. /storage/ABCD-1234 when the list is /storage/emulated/0 and
                // /storage/ABCD-1234.
                for (String volume : list) {
                    if (!volume.equals(defaultPath)) {
                        sdcardPath = volume;
                        break;
                    }
                }
            }
        }
        // An empty string means there is no secondary volume; buildDocumentUri then returns null
        // for every path.
        if (sdcardPath == null) sdcardPath = "";
        return sdcardPath;
    }


    /**
     * Returns dst on success, and null on failure or while authorization is pending. The document
     * route renames in place and passes only the last segment of dst, e.g. x.jpg for /a/b/x.jpg.
     */
    public final String renameFile(String src, String dst, boolean intoFolder) {
        final File srcFile = new File(src), dstFile = new File(dst);
        if (srcFile.renameTo(dstFile)) return dst;
        if (!supportsDocumentTree()) return null;

        String displayName = dst.substring(dst.lastIndexOf(File.separator) + 1);
        String documentUri = buildDocumentUri(src, activity);
        if (documentUri == null) {
            // In hidden mode, a path that cannot be mapped simply fails without prompting for
            // access.
            if (MediaSelectionManager.getInstance().isHiddenMode()) return null;
            showAuthorizeDialog(activity);
            return null;
        }
        boolean success = false;
        try {
            Uri uri = DocumentsContract.renameDocument(activity.getContentResolver(), Uri.parse(documentUri), displayName);
            success = uri != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !success ? null : dst;
    }


    /**
     * Tries a plain java.io copy into the destination directory first. Only if that fails are
     * paths on the secondary volume turned into document URIs for copyFileOrDocument.
     */
    public final boolean copyFile(String srcPath, String dstPathOrDir) {
        if (copyFileToDir(srcPath, dstPathOrDir)) return true;
        if (dstPathOrDir.contains(getSdcardPath(activity))) {
            dstPathOrDir = buildDocumentUri(dstPathOrDir, activity);
        }
        if (srcPath.contains(getSdcardPath(activity))) {
            srcPath = buildDocumentUri(srcPath, activity);
        }
        return copyFileOrDocument(srcPath, dstPathOrDir);
    }


    /**
     * Copies src into dir under its own name, passed through FileUtils.createUniqueFile; any
     * exception yields false.
     */
    private static boolean copyFileToDir(String src, String dir) {
        final File srcFile = new File(src), dstFile = new File(dir, srcFile.getName());
        try {
            return FileCopyUtils.copyFile(srcFile, new File(FileUtils.createUniqueFile(dstFile.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * runOnUiThread lets file operations on a worker thread request the dialog. The log line runs
     * right after posting, not after the dialog appears.
     */
    public static void showAuthorizeDialog(Activity activity) {
        activity.runOnUiThread(new ShowDialogTask(activity));
        Log.e("startDocumentIntent", "startDocumentIntent");
    }


    // 返回 1: 删除成功, 2: 删除失败, 0: 等待用户授权
    public static final int deleteFile(Activity activity, String path) {
        // Direct deletion is tried first, and the document route is reached only when it fails.
        // Each 0 result comes after showAuthorizeDialog, so the caller can wait for
        // handleDocumentResult.
        try {
            if (new File(path).delete()) return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!supportsDocumentTree()) return 2;
        if (TextUtils.isEmpty(DocumentFileManager.getSavedDocumentUri(activity))) {
            DocumentFileManager.showAuthorizeDialog(activity);
            return 0;
        }
        String uriStr = DocumentFileManager.buildDocumentUri(path, activity);
        if (uriStr == null) {
            // A null URI here means the path is not on the secondary volume or cannot be mapped to
            // the saved tree; hidden mode fails instead of prompting.
            if (MediaSelectionManager.getInstance().isHiddenMode()) return 2;
            DocumentFileManager.showAuthorizeDialog(activity);
            return 0;
        }
        try {
            // Builds a single-document handle from the URI; an exception from it or from delete
            // yields 2.
            DocumentFile documentFile = DocumentFile.fromSingleUri(activity, Uri.parse(uriStr));
            boolean success = documentFile.delete();
            return !success ? 2 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Maps an absolute path on the secondary volume to a document URI under the saved tree.
     * Example: with volume /storage/ABCD-1234, the path /storage/ABCD-1234/Backup/a.jpg gives the
     * relative part %2FBackup%2Fa.jpg.
     */
    private static String buildDocumentUri(String path, Activity activity) {
        if (!supportsDocumentTree()) return null;
        final String sdcardPath = getSdcardPath(activity);

        // Paths on primary storage, or any path when there is no secondary volume, get null
        // without a prompt.
        if (TextUtils.isEmpty(sdcardPath) || !path.startsWith(sdcardPath)) return null;

        final String treeId = getSavedDocumentUri(activity);
        // A missing tree id posts the authorization dialog here and returns null.
        if (TextUtils.isEmpty(treeId)) {
            showAuthorizeDialog(activity);
            return null;
        }
        String relativePath = null;
        try {
            // Slashes become %2F because the part after /document/ is a single URL-encoded
            // document id.
            relativePath = path.substring(sdcardPath.length()).replaceAll("/", "%2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (relativePath == null) return null;
        // %3A separates the volume id from the picked folder inside the tree id. One part means
        // the whole volume was picked, two parts mean a folder was picked, and more parts fall
        // through to null.
        final String[] split = treeId.split("%3A");
        if (split.length <= 0) return null;
        String documentUri;
        if (split.length == 1) {//c94d-12f6
            documentUri = "content://com.android.externalstorage.documents/tree/" + treeId + "/document/" + treeId + relativePath;
            return documentUri;
        }
        if (split.length == 2) {//Mobile Backup
            String sub = split[1];//比如是 Mobile Backup
            // The folder name is found in the relative path, and everything up to its end is
            // dropped. For tree ABCD-1234%3ABackup, %2FBackup%2Fa.jpg has Backup at index 3 and
            // tail 9, leaving %2Fa.jpg. A path without the folder name returns null.
            int folderIndex = relativePath.indexOf(sub);//找不到则放弃
            if (folderIndex >= 0) {
                final int tailIndex = folderIndex + sub.length();
                documentUri = "content://com.android.externalstorage.documents/tree/" + treeId + "/document/" + treeId + relativePath.substring(tailIndex);
                return documentUri;
            }
        }
        return null;
    }


    //复制文件失败返回 false
    private boolean copyFileOrDocument(String src, String dst) {
        // src and dst may each be a tree document URI or a plain path; the tree-prefix tests
        // decide where the input stream and output stream come from.
        final ContentResolver resolver = activity.getContentResolver();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            //获取相关参数 , 需要src对应的inputStream 和dst对应的outputStream
            String mimeType, displayName;
            if (src.startsWith("content://com.android.externalstorage.documents/tree/")) {
                DocumentFile srcFile = DocumentFile.fromSingleUri(activity, Uri.parse(src));
                mimeType = srcFile.getType();
                displayName = srcFile.getName();
                inputStream = resolver.openInputStream(srcFile.getUri());
            } else {
                File srcFile = new File(src);
                displayName = srcFile.getName();
                // For plain files the MIME type comes from the file extension and is null when the
                // extension is unknown.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(src));
                inputStream = new FileInputStream(srcFile);
            }

            // A document destination is the parent directory's URI; a new child is created there
            // with the source's MIME type and name.
            if (dst.startsWith("content://com.android.externalstorage.documents/tree/")) {
                //重新创建文件,而非set
                Uri uri = DocumentsContract.createDocument(resolver, Uri.parse(dst), mimeType, displayName);
                DocumentFile documentFile = DocumentFile.fromSingleUri(activity, uri);
                if (documentFile == null) return false;
                outputStream = resolver.openOutputStream(documentFile.getUri());
            } else {
                // A plain destination is treated as a directory; the copy lands at
                // dst/displayName, passed through FileUtils.createUniqueFile.
                File outputFile = new File(FileUtils.createUniqueFile(dst + File.separator + displayName));
                outputStream = new FileOutputStream(outputFile);
            }


            if (outputStream != null) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {//不是-1
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failed step above leaves no stream open.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
        return false;
    }


}
