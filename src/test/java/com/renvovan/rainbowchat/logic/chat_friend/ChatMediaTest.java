/*
 * Exercises media and message actions in a one-to-one chat under Robolectric, with the app as user
 * A and user B as a RelayPeer connected straight to the stub relay. Each test first calls
 * chatOfFriends, which creates fresh accounts, logs A in through the real screens and opens the
 * chat with B. A's sends are checked by reading B's packets through awaitFromA and downloading the
 * stored files from the stub server. The tests after the divider go the other way: B uploads
 * content and sends a packet with fromB, and A's taps must open, download or play it. Static state
 * from earlier tests is reset before each test, and a MediaRecorder shadow supplies recorded
 * audio.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.lib.im.R;
import com.im.lib.im.activity.MyPicturePagerActivity;
import com.im.lib.im.manager.DataManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.personalcenter.ui.LoginAc;
import com.sk.weichat.LoadDataActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cache.ImageCachePaths;
import imcore.ImManager;
import stubserver.ApiServer;
import testutil.FileUris;
import testutil.Looper;
import testutil.Screen;
import testutil.Servers;

/** A (the app) sends media and uses message actions in a one-to-one chat; B is a raw relay client. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * Starts at 200 and is shared by every test. NEXT.get() - 1 is later used to rebuild the
     * current test's names and phones, which holds because chatOfFriends is the only place that
     * increments it.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(200);
    private static ApiServer api;
    /**
     * B for the current test; set by chatOfFriends and closed in close.
     */
    private RelayPeer b;
    /** A third account, A's friend too (the card's subject). */
    private int cat;

    /**
     * Fills the static API server once for the class and looks up the relay before any test runs.
     */
    @BeforeClass
    public static void servers() {
        api = Servers.api();
        Servers.relay();
    }

    /**
     * A fresh app process: PictureSelector's tap throttle remembers the last tap on the clock of an earlier
     * test, and the chat database singletons hold the database of an earlier test's Application.
     */
    @org.junit.Before
    public void freshProcess() throws Exception {
        // With lastClickTime at 0, the 1000 ms that plusItem lets pass first moves the first tap
        // beyond the 600 ms window.
        setStatic(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
        setStatic(app.chat.storage.ChatDatabaseManager.class, "instance", null);
        setStatic(app.chat.storage.ChatMessageDao.class, "instance", null);
        setStatic(app.chat.storage.GroupMessageTable.class, "instance", null);
        // the host starts the providers the manifest declares; utilcodex's starts that library
        android.content.pm.ProviderInfo declared = new android.content.pm.ProviderInfo();
        // The provider is created with this authority and with URI grants allowed, as its manifest
        // entry would give it.
        declared.authority = "com.renvovan.rainbowchat.utilcode.fileprovider";
        declared.grantUriPermissions = true;
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class).create(declared);
    }

    /**
     * Writes a static field by reflection, private ones included. The value must fit the field's
     * type, as the long 0L does for lastClickTime.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void close() throws Exception {
        // b is null if chatOfFriends never ran in this test. Both sessions are logged out so the
        // next test's login starts from nothing.
        if (b != null) b.close();
        FileUris.forget();
        DataManager.Companion.getInstance().logout();
        ImManager.getInstance().logout();
    }

    /** A logs in through the login screen and its first data load; B connects to the relay; A opens the chat with B. */
    private FriendChattingNewActivity chatOfFriends() throws Exception {
        // With n = 200 the phones are 13700002001 for A, 13700002002 for B and 13700002003 for
        // Cat, and each account has its own password.
        int n = NEXT.getAndIncrement();
        String phoneA = "1370000" + n + "1", phoneB = "1370000" + n + "2";
        int a = api.createAccount(phoneA, "pa", "Ann" + n);
        api.makeFriends(a, api.createAccount(phoneB, "pb", "Bob" + n));
        cat = api.createAccount("1370000" + n + "3", "pc", "Cat" + n);
        api.makeFriends(a, cat);
        // B connects before A logs in, so it can already be online on the relay when A's chat
        // needs it.
        b = new RelayPeer(api, Servers.relay().port(), phoneB, "pb");
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPhoneNum)).setText(phoneA);
        ((EditText) login.findViewById(com.sk.personalcenter.R.id.edPassWord)).setText("pa");
        Screen.tap(login.findViewById(com.sk.personalcenter.R.id.tvNext));
        AtomicReference<Intent> next = new AtomicReference<>();
        // Catches the first screen the login starts once the answer arrives; compareAndSet keeps
        // that intent from being overwritten.
        Looper.idleUntil(() -> next.get() != null || (next.compareAndSet(null, shadowOf(login).getNextStartedActivity()) && next.get() != null));
        LoadDataActivity load = Robolectric.buildActivity(LoadDataActivity.class, next.get()).setup().get();
        // passes(100) moves the looper clock on every poll so the load screen's timed steps run.
        // The wait ends only when the load screen has finished itself, A's IM session is logged in
        // and B is online.
        Looper.idleUntil(() -> passes(100) && load.isFinishing() && ImManager.getInstance().isLoggedIn() && Servers.relay().isOnline(b.uid));
        Intent open = ActivityIntents.newFriendChattingIntentDefault(RuntimeEnvironment.getApplication(), b.uid);
        FriendChattingNewActivity chat = Robolectric.buildActivity(FriendChattingNewActivity.class, open).setup().get();
        while (shadowOf(chat).getNextStartedActivityForResult() != null) ;   // the login's own screens
        return chat;
    }

    /** Lets the screens' short delays (a "loaded" text shown for 500 ms, a tap throttle) run out. */
    private static boolean passes(long ms) {
        // Always returns true so it can be chained with && inside a wait condition, advancing the
        // looper clock by ms on each poll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Taps "+" then the panel item with this label; returns what it started for a result. */
    private static Intent plusItem(Activity chat, String label) {
        passes(1000);   // PictureSelector ignores taps within 600 ms of the clock's start or the last one
        Screen.tap(chat.findViewById(R.id.chatting_list_view_plusBtn));
        // The label is searched for only inside the bottom panel that the tap on "+" fills.
        View item = find(chat.findViewById(R.id.chatting_list_view_bottomContentFL), label);
        assertNotNull("panel item " + label, item);
        Screen.tap(item);
        passes(10);
        // Throws a NullPointerException if the item started nothing for a result.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** The view under v that shows this text (a "+" panel item's label), or null. */
    public static View find(View v, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches. The search is
        // depth-first and returns the first match; the instanceof pattern binds g for the loop.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The n-th (from 0) message packet B got from A (waits for it). */
    private JsonObject awaitFromA(int index) {
        // B's packets are filtered by A's member id as a string, so packets from other senders do
        // not shift the index.
        String me = String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
        Looper.idleUntil(() -> b.messagesFrom(me).size() > index);
        return b.messagesFrom(me).get(index);
    }

    /** Where B downloads a stored path from: the config's fileResourceUri before it. */
    private static String fileUrl(String stored) {
        // A stored path such as a relative key becomes the config's fileResourceUri followed by
        // that key, while a value already starting with http is returned unchanged.
        return stored.startsWith("http") ? stored : DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + stored;
    }

    /** Waits until the message list shows its last row on the screen. */
    private static RecyclerView showRows(FriendChattingNewActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chatting_list_view_listView);
        // The list is ready once the adapter has rows and the layout manager has laid out the last
        // position, meaning that row is on screen. Each poll advances the clock 50 ms.
        Looper.idleUntil(() -> passes(50) && list.getAdapter().getItemCount() > 0
                && list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1) != null);
        return list;
    }

    /** The text of the view with this id in the list's last row. */
    private static String lastRowText(FriendChattingNewActivity chat, int viewId) {
        RecyclerView list = showRows(chat);
        // Assumes the view with this id in the last row is a TextView.
        return ((TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).findViewById(viewId)).getText().toString();
    }

    /** Taps the view with this id in the list's last row. */
    private static void clickLastRow(FriendChattingNewActivity chat, int viewId) {
        RecyclerView list = showRows(chat);
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        // These asserts make a missing row or view fail with a message rather than a
        // NullPointerException.
        assertNotNull("last row shown", row);
        View target = row.findViewById(viewId);
        assertNotNull("view in row", target);
        Screen.tap(target);
    }

    /** Picks a picture in the album through "+" → "照片". */
    private static void sendPicture(FriendChattingNewActivity chat) throws Exception {
        // The album screen is never run. The test writes a picture file and returns it as the
        // picker's result for the intent plusItem caught.
        Intent picker = plusItem(chat, "照片");
        String path = picture(chat.getCacheDir()).getAbsolutePath();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        media.setMimeType("image/png");
        // receiveResult hands the chat the result as if the album screen returned OK with this
        // single item.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    private static File picture(File dir) throws Exception {
        // A 64 x 48 solid red ARGB bitmap, saved as lossless PNG under a fixed name, so the test
        // can check that the sent width is 64.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File f = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void imagePickedInTheAlbumReachesBWithADownloadableUrl() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        sendPicture(chat);

        // Index 0 works because the picture is A's first message to B in this test.
        JsonObject packet = awaitFromA(0);
        JsonObject body = RelayPeer.body(packet);
        // ty 1 is the image type, and m holds the image's metadata as a JSON string.
        assertEquals(1, body.get("ty").getAsInt());
        JsonObject image = JsonParser.parseString(body.get("m").getAsString()).getAsJsonObject();
        assertEquals(64, image.get("width").getAsInt());
        // The file the app stored under the image cache directory must match, byte for byte, what
        // B downloads from the stored imageUrl.
        File sent = new File(ImageCachePaths.getImageDir(chat) + image.get("fileName").getAsString());
        assertArrayEquals(Files.readAllBytes(sent.toPath()), RelayPeer.download(fileUrl(image.get("imageUrl").getAsString())));

        clickLastRow(chat, R.id.mv_chatcontent);     // A's row opens the picture pager on that message
        Intent pager = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyPicturePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager starts on the same message, identified by the packet's fingerprint fp.
        assertEquals(packet.get("fp").getAsString(), pager.getStringExtra("fingerPrintOfProtocal"));
    }

    @Test
    public void fileIsUploadedInChunksAndReachesBWhoCanDownloadIt() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        Intent picker = plusItem(chat, "文件");
        byte[] content = new byte[300_000];                       // more than one chunk
        // A fixed seed makes the content the same on every run.
        new java.util.Random(7).nextBytes(content);
        File doc = new File(chat.getCacheDir(), "report.pdf");
        Files.write(doc.toPath(), content);
        // The file picker's result is given directly: an Intent whose paths string list holds the
        // one file.
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(List.of(doc.getAbsolutePath())));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);

        JsonObject body = RelayPeer.body(awaitFromA(0));
        // ty 5 is a file. Its metadata carries the name, the length and the MD5 the server stores
        // it under.
        assertEquals(5, body.get("ty").getAsInt());
        JsonObject meta = JsonParser.parseString(body.get("m").getAsString()).getAsJsonObject();
        assertEquals("report.pdf", meta.get("fileName").getAsString());
        assertEquals(content.length, meta.get("fileLength").getAsLong());
        // B downloads through the big-file URL built from the MD5 and must get every byte back.
        assertArrayEquals(content, RelayPeer.download(app.net.ChatApi.bigFileDownloadUrl(meta.get("fileMd5").getAsString(), 0)));
    }

    /** No microphone under Robolectric: the recorder's output file gets a short AMR clip when it stops. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Every stopped recording gets exactly these bytes, and the voice tests compare downloads
         * against them.
         */
        static final byte[] CLIP = "#!AMR\n<voice>".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        /**
         * Remembered in setOutputFile because stop needs the path.
         */
        private String out;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            out = path;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // Written after the base stop, so the file holds CLIP whatever the base shadow
                // left there. An IOException fails the test as an IllegalStateException.
                Files.write(new File(out).toPath(), CLIP);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = RecordingMediaRecorder.class)
    public void voiceRecordedInTheDialogReachesBWithADownloadableUrl() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        // Granted before the taps so the recording can start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Screen.tap(chat.findViewById(R.id.chatting_list_view_voiceRecordBtn));
        Screen.tap(chat.findViewById(R.id.tv_voice));
        passes(10);
        // The recording UI is the newest dialog, and its record button both starts and stops the
        // recording.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View record = dialog.findViewById(R.id.chatting_list_view_voice_recording_popup_btnRecord);
        Screen.tap(record);
        TextView shown = dialog.findViewById(R.id.chatting_list_view_voice_recording_popup_viewDuration);
        Looper.idleUntil(() -> passes(100) && "00:01".contentEquals(shown.getText()));   // a voice of at least a second
        Screen.tap(record);
        showRows(chat);       // the voice row, once shown, uploads the recording and sends it

        JsonObject body = RelayPeer.body(awaitFromA(0));
        // ty 2 is voice. The duration is sent in whole seconds: 1 here, since recording stopped at
        // 00:01.
        assertEquals(2, body.get("ty").getAsInt());
        JsonObject voice = JsonParser.parseString(body.get("m").getAsString()).getAsJsonObject();
        assertEquals(1, voice.get("duration").getAsInt());
        assertArrayEquals(RecordingMediaRecorder.CLIP, RelayPeer.download(fileUrl(voice.get("voiceUrl").getAsString())));
    }

    @Test
    public void aVoiceMessageWithoutTextIsNotPlayedAndThrowsNothing() {
        // An empty Message and a player whose getMessage and resetPlayState are overridden, so
        // nothing depends on a chat screen; the second constructor argument is null.
        com.renvovan.rainbowchat.logic.chat_root.model.Message empty = new com.renvovan.rainbowchat.logic.chat_root.model.Message();
        chat.voice.ChatVoicePlayer player = new chat.voice.ChatVoicePlayer(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected com.renvovan.rainbowchat.logic.chat_root.model.Message getMessage() {
                return empty;
            }

            @Override
            protected void resetPlayState(com.renvovan.rainbowchat.logic.chat_root.model.Message message) {
            }
        };
        // playOrDownloadVoice must report false for a voice message with no content, and must
        // return normally.
        org.junit.Assert.assertFalse(player.playOrDownloadVoice(empty, false, 0, (status, position) -> { }));
    }

    @Test
    public void contactCardChosenFromFriendsReachesBAndOpensThatProfile() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        // The card item opens the friend chooser for a result. The chooser is built from that same
        // intent so its answer can be handed back to the chat.
        Intent choose = plusItem(chat, "名片");
        com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity chooser =
                Robolectric.buildActivity(com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity.class, choose).setup().get();
        RecyclerView friends = chooser.findViewById(R.id.user_choose_list_listView);
        // At least two friends, B and Cat, must be in the adapter before the search starts.
        Looper.idleUntil(() -> passes(50) && friends.getAdapter().getItemCount() >= 2);
        View catRow = null;
        for (int i = 0; catRow == null && i < friends.getAdapter().getItemCount(); i++) {   // scrolls down to Cat's row
            friends.scrollToPosition(i);
            Screen.frame();
            // NEXT.get() - 1 is this test's n, so the name is the one chatOfFriends gave Cat.
            catRow = find(friends, "Cat" + (NEXT.get() - 1));
        }
        // find returns the name's text view. The loop below climbs to the list's direct child,
        // which is the whole row, to reach its content area.
        assertNotNull(catRow);
        while (catRow.getParent() != friends) catRow = (View) catRow.getParent();
        Screen.tap(catRow.findViewById(R.id.user_choose_list_item_contentLL));
        // The title bar's right button confirms the choice and sets the result the chat receives
        // next.
        Screen.tap(chooser.getTitleBar().getRightGeneralButton());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // Sending a card asks for confirmation in an AlertDialog. The wait advances the clock
        // until the dialog shows, and OK then sends the card.
        Looper.idleUntil(() -> passes(20) && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog d && d.isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject packet = awaitFromA(0);
        JsonObject body = RelayPeer.body(packet);
        // ty 7 is a card, and its m names the chosen user's uid.
        assertEquals(7, body.get("ty").getAsInt());
        JsonObject card = JsonParser.parseString(body.get("m").getAsString()).getAsJsonObject();
        assertEquals(String.valueOf(cat), card.get("uid").getAsString());

        clickLastRow(chat, R.id.mv_chatcontent);      // the card row opens that user's profile
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertNotNull(profile);
        // The profile screen gets the member id as an int extra, with -1 marking it missing.
        assertEquals(cat, profile.getIntExtra("memberId", -1));
    }

    /** Long-presses the content of the last row and taps this item of the message menu. */
    private static void menuOnLastRow(FriendChattingNewActivity chat, String item) {
        RecyclerView list = showRows(chat);
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        Screen.longPress(row.findViewById(R.id.mv_chatcontent));
        AtomicReference<View> menuItem = new AtomicReference<>();
        // The menu is looked for in every window except the chat's own, since it opens as a
        // separate popup window. The first view found with this label wins.
        Looper.idleUntil(() -> {     // the menu is a popup window of its own
            passes(50);
            for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews())
                if (menuItem.get() == null && w != chat.getWindow().getDecorView()) menuItem.set(find(w, item));
            return menuItem.get() != null;
        });
        Screen.tap(menuItem.get());
    }

    @Test
    public void collectPutsTheMessageIntoTheServersFavourites() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        sendPicture(chat);
        JsonObject image = JsonParser.parseString(RelayPeer.body(awaitFromA(0)).get("m").getAsString()).getAsJsonObject();

        menuOnLastRow(chat, "收藏");
        passes(100);
        String token = DataManager.Companion.getInstance().getTokenStr();
        // Queries the server's favourites list as A, with A's token, polling until it has an
        // entry; an IO error fails the test at once.
        AtomicReference<JsonObject> favourites = new AtomicReference<>();
        Looper.idleUntil(() -> {
            try {
                favourites.set(RelayPeer.post(api.baseUrl() + "v1/server/collect/list", token, ""));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return favourites.get().getAsJsonArray("data").size() > 0;
        });
        JsonObject saved = favourites.get().getAsJsonArray("data").get(0).getAsJsonObject();
        // collectType 1 goes with an image here, and the entry's collectBody repeats the image's
        // imageUrl.
        assertEquals(1, saved.get("collectType").getAsInt());
        assertEquals(image.get("imageUrl").getAsString(), JsonParser.parseString(saved.get("collectBody").getAsString()).getAsJsonObject().get("imageUrl").getAsString());
    }

    @Test
    public void forwardPutsACopyIntoAnotherChat() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        String a = String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
        // Logs in as Cat with the phone and password chatOfFriends gave it. Try-with-resources
        // closes this peer when the test ends.
        try (RelayPeer c = new RelayPeer(api, Servers.relay().port(), "1370000" + (NEXT.get() - 1) + "3", "pc")) {
            Looper.idleUntil(() -> Servers.relay().isOnline(c.uid));
            // C writes to A first, so A has a conversation with C to forward into
            JsonObject hello = new JsonObject(), packet = new JsonObject();
            hello.addProperty("ty", 0);
            hello.addProperty("f", c.uid);
            hello.addProperty("t", a);
            hello.addProperty("m", "hi");
            packet.addProperty("t", "msg");
            packet.addProperty("fp", "hello-from-" + c.uid);
            packet.addProperty("to", a);
            packet.addProperty("qos", true);
            packet.addProperty("typeu", 3);      // a friend chat message, as the app sends them
            packet.addProperty("data", hello.toString());
            c.send(packet.toString());
            sendPicture(chat);
            // Index 0 still means A's picture, because C's hello went to A, not to B.
            JsonObject image = JsonParser.parseString(RelayPeer.body(awaitFromA(0)).get("m").getAsString()).getAsJsonObject();

            // Multi-select on the picture row, then the forward button of the selection bar.
            menuOnLastRow(chat, "多選");
            passes(50);
            Screen.tap(chat.findViewById(R.id.tv_forward));
            Intent forward = shadowOf(chat).getNextStartedActivity();
            com.im.lib.im.activity.ForwardListActivity list = Robolectric.buildActivity(com.im.lib.im.activity.ForwardListActivity.class, forward).setup().get();
            RecyclerView conversations = list.findViewById(R.id.rvRc);
            // Rows are read from the adapter's data list, not from views, so C's conversation is
            // found even before it is laid out.
            @SuppressWarnings("unchecked")
            List<alarm.AlarmDto> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<alarm.AlarmDto, ?>) conversations.getAdapter()).getData();
            AtomicInteger at = new AtomicInteger(-1);
            Looper.idleUntil(() -> {
                passes(50);
                // The row whose dataId is C's uid is C's conversation; its index is kept so the
                // list can scroll to it.
                for (int i = 0; i < rows.size(); i++) if (c.uid.equals(rows.get(i).getDataId())) at.set(i);
                return at.get() >= 0;
            });
            conversations.scrollToPosition(at.get());
            Screen.frame();
            Screen.tap(conversations.getLayoutManager().findViewByPosition(at.get()));
            AtomicReference<View> ok = new AtomicReference<>();
            // The forward confirmation appears in a window of its own, so every window is searched
            // for a tvOk view.
            Looper.idleUntil(() -> {
                passes(50);
                for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews())
                    if (ok.get() == null && w.findViewById(R.id.tvOk) != null) ok.set(w.findViewById(R.id.tvOk));
                return ok.get() != null;
            });
            Screen.tap(ok.get());

            Looper.idleUntil(() -> passes(20) && !c.messagesFrom(a).isEmpty());
            JsonObject copy = RelayPeer.body(c.messagesFrom(a).get(0));
            // The copy reaches C as an image message, ty 1.
            assertEquals(1, copy.get("ty").getAsInt());
            // a copy of one's own image is stored again: its message carries the new stored path
            byte[] original = RelayPeer.download(fileUrl(image.get("imageUrl").getAsString()));
            // Both stored files are downloaded, and their bytes must be equal even though the
            // paths differ.
            assertArrayEquals(original, RelayPeer.download(fileUrl(copy.get("m").getAsString())));
        }
    }

    @Test
    public void shortVideoPickedInTheAlbumReachesBWithADownloadableUrl() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        Intent picker = plusItem(chat, "照片");
        byte[] clip = new byte[50_000];
        // A fixed seed makes the clip and its MD5 the same on every run.
        new java.util.Random(3).nextBytes(clip);
        File video = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), clip);
        // no video decoder under Robolectric: the first frame of the file (renamed to <ms>_<md5>.mp4) is given
        StringBuilder md5 = new StringBuilder();
        // MD5 as lowercase hex: & 0xff turns each signed byte into 0..255, so -1 prints as ff and
        // 10 as 0a.
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(clip)) md5.append(String.format("%02x", x & 0xff));
        // The frame is registered for the renamed file, whose name starts with the 3000 ms
        // duration set below and ends with the content's MD5.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(new File(chat.getCacheDir(), "3000_" + md5 + ".mp4").getAbsolutePath(), 0,
                Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setPath(video.getAbsolutePath());
        media.setRealPath(video.getAbsolutePath());
        media.setMimeType("video/mp4");
        // Duration is in milliseconds. 3000 ms is sent as 3 seconds and shown as 00:03.
        media.setDuration(3000);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));

        JsonObject body = RelayPeer.body(awaitFromA(0));
        // ty 6 is a short video.
        assertEquals(6, body.get("ty").getAsInt());
        JsonObject meta = JsonParser.parseString(body.get("m").getAsString()).getAsJsonObject();
        assertEquals(3, meta.get("duration").getAsInt());
        assertEquals("00:03", lastRowText(chat, R.id.mv_chatcontent));
        // where the player streams B's copy from (B has no local file)
        String url = app.shortvideo.MediaPathHelper.getVideoUrl(chat, meta.get("videoPath").getAsString(), meta.get("fileMd5").getAsString());
        assertArrayEquals(clip, RelayPeer.download(url));
        // The thumbnail must also be stored and downloadable; only its presence is checked.
        assertNotNull(RelayPeer.download(fileUrl(meta.get("thumbnail").getAsString())));
    }

    /**
     * The map picker opens (AMap's map is served) and starts locating, with nothing thrown on the location SDK's own
     * threads; under Robolectric it finds no position, so its answer is given.
     */
    @Test
    public void locationChosenInThePickerReachesBAndOpensOnTheMap() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        Intent pick = plusItem(chat, "位置");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // Uncaught exceptions from any thread are recorded and still passed on to the handler
        // installed before; that handler is put back afterwards.
        List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { thrown.add(e); app.uncaughtException(t, e); });
        org.robolectric.android.controller.ActivityController<?> picker =
                Robolectric.buildActivity(com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity.class, pick).setup();
        // Thirty rounds, each advancing the looper 100 ms and sleeping 100 ms of real time: about
        // three seconds for the SDK's own threads.
        for (int i = 0; i < 30; i++) Thread.sleep(passes(100) ? 100 : 0);   // the SDK's thread starts locating
        Thread.setDefaultUncaughtExceptionHandler(app);
        // An empty list means nothing was thrown on any thread in the meantime.
        assertEquals(List.of(), thrown);
        Screen.frame();
        Screen.tap(((com.selsatec.android.widget.CustomeTitleBar) picker.get().findViewById(R.id.chatting_get_location_activity_titleBar)).getLeftGeneralButton());   // 搜索
        assertEquals(com.renvovan.rainbowchat.logic.chat_root.sendlocation.SearchLocationActivity.class.getName(),
                shadowOf(picker.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The picker is torn down before its answer is given, as the screen would return to the
        // chat.
        picker.pause().stop().destroy();
        com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta place = new com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta();
        place.setLocationTitle("天安门");
        place.setLocationContent("北京市东城区");
        place.setLatitude(39.9087);
        place.setLongitude(116.3975);
        // The chosen place goes back under the selected_location extra as the picker's OK result.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_location", place));

        JsonObject body = RelayPeer.body(awaitFromA(0));
        // ty 8 is a location, and its m is a LocationMeta serialized by Gson.
        assertEquals(8, body.get("ty").getAsInt());
        com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta got = new com.google.gson.Gson().fromJson(body.get("m").getAsString(),
                com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta.class);
        assertEquals("天安门", got.getLocationTitle());
        // Longitude is a double, so it is compared with a tolerance of 1e-9.
        assertEquals(116.3975, got.getLongitude(), 1e-9);
        // B's copy opens the map screen on that place
        Robolectric.buildActivity(com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity.class,
                ActivityIntents.newViewLocationIntent(chat, got)).setup();
    }

    // ---------------------------------------------------------------- B sends, A opens the received message

    /** B stores content on the API server under this key (as a logged-in client does). */
    private void upload(String key, byte[] data) throws Exception {
        // PUTs the bytes to the file base URL plus the key, with B's token in a token header; any
        // status other than 200 fails.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(api.fileBaseUrl() + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("token", b.token);
        c.getOutputStream().write(data);
        assertEquals(200, c.getResponseCode());
    }

    /** B sends A a message of this type with this content, in the form the app's own sender gives it. */
    private void fromB(int ty, String meta) throws Exception {
        String a = String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
        // Same shape as the app's packets: t msg, a random UUID as fingerprint, qos on and typeu
        // 3. The data is the body as a JSON string, with B as sender, A as receiver, the content
        // in m and m3 set to a name.
        JsonObject body = new JsonObject(), packet = new JsonObject();
        body.addProperty("ty", ty);
        body.addProperty("f", b.uid);
        body.addProperty("t", a);
        body.addProperty("m", meta);
        body.addProperty("m3", "Bob");
        packet.addProperty("t", "msg");
        packet.addProperty("fp", java.util.UUID.randomUUID().toString());
        packet.addProperty("to", a);
        packet.addProperty("qos", true);
        packet.addProperty("typeu", 3);
        packet.addProperty("data", body.toString());
        b.send(packet.toString());
    }

    /**
     * Lowercase hex MD5, formatted the same way as the short-video test does inline.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02x", x & 0xff));
        return md5.toString();
    }

    @Test
    public void receivedFileOpensTheViewerWhichDownloadsAndOpensIt() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        byte[] content = new byte[120_000];
        new java.util.Random(5).nextBytes(content);
        String md5 = md5(content);
        // Stored under bigfile/ plus its MD5, the key the file message points to through fileMd5.
        upload("bigfile/" + md5, content);
        fromB(5, "{\"fileName\":\"notes.pdf\",\"fileMd5\":\"" + md5 + "\",\"fileLength\":" + content.length + ",\"duration\":0,\"width\":0,\"height\":0}");

        // mv_chatcontent_left is the content view of a received row, while A's own rows use
        // mv_chatcontent.
        clickLastRow(chat, R.id.mv_chatcontent_left);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertNotNull("viewer started", open);
        com.renvovan.rainbowchat.logic.chat_root.sendfile.BigFileViewerActivity viewer =
                Robolectric.buildActivity(com.renvovan.rainbowchat.logic.chat_root.sendfile.BigFileViewerActivity.class, open).setup().get();
        Screen.tap(viewer.findViewById(R.id.big_file_viewer_activity_oprBtn));     // download
        // The viewer saves into the directory given in its __fileDir__ extra and keeps the sent
        // file name.
        File saved = new File(open.getStringExtra("__fileDir__"), "notes.pdf");
        // The download counts as done when the saved length reaches 120000 bytes; the bytes are
        // then compared.
        Looper.idleUntil(() -> passes(20) && saved.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        // The download bar hides once the download ends, and only then is the same button tapped
        // again to open the file.
        Looper.idleUntil(() -> passes(20) && !viewer.findViewById(R.id.big_file_viewer_activity_downloadbar).isShown());
        Screen.tap(viewer.findViewById(R.id.big_file_viewer_activity_oprBtn));     // open
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertNotNull("open offered", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    @Test
    public void receivedVoicePlaysTheDownloadedClip() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        List<org.robolectric.shadows.ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms duration with no preparation delay. Each new
        // player's shadow is collected so the test can find the one that started.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The clip is stored under a key containing B's uid. The packet's voiceUrl is that
        // relative key, with a duration of 1.
        String key = "t3/" + b.uid + "/1021_voice.amr";
        upload(key, RecordingMediaRecorder.CLIP);
        fromB(2, "{\"localName\":\"1021_voice.amr\",\"fileLength\":0,\"width\":0,\"height\":0,\"duration\":1,\"voiceUrl\":\"" + key + "\"}");

        clickLastRow(chat, R.id.mv_chatcontent_left);
        Looper.idleUntil(() -> passes(20) && players.stream().anyMatch(p -> p.getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED));
        org.robolectric.shadows.ShadowMediaPlayer playing = players.stream()
                .filter(p -> p.getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED).findFirst().get();
        File played = null;
        // Searches the voice directory for the file whose data source equals the playing player's,
        // which proves the player plays a downloaded local file.
        for (File f : new File(app.voice2.VoiceFileUtils.getVoiceDirectory(chat)).listFiles())
            if (org.robolectric.shadows.util.DataSource.toDataSource(chat, android.net.Uri.parse(f.getAbsolutePath())).equals(playing.getDataSource())) played = f;
        assertNotNull("plays a downloaded file", played);
        assertArrayEquals(RecordingMediaRecorder.CLIP, Files.readAllBytes(played.toPath()));
    }

    @Test
    public void receivedShortVideoStartsPlayingItsUrl() throws Exception {
        FriendChattingNewActivity chat = chatOfFriends();
        byte[] clip = new byte[40_000];
        new java.util.Random(9).nextBytes(clip);
        // The video's name is 3000_ followed by the MD5, the form the sender gives it; thumb is a
        // separately stored PNG.
        String md5 = md5(clip), path = "t3/" + b.uid + "/3000_" + md5 + ".mp4", thumb = "t3/" + b.uid + "/thumb";
        upload(path, clip);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        upload(thumb, png.toByteArray());
        fromB(6, "{\"fileName\":\"3000_" + md5 + ".mp4\",\"fileMd5\":\"" + md5 + "\",\"fileLength\":" + clip.length + ",\"thumbnail\":\"" + thumb
                + "\",\"videoPath\":\"" + path + "\",\"duration\":0,\"width\":32,\"height\":24}");

        // The meta's duration is 0, so the 00:03 shown does not come from that field; the only
        // 3000 in the message is the file name's prefix.
        assertEquals("00:03", lastRowText(chat, R.id.mv_chatcontent_left));
        clickLastRow(chat, R.id.mv_chatcontent_left);
        // The tap sets the player's current URL to the file base URL plus the stored videoPath,
        // and downloading that URL returns the clip.
        assertEquals(api.fileBaseUrl() + path, fm.jiecao.jcvideoplayer_lib.JCMediaManager.CURRENT_PLAYING_URL);
        assertArrayEquals(clip, RelayPeer.download(fm.jiecao.jcvideoplayer_lib.JCMediaManager.CURRENT_PLAYING_URL));
    }
}
