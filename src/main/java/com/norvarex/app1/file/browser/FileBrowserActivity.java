/*
 * Picks a file by browsing from the external storage root. It lists a directory's entries sorted,
 * goes into a tapped directory, and returns a tapped file's path as the result. show rebuilds the
 * files list and the adapter rows together, so positions match. current tracks the shown directory
 * and drives back navigation, which climbs one level at a time until the storage root and then
 * leaves with no result.
 */
package com.norvarex.app1.file.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarex.app1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件浏览器: 列出文件夹中的文件, 点文件夹进入, 点文件返回其路径 (EXTRA_DATA_PATH)
 */
public class FileBrowserActivity extends AppCompatActivity {

    public static final String EXTRA_DATA_PATH = "EXTRA_DATA_PATH";

    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathText;
    private File current;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileBrowserActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        pathText = findViewById(R.id.file_browser_path);
        ListView list = findViewById(R.id.file_browser_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // The position indexes files, which show keeps parallel to the adapter rows.
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_PATH, file.getPath()));
                finish();
            }
        });
        show(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onBackPressed() {
        // current is null only before the first show, and getParentFile returns null at the
        // filesystem root.
        File parent = current == null ? null : current.getParentFile();
        // At the storage root, back leaves the screen even though a parent exists, so browsing
        // never climbs above it.
        if (parent != null && !current.equals(Environment.getExternalStorageDirectory())) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void show(File dir) {
        current = dir;
        pathText.setText(dir.getPath());
        files.clear();
        // listFiles returns null when the directory can't be listed; that case is shown as an
        // empty listing.
        File[] children = dir.listFiles();
        if (children != null) {
            // File sorts by pathname, so directories and files are mixed together in name order.
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        adapter.clear();
        for (File f : files) {
            // The trailing slash marks a directory in the shown label only; the returned path
            // never has it.
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
    }
}
