package com.zennemex.matevideo.Wast;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers for the download folder: which files are media, moving them and keeping the
 * MediaStore in step, sizes for display, and pulling a URL out of text.
 */
public class MediaFileUtils {

    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "3g2", "mkv", "webm", "avi", "mov", "flv", "ts", "mpg", "mpeg", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "mid");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp", "heic", "heif");

    private static String extension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }

    /** Still images; a GIF is told apart by isGifFile. */
    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isGifFile(String path) {
        return extension(path).equals("gif");
    }

    /**
     * "done of total MB" for a download percent done and its total size in bytes, e.g. 50 and
     * 10,485,760 give "5.00 of 10.00 MB".
     */
    public static String formatSize(int percent, int totalBytes) {
        double totalMb = totalBytes / (1024.0 * 1024.0);
        return String.format(Locale.US, "%.2f of %.2f MB", totalMb * percent / 100.0, totalMb);
    }

    /**
     * Moves source into targetDir under its own name. The bytes are copied and, when deleteSource
     * is true, the source is then deleted. Returns whether the file now stands in targetDir.
     */
    public static boolean moveFile(File source, File targetDir, Boolean deleteSource) {
        File target = new File(targetDir, source.getName());
        if (target.getAbsolutePath().equals(source.getAbsolutePath())) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        }
        if (deleteSource.booleanValue()) {
            source.delete();
        }
        return true;
    }

    /**
     * Drops the file's rows from the MediaStore, each by its own item Uri. The store may refuse a
     * row that this app may not delete; the file has moved all the same.
     */
    public static void removeFromMediaStore(File file, Context context) {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor rows = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            while (rows != null && rows.moveToNext()) {
                context.getContentResolver().delete(ContentUris.withAppendedId(files, rows.getLong(0)), null, null);
            }
        } catch (SecurityException e) {
            // A row this app may not delete stays; the file has moved all the same.
        }
    }

    /** Has the media scanner scan the file, or the folder, so the MediaStore sees what is there. */
    public static void refreshMediaStore(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** The first group of the first match of regex in text, or null when nothing matches. */
    public static String extractFirstMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
