/*
 * Shows one GIF in a GifImageView. The source is either a "gif" extra holding a path or file URI,
 * or an ACTION_VIEW intent with an image/ type and a data URI. The action bar title is the file
 * name cut before ".gif", and it stays "playing ..." when neither source yields one. Failures
 * either show a toast or are swallowed, leaving the view empty.
 */
package com.zennemex.matevideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class Gif_Animate extends AppCompatActivity {
    String title="playing ...";
    GifImageView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_data_gifanimatedxml);

        LinearLayout linearLayout = findViewById(R.id.unitads);

        try {
            if(getIntent().hasExtra("gif")) {
                // For "/sdcard/x/clip.gif", the text after the last slash is "clip.gif", and
                // splitting on ".gif" leaves "clip".
                title=getIntent().getStringExtra("gif").substring(getIntent().getStringExtra("gif").lastIndexOf("/")+1).split("\\.gif")[0];
            }
        }
        catch (Exception e) {
            Toast.makeText(this,"please try again! .",Toast.LENGTH_LONG).show();
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    try {
                        title=intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/")+1).split("\\.gif")[0];
                    }
                    catch (Exception e) {}
                    gifView = findViewById(R.id.gif);
                    gifView.setImageURI(intent.getData());

                }
            }
        }
        catch (Exception e) {}

        // The title is set after both sources are read, so a view intent's name wins over the
        // extra's.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        try {
            if(getIntent().hasExtra("gif")) {
                Uri playUri;
                // On Android 7 and later the file is wrapped through FileProvider with authority
                // packageName + ".provider"; earlier versions use a file URI.
                // Uri.parse().getPath() gives the path for both a plain path and a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    playUri = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getApplicationContext()
                                    .getPackageName() + ".provider", new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                } else {
                    playUri = Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                }
                gifView = findViewById(R.id.gif);
                gifView.setImageURI(playUri);
            }

        }
        catch (Exception e) {
            Toast.makeText(this,"please try again! .",Toast.LENGTH_LONG).show();
        }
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

}
