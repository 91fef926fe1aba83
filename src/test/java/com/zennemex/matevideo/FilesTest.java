/*
 * Drives the files screen end to end in Robolectric against real files on the emulated external
 * storage. Each test starts from a fixture folder of four media files with distinct modified times
 * plus one non-media file. It opens the screen, reads the rows back by laying out the
 * RecyclerView, and acts on them through row views, dialogs and activity results forwarded by
 * hand. The static Data_List_Data.filepath outlives a single test, so setUp resets it. The helpers
 * are static so other tests can reuse them.
 */
package com.zennemex.matevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    File folder;

    @Before
    public void setUp() throws IOException {
        // Granted before any activity is built, since the screen works on external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset because a move in an earlier test leaves its path in this static field.
        Data_List_Data.filepath = "";
        folder = new File(Environment.getExternalStorageDirectory(), "MateVideo");
        file(folder, "Clip One.mp4", 1000);
        file(folder, "song.mp3", 3000);
        // Times are set so that newest first gives photo 4000, song 3000, cat 2000, clip 1000;
        // notes.txt has the newest time, 5000, yet must not appear.
        GifAnimateTest.writeGif(folder, "cat.gif").setLastModified(2000);
        file(folder, "photo.jpg", 4000);
        file(folder, "notes.txt", 5000);
    }

    /**
     * Creates an empty file with a chosen modified time; the ordering tests depend on the time,
     * not the content.
     */
    static File file(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    static Data_List_Data open() {
        // setup runs create, start and resume; idling the looper then lets work posted during
        // startup finish.
        Data_List_Data files = Robolectric.buildActivity(Data_List_Data.class).setup().get();
        ShadowLooper.idleMainLooper();
        return files;
    }

    static List<String> titles(Data_List_Data files) {
        RecyclerView list = files.findViewById(R.id.my_recycler_view);
        // Rows exist only after layout; the 4000-pixel height leaves room for every row of these
        // small lists, so each position gets a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(files, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static View row(Data_List_Data files, int position) {
        // Relies on the list having been laid out, as titles does, so that a holder exists for the
        // position.
        return ((RecyclerView) files.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheMediaNewestFirst() {
        // A folder with a media-looking name, to show that directories are not listed.
        new File(folder, "album.mp3").mkdirs();
        Data_List_Data files = open();
        assertEquals(List.of("photo.jpg", "song.mp3", "cat.gif", "Clip One.mp4"), titles(files));
        // The folder button shows the default folder's full path.
        assertEquals(folder.getAbsolutePath(), ((TextView) files.findViewById(R.id.btndir)).getText().toString());
    }

    @Test
    public void searchFiltersByTitleIgnoringCase() {
        Data_List_Data files = open();
        SearchView search = find(files.getWindow().getDecorView(), SearchView.class);
        // An upper-case query still matches "Clip One.mp4", so matching ignores case; the empty
        // query that follows brings back all four.
        search.setQuery("CLIP", false);
        assertEquals(List.of("Clip One.mp4"), titles(files));
        search.setQuery("", false);
        assertEquals(4, titles(files).size());
    }

    @Test
    public void theFolderChosenIsSavedShownAndListed() throws IOException {
        File other = new File(Environment.getExternalStorageDirectory(), "Other");
        file(other, "movie.mkv", 1000);
        Data_List_Data files = open();
        files.findViewById(R.id.btndir).performClick();
        // The tap must have asked the directory chooser for a result.
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), request.intent.getComponent().getClassName());

        DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView folders = find(chooser.getWindow().getDecorView(), ListView.class);
        // Stays -1 when no entry is named Other.
        int position = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Other".equals(folders.getAdapter().getItem(i))) {
                position = i;
            }
        }
        folders.performItemClick(null, position, position);
        chooser.findViewById(net.rdrei.android.dirchooser.R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric does not route results between activities itself, so the chooser's result is
        // passed to the files screen here.
        shadowOf(files).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        assertEquals(other.getAbsolutePath(), ((TextView) files.findViewById(R.id.btndir)).getText().toString());
        assertEquals(List.of("movie.mkv"), titles(files));
        // A freshly opened screen lists the same folder, so the choice is kept beyond this
        // activity instance.
        assertEquals(List.of("movie.mkv"), titles(open()));
    }

    @Test
    public void tappingAGifOpensTheViewerAndAVideoAnOutsideApp() throws Exception {
        // Needed before the video tap builds a content Uri, so that FileProvider reads this test's
        // storage root.
        GifAnimateTest.forgetFileProviderRoots();
        Data_List_Data files = open();
        row(files, titles(files).indexOf("cat.gif")).performClick();
        Intent gif = shadowOf(files).getNextStartedActivity();
        assertEquals(new File(folder, "cat.gif").getAbsolutePath(), gif.getStringExtra("gif"));
        Gif_Animate viewer = Robolectric.buildActivity(Gif_Animate.class, gif).setup().get();
        // The viewer's title is the file name without its extension.
        assertEquals("cat", viewer.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) viewer.findViewById(R.id.gif)).getDrawable());

        row(files, titles(files).indexOf("Clip One.mp4")).performClick();
        Intent video = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("content", video.getData().getScheme());
        // The authority is the package name plus ".provider", the same way open builds it.
        assertEquals("com.zennemex.matevideo.provider", video.getData().getAuthority());
        assertEquals("video/mp4", video.getType());
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Taps the row's rename button, checks that the dialog is prefilled with the old name, types
     * the new one and confirms.
     */
    static void rename(Data_List_Data files, String from, String to) {
        row(files, titles(files).indexOf(from)).findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals(from, name.getText().toString());
        name.setText(to);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renameChangesTheFileAndTheList() {
        Data_List_Data files = open();
        rename(files, "song.mp3", "tune.mp3");
        assertTrue(new File(folder, "tune.mp3").exists());
        assertFalse(new File(folder, "song.mp3").exists());
        // The renamed file keeps its place in the list because its modified time is unchanged.
        assertEquals(List.of("photo.jpg", "tune.mp3", "cat.gif", "Clip One.mp4"), titles(files));
    }

    @Test
    public void anEmptyNameIsRefused() {
        Data_List_Data files = open();
        rename(files, "song.mp3", "  ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "song.mp3").exists());
        // The refused rename leaves all four rows in place.
        assertEquals(4, titles(files).size());
    }

    @Test
    public void moveTakesTheFileToTheChosenFolderAndUpdatesTheMediaStore() throws IOException {
        File target = new File(Environment.getExternalStorageDirectory(), "Kept");
        target.mkdirs();
        // A photo the media store already knows, under the name the store gave it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DISPLAY_NAME, "scanned.jpg");
        scanned.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        scanned.put(MediaStore.MediaColumns.RELATIVE_PATH, "MateVideo/");
        File photo;
        // The store picks the file path from the display name and relative path; the test then
        // makes a real file under that name, modified at 9000 so it sorts first and becomes row 0.
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Files.getContentUri("external"), scanned),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            photo = file(folder, new File(row.getString(0)).getName(), 9000);
        }
        Data_List_Data files = open();
        row(files, 0).findViewById(R.id.move).performClick();
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(Data_List_Data.ACTIVITY_CODE_REQUEST_PATH, request.requestCode);
        assertEquals(DirectoryChooserActivity.class.getName(), request.intent.getComponent().getClassName());

        // Sends the chooser's success result naming the Kept folder, as if the user had picked it.
        shadowOf(files).receiveResult(request.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, target.getAbsolutePath()));
        assertTrue(new File(target, photo.getName()).exists());
        assertFalse(photo.exists());
        // The list is back to the four fixture files because the scanned photo has left the
        // folder.
        assertEquals(List.of("photo.jpg", "song.mp3", "cat.gif", "Clip One.mp4"), titles(files));
        // The scanner was asked to scan the target folder itself.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(target.getAbsolutePath()));
        try (Cursor rows = resolver.query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{photo.getAbsolutePath()}, null)) {
            // No row is left under the old path, so the store no longer points at the moved-away
            // file.
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aCancelledMoveMovesNothing() {
        Data_List_Data files = open();
        row(files, titles(files).indexOf("photo.jpg")).findViewById(R.id.move).performClick();
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        // A success code with no data intent stands for the chooser returning without a folder.
        shadowOf(files).receiveResult(request.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED, null);
        assertEquals("Sorry we can't move file. try Other file!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "photo.jpg").exists());
    }
}
