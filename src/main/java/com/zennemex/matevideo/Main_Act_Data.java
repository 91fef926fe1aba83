package com.zennemex.matevideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.matevideo.Wast.DownloadHelper;
import com.zennemex.matevideo.Wast1.ScriptProvider;
import com.zennemex.matevideo.Wast1.VideoSourceBridge;

import java.io.File;
import java.util.ArrayList;

/**
 * Main screen: browses the typed page, catches the video it plays through VideoSourceBridge,
 * offers it for download and shows the running downloads.
 */
public class Main_Act_Data extends AppCompatActivity {

    /**
     * Ids of the downloads started and still queued.
     */
    public static ArrayList<Long> downloadid = new ArrayList<Long>();

    EditText url;
    WebView webView;
    RecyclerView queue;

    /**
     * VideoSourceBridge posts what == 1 with a one-item list of Download_Data.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Download_Data video = ((ArrayList<Download_Data>) msg.obj).get(0);
                // extractFirstMatch gives null when the page reported no http URL.
                if (video.getUrl() != null) {
                    offerDownload(video);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_data_main);

        url = findViewById(R.id.url);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new VideoSourceBridge(this, handler), "set");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String page) {
                view.loadUrl(ScriptProvider.getVideoScript());
            }
        });
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(URLUtil.guessUrl(url.getText().toString().trim()));
            }
        });
        findViewById(R.id.files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Act_Data.this, Data_List_Data.class));
            }
        });
        queue = findViewById(R.id.queue);
        queue.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showQueue();
    }

    /**
     * Katar_Adapter removes finished rows from its own list and from downloadid, so it gets a copy.
     */
    void showQueue() {
        queue.setAdapter(new Katar_Adapter(this, new ArrayList<Long>(downloadid)));
    }

    void offerDownload(final Download_Data video) {
        new AlertDialog.Builder(this)
                .setTitle(video.getTitle())
                .setMessage(video.getUrl())
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(video);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Queues the video into the download folder that Data_List_Data lists, named from the page
     * title with the extension of the video URL's file name.
     */
    void download(Download_Data video) {
        String folder = getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_dir),
                        Environment.getExternalStorageDirectory() + File.separator + getString(R.string.foldername));
        new File(folder).mkdirs();
        String extension = MimeTypeMap.getFileExtensionFromUrl(video.getUrl());
        String name = video.getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + "." + (extension.isEmpty() ? "mp4" : extension);
        String location = Uri.fromFile(new File(folder, name)).toString();
        downloadid.add(DownloadHelper.enqueueDownload(this, video.getUrl(), location, true));
        showQueue();
    }
}
