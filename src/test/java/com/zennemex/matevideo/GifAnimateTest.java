/*
 * Checks that the GIF viewer shows a file given either as a raw path in the "gif" extra or as a
 * file Uri in a view intent. In both cases the title comes from the file name. It also supplies
 * two helpers that FilesTest reuses: one writes a tiny GIF to disk and the other resets
 * FileProvider's cached roots between tests.
 */
package com.zennemex.matevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GifAnimateTest {

    /** A 1x1 GIF. */
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a new external storage folder: the cache is emptied so the provider reads this test's.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reached by reflection because the cache field is private, which ties this helper to the
        // library's field name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates the folder if needed and overwrites any file with the same name.
     */
    static File writeGif(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GIF);
        }
        return file;
    }

    @Test
    public void showsAGifFromItsPathOrFromAnotherAppsViewIntent() throws Exception {
        forgetFileProviderRoots();
        // The name has two dots, and the expected title "dancing.cat" shows that only the last
        // extension is stripped.
        File gif = writeGif(new File(Environment.getExternalStorageDirectory(), "MateVideo"), "dancing.cat.gif");

        Gif_Animate byPath = Robolectric.buildActivity(Gif_Animate.class,
                new Intent().putExtra("gif", gif.getAbsolutePath())).setup().get();
        assertEquals("dancing.cat", byPath.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) byPath.findViewById(R.id.gif)).getDrawable());

        // A file Uri with an explicit type, as another app might send, instead of the path extra.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gif), "image/gif");
        Gif_Animate byView = Robolectric.buildActivity(Gif_Animate.class, view).setup().get();
        assertEquals("dancing.cat", byView.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) byView.findViewById(R.id.gif)).getDrawable());
    }
}
