/*
 * Runs an HTTP request through HttpRequester on an AsyncTask and posts the response text to the
 * Handler as a Message whose what is the code given here and whose obj is the result string.
 */
package com.zennemex.matevideo.Wast;

import android.os.AsyncTask;
import android.os.Handler;

public class AsyncRequester {
    Handler handler;
    int what;

    public AsyncRequester(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void execute2(String url, String method, String params) {
        // Passed in the order url, method, params, which doInBackground reads by index.
        new RequestTask().execute(url, method, params);
    }

    class RequestTask extends AsyncTask<String, String, String> {

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... uri) {
            return HttpRequester.sendRequest(uri[0], uri[1], uri[2]);
        }


        public void onPostExecute(String result) {
            super.onPostExecute(result);
            handler.obtainMessage(what, result).sendToTarget();
        }
    }

}
