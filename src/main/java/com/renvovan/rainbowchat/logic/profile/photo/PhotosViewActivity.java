/*
 * Shows one user's album as a three-column thumbnail grid and lets the owner add photos.
 * loadPhotoList fetches the album rows and keeps either photos or voice files, sorted by
 * extension. parsePhotoEntry turns each row into a PhotoEntry, and load swaps the results into
 * entries, which backs the adapter. Clicking a cell downloads the full image before the viewer
 * opens. Returning from the viewer, or from a successful upload, reloads the list, and finish
 * reports the entry count back to the caller.
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.selsatec.android.VideoLoader;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.net.ChatApi;
import cache.ImageCachePaths;
import imageurl.ImageUrlBuilder;
import net.x52im.mobileimsdk.android.utils.g_2;
import picker.ImagePicker;

/**
 * 个人相册：以网格显示某用户相册中的照片。同时提供相册列表的读取与解析（语音介绍列表也用它，
 * 照片与语音存在同一个相册列表中，按文件扩展名区分）.
 */
public class PhotosViewActivity extends AppCompatActivity {
    /** 相册条目类型：照片 */
    public static final int TYPE_PHOTO = 0;
    /** 相册条目类型：语音介绍 */
    public static final int TYPE_VOICE = 1;

    /**
     * Backs the grid adapter; it is replaced only inside load's g_2.i task, which is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<PhotoEntry> entries = new ArrayList<>();
    private BaseAdapter adapter;

    /** 一条相册记录的下载/上传状态. */
    public static class Transfer {
        private int status;
        private int progress;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getProgress() { return progress; }
        public void setProgress(int progress) { this.progress = progress; }
    }

    /** 相册中的一条记录（照片或语音）. */
    public static class PhotoEntry {
        private final String ownerUid;
        private final String fileId;
        private final String fileName;
        private final long fileSize;
        private final String downloadCount;
        private final Transfer transfer = new Transfer();

        public PhotoEntry(String ownerUid, String fileId, String fileName, long fileSize, String downloadCount) {
            this.ownerUid = ownerUid;
            this.fileId = fileId;
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.downloadCount = downloadCount;
        }

        public String ownerUid() { return ownerUid; }
        public String fileId() { return fileId; }
        public String fileName() { return fileName; }
        public String downloadCount() { return downloadCount; }
        public Transfer transfer() { return transfer; }

        /** 如 "12.5KB"、"1.2MB". */
        public String fileSizeHuman() {
            // Example: 12800 bytes is below 1048576, so it prints 12800/1024 = "12.5KB"; exactly
            // 1048576 prints "1.0MB", and zero or negative sizes give an empty string.
            if (fileSize <= 0) return "";
            if (fileSize < 1024) return fileSize + "B";
            if (fileSize < 1024 * 1024) return String.format(java.util.Locale.US, "%.1fKB", fileSize / 1024f);
            return String.format(java.util.Locale.US, "%.1fMB", fileSize / 1048576f);
        }
    }

