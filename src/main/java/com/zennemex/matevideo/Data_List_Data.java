/*
 * Lists the video, audio, image and GIF files in one base folder, newest first, with a search box
 * that filters them by name. The folder path is saved in shared preferences under pref_dir.
 * onCreate checks storage permission, and on success it shows the folder and calls loadMedia.
 * loadMedia clears jData and refills it through loadFiles, which also installs a fresh adapter.
 * The folder button and a row's Move both open the same directory chooser with different request
 * codes, and onActivityResult either saves the new folder or moves the file at the static
 * filepath, then reloads.
 */
package com.zennemex.matevideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.matevideo.Wast.PermissionHelper;
import com.zennemex.matevideo.Wast.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class Data_List_Data extends AppCompatActivity implements SearchView.OnQueryTextListener{

    /**
     * Request code under which onActivityResult moves the file at filepath into the chosen
     * directory.
     */
    static int ACTIVITY_CODE_REQUEST_PATH = 234;
    /**
     * Source path for a move; it must be set before the chooser returns, and an empty value ends
     * the move with a toast before any file is touched.
     */
    public static String filepath ="";
    SharedPreferences sharedPref;
     PermissionHelper mPermission;
    Button dir;
    public String folderName = "";
    private RecyclerView mRecyclerView;

     /**
      * Full list from the last loadMedia; search builds filtered copies from it and never changes
      * it.
      */
     public ArrayList<Data_List_map_Adapter> jData = new ArrayList<Data_List_map_Adapter>();
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    /**
     * Request code under which the chosen directory becomes the new base folder.
     */
    final int REQUEST_DIRECTORY = 8729;
    public void dirPicker() {
        dirPicker(REQUEST_DIRECTORY);
    }

    /**
     * The same chooser for a given request code; a row's Move uses ACTIVITY_CODE_REQUEST_PATH.
     */
    public void dirPicker(int requestCode) {

        final Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);

        // The chooser offers foldername as the name for a new folder, lets the user edit that
        // name, and accepts read-only directories.
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName(getResources().getString(R.string.foldername))
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .build();

        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);


        // The result arrives in onActivityResult with this same requestCode, which picks the
        // branch there.
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Appends entries from the base folder to data, sorts them and installs a new adapter on
     * recyclerView. It never clears data; callers clear it first, as loadMedia does. If listFiles
     * returns null because the folder cannot be listed, neither data nor the adapter changes.
     */
    public void loadFiles(ArrayList<Data_List_map_Adapter> data, RecyclerView recyclerView) {
        File directory = new File(mBaseFolderPath());

        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                // Directories are skipped, and only files whose path MediaFileUtils classifies as
                // video, audio, image or GIF are kept.
                if(!file.isDirectory() && (MediaFileUtils.isVideoFile(file.getAbsolutePath()) ||
                        MediaFileUtils.isAudioFile(file.getAbsolutePath()) ||
                        MediaFileUtils.isImageFile(file.getAbsolutePath()) ||
                        MediaFileUtils.isGifFile(file.getAbsolutePath()))) {
                    data.add(new Data_List_map_Adapter(file.getAbsolutePath(), file.getName(),file.lastModified()));
                }

            }


            // Comparing o2 to o1 sorts newest first, so times 200 and 100 come out as 200 then
            // 100.
            Collections.sort(data, new Comparator<Data_List_map_Adapter>() {
                @Override
                public int compare(Data_List_map_Adapter o1, Data_List_map_Adapter o2) {
                    return o2.getLastModifed().compareTo(o1.getLastModifed());
                }
            });


            // A new adapter is built on every load instead of updating the old one.
            Data_List_Adp mAdapter = new Data_List_Adp(this,data);
            recyclerView.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();
        }
    }

    public void loadMedia() {
        // loadFiles only appends, so without this clear every reload would add duplicates.
        jData.clear();
        loadFiles(jData, mRecyclerView);
    }
    /**
     * Returns the saved pref_dir, or builds external storage plus foldername when the stored value
     * is the "DEFAULT" sentinel. Both branches mkdir the folder when it is missing; if that fails,
     * listFiles in loadFiles returns null and the list stays unchanged.
     */
    public String mBaseFolderPath() {

        String baseFolderPath;
        if(!sharedPref.getString(getResources().getString(R.string.pref_dir),"DEFAULT").equals("DEFAULT")) {
            baseFolderPath = sharedPref.getString(getResources().getString(R.string.pref_dir),"DEFAULT");
            if(!new File(baseFolderPath).exists()) {
                (new File(baseFolderPath)).mkdir();
            }
        }
        else {
            baseFolderPath = Environment.getExternalStorageDirectory()+
                    File.separator+getResources().getString(R.string.foldername);

            if(!new File(baseFolderPath).exists()) {
                (new File(baseFolderPath)).mkdir();
            }

            // Saving the default path means later calls take the first branch.
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putString(getResources().getString(R.string.pref_dir),baseFolderPath);
            ed.apply();
        }

        return baseFolderPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACTIVITY_CODE_REQUEST_PATH) {
            // A null intent means the chooser returned no directory.
            if(Data_List_Data.filepath.isEmpty() || data==null) {
                Toast.makeText(getApplicationContext(),"Sorry we can't move file. try Other file!",Toast.LENGTH_LONG).show();
                return;
            }
            File sourceLocation = new File (Data_List_Data.filepath);
            File targetLocationPath = new File (data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));
            MediaFileUtils.moveFile(sourceLocation,targetLocationPath, Boolean.TRUE);
            // Reloading drops the moved file from the list when the target lies outside the base
            // folder.
            loadMedia();
            Toast.makeText(Data_List_Data.this,"Moved Successful.",Toast.LENGTH_SHORT).show();
            // The old path is removed from MediaStore and the target location is rescanned, so
            // gallery apps see the move.
            MediaFileUtils.removeFromMediaStore(sourceLocation, Data_List_Data.this);
            MediaFileUtils.refreshMediaStore(targetLocationPath, Data_List_Data.this);

        }
        else if(requestCode == REQUEST_DIRECTORY) {
            if(data!=null) {
                // Same preferences name and mode as the field opened in onCreate, so the write
                // lands in the same file. apply updates memory at once, so the loadMedia below
                // already reads the new folder.
                SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sharedPref.edit();
                ed.putString(getResources().getString(R.string.pref_dir),data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));
                ed.apply();
                // The button shows the chosen directory, and loadMedia lists it through
                // mBaseFolderPath.
                dir.setText(data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR));
                loadMedia();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_data_recyclerview);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_files));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        dir = findViewById(R.id.btndir);
        // The chooser opens only after the permission check passes. Each click replaces
        // mPermission, so a later denial is reported by the newest helper.
        dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable doOnSuccess = new Runnable() {
                    @Override
                    public void run() {
                        dirPicker();
                    }
                };
                mPermission = new PermissionHelper(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        doOnSuccess, CODE_REQUEST_PERMISSION_STORAGE);
                mPermission.checkPermissions(Data_List_Data.this);
            }
        });
        // Must be set before the permission callback calls mBaseFolderPath, which reads
        // sharedPref.
        sharedPref = getSharedPreferences(getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE);
        folderName=getResources().getString(R.string.foldername);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // On success, the button shows the base folder and the list loads.
        mPermission = new PermissionHelper(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        dir.setText(mBaseFolderPath());
                        loadMedia();
                    }
                }, CODE_REQUEST_PERMISSION_STORAGE
        );

        mPermission.checkPermissions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recycler, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every keystroke in onQueryTextChange.
        return false;
    }

    /**
     * Matches a substring of the title, ignoring case, so "cat" keeps "MyCat.mp4", and empty text
     * keeps everything. Only the shown adapter changes; jData stays whole for the next query.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        ArrayList<Data_List_map_Adapter> data = new ArrayList<Data_List_map_Adapter>();
        for(int i=0;i<jData.size();i++) {
            if(jData.get(i).getTitle().toLowerCase().contains(newText.toLowerCase())){
                data.add(jData.get(i));
            }
        }
        Data_List_Adp mAdapter = new Data_List_Adp(this,data);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CODE_REQUEST_PERMISSION_STORAGE:
                // A grant restarts the activity with the same intent after 500 ms, so onCreate
                // runs again with access. A denial passes to the current helper after the same
                // delay.
                if (grantResults.length>0 &&  grantResults[0] ==  PackageManager.PERMISSION_GRANTED){
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            finish();
                            startActivity(getIntent());
                        }
                    }, 500);

                } else {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mPermission.onPermissionDenied(Data_List_Data.this);
                        }
                    }, 500);
                }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Reloads the list from disk so a renamed file shows its new name.
     */
    public void renameFromDialog() {
        loadMedia();
    }
}
