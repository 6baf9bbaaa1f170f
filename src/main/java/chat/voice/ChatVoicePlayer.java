/*
 * Plays voice messages in a chat list: it reads the bound message's JSON text to find a cached
 * file under the voice directory, then either plays it at once through AudioPlayManager or
 * downloads it with VideoLoader.LoadTask and plays the saved path. Subclasses supply the bound
 * message and how play state is reset. Progress is reported in two ways. Status codes 1 and 2 go
 * to a PlayStatusListener with the row position. The download status on the Message, together with
 * refreshes of the ChattingMoreAdapter, drives the list view. playVoiceMessage resets state before
 * the lookup starts.
 */
package chat.voice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.selsatec.android.AudioPlayer;
import com.selsatec.android.VideoLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.audio.manager.IAudioPlayListener;
import com.im.lib.im.bean.ChatImageMessage;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.SessionObserverView;

import app.voice2.VoiceFileUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public abstract class ChatVoicePlayer {

    /**
     * Used for resources, toasts and the voice directory, and cast to Activity for the download
     * task, so it must be an Activity whenever a download is needed.
     */
    private Context context = null;
    private ChattingMoreAdapter adapter = null;

    /**
     * The message this player is bound to: playOrDownloadVoice reads its text, and
     * isCurrentMessage compares against it.
     */
    protected abstract Message getMessage();

    private AudioPlayer player = null;

    public ChatVoicePlayer(Context context, ChattingMoreAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // Any notification from this observable player leads to refresh(true, 0), and because
        // position 0 takes the full-refresh branch in updatePlayingStatus, the whole list is
        // redrawn.
        player = new SessionObserverView(context, true);
        player.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                refresh(true, 0);
            }
        });
    }

    /**
     * Passes a null message to resetPlayState, so subclass implementations must accept null.
     */
    public void refresh(boolean fromUser, int position) {
        updatePlayingStatus(null, fromUser, position);
    }

    /**
     * 是否是当前对象的语音播放
     *
     * @return true表示是
     */
    public boolean isCurrentMessage(Message m) {
        // This is an identity comparison, not equals: an equal but distinct Message instance is
        // not current, and a null bound message never matches, even a null argument.
        return getMessage() != null && getMessage() == m;
    }

    /**
     * 播放本地缓存的语音文件。
     *
     * @param voiceFilePath 音频消息媒体文件的本地全路径
     */
    public void playFile(String voiceFilePath, final int position, final PlayStatusListener listener) {
        // The listener is called without a null check, so callers must pass one. Start reports
        // status 1, while stop, completion and error all report status 2 with the same position.
        AudioPlayManager.getInstance().startPlay(context, Uri.parse(voiceFilePath), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                Log.e("tests", uri.getPath() + " onStart  " + position);
                listener.onStatusChanged(1, position);
            }

            @Override
            public void onStop(Uri uri) {
                Log.e("tests", uri.getPath() + " onStop");
                listener.onStatusChanged(2, position);
            }

            @Override
            public void onComplete(Uri uri) {
                Log.e("tests", " onComplete " + position);
                listener.onStatusChanged(2, position);
            }

            @Override
            public void onError() {
                Log.e("tests", " onError " + position);
                listener.onStatusChanged(2, position);
            }
        });
    }

    /**
     * 如果本地媒体文件存在，则直接播放，否则下载后再播放。
     *
     * @param message       消息對象
     * @param isVoiceThumb  获取语音下载地址时使用的标志
     * @return true表示当前是已经存在本地文件，直接返回即表示开始播放了，否则返回false，不立即开始播放。
     */
    public boolean playOrDownloadVoice(final Message message,final boolean isVoiceThumb, final int position, final PlayStatusListener listener) {
        boolean r = false;
        // Nothing happens and false is returned when there is no bound message or its text is
        // null. The file name and URL come from the bound message, while download status below is
        // written on the message argument.
        if (getMessage() != null) {
            Gson gson = new Gson();
            if (getMessage().getText() != null) {
                // The text is JSON parsed as ChatImageMessage: localName names the cached file and
                // voiceUrl is the download source.
                ChatImageMessage vfm = gson.fromJson(getMessage().getText(), ChatImageMessage.class);
                String localName = vfm.getLocalName();
                String voiceUrl = vfm.getVoiceUrl();
                //如果本地文件已存在，则直接播放即可
                String voiceFilePath = VoiceFileUtils.getVoiceDirectoryWithSeparator(context) + localName;
                File voiceFile = new File(voiceFilePath);
                if (voiceFile.exists()) {
                    try {
                        Log.e("tests", voiceFilePath + " voiceFilePath");
                        playFile(voiceFilePath, position, listener);
                        // r becomes true only here, after playFile returns without throwing; every
                        // download path returns false at once and starts playback later, from
                        // onLoadSucceeded.
                        r = true;
                    } catch (Exception e) {
                        WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
                    }
                }
                // 否则需要就先下载，下载完后自动将进行播放
                else {
                    // 发送方的下载处理流程
                    if (message.isOutgoing()) {
                        (new VideoLoader.LoadTask(((Activity) context), VoiceFileUtils.getVoiceUri(context, voiceUrl, isVoiceThumb), VoiceFileUtils.getVoiceDirectory(context)) {
                            // The download callbacks set status 1 when loading begins, store
                            // progress, play the saved path on success, and on failure set status
                            // 3 and refresh the row.
                            @Override
                            protected void onPreExecute() {
                                message.getDownloadStatus().setStatus(1);
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                // Only the first value of each progress update is stored.
                                message.getDownloadStatus().setProgress(values[0]);
                            }

                            @Override
                            protected void onLoadSucceeded(String savedPath) {
                                try {
                                    // If the downloaded file fails to start, a toast is shown and
                                    // the row at position is refreshed to end its playing state.
                                    playFile(savedPath, position, listener);
                                } catch (Exception e) {
                                    WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
                                    // 停止播放状态和动画
                                    refresh(true, position);
                                }
                            }

                            @Override
                            protected void onLoadFailed(Exception e) {
                                WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
                                // Status 3 marks the download as failed before the row is
                                // refreshed.
                                message.getDownloadStatus().setStatus(3);
                                // 停止播放状态和动画
                                refresh(true, position);
                            }
                        }).execute();
                    }
                    // 接收方，接收端下载处理流程（本逻辑要显示下载进度）
                    else {
                        (new VideoLoader.LoadTask(((Activity) context), VoiceFileUtils.getVoiceUri(context, voiceUrl, isVoiceThumb), VoiceFileUtils.getVoiceDirectory(context)) {
                            // Incoming messages run the same task callbacks as outgoing ones.
                            @Override
                            protected void onPreExecute() {
                                message.getDownloadStatus().setStatus(1);
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                message.getDownloadStatus().setProgress(values[0]);
                            }

                            @Override
                            protected void onLoadSucceeded(String savedPath) {
                                try {
                                    playFile(savedPath, position, listener);
                                } catch (Exception e) {
                                    WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
                                    // 停止播放状态和动画
                                    refresh(true, position);
                                }
                            }

                            @Override
                            protected void onLoadFailed(Exception e) {
                                WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
                                // 停止播放状态和动画
                                message.getDownloadStatus().setStatus(3);
                                // The refresh uses position, so a non-zero position updates only
                                // that row.
                                refresh(true, position);
                            }
                        }).execute();
                    }
                }
            }
        }

        return r;
    }

    /**
     * Does not reset play state or refresh the list; a caller that needs the row redrawn must also
     * call refresh.
     */
    public void stop() {
        // Playback itself runs in AudioPlayManager (playFile); the constructor's player is stopped too.
        AudioPlayManager.getInstance().stopPlay();
        player.stop();
    }

    /**
     * Called with the message passed to playVoiceMessage or updatePlayingStatus, and with null
     * from refresh.
     */
    protected abstract void resetPlayState(Message message);

    /**
     * 音频消息播放（如果本地已存在就直接播放，否则先下载。）
     *
     * @param m        消息对象s
     * @param position 列表位置 为了确定动画播放状态
     * @return true表示已经存在本地文件，已开始播放，否则false表示没有本地文件而是立即返回，还没有开始播放
     */
    public boolean playVoiceMessage(Message m, int position, PlayStatusListener listener) {
        // Runs before the file lookup, so the reset happens even when playback then fails or waits
        // for a download.
        resetPlayState(m);
        // Always passes true as isVoiceThumb, which is handed to getVoiceUri when a download URI
        // is built.
        return playOrDownloadVoice(m, true, position, listener);
    }

    public void updatePlayingStatus(Message m, boolean fromUserPlay, int position) {
        // State is reset for m first; the adapter is notified only when fromUserPlay is true.
        resetPlayState(m);

        Log.i("adapter", position + " setPlayingStatus position " + fromUserPlay);
        if (fromUserPlay) {
            // 有位置时只局部刷新该条目，否则刷新整个列表
            if (position != 0)
                adapter.notifyItemChanged(position, 901);
            else {
                // Position 0 counts as no position: refresh(true, 0) from the player observer
                // redraws every row, while refresh(true, 5) calls notifyItemChanged(5, 901) for
                // one row.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives 1 when playback starts and 2 when it stops, completes or fails, along with the row
     * position that was given to playFile.
     */
    public interface PlayStatusListener {
        /**
         * @param status 1 start 2 end
         */
        void onStatusChanged(int status, int postion);
    }

}
