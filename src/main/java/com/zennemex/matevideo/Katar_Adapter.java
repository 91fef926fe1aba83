package com.zennemex.matevideo;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.matevideo.Wast.MediaFileUtils;

import java.util.ArrayList;

/**
 * Rows for DownloadManager downloads that are still running. mData holds the download ids, and
 * binding a row starts a polling thread for that id.
 */
public class Katar_Adapter extends RecyclerView.Adapter<Katar_Adapter.ViewHolder> {

    public ArrayList<Long> mData;
    /**
     * Titles longer than this many characters are cut to this length.
     */
    public int rmCharacter=19;
    Activity activity;
    // data is passed into the constructor
    public Katar_Adapter(Activity activity, ArrayList<Long> data) {
        mData=data;
        this.activity=activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.act_data_queue_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns null when no MIME type is known for the URL's extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            downloadOnProgress(holder.title,holder.path,holder.progress
                    ,holder.megabyte,holder.percentage,mData.get(position),activity,position);
        }
        catch (Exception e) {}
    }


    public void downloadOnProgress(final TextView title, final TextView path, final ProgressBar progress, final TextView megabyte, final TextView percentage,
                                   final Long id, final Activity activty, final int position) {

        // Each bind starts a new thread and marks the row's views as its own. The thread ends when
        // the download succeeds or fails, when an exception occurs, or when the views are bound
        // again, so a recycled row shows only its latest download.
        final Object bind = new Object();
        title.setTag(bind);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // polls the download state until it finishes, fails, the row is rebound or an
                // error stops the thread
                try {
                    while (title.getTag() == bind) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        final DownloadManager downloadManager = (DownloadManager) activty.getSystemService(Context.DOWNLOAD_SERVICE);

                        q.setFilterById(id);

                        // An id that DownloadManager no longer knows gives an empty cursor,
                        // which is closed and ends the thread.
                        Cursor cursor = downloadManager.query(q);
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            return;
                        }
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        final int total_size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        final String local_uri= cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        final String titles = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        // A successful or failed download ends the polling loop.
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            activty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeRow(id);
                                }
                            });
                            cursor.close();
                            return;
                        }



                        // Casting to long keeps bytes * 100 from overflowing int; for example,
                        // 50,000,000 of 200,000,000 bytes gives 25. A total_size of 0, before the
                        // size is known, counts as 0%.
                        final int dl_progress = total_size == 0 ? 0 : (int) ((long) bytes_downloaded * 100L / total_size);

                        // Views may only be changed on the UI thread, so the update is posted
                        // there.
                        activty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (title.getTag() != bind) {
                                    return;
                                }
                                if(titles.length()>rmCharacter) {
                                    title.setText(titles.substring(0,rmCharacter));
                                }
                                else {
                                    title.setText(titles);
                                }
                                path.setText(local_uri);
                                megabyte.setText(MediaFileUtils.formatSize(dl_progress,total_size));
                                percentage.setText(String.valueOf(dl_progress)+"%");
                                progress.setProgress(dl_progress);
                            }
                        });
                        // A new cursor is opened on every pass, so each one is closed before the
                        // next query.
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }).start();
    }


    /**
     * Drops a download by its id, on the UI thread: the row may have moved since it was bound,
     * and every bind polls, so another poller may have dropped it already.
     */
    private void removeRow(Long id) {
        int position = mData.indexOf(id);
        if (position < 0) {
            return;
        }
        mData.remove(position);
        Main_Act_Data.downloadid.remove(id);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title,path,megabyte,percentage;
        public ProgressBar progress;
        LinearLayout remover;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            path = itemView.findViewById(R.id.path);
            megabyte = itemView.findViewById(R.id.megabyte);
            percentage = itemView.findViewById(R.id.percentage);
            progress = itemView.findViewById(R.id.progress);
            remover = itemView.findViewById(R.id.remover);
            remover.setOnClickListener(this);
            progress.setProgress(0);
            progress.setMax(100);
        }

        @Override
        public void onClick(View view) {
            // Removes the download from DownloadManager first, then drops its id from mData and
            // Main_Act_Data.downloadid. Any exception is ignored.
            if(R.id.remover==view.getId()) {
                try {
                    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    Long id = mData.get(getAdapterPosition());
                    downloadManager.remove(id);
                    removeRow(id);
                }
                catch (Exception e) {}
            }
        }
    }
}
