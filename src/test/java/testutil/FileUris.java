package testutil;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's folders in a static cache, made from the app folders of the first
 * test that shares a file. Robolectric gives each test new folders, so a test that shares files empties
 * the cache after itself, as a new app process starts with it empty.
 */
public final class FileUris {
    public static void forget() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private FileUris() {
    }
}
