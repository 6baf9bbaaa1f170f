/*
 * Fetches one user's photo list and sorts each entry by the lowercase extension of its first
 * string. It returns the totals as {photos, voices}. onPostExecuteImpl splits that array into the
 * two abstract callbacks, photos first. A failure while fetching or parsing gives zero counts, not
 * an error.
 */
package profile;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.framework.dto.DataFromServer;

import java.util.List;

import app.net.ChatApi;
import task.FileCopyTask;

/**
 * 后台读取某用户个人相册中的照片数和语音介绍数（同一个相册列表，语音按文件扩展名区分），
 * 结果在主线程交给 onPhotosCountLoaded / onVoicesCountLoaded.
 */
public abstract class ProfileCountLoader extends FileCopyTask<Object, Integer, int[]> {
    private static final String TAG = ProfileCountLoader.class.getSimpleName();
    private final String uid;

    public ProfileCountLoader(Context context, String uid) {
        super(context, false);
        this.uid = uid;
    }

    @Override
    protected int[] doInBackground(Object... params) {
        int photos = 0, voices = 0;
        try {
            DataFromServer dfs = ChatApi.fetchPhotoList(uid);
            // A failed, unsuccessful or empty server answer leaves both counts at 0.
            if (dfs != null && dfs.isSuccess() && dfs.getReturnValue() != null) {
                List<List<String>> list = new Gson().fromJson(String.valueOf(dfs.getReturnValue()),
                        new TypeToken<List<List<String>>>() {}.getType());
                if (list != null) {
                    for (List<String> row : list) {
                        // A null, empty or nameless row gets the name "", which matches no audio
                        // extension and so counts as a photo. For example, a row starting "a.MP3"
                        // lowercases to a.mp3 and counts as a voice.
                        String name = (row == null || row.isEmpty() || row.get(0) == null) ? "" : row.get(0).toLowerCase();
                        if (name.endsWith(".amr") || name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".wav")) {
                            voices++;
                        } else {
                            photos++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "count load failed", e);
        }
        return new int[]{photos, voices};
    }

    @Override
    protected void onPostExecuteImpl(Object result) {
        // Any result that is not an int array is treated as {0, 0}.
        int[] counts = result instanceof int[] ? (int[]) result : new int[]{0, 0};
        onPhotosCountLoaded(counts[0]);
        onVoicesCountLoaded(counts[1]);
    }

    protected abstract void onPhotosCountLoaded(int count);

    protected abstract void onVoicesCountLoaded(int count);
}