    /** 某类条目是否为语音文件. */
    static boolean isVoiceFile(String name) {
        // Null names count as empty, and matching ignores case, so "A.MP3" counts as voice.
        String n = name == null ? "" : name.toLowerCase();
        return n.endsWith(".amr") || n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".aac") || n.endsWith(".wav");
    }

    /**
     * 读取 uid 的相册列表，只留下 type 类型（0 照片 / 1 语音）的条目；返回值仍是"数组的数组"的 JSON.
     * 需在后台线程调用.
     */
    public static DataFromServer loadPhotoList(String uid, int type) {
        DataFromServer dfs = ChatApi.fetchPhotoList(uid);
        // Failures are passed back untouched so the caller can check isSuccess itself.
        if (dfs == null || !dfs.isSuccess() || dfs.getReturnValue() == null) {
            return dfs;
        }
        try {
            List<List<Object>> all = new Gson().fromJson(String.valueOf(dfs.getReturnValue()),
                    new TypeToken<List<List<Object>>>() {}.getType());
            List<List<Object>> kept = new ArrayList<>();
            if (all != null) {
                for (List<Object> row : all) {
                    // A null or empty row, or one without a name, counts as a non-voice name, so
                    // it is kept when photos are requested.
                    String name = row == null || row.isEmpty() || row.get(0) == null ? "" : String.valueOf(row.get(0));
                    // Keeps a row when both sides agree: photo requests keep non-voice names and
                    // voice requests keep voice names. Any type other than TYPE_VOICE behaves like
                    // TYPE_PHOTO.
                    if ((type == TYPE_VOICE) == isVoiceFile(name)) {
                        kept.add(row);
                    }
                }
            }
            // The filtered rows replace the return value as JSON text; if parsing fails, the
            // original unfiltered value is returned.
            dfs.setReturnValue(new Gson().toJson(kept));
        } catch (Exception ignored) {
        }
        return dfs;
    }

    /** 解析一条相册记录：[0] 文件名，[1] 文件id，[2] 文件大小（字节），[3] 下载次数；缺少的项按空处理. */
    public static PhotoEntry parsePhotoEntry(Vector row, String ownerUid, int type) {
        String fileName = at(row, 0);
        String fileId = at(row, 1);
        long size = 0;
        try {
            // Parsed as a double because JSON numbers decoded into generic lists come back as
            // values like "2048.0"; a missing or non-numeric size stays 0.
            size = (long) Double.parseDouble(at(row, 2));
        } catch (Exception ignored) {
        }
        String downloads = at(row, 3);
        // Without a file id, the file name is used as the id, and a missing download count becomes
        // "0".
        return new PhotoEntry(ownerUid, fileId.isEmpty() ? fileName : fileId, fileName, size, downloads.isEmpty() ? "0" : downloads);
    }

    private static String at(Vector row, int i) {
        // Returns "" for a null row, an index past the end or a null element, and never throws.
        return row != null && row.size() > i && row.get(i) != null ? String.valueOf(row.get(i)) : "";
    }

    private static final int REQUEST_PICK = 1, REQUEST_UPLOAD = 2, REQUEST_VIEW = 3;
    private String uid;
    private boolean canMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the argument list matters: item 0 is the owner uid and item 1 is the
        // Boolean that enables managing.
        ArrayList<Object> args = ActivityIntents.parsePhotoOwnerArgs(getIntent());
        uid = (String) args.get(0);
        canMgr = (Boolean) args.get(1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (canMgr) {
            // 本人相册：从系统相册选一张照片，预览后上传
            Button upload = new Button(this);
            upload.setText("上传照片");
            upload.setOnClickListener(v -> ImagePicker.pickImage(this, REQUEST_PICK));
            root.addView(upload, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return entries.size(); }

            @Override
            public Object getItem(int position) { return entries.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when the grid offers one.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell is a third of the grid width; before layout the width is 0, so 240
                // pixels is used instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(parent.getContext()).load(ImageUrlBuilder.toThumbnailUrl(entries.get(position).fileId())).into(iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> viewPhoto(entries.get(position)));
        TextView empty = new TextView(this);
        empty.setText("相册里还没有照片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The empty view must be in the layout to appear; the grid shows it while entries is empty
        // and hides it otherwise.
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        load();
    }

    private void load() {
        // Rows are parsed into a separate list first, and only the g_2.i task clears entries and
        // refreshes the adapter, so entries changes in one step after parsing finishes.
        g_2.h(() -> {
            DataFromServer dfs = loadPhotoList(uid, TYPE_PHOTO);
            final ArrayList<PhotoEntry> loaded = new ArrayList<>();
            if (dfs != null && dfs.isSuccess() && dfs.getReturnValue() != null) {
                Vector<Vector> rows = new Gson().fromJson(String.valueOf(dfs.getReturnValue()), new TypeToken<Vector<Vector>>() {}.getType());
                if (rows != null) {
                    for (Vector row : rows) {
                        loaded.add(parsePhotoEntry(row, uid, TYPE_PHOTO));
                    }
                }
            }
            g_2.i(() -> {
                entries.clear();
                entries.addAll(loaded);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /** 先把照片下载到本地，再打开查看界面（本人相册可在那里删除）. */
    private void viewPhoto(PhotoEntry entry) {
        // Downloads the full-size image into the image cache directory; only a successful load
        // opens the viewer, passing canMgr along with the entry's owner and file name.
        new VideoLoader.LoadTask(this, ImageUrlBuilder.toFullUrl(entry.fileId()), ImageCachePaths.getImageDir(this)) {
            @Override
            protected void onLoadSucceeded(String savedPath) {
                startActivityForResult(ActivityIntents.newViewPhotoIntent(PhotosViewActivity.this, 0, savedPath, null, canMgr,
                        entry.ownerUid(), entry.fileName()), REQUEST_VIEW);
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image's content URI is passed on as a string, together with the title
            // text.
            startActivityForResult(ActivityIntents.newPreviewAndUploadIntent(this, 1, data.getData().toString(), "上传照片"), REQUEST_UPLOAD);
        } else if (requestCode == REQUEST_VIEW || (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK)) {
            load();
        }
    }

    /** 把当前照片数交给打开本界面的个人信息界面（"__current_count_"）. */
    @Override
    public void finish() {
        // The count is entries.size() at the moment of closing, so it reflects the last completed
        // load.
        setResult(RESULT_OK, new Intent().putExtra("__current_count_", entries.size()));
        super.finish();
    }
}
