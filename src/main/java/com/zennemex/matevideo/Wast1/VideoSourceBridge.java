/*
 * Receives video URLs reported by page JavaScript and forwards each to the Handler as a one-item
 * list of Download_Data. Both entry points start a new thread, wait a random 500–3000 ms, pull the
 * URL out with a regex, and post message code 1 carrying the list.
 */
package com.zennemex.matevideo.Wast1;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.zennemex.matevideo.Download_Data;
import com.zennemex.matevideo.Wast.MediaFileUtils;

import java.util.ArrayList;
import java.util.Random;

public class VideoSourceBridge {

    public Handler handler;
    private Activity activity;

    public VideoSourceBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }


    public static String lastInterceptedUrl = "";


    @JavascriptInterface
    public void onVideoSourcesItercept(final String src, final String title, final String pageUrl) {
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // Random delay of 500 to 3000 ms before reporting the source
                    sleep((long) (new Random().nextDouble() * 2500.0) + 500L);

                    ArrayList<Download_Data> videoDataArray = new ArrayList<>();
                    String videoUrl = MediaFileUtils.extractFirstMatch(src, "(http[^\"]+)");

                    Download_Data data = new Download_Data(videoUrl, title, pageUrl);
                    videoDataArray.add(data);

                    // sendToTarget runs the message on the Handler's looper thread, with what 1
                    // and the list as obj; if the sleep is interrupted, nothing is sent.
                    Message message = handler.obtainMessage(1, videoDataArray);
                    message.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    @JavascriptInterface
    public void onVideoSrcItercept(final String src, final String title, final String pageUrl) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Random delay of 500 to 3000 ms before reporting the source
                    Thread.sleep((long) (new Random().nextDouble() * 2500.0) + 500L);

                    ArrayList<Download_Data> videoDataArray = new ArrayList<>();

                    // Here src is a single URL with no quotes, so the pattern spans from its first
                    // "http" to the end of the string.
                    String videoUrl = MediaFileUtils.extractFirstMatch(src
                            , "(http[^\"]+)");

                    Download_Data data = new Download_Data(videoUrl, title, pageUrl);
                    videoDataArray.add(data);

                    Message message = handler.obtainMessage(1, videoDataArray);
                    message.sendToTarget();


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }


}
