/*
 * Backs the list on the files screen with rows built from a list of entries, each holding a title
 * and a file path. A tap on a row or one of its buttons looks up the entry at the holder's current
 * position and passes that path to one of three actions. Open starts a viewer, rename edits the
 * name in place through a dialog, and move hands the path to the activity's folder picker. Rename
 * and move both end by calling back into the activity, which owns what happens next.
 */
package com.zennemex.matevideo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.matevideo.Wast.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the files screen: each shows its file's title; a tap opens the file, and Rename and
 * Move act on it.
 */
public class Data_List_Adp extends RecyclerView.Adapter<Data_List_Adp.ViewHolder> {

    /**
     * The hosting screen. It is the Context for intents, dialogs and toasts, and it is called back
     * after a rename attempt or to pick a move target.
     */
    private final Data_List_Data activity;
    /**
     * Held by reference, not copied: the row count and bindings always read this list, so its
     * owner must notify the adapter after changing it.
     */
    private final ArrayList<Data_List_map_Adapter> data;

    public Data_List_Adp(Data_List_Data activity, ArrayList<Data_List_map_Adapter> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_data_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A GIF opens in Gif_Animate; other media in an outside app, through the FileProvider.
     */
    void open(String path) {
        // Decided by extension only, ignoring case: "cat.GIF" goes to the in-app viewer with its
        // raw path, and any other file goes to an outside app.
        if (MediaFileUtils.isGifFile(path)) {
            activity.startActivity(new Intent(activity, Gif_Animate.class).putExtra("gif", path));
            return;
        }
        File file = new File(path);
        // The authority is the package name plus ".provider", so it must match the provider
        // declared in the manifest; a path outside the provider's roots makes this throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, Katar_Adapter.getMimeType(Uri.fromFile(file).toString()));
        // Without this grant the receiving app could not read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a new name and renames the file within its folder; an empty name is refused.
     */
    void rename(final String path) {
        final File file = new File(path);
        final EditText name = new EditText(activity);
        // Prefilled with the full current name, extension included, so the user edits it rather
        // than retyping it.
        name.setText(file.getName());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rename)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name made only of spaces counts as empty.
                        String newName = name.getText().toString().trim();
                        if (newName.isEmpty()) {
                            Toast.makeText(activity, "Please enter a name.", Toast.LENGTH_SHORT).show();
                            // Returns before the activity callback, so nothing further happens
                            // after an empty name.
                            return;
                        }
                        // Same parent folder: only the name changes, never the location.
                        File target = new File(file.getParentFile(), newName);
                        // renameTo would replace a file already under that name.
                        if (target.exists() || !file.renameTo(target)) {
                            Toast.makeText(activity, "Sorry we can't rename this file.", Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether the rename succeeded or was refused, so the activity is
                        // called after every non-empty attempt.
                        activity.renameFromDialog();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Data_List_Data.onActivityResult moves the file at filepath into the folder chosen.
     */
    void move(String path) {
        // Handed over through a static field because the picker's result reaches the activity
        // later, not this call.
        Data_List_Data.filepath = path;
        activity.dirPicker(Data_List_Data.ACTIVITY_CODE_REQUEST_PATH);
    }

    /**
     * One listener serves the whole row and both of its buttons; onClick tells them apart by view
     * id.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.rename).setOnClickListener(this);
            itemView.findViewById(R.id.move).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at click time from the current adapter position, so a holder reused for another
            // entry acts on that entry's path.
            String path = data.get(getAdapterPosition()).getFilePath();
            if (view.getId() == R.id.rename) {
                rename(path);
            } else if (view.getId() == R.id.move) {
                move(path);
            } else {
                // Any view other than the two buttons, in practice the row itself, opens the file.
                open(path);
            }
        }
    }
}
