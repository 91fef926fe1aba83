/*
 * Downloads a file from a URL to a local path in one of two ways. The first hands a request to the
 * system DownloadManager and returns the enqueued download's id. The second reads the whole
 * response into memory on an AsyncTask and then writes it to the path. Both take the path as a URI
 * string and use only its path component. The second way reports nothing back to the caller.
 */
package com.zennemex.matevideo.Wast;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class DownloadHelper {

    /**
     * lockInNotification chooses between a download listed in the Downloads UI with a completion
     * notification and a hidden one. The notification title is the name FileNameHelper takes from
     * location.
     */
    public static Long enqueueDownload(Activity activity, String url, String location, Boolean lockInNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDestinationUri(Uri.fromFile(new File(Uri.parse(location).getPath())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
        }
        if (lockInNotification) {
            request.setVisibleInDownloadsUi(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
        } else {
            request.setVisibleInDownloadsUi(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hidden requires the DOWNLOAD_WITHOUT_NOTIFICATION permission.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }
        }
        request.setTitle(FileNameHelper.getFileName(location));
        // Returns the DownloadManager id, which can be used to query or remove the download.
        return ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static void startDownload(String url, String location) {
        // Fire-and-forget: the task's result is never delivered to the caller.
        new FileDownloadTask().execute(url, location);
    }

    static class FileDownloadTask extends AsyncTask<String, String, String> {

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... strings) {
            String localUri = strings[1];
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                BufferedInputStream inputStream = new BufferedInputStream(new URL(strings[0]).openStream());
                // The whole body is buffered in memory before the file is opened. An interrupted
                // download therefore leaves any existing file untouched, while memory use grows
                // with the file size.
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    arrayOutputStream.write(buffer, 0, read);
                }
                arrayOutputStream.close();
                inputStream.close();
                byte[] byteArray = arrayOutputStream.toByteArray();
                // An existing file at this path is replaced by the downloaded bytes.
                FileOutputStream fout = new FileOutputStream(new File(Uri.parse(localUri).getPath()), false);
                fout.write(byteArray);
                fout.close();
                return "done";
            } catch (IOException e) {
                e.printStackTrace();
                // An empty string marks failure and "done" marks success; onPostExecute ignores
                // both.
                return "";
            }
        }


        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
        }
    }



}
