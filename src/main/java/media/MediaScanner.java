/*
 * Builds LocalMedia entries from the files directly inside one directory and groups them into a
 * LocalMediaFolder. scanMedia skips subdirectories and filters each file by the selector config's
 * chooseMode, queryOnlyList and isGif. It reads size and duration through MediaUtils, drops audio
 * and video that fail the duration and size checks, and fills one LocalMedia per remaining file.
 * scanFolder sorts that list by added time and describes the folder from its first entry. The
 * config comes from the SelectorProviders singleton, so it must be set before scanning.
 */
package media;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.luck.picture.lib.utils.SortUtils;
import com.luck.picture.lib.utils.ValueOf;

/**
 * @Describe: 媒体扫描器
 */
public final class MediaScanner {

    /**
     * Returns null only for an empty dir string. A missing directory or a failed listing gives an
     * empty list, and files in subdirectories are never scanned.
     */
    public static ArrayList<LocalMedia> scanMedia(final Context context, String dir) {
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        ArrayList<LocalMedia> medias = new ArrayList<>();
        final File dirFile = new File(dir);
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    return !pathName.isDirectory();
                }
            });
            // listFiles returns null when the path is not a readable directory, and that case also
            // yields an empty list.
            if (files == null) {
                return medias;
            }
            final SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
            // If MD5 is unavailable, digest stays null and ids fall back to the modification time
            // in seconds, so two files changed in the same second share an id.
            MessageDigest digest = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                digest = md5;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            for (File file : files) {
                String mime = MediaUtils.getMimeTypeFromMediaUrl(file.getAbsolutePath());
                // Any chooseMode other than image, video or audio applies no type filter here.
                if (config.chooseMode == SelectMimeType.ofImage()) {
                    // 过滤不符合条件的类型
                    if (!PictureMimeType.isHasImage(mime)) {
                        continue;
                    }
                } else if (config.chooseMode == SelectMimeType.ofVideo()) {
                    if (!PictureMimeType.isHasVideo(mime)) {
                        continue;
                    }
                } else if (config.chooseMode == SelectMimeType.ofAudio()) {
                    if (!PictureMimeType.isHasAudio(mime)) {
                        continue;
                    }
                }

                List<String> exts = config.queryOnlyList;
                // queryOnlyList is matched against the full MIME string, and an empty or null list
                // allows every type.
                if (exts != null && exts.size() > 0) {
                    if (!exts.contains(mime)) {
                        continue;
                    }
                }

                if (!config.isGif && PictureMimeType.isHasGif(mime)) {
                    continue;
                }

                String path = file.getAbsolutePath();

                long size = file.length();

                long generateId = 0;

                // digest() resets the MessageDigest, so reusing it across the loop hashes each
                // path alone. BigInteger(1, …) reads the 16-byte hash as positive, and longValue
                // keeps its low 8 bytes, so the same path always gets the same id.
                if (digest != null) {
                    digest.update(path.getBytes());
                    generateId = new BigInteger(1, digest.digest()).longValue();
                } else {
                    generateId = file.lastModified() / 1000;
                }

                // The bucket id comes from the hashCode of the directory's name alone, not its
                // full path, so same-named folders in different places share a bucket.
                int bid = dirFile.getName().hashCode();

                long bucketId = ValueOf.toLong(bid);

                long dateTime = file.lastModified() / 1000;

                long duration = 0;

                int width = 0, height = 0;

                // Anything that is neither video nor audio is measured as an image, including
                // other types when chooseMode applies no filter.
                if (PictureMimeType.isHasVideo(mime)) {

                    MediaExtraInfo videoSize = MediaUtils.getVideoSize(context, path);

                    width = videoSize.getWidth();

                    height = videoSize.getHeight();

                    duration = videoSize.getDuration();
                } else if (PictureMimeType.isHasAudio(mime)) {

                    MediaExtraInfo audioSize = MediaUtils.getAudioSize(context, path);

                    width = audioSize.getWidth();

                    height = audioSize.getHeight();

                    duration = audioSize.getDuration();
                } else {
                    MediaExtraInfo imageSize = MediaUtils.getImageSize(context, path);

                    width = imageSize.getWidth();

                    height = imageSize.getHeight();
                }

                // The video min and max limits also apply to audio, and a limit of zero or less
                // turns that bound off. Files with zero duration or non-positive size are dropped
                // even when both limits are off.
                if (PictureMimeType.isHasVideo(mime) || PictureMimeType.isHasAudio(mime)) {
                    if (config.filterVideoMinSecond > 0 && duration < config.filterVideoMinSecond) {
                        continue;
                    }

                    if (config.filterVideoMaxSecond > 0 && duration > config.filterVideoMaxSecond) {
                        continue;
                    }

                    if (duration == 0) {
                        continue;
                    }

                    if (size <= 0) {
                        continue;
                    }
                }

                LocalMedia media = LocalMedia.create();
                media.setId(generateId);
                media.setPath(path);
                media.setRealPath(path);
                media.setFileName(file.getName());
                media.setParentFolderName(dirFile.getName());
                media.setDuration(duration);
                media.setChooseModel(config.chooseMode);
                media.setMimeType(mime);
                media.setWidth(width);
                media.setHeight(height);
                media.setSize(size);
                media.setBucketId(bucketId);
                media.setDateAddedTime(dateTime);
                // The sandbox path is set only when SdkVersionUtils.isQ() is true and is null
                // otherwise.
                media.setSandboxPath(SdkVersionUtils.isQ() ? path : null);

                medias.add(media);
            }
        }
        return medias;
    }

    public static LocalMediaFolder scanFolder(Context context, String dir) {
        ArrayList<LocalMedia> medias = MediaScanner.scanMedia(context, dir);
        LocalMediaFolder folder = null;
        // The folder is null when the directory string is empty or nothing passes the filters.
        if (medias != null && medias.size() > 0) {
            // The folder's name, cover path, MIME type and bucket all come from whichever entry
            // sorts first. The total counts only the files that passed the filters.
            SortUtils.sortLocalMediaAddedTime(medias);
            LocalMedia firstMedia = medias.get(0);
            folder = new LocalMediaFolder();
            folder.setFolderName(firstMedia.getParentFolderName());
            folder.setFirstImagePath(firstMedia.getPath());
            folder.setFirstMimeType(firstMedia.getMimeType());
            folder.setBucketId(firstMedia.getBucketId());
            folder.setFolderTotalNum(medias.size());
            folder.setData(medias);
        }
        return folder;
    }
}
