package chat.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.audio.manager.IAudioPlayListener;
import com.im.lib.im.bean.ChatImageMessage;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.voice2.VoiceFileUtils;

/**
 * Plays the voice messages of a ListView chat list (ChatVoicePlayer does it for the RecyclerView list):
 * one message at a time through AudioPlayManager; a voice file not yet on the device is downloaded first
 * from the file server into the voice directory. The adapter keeps the message being played
 * (getCurrentMessage / onPlayStateChanged) and is redrawn when the play state changes.
 */
public abstract class VoiceMessagePlayer {

    private static final String TAG = "VoiceMessagePlayer";

    private final Context context;
    private final BaseAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());

    public VoiceMessagePlayer(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /** The message being played (null: none). */
    protected abstract Message getCurrentMessage();

    /** The message being played changed (null: playback ended). */
    protected abstract void onPlayStateChanged(Message msg);

    /** True when m is the message being played. */
    public boolean isPlaying(Message m) {
        return m != null && getCurrentMessage() == m && AudioPlayManager.getInstance().isPlaying();
    }

    /** Playback is over: no current message; the list is redrawn when redraw. */
    public void refresh(boolean redraw) {
        notifyMessageChanged(null, redraw);
    }

    /** m becomes the message being played; the list is redrawn when redraw. */
    public void notifyMessageChanged(Message m, boolean redraw) {
        onPlayStateChanged(m);
        if (redraw && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Plays the voice message m: at once when its file is on the device (true), else after downloading it
     * (false; with autoPlay false the file is only downloaded).
     */
    public boolean playVoice(final Message m, final boolean autoPlay) {
        ChatImageMessage voice;
        try {
            voice = new Gson().fromJson(m.getText(), ChatImageMessage.class);
        } catch (Exception e) {
            voice = null;
        }
        if (voice == null || voice.getLocalName() == null) {
            return false;
        }
        final File file = new File(VoiceFileUtils.getVoiceDirectoryWithSeparator(context) + voice.getLocalName());
        if (file.exists()) {
            play(m, file);
            return true;
        }
        final String url = VoiceFileUtils.getVoiceUri(context, voice.getVoiceUrl(), true);
        if (url == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            Toast.makeText(context, "语音下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            refresh(true);
                        } else if (autoPlay && getCurrentMessage() == m) {
                            play(m, file);
                        }
                    }
                });
            }
        }, "voice-download").start();
        return false;
    }

    private void play(final Message m, File file) {
        AudioPlayManager.getInstance().startPlay(context, Uri.fromFile(file), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                notifyMessageChanged(m, true);
            }

            @Override
            public void onStop(Uri uri) {
                ended(m);
            }

            @Override
            public void onComplete(Uri uri) {
                ended(m);
            }

            @Override
            public void onError() {
                ended(m);
            }
        });
    }

    private void ended(Message m) {
        if (getCurrentMessage() == m) {
            refresh(true);
        }
    }

    private static boolean download(String url, File to) {
        HttpURLConnection conn = null;
        File tmp = new File(to.getPath() + ".part");
        try {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(to);
        } catch (Exception e) {
            Log.w(TAG, "download of " + url + " failed", e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void stop() {
        AudioPlayManager.getInstance().stopPlay();
        refresh(false);
    }
}
