package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovex.os11.MainActivity;
import com.belnovex.photo.os11.album.R;
import com.lb.library.image.cache.CachedBitmapDrawable;
import com.prisario.gallery.media.MediaSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (not a test): mvn -q test -Dtest=Start -Dmedia=<folder of pictures>. With the
 * host stand-ins installed (robolectric.properties, HostSetup), it copies the folder (its
 * subfolders become albums) into the device's storage, starts the manifest's application and
 * MainActivity through Robolectric, prints the texts on screen and writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String media = System.getProperty("media", "");
        File folder = new File(media).getAbsoluteFile();
        if (media.isEmpty() || !folder.isDirectory()) {
            throw new IllegalArgumentException("-Dmedia=<folder of pictures> names no folder: '" + media + "'");
        }
        copy(folder, new File(Environment.getExternalStorageDirectory(), folder.getName()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400 && !(MediaSelectionManager.getInstance().loaded && thumbnailsShown(activity.getWindow().getDecorView())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Pictures and videos: " + MediaSelectionManager.getInstance().getItems().size());
        print(screen);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
            to.setLastModified(from.lastModified());
        }
    }

    /** Whether every picture cell on screen shows its thumbnail (and not the placeholder). */
    private static boolean thumbnailsShown(View view) {
        if (view.getId() == R.id.gridview_image && view.isShown()) {
            View mark = ((View) view.getParent()).findViewById(R.id.gridview_mark);
            return mark.getVisibility() == View.VISIBLE || ((ImageView) view).getDrawable() instanceof CachedBitmapDrawable;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!thumbnailsShown(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
