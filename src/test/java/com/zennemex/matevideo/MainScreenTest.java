/*
 * Drives the main screen through Robolectric. It types an address and catches the video the loaded
 * page reports through its script bridge, then offers a download and queues it into the app's
 * download folder. It also checks the queue of download rows, whose pollers show progress and drop
 * a row once its download succeeds or fails. DownloadManager queries pass through
 * SqliteLikeDownloads, and download ids live in the static list Main_Act_Data.downloadid, which
 * setUp empties and enqueue fills before the activity is built, so the queue starts with those
 * rows. The static helpers await, awaitOffer and row pump the main looper and wait for dialogs and
 * rows.
 */
package com.zennemex.matevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.matevideo.Wast1.ScriptProvider;
import com.zennemex.matevideo.Wast1.VideoSourceBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.SqliteLikeDownloads.class)
public class MainScreenTest {

    /**
     * Robolectric's download cursor answers getInt only for the status; Android's SQLite cursor
     * answers it for every number, as Katar_Adapter reads the sizes. A query also takes a little
     * while, as a call to the download provider does, so the rows' pollers do not flood the
     * main looper.
     */
    @Implements(DownloadManager.class)
    public static class SqliteLikeDownloads extends ShadowDownloadManager {
        /**
         * The order of these names matches the order of the values added per row below, and each
         * is looked up by name in the shadow's cursor.
         */
        static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_LOCAL_URI};

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            // The shadow's own cursor supplies the rows; only the types they can be read as
            // change.
            Cursor shadowed = super.query(query);
            // A MatrixCursor converts stored values on demand, so both getInt and getLong work on
            // the size columns.
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            while (shadowed.moveToNext()) {
                // The status is copied as an int, the id and sizes as longs, and the title and
                // local URI as strings.
                cursor.addRow(new Object[]{
                        shadowed.getLong(shadowed.getColumnIndex(COLUMNS[0])),
                        shadowed.getInt(shadowed.getColumnIndex(COLUMNS[1])),
                        shadowed.getLong(shadowed.getColumnIndex(COLUMNS[2])),
                        shadowed.getLong(shadowed.getColumnIndex(COLUMNS[3])),
                        shadowed.getString(shadowed.getColumnIndex(COLUMNS[4])),
                        shadowed.getString(shadowed.getColumnIndex(COLUMNS[5]))});
            }
            // The copy holds every row, so the source cursor can be closed here.
            shadowed.close();
            return cursor;
        }
    }

    /**
     * The system DownloadManager, whose shadow records enqueued requests and lets tests set their
     * status and sizes.
     */
    DownloadManager downloads;

    @Before
    public void setUp() {
        // downloadid is static and would otherwise carry ids from an earlier test into the next
        // activity's queue.
        Main_Act_Data.downloadid.clear();
        downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
    }

    /** Runs the main looper until the condition holds; the app's threads post to it. */
    static void await(BooleanSupplier condition) {
        // Ten seconds before the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs whatever other threads have posted, then sleeps 20 ms so those threads can
            // progress before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a showing dialog other than previous and casts it to AlertDialog. Pass null for
     * the first offer, or the last offer to wait for the next one.
     */
    static AlertDialog awaitOffer(Dialog previous) {
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the text of a TextView inside the dialog, such as its title or message.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void catchesTheVideoThatATypedPagePlays() {
        // setup() takes the activity through create, start and resume, so its views exist.
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        WebView web = main.findViewById(R.id.webview);
        ((EditText) main.findViewById(R.id.url)).setText("example.com/watch");
        main.findViewById(R.id.go).performClick();
        assertEquals("http://example.com/watch", shadowOf(web).getLastLoadedUrl());

        // Finishing the page is expected to load the video script into the same WebView, so the
        // last loaded URL becomes the script itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.com/watch");
        String script = ScriptProvider.getVideoScript();
        assertEquals(script, shadowOf(web).getLastLoadedUrl());

        // Every bridge method the script calls exists on the object registered as "set".
        Object bridge = shadowOf(web).getJavascriptInterface("set");
        // Group 1 captures the method name in each window.set.<name>( call in the script.
        Matcher called = Pattern.compile("window\\.set\\.(\\w+)\\(").matcher(script);
        int calls = 0;
        while (called.find()) {
            calls++;
            boolean found = false;
            // The name must belong to a public method carrying @JavascriptInterface, since WebView
            // exposes only those methods to the page.
            for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
                found |= method.getName().equals(called.group(1)) && method.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(called.group(1), found);
        }
        // Exactly two bridge calls appear in the script.
        assertEquals(2, calls);

        ((VideoSourceBridge) bridge).onVideoSrcItercept("https://cdn.example.com/v/clip.mp4", "Clip", "http://example.com/watch");
        AlertDialog offer = awaitOffer(null);
        assertEquals("Clip", text(offer, androidx.appcompat.R.id.alertTitle));
        assertEquals("https://cdn.example.com/v/clip.mp4", text(offer, android.R.id.message));

        ((VideoSourceBridge) bridge).onVideoSourcesItercept("[\"https://cdn.example.com/a.webm\",\"https://cdn.example.com/b.mp4\"]",
                "Two", "http://example.com/watch");
        // A JSON array of sources offers only its first URL, the same one extractFirstMatch picks
        // in HelpersTest.
        offer = awaitOffer(offer);
        assertEquals("Two", text(offer, androidx.appcompat.R.id.alertTitle));
        assertEquals("https://cdn.example.com/a.webm", text(offer, android.R.id.message));
    }

    @Test
    public void downloadQueuesTheVideoIntoTheDownloadFolderAndShowsARow() {
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        // The title holds a colon and the URL holds a query, and both shape the file name checked
        // below.
        main.offerDownload(new Download_Data("https://cdn.example.com/v/clip.webm?t=1", "My: Clip", "http://example.com/watch"));
        AlertDialog offer = awaitOffer(null);
        // Accepting the offer queues the download, and the idle then runs what the click posted.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, Main_Act_Data.downloadid.size());
        long id = Main_Act_Data.downloadid.get(0);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // "My: Clip" becomes "My_ Clip", with the colon swapped for an underscore. The .webm comes
        // from the URL path with ?t=1 left off, and the file goes under MateVideo on external
        // storage.
        File expected = new File(Environment.getExternalStorageDirectory(), "MateVideo/My_ Clip.webm");
        assertEquals(Uri.fromFile(expected), shadowOf(request).getDestination());
        assertEquals("My_ Clip.webm", shadowOf(request).getTitle());
        assertEquals(Uri.parse("https://cdn.example.com/v/clip.webm?t=1"), shadowOf(request).getUri());
        RecyclerView queue = main.findViewById(R.id.queue);
        // The new download appears as one row in the queue.
        assertEquals(1, queue.getAdapter().getItemCount());
    }

    /**
     * Queues a request on the shadow DownloadManager and gives it the status and byte counts a
     * query will report. It then adds the id to downloadid. Call it before building the activity
     * so the queue starts with that row.
     */
    long enqueue(String name, int status, long total, long soFar) {
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example.com/" + name))
                .setTitle(name).setDestinationUri(Uri.parse("file:///sdcard/MateVideo/" + name)));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        request.setStatus(status);
        request.setTotalSize(total);
        request.setBytesSoFar(soFar);
        Main_Act_Data.downloadid.add(id);
        return id;
    }

    static RecyclerView.ViewHolder row(RecyclerView queue, int position) {
        // measure and layout make the RecyclerView bind its visible rows, since
        // findViewHolderForAdapterPosition finds only rows laid out; 0 is an unspecified measure
        // spec, and 1000 × 2000 px leaves room for the first rows.
        queue.measure(0, 0);
        queue.layout(0, 0, 1000, 2000);
        return queue.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void queueRowShowsProgressAndLeavesOnSuccess() {
        // 5 MiB of 10 MiB gives 50%, which yields the percentage, the progress and the "5.00 of
        // 10.00 MB" checked below.
        long id = enqueue("a.mp4", DownloadManager.STATUS_RUNNING, 10L * 1024 * 1024, 5L * 1024 * 1024);
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        RecyclerView queue = main.findViewById(R.id.queue);
        RecyclerView.ViewHolder row = row(queue, 0);
        TextView percent = row.itemView.findViewById(R.id.percentage);
        // The row's poller fills this text after a query rather than during binding, so the test
        // waits for it.
        await(() -> percent.getText().length() > 0);
        assertEquals("50%", percent.getText().toString());
        assertEquals("a.mp4", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("5.00 of 10.00 MB", ((TextView) row.itemView.findViewById(R.id.megabyte)).getText().toString());
        // The path shows the local URI given at enqueue.
        assertEquals("file:///sdcard/MateVideo/a.mp4", ((TextView) row.itemView.findViewById(R.id.path)).getText().toString());
        assertEquals(50, ((ProgressBar) row.itemView.findViewById(R.id.progress)).getProgress());

        // Once the shadow reports success, the poller removes both the row and its id.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        await(() -> queue.getAdapter().getItemCount() == 0);
        assertTrue(Main_Act_Data.downloadid.isEmpty());
    }

    @Test
    public void aFailedDownloadLeavesTheQueueAndTheOthersStay() {
        long running = enqueue("a.mp4", DownloadManager.STATUS_RUNNING, 100, 10);
        // The failed download b sits at position 1, behind the running one.
        enqueue("b.mp4", DownloadManager.STATUS_FAILED, 100, 10);
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        RecyclerView queue = main.findViewById(R.id.queue);
        // Laying out binds the rows, and b's FAILED status then takes it out of the list and the
        // queue.
        row(queue, 0);
        await(() -> Main_Act_Data.downloadid.size() == 1);
        // Only the running download's id remains.
        assertEquals(List.of(running), Main_Act_Data.downloadid);
        assertEquals(1, queue.getAdapter().getItemCount());

        // The remaining row moved from position 1 to 0; it still leaves when it finishes.
        shadowOf(shadowOf(downloads).getRequest(running)).setStatus(DownloadManager.STATUS_FAILED);
        // A fresh layout rebinds the shifted row before the wait.
        row(queue, 0);
        await(() -> queue.getAdapter().getItemCount() == 0);
        assertTrue(Main_Act_Data.downloadid.isEmpty());
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsNewDownload() throws InterruptedException {
        // Both downloads stay RUNNING, so a poller left over from the first binding would keep
        // writing a.mp4 into the title.
        long first = enqueue("a.mp4", DownloadManager.STATUS_RUNNING, 100, 10);
        long second = enqueue("b.mp4", DownloadManager.STATUS_RUNNING, 100, 20);
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        RecyclerView queue = main.findViewById(R.id.queue);
        Katar_Adapter adapter = (Katar_Adapter) queue.getAdapter();
        // A holder made by hand and bound twice plays the part of a recycled row.
        Katar_Adapter.ViewHolder recycled = adapter.onCreateViewHolder(queue, 0);
        TextView title = recycled.itemView.findViewById(R.id.title);
        adapter.onBindViewHolder(recycled, 0);
        await(() -> title.getText().toString().equals("a.mp4"));

        adapter.onBindViewHolder(recycled, 1);
        await(() -> title.getText().toString().equals("b.mp4"));
        // About 400 ms of idling (20 × 20 ms) gives any poller from the first binding time to
        // overwrite the title, and the title must stay b.mp4 throughout.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            assertEquals("b.mp4", title.getText().toString());
        }
        // Removes both requests from the shadow DownloadManager once the checks are done.
        downloads.remove(first, second);
    }

    @Test
    public void removeCancelsTheDownloadAndDropsItsRow() {
        enqueue("a.mp4", DownloadManager.STATUS_RUNNING, 100, 10);
        long second = enqueue("b.mp4", DownloadManager.STATUS_RUNNING, 100, 20);
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class).setup().get();
        RecyclerView queue = main.findViewById(R.id.queue);
        // Clicking the remover on row 1 is expected to cancel download b in DownloadManager and to
        // drop both its row and its id.
        row(queue, 1).itemView.findViewById(R.id.remover).performClick();

        assertEquals(1, queue.getAdapter().getItemCount());
        assertEquals(1, Main_Act_Data.downloadid.size());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // getRequest gives null for an id the shadow no longer holds.
        assertEquals(null, shadowOf(downloads).getRequest(second));
        // Removes the remaining request as well.
        for (long id : Main_Act_Data.downloadid) {
            downloads.remove(id);
        }
    }
}
