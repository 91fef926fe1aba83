package com.zennemex.matevideo.Wast;

import android.net.Uri;

public class FileNameHelper {

    /**
     * The file name at the end of location, a URI string such as "file:///sdcard/a/clip.mp4"
     * ("clip.mp4"), decoded.
     */
    public static String getFileName(String location) {
        return Uri.parse(location).getLastPathSegment();
    }
}
