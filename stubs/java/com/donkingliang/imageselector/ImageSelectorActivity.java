/*
 * Picker screen of the ImageSelector stand-in (replaces the ImageSelector library's picker, not on
 * Maven Central): lists the image files found on external storage, newest first, in a plain
 * ListView of paths; a tap returns RESULT_OK with that path under ImageSelector.SELECT_RESULT.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(adapter.getItem(position));
            Intent data = new Intent();
            data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
            data.putExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
        // The storage walk can be long, so it runs off the main thread.
        new Thread(() -> {
            List<File> images = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), images);
            Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<String> paths = new ArrayList<>();
            for (File image : images) {
                paths.add(image.getPath());
            }
            runOnUiThread(() -> adapter.addAll(paths));
        }).start();
    }

    /** Adds the image files under dir, skipping hidden files and folders. */
    private static void collect(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }
}
