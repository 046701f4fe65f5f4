/*
 * Stand-in for the file picker library's FilePickerActivity (com.jaiselrahman:filepicker, not served):
 * lists the device's image files (MediaStore, else the external Pictures folder) and returns the one
 * tapped under "MEDIA_FILES".
 */
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    public static final String MEDIA_FILES = "MEDIA_FILES";
    public static final String CONFIGS = "CONFIGS";
    private final ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configurations configs = getIntent().getParcelableExtra(CONFIGS);
        // Only images are ever listed: the video, audio, file, capture, permission and
        // selection-limit settings that the library's picker honours are not read here.
        if (configs == null || configs.isShowImages()) {
            loadImages();
        }
        ArrayList<String> names = new ArrayList<>();
        for (MediaFile mediaFile : mediaFiles) {
            names.add(mediaFile.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<MediaFile> picked = new ArrayList<>();
                // A single tap returns exactly one file and closes the screen, so a selection
                // limit set in Configurations has no effect in this stub.
                picked.add(mediaFiles.get(position));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, picked));
                finish();
            }
        });
        setContentView(listView);
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mediaFiles.add(new MediaFile(cursor.getString(0), cursor.getString(1)));
            }
        } catch (RuntimeException noMediaStore) {
            mediaFiles.clear();
        }
        if (!mediaFiles.isEmpty()) {
            return;
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                mediaFiles.add(new MediaFile(file.getAbsolutePath(), file.getName()));
            }
        }
    }
}
