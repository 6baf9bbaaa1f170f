/*
 * Tests the older profile's voice and photo lists, opened from the user's own profile screen or
 * from a friend's info screen. Screens are opened through Opened so leave can close them all and
 * log out, also in the middle of a test. Recording goes through a MediaRecorder shadow and
 * playback through ShadowMediaPlayer, so each test compares file bytes rather than sound. Results
 * that a real system would return are handed back by hand with receiveResult, and the main
 * looper's clock is moved forward with passes inside every wait.
 */
package com.renvovan.rainbowchat.logic.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.ChatMediaTest;
import com.renvovan.rainbowchat.logic.more.UserActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PreviewAndUploadActivity;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.weichat.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.voice.VoicePaths;
import stubserver.ApiServer;
import testutil.AppStart;
import testutil.Looper;
import testutil.Opened;
import testutil.Screen;
import testutil.Servers;

/** The older profile's voices and photos, opened from the user's own profile screen (UserActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaTest {
    /**
     * The shared stub API server, used to create accounts and friendships.
     */
    private final ApiServer api = Servers.api();
    /**
     * Tracks each screen the tests open, so leave can close all of them.
     */
    private final Opened opened = new Opened();

    /** The screens close and the user logs out, as at the end of each test. */
    @After
    public void leave() {
        // Closes the screens before logging out, so none of them works with a signed-out session.
        opened.closeAll();
        AppStart.logout();
    }


    /** Logs in as a new account with a friend; returns the own profile screen. */
    private UserActivity myProfile(String phone) {
        int me = api.createAccount(phone, "123456", "Mia");
        // The friend's phone is the first ten digits plus "9", for example "13724170001" gives
        // "13724170009". phone needs at least ten characters and must not already end in 9.
        int bob = api.createAccount(phone.substring(0, 10) + "9", "123456", "Bob");
        api.makeFriends(me, bob);
        MainActivity main = AppStart.loggedIn(phone, bob);
        // The profile screen is opened through Opened, so leave closes it.
        return opened.open(UserActivity.class, new Intent(main, UserActivity.class));
    }

    private static boolean passes(long ms) {
        // Moves the main looper's clock forward by ms and always returns true, so it can sit first
        // in an idleUntil condition and make time pass on each poll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** My own voices, opened from my profile, with microphone access. */
    private PVoiceViewActivity myVoices(UserActivity user) {
        // Grants microphone access on the application so the voice screen's recording is not
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        tapScrolledTo(user.findViewById(R.id.user_info_profilevoicesBtn));
        // Waits for the voice screen's intent among whatever the profile started, and opens it as
        // a tracked screen.
        PVoiceViewActivity voices = opened.open(PVoiceViewActivity.class, started(user, PVoiceViewActivity.class));
        View empty = voices.findViewById(R.id.main_more_profile_pvoice_gridview_list_noAlarmsLL);
        // The empty placeholder shows only after the list has loaded with no voices.
        Looper.idleUntil(() -> passes(20) && empty.isShown());
        return voices;
    }

    /** Adds a voice of a second: the recording dialog records, and sending uploads it; returns its row in the list. */
    private static View recordVoice(PVoiceViewActivity voices) {
        // The title bar's right button opens the recording dialog.
        Screen.tap(voices.getTitleBar().getRightGeneralButton());
        Dialog recording = ShadowDialog.getLatestDialog();
        TextView duration = recording.findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
        // Time passes 100 ms per poll until the dialog's timer reads "00:01", so the voice is one
        // second long.
        Looper.idleUntil(() -> passes(100) && "00:01".contentEquals(duration.getText()));
        // The send area of the dialog ends the recording and uploads it.
        Screen.tap(recording.findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend));
        GridView grid = voices.findViewById(R.id.main_more_profile_pvoice_gridview_id);
        // Waits for exactly one row, so the list must have been empty before.
        Looper.idleUntil(() -> passes(20) && grid.isShown() && grid.getChildCount() == 1);
        return grid.getChildAt(0);
    }

    @Test
    @Config(shadows = ChatMediaTest.RecordingMediaRecorder.class)
    public void voiceRecordedOnMyProfileIsUploadedListedAndPlayed() throws Exception {
        UserActivity user = myProfile("13724170001");
        PVoiceViewActivity voices = myVoices(user);
        // The voice screen's own intent is kept for handing its result back to the profile later.
        Intent openVoices = voices.getIntent();
        View row = recordVoice(voices);
        // A one-second voice is listed as 1''.
        assertEquals("1''", text(row, R.id.main_more_profile_pvoice_gridview_item_duationView));
        // Files whose names start with "temp_" are left out, and exactly one recorded file must
        // remain.
        File[] recorded = new File(VoicePaths.getVoiceDirectory(voices)).listFiles((d, n) -> !n.startsWith("temp_"));
        assertEquals(1, recorded.length);

        assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), Files.readAllBytes(play(row).toPath()));   // downloaded from the server, then played

        voices.finish();                                                  // the profile shows the new count
        // The result is handed over by hand, since Robolectric does not deliver it when the screen
        // finishes.
        shadowOf(user).receiveResult(openVoices, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
        // The count is read from the profile's whole window.
        assertEquals("1", text(user.getWindow().getDecorView(), R.id.user_info_voices_count));
    }

    @Test
    public void photoPickedFromTheAlbumIsUploadedListedViewedAndDeleted() throws Exception {
        UserActivity user = myProfile("13724170011");
        tapScrolledTo(user.findViewById(R.id.user_info_photosBtn));
        PhotosViewActivity photos = opened.open(PhotosViewActivity.class, started(user, PhotosViewActivity.class));
        // The empty-album message is found by its exact text.
        TextView empty = find(photos, "相册里还没有照片");
        Looper.idleUntil(() -> passes(20) && empty.isShown());

        Screen.tap(find(photos, "上传照片"));                              // the album: the user picks a picture
        // The album pick is matched by its ACTION_PICK action, because that intent has no
        // component.
        Intent pick = started(photos, i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 30 by 20 PNG stands for the picture the user picks; its width is checked once the
            // photo comes back.
            android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is the file's URI, returned with RESULT_OK as a real picker would.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent preview = started(photos, PreviewAndUploadActivity.class);
        PreviewAndUploadActivity upload = opened.open(PreviewAndUploadActivity.class, preview);
        Screen.tap(upload.getSendButton());
        // The preview screen finishes once the upload is done.
        Looper.idleUntil(() -> passes(20) && upload.isFinishing());
        // The upload's result code goes back to the album with no data, as the album's result
        // handling gets it.
        shadowOf(photos).receiveResult(preview, shadowOf(upload).getResultCode(), null);

        // The first GridView anywhere in the album's window is taken as the photo grid.
        GridView grid = first(photos.getWindow().getDecorView(), GridView.class, v -> true);
        Looper.idleUntil(() -> passes(20) && grid.isShown() && grid.getChildCount() == 1);
        // A frame is drawn so the new row is laid out before it is checked for visibility.
        Screen.frame();
        assertTrue(grid.getChildAt(0).isShown());
        grid.performItemClick(grid.getChildAt(0), 0, 0);                     // the photo opens, downloaded from the server
        Intent view = started(photos, ViewPhotoActivity.class);
        ViewPhotoActivity viewer = opened.open(ViewPhotoActivity.class, view);
        // Takes the first image view holding a bitmap, which is the photo once it has been
        // downloaded.
        ImageView image = first(viewer.getWindow().getDecorView(), ImageView.class, v -> v.getDrawable() instanceof BitmapDrawable);
        // A width of 30 shows that this is the picture that was uploaded.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        Screen.tap(viewer.getRightButton());                                   // delete, once confirmed
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The viewer finishes once the server has answered the delete.
        Looper.idleUntil(() -> passes(20) && viewer.isFinishing());
        // The viewer's result goes back to the album, which then loads its list again.
        shadowOf(photos).receiveResult(view, shadowOf(viewer).getResultCode(), null);
        Looper.idleUntil(() -> passes(20) && empty.isShown());                 // the server's album is empty again
    }

    @Test
    @Config(shadows = ChatMediaTest.RecordingMediaRecorder.class)
    public void voiceDeletedFromMyListIsGoneFromTheServer() {
        PVoiceViewActivity voices = myVoices(myProfile("13724170021"));
        // Tapping the delete area of the newly recorded row asks for confirmation.
        Screen.tap(recordVoice(voices).findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL));
        Screen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        View empty = voices.findViewById(R.id.main_more_profile_pvoice_gridview_list_noAlarmsLL);
        Looper.idleUntil(() -> passes(20) && empty.isShown());

        // The owner's id is the first value that parsePhotoOwnerArgs reads from the voice screen's
        // intent.
        String me = (String) ActivityIntents.parsePhotoOwnerArgs(voices.getIntent()).get(0);
        // The server must now send back an empty JSON array for that owner.
        assertEquals("[]", app.net.ChatApi.fetchPhotoList(me).getReturnValue());     // as the server now answers
    }

    /** A friend's voices and photos open from his profile: his voice plays but is not mine to delete; nothing to add there. */
    @Test
    @Config(shadows = ChatMediaTest.RecordingMediaRecorder.class)
    public void friendsVoicePlaysWithNoDelete_hisEmptyPhotosOfferNoUpload() throws Exception {
        int mia = api.createAccount("13724170031", "123456", "Mia");
        int bob = api.createAccount("13724170032", "123456", "Bob");
        api.makeFriends(mia, bob);
        // Bob signs in first and records a voice on his own profile.
        MainActivity bobs = AppStart.loggedIn("13724170032", mia);
        PVoiceViewActivity bobsVoices = myVoices(opened.open(UserActivity.class, new Intent(bobs, UserActivity.class)));
        recordVoice(bobsVoices);
        // Bob's recorded file is kept so its bytes can be compared with what Mia later plays.
        File[] recorded = new File(VoicePaths.getVoiceDirectory(bobsVoices)).listFiles((d, n) -> !n.startsWith("temp_"));
        // Closes Bob's screens and logs him out in the middle of the test, so Mia can log in on
        // the same app.
        leave();

        MainActivity main = AppStart.loggedIn("13724170031", bob);
        FriendInfoActivity info = opened.open(FriendInfoActivity.class, ActivityIntents.createFriendInfoIntent(main, String.valueOf(bob), "Bob"));
        // Mia opens Bob's voices from his info screen, scrolled into view first.
        tapScrolledTo(info.findViewById(R.id.sns_friend_list_form_item_profilevoices_LL));
        PVoiceViewActivity voices = opened.open(PVoiceViewActivity.class, started(info, PVoiceViewActivity.class));
        GridView grid = voices.findViewById(R.id.main_more_profile_pvoice_gridview_id);
        // Bob's single voice must be loaded from the server.
        Looper.idleUntil(() -> passes(20) && grid.isShown() && grid.getChildCount() == 1);
        // The add button is hidden on another user's voices.
        assertEquals(View.GONE, voices.getTitleBar().getRightGeneralButton().getVisibility());
        // The row's delete area is hidden for a voice that is not mine.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL).getVisibility());
        // The played file must hold the same bytes as Bob's recording, so it was downloaded from
        // the server.
        assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), Files.readAllBytes(play(grid.getChildAt(0)).toPath()));

        tapScrolledTo(info.findViewById(R.id.sns_friend_list_form_item_photos_LL));
        PhotosViewActivity photos = opened.open(PhotosViewActivity.class, started(info, PhotosViewActivity.class));
        Looper.idleUntil(() -> passes(20) && find(photos, "相册里还没有照片").isShown());
        // A friend's empty album offers no upload text at all.
        assertNull(find(photos, "上传照片"));
    }

    /** Taps a voice's row; returns the file that then plays (no sound under the host: the player takes its file). */
    private static File play(View row) {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a length of 1000 ms, so the shadow players can prepare and
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects the shadow of every player created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Screen.tap(row.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL));
        // Waits until any collected player has reached STARTED.
        Looper.idleUntil(() -> passes(20) && players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        File played = null;
        // Looks for the file in the voice folder whose data source equals that of the last player
        // created.
        for (File f : new File(VoicePaths.getVoiceDirectory(row.getContext())).listFiles())
            if (DataSource.toDataSource(f.getAbsolutePath()).equals(players.get(players.size() - 1).getDataSource())) played = f;
        // Fails if no file in the voice folder is the one being played.
        assertNotNull("plays a downloaded file", played);
        return played;
    }

    /** What from started next that is this screen (what earlier steps started is passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        // Intents without a component, such as an album pick, never match a screen class.
        return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    private static Intent started(Activity from, java.util.function.Predicate<Intent> which) {
        Intent[] next = new Intent[1];
        Looper.idleUntil(() -> {
            // Drains the started intents in order and keeps the first that passes which. The ones
            // skipped before it are dropped from the queue.
            for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (which.test(i)) next[0] = i;
            // Time passes 20 ms per poll, and polling goes on until a matching intent comes up.
            return passes(20) && next[0] != null;
        });
        return next[0];
    }

    /** The user scrolls the profile down to the button and taps it. */
    private static void tapScrolledTo(View v) {
        // Scrolls first, so the tap reaches a view that is on screen.
        Screen.scrollTo(v);
        Screen.tap(v);
    }

    /** The first view of this type under root that passes the test. */
    private static <T extends View> T first(View root, Class<T> type, java.util.function.Predicate<T> test) {
        // Checks the root itself before its children, depth first, so the first match in layout
        // order is returned; null if none.
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        return null;
    }

    private static TextView find(Activity a, String text) {
        // Matches the whole text exactly; returns null when no text view has it, which is what
        // assertNull relies on.
        return first(a.getWindow().getDecorView(), TextView.class, t -> text.contentEquals(t.getText()));
    }

    private static String text(View in, int id) {
        // Casts to TextView, so the id must name a text view under in.
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
