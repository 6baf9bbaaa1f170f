/*
 * Calls the picker's compress subscribers and their second-pass result listeners directly, one
 * object per image index, and checks how a batch ends. Each test shares one media list and one
 * results list among the per-index objects, so a later index sees what earlier ones recorded. The
 * batch counts as ended when the finish lambda stores the list it receives. Two cases are checked:
 * a failure in the second pass, where the image keeps its first-pass file, and a failure in the
 * first pass, where no compress path is set.
 */
package com.sk.baselib.utils.putils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The pickers' compress passes: an image that fails either still ends the batch, keeping its first-pass file or its own path. */
@RunWith(RobolectricTestRunner.class)
public class CompressResultTest {

    @Test
    public void aFailedImageStillEndsTheBatchWithItsFirstPassFile() {
        // These files are never written; only their paths matter, through getAbsolutePath.
        File first = new File("one.jpg"), second = new File("two.jpg");
        ArrayList<LocalMedia> medias = new ArrayList<>(List.of(new LocalMedia(), new LocalMedia()));
        ArrayList<LocalMedia> results = new ArrayList<>();
        AtomicReference<ArrayList<LocalMedia>> done = new AtomicReference<>();
        // Index 0 of two fails its second pass, and the listener is handed first as that image's
        // first-pass file.
        new ImLubanCompressResultListener(new ImLubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), medias, 0, results, d -> done.set((ArrayList<LocalMedia>) d), medias), first)
                .onError(0, new IOException("not an image"));
        // Index 1 is the last of the two, so its success is the call that should end the batch.
        new ImLubanCompressResultListener(new ImLubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), medias, 1, results, d -> done.set((ArrayList<LocalMedia>) d), medias), second)
                .onSuccess(1, second);
        // assertSame: the callback receives the caller's own list, not a copy of it.
        assertSame(medias, done.get());
        assertEquals(first.getAbsolutePath(), medias.get(0).getCompressPath());

        // A one-image batch for the plain Luban pair, where the only image is also the last, so
        // its failure alone must end the batch.
        ArrayList<LocalMedia> square = new ArrayList<>(List.of(new LocalMedia()));
        AtomicReference<ArrayList<LocalMedia>> squareDone = new AtomicReference<>();
        new LubanCompressResultListener(new LubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), square, 0, new ArrayList<>(), d -> squareDone.set((ArrayList<LocalMedia>) d), square), first, first)
                .onError(0, new IOException("not an image"));
        assertSame(square, squareDone.get());
    }

    @Test
    public void anImageThatFailsTheFirstPassStillEndsTheBatch() {
        ArrayList<LocalMedia> medias = new ArrayList<>(List.of(new LocalMedia(), new LocalMedia()));
        ArrayList<LocalMedia> results = new ArrayList<>();
        AtomicReference<ArrayList<LocalMedia>> done = new AtomicReference<>();
        // Index 0 fails its first pass, before any output file exists.
        new ImLubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), medias, 0, results, d -> done.set((ArrayList<LocalMedia>) d), medias)
                .onError(new IOException("not decoded"));
        new ImLubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), medias, 1, results, d -> done.set((ArrayList<LocalMedia>) d), medias)
                .onNext(new File("never-written.jpg"));
        ArrayList<LocalMedia> square = new ArrayList<>(List.of(new LocalMedia()));
        AtomicReference<ArrayList<LocalMedia>> squareDone = new AtomicReference<>();
        new LubanCompressSubscriber(null, RuntimeEnvironment.getApplication(), square, 0, new ArrayList<>(), d -> squareDone.set((ArrayList<LocalMedia>) d), square)
                .onError(new IOException("not decoded"));
        // Runs whatever the subscribers posted to the main looper, because the checks below would
        // otherwise run too early.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(medias, done.get());
        // A first-pass failure leaves the image without a compress path, unlike the second-pass
        // failure in the test above.
        assertNull(medias.get(0).getCompressPath());
        assertSame(square, squareDone.get());
    }
}
