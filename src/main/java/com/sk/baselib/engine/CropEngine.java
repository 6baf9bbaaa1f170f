package com.sk.baselib.engine;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * @describe：Interface Clip authorization class
 */
public interface CropEngine {
    /**
     * action Clip
     *
     * @param fragment          fragment
     * @param currentLocalMedia current LocalMedia
     * @param dataSource       current LocalMedia List
     * @param requestCode      request code
     */
    void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode);

}
