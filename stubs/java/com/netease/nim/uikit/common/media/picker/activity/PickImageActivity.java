// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.media.picker.activity): the image picker: lists the image files in the
// device's Pictures and DCIM folders; a tap returns that file's path as "file_path" with RESULT_OK.
package com.netease.nim.uikit.common.media.picker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends UI {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MULTI_SELECT = "multiSelect";

    private final List<File> files = new ArrayList<>();
    private boolean picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uikit_list_activity);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = getIntent().getIntExtra(EXTRA_TITLE, 0);
        options.titleString = options.titleId == 0 ? "选择图片" : null;
        setToolBar(R.id.toolbar, options);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        ListView listView = findViewById(R.id.uikit_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap always returns one path, because this stub never reads EXTRA_MULTI_SELECT,
                // unlike the UIKit picker, which lets several images be chosen when multi-select
                // is on.
                picked = true;
                setResult(RESULT_OK, new Intent().putExtra(PickImageHelper.EXTRA_FILE_PATH, files.get(position).getPath()));
                finish();
            }
        });
    }

    private void collect(File dir, int depth) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && depth > 1) {
                collect(f, depth - 1);
            } else if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp"))) {
                files.add(f);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            PickImageHelper.onPickerClosed(picked);
        }
        super.onDestroy();
    }
}
