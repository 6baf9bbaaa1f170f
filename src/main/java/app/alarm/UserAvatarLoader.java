/*
 * Loads user and group avatars into ImageViews with Glide. Each image is keyed by a per-member
 * signature string kept in a local UserImage table. The refresh methods run on a ThreadManager
 * worker thread: they read the member's row, stamp a new row with the current time when forced or
 * when none exists, read that row back and pass it to a load method. The load methods post to the
 * UI thread, skip a null row and build the URL through ImageUrlBuilder. Every load path ends in
 * loadImageInto, where the signature string becomes the Glide cache signature, so a new stamp
 * makes Glide fetch the image again.
 */
package app.alarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.lib.bean.UserImage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.sns_group.GroupsFragment;

import imcore.ImManager;
import imageurl.ImageUrlBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Holds only static methods and no fields, so all state lives in the UserImage table, the group
 * cache and Glide's own caches.
 */
public class UserAvatarLoader {
    /**
     * Package-private entry used by refreshAvatarForActivity. postAvatarForActivity defers the
     * work to the UI thread, so this returns before any request starts.
     */
    static void loadAvatarForActivity(UserImage userImage, Activity activity, ImageView imageView, int placeholder) {
        postAvatarForActivity(userImage, activity, imageView, placeholder);
    }

    /**
     * Context variant that also carries isGroup through to loadGroupImageForContext, where it
     * picks the group or the user URL.
     */
    static void loadAvatarForContext(UserImage userImage, Context context, ImageView imageView, int placeholder, boolean isGroup) {
        postAvatarForContext(userImage, context, imageView, placeholder, isGroup);
    }

    /**
     * Same as loadAvatarForContext, but the caller chooses isNeedMemberId instead of having it
     * fixed to true.
     */
    static void loadAvatarForContextWithFlags(UserImage userImage, Context context, ImageView imageView, int placeholder, boolean isNeedMemberId, boolean isGroup) {
        postAvatarForContextWithFlags(userImage, context, imageView, placeholder, isNeedMemberId, isGroup);
    }

    /**
     * Fragment variant; loadImageForFragmentWithCache passes the fragment to Glide.with, so the
     * request follows that fragment's lifecycle.
     */
    static void loadAvatarForFragment(UserImage userImage, Fragment fragment, ImageView imageView, int placeholder) {
        postAvatarForFragment(userImage, fragment, imageView, placeholder);
    }

   /**
    * Builds the user avatar URL with isNeedMemberId false, and the request is bound to whatever
    * lifecycle Glide.with derives from the given context.
    */
   static public void loadImageForContext(Context context, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular) {
       loadImageWithManager(Glide.with(context), memberId, modifications, imageView, placeholder, error, isStatic, isCircular);
    }

    /**
     * Differs from loadImageForContext only in passing isNeedMemberId on to
     * ImageUrlBuilder.buildAvatarUrl.
     */
    static public void loadImageForContextWithCache(Context context, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular, boolean isNeedMemberId) {
        loadImageWithManagerAndCache(Glide.with(context), memberId, modifications, imageView, placeholder, error, isStatic, isCircular, isNeedMemberId);
    }

    /**
     * Picks the URL and the fallback image by isGroup. Example: postAvatarForContext passes
     * icon_default_person as approveImage, so a user avatar falls back to icon_default_person,
     * while a group always falls back to icon_default_group.
     */
    static public void loadGroupImageForContext(Context context, String groupId, String modifications, ImageView imageView, int defaultAvatar, int approveImage, boolean isRound, boolean isCircular, boolean isNeedMemberId, boolean isGroup) {
        int imageResource = 0;
        String url;

        if (isGroup) {
            url = ImageUrlBuilder.getGroupUrl(groupId, isNeedMemberId);
            imageResource = com.im.lib.im.R.mipmap.icon_default_group;
        } else {
            url = ImageUrlBuilder.buildAvatarUrl(groupId, isNeedMemberId);
            imageResource = approveImage;
        }
        // imageResource is passed as placeholderDefault, the value loadImageInto puts on the view
        // at start and on failure. defaultAvatar goes in as placeholder and approveImage as error.
        loadImageWithPlaceholder(context, url, modifications, imageView, defaultAvatar, approveImage, imageResource, isRound, isCircular);
    }

    static public void loadImageForFragment(Fragment fragment, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular) {
        loadImageWithManager(Glide.with(fragment), memberId, modifications, imageView, placeholder, error, isStatic, isCircular);
    }

    static public void loadImageForFragmentWithCache(Fragment fragment, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular, boolean isNeedMemberId) {
        loadImageWithManagerAndCache(Glide.with(fragment), memberId, modifications, imageView, placeholder, error, isStatic, isCircular, isNeedMemberId);
    }

    /**
     * Always uses isNeedMemberId false. The RequestManager the caller supplies decides which
     * lifecycle can cancel the request.
     */
    static public void loadImageWithManager(RequestManager manager, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular) {
        String userUrl = ImageUrlBuilder.buildAvatarUrl(memberId, false);
        loadImageInto(manager, userUrl, modifications, imageView,placeholder , error, -1, isStatic, isCircular);
    }

    static public void loadImageWithManagerAndCache(RequestManager manager, String memberId, String  modifications, ImageView imageView, int placeholder, int error, boolean isStatic, boolean isCircular, boolean isNeedMemberId) {
        String userUrl = ImageUrlBuilder.buildAvatarUrl(memberId, isNeedMemberId);
        loadImageInto(manager, userUrl, modifications, imageView, placeholder, error, -1, isStatic, isCircular);
    }


    /**
     * Group-list loader: the URL comes from GroupsFragment.getAvatarUrl, and the signature comes
     * from the groups provider instead of the UserImage table.
     */
    static public void loadGroupImageWithManager(RequestManager manager, String memberId, ImageView imageView, int placeholder, boolean isNeedMemberId) {
        boolean isShaixuan = ImManager.getInstance().isFilterMode();
        GroupCache groupACache = MyApplication.getInstance().getImManager().getGroupsProvider();
        String cachedKey = null;
        // With no groups provider, cachedKey stays null, loadImageInto then adds no signature, and
        // the URL alone keys the cache.
        if (groupACache != null) {
            cachedKey = groupACache.getAvatarSignature(memberId);
        }
        // Filter mode is read once above and passed as isStatic, and together with isNeedMemberId
        // as isCircular. placeholderDefault is -1 here.
        loadImageInto(manager, GroupsFragment.getAvatarUrl(memberId), cachedKey,imageView, placeholder, com.im.lib.im.R.drawable.groupchat_groups_icon_default, -1, isShaixuan, isShaixuan &&isNeedMemberId);
    }


    static public void loadImageWithPlaceholder(Context context, String url, String  modifications, ImageView imageView, int placeholder, int error, int placeholderDefault,boolean isStatic, boolean isCircular) {
          // Unlike the other entries, this binds the request to the application context, so Glide
          // does not cancel it when an Activity or Fragment stops.
          RequestManager manager = Glide.with(context.getApplicationContext());
        loadImageInto(manager, url, modifications, imageView,  placeholder , error, placeholderDefault, isStatic, isCircular);
    }

    /**
     * Shared sink for every load path. A null modifications adds no signature. Only a
     * placeholderDefault above zero is shown on start and on failure; callers passing -1 get an
     * empty view until a drawable arrives.
     */
    static public void loadImageInto(RequestManager manager, String finalUrl, String  modifications, ImageView imageView, int placeholder, int error, int placeholderDefault, boolean isStatic, boolean isCircular) {

        Log.i("imageURl", finalUrl + " "+modifications);
        RequestOptions requestOptions = new RequestOptions();
        // the signature key ties the cached image to its current version
        if (modifications != null) {
            requestOptions = requestOptions.signature(new ObjectKey(modifications));
        }
        ImManager.getInstance().isFilterMode();

        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk. A
        // later load of the same URL with an unchanged signature can therefore be served without a
        // download.
        RequestOptions optionsBuilder = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // The same id is also set as Glide's own placeholder, so Glide shows it while the request
        // is pending, in addition to the manual set in onStart().
        RequestOptions options = placeholderDefault > 0 ? optionsBuilder.placeholder(placeholderDefault) : optionsBuilder;
        // dontAnimate and dontTransform drop the crossfade and any fit or crop transform, so the
        // drawable is shown as decoded.
        RequestBuilder<Drawable> requestBuilder = manager.load(finalUrl).dontAnimate().dontTransform();
        // The drawable is applied by hand in onResourceReady(), so this target is what writes to
        // imageView. The view is not passed to into() directly.
        requestBuilder.apply(options).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // super is not called, so the transition argument is ignored and the drawable is
                // set on the view as delivered.
                imageView.setImageDrawable(drawable);
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // super puts errorDrawable on the view first, and a positive placeholderDefault
                // then overwrites it, so the fallback image is what stays visible.
                super.onLoadFailed(errorDrawable);
                Log.i("imageload", "onLoadFailedonLoadFailedonLoadFailed");

                if (placeholderDefault > 0) imageView.setImageResource(placeholderDefault);

            }

            @Override
            public void onStart() {
                Log.i("imageload", "onStartonStartonStartonStartonStart");
                // Set before super.onStart() so the fallback image is already in the view while
                // the request runs. It is replaced in onResourceReady() once a drawable is delivered.
                if (placeholderDefault > 0) imageView.setImageResource(placeholderDefault);
                super.onStart();

            }
        });

    }


    private static void postAvatarForActivity(UserImage userImage,  Activity activity, ImageView imageView, int placeholder) {
        // Posted to the UI thread because the refresh methods call in from a worker thread, and
        // Glide's into() must run on the main thread.
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A null row, such as a read-back that found nothing, loads nothing and leaves the
                // view as it was.
                if (userImage != null) {
                    // The member id is turned into a string by concatenation, the row's signature
                    // key becomes the Glide signature, and isNeedMemberId is fixed to true.
                    loadImageForContextWithCache(activity, (userImage.getMemberId() + ""), userImage.getSignatureKey(),  imageView, placeholder, com.im.lib.im.R.mipmap.icon_default_person, false, false, true);
                }
            }
        });
    }

    /**
     * Same posting pattern as postAvatarForActivity, but the load goes through
     * loadGroupImageForContext so that isGroup can switch the URL.
     */
    private static void postAvatarForContext(UserImage userImage, Context context, ImageView imageView, int placeholder, boolean isGroup) {
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (userImage != null) {
                        Log.i("getMemberId", userImage.getSignatureKey() +" "+ userImage.getMemberId());

                        // isNeedMemberId is fixed to true here, and isGroup selects the group or
                        // user URL.
                        loadGroupImageForContext(context, (userImage.getMemberId() + ""), userImage.getSignatureKey(),  imageView, placeholder, com.im.lib.im.R.mipmap.icon_default_person, false, false,true,isGroup);
                    }
                }
            });


    }
    /**
     * Identical to postAvatarForContext, except that isNeedMemberId comes from the caller.
     */
    private static void postAvatarForContextWithFlags(UserImage userImage, Context context, ImageView imageView, int placeholder, boolean isNeedMemberId, boolean isGroup) {
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (userImage != null) {
                        Log.i("getMemberId", userImage.getSignatureKey() +" "+ userImage.getMemberId());
                        loadGroupImageForContext(context, (userImage.getMemberId() + ""), userImage.getSignatureKey(), imageView, placeholder, com.im.lib.im.R.mipmap.icon_default_person, false, false,isNeedMemberId,isGroup);
                    }
                }
            });


    }

    /**
     * Fragment counterpart of postAvatarForActivity. isNeedMemberId is fixed to true, and the URL
     * is always the user avatar URL.
     */
    private static void postAvatarForFragment(UserImage userImage,  Fragment fragment, ImageView imageView, int placeholder) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (userImage != null) {
                        loadImageForFragmentWithCache(fragment, (userImage.getMemberId() + ""), userImage.getSignatureKey(), imageView, placeholder, com.im.lib.im.R.mipmap.icon_default_person, false, false, true);
                    }
                }
            });

    }

    /**
     * Does the DAO work on a worker thread, then posts the load back to the UI thread. Here
     * isGroup does not pick a group URL; it only forces a fresh stamp and clears the view first.
     */
    public static void refreshAvatarForActivity(ImageView imageView, Activity activity, int qid, int placeholder, boolean isGroup) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {

                    BCDBManager dbManager =BCDBManager.getInstance(activity);
                    UserImage userImage = dbManager.getUserImageDao().getUserImageByMemberId(qid);
                    if(isGroup) {
                        // Clearing cancels any pending request on the view and drops its current
                        // image, so the old avatar is gone before the newly stamped load arrives.
                        Glide.with(activity).clear(imageView);
                        userImage = new UserImage();
                        userImage.setMemberId(qid);
                        // The current time in milliseconds becomes the new signature. It differs
                        // from any earlier stamp, so Glide cannot match the old cached entry and
                        // fetches again.
                        userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                        BCDBManager.getInstance(activity).getUserImageDao().insert(userImage);
                        // The row is read back instead of reusing the local object, so the load
                        // uses what the DAO stored for qid. If that read returns null, nothing is
                        // loaded.
                        UserImage db = BCDBManager.getInstance(activity).getUserImageDao().getUserImageByMemberId(qid);
                        loadAvatarForActivity(db, activity, imageView, placeholder);
                    }else{
                        // An existing row keeps its stamp, so an image cached under that signature
                        // can be reused without a download.
                        if (userImage != null) {
                            loadAvatarForActivity(userImage, activity, imageView, placeholder);
                        } else {
                            userImage = new UserImage();
                            userImage.setMemberId(qid);
                            userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                            BCDBManager.getInstance(activity).getUserImageDao().insert(userImage);
                            UserImage db = BCDBManager.getInstance(activity).getUserImageDao().getUserImageByMemberId(qid);
                            loadAvatarForActivity(db, activity, imageView, placeholder);
                        }
                    }

                }
            });


    }

    /**
     * forceNewRow plays the role here that isGroup plays in refreshAvatarForActivity. isGroup is
     * only forwarded so that it can pick the URL.
     */
    public static void refreshAvatarForContext(ImageView imageView, Context context, int memberId, int placeholder, boolean forceNewRow, boolean isGroup) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // With no DAO, the task does nothing at all, not even a load with the
                    // placeholder.
                    if (BCDBManager.getInstance(context).getUserImageDao() != null) {
                        UserImage userImage = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(memberId);

                        // forceNewRow forces a new stamped row even when one exists. Only the no-row
                        // branch below catches exceptions from insert and read-back. Any failure
                        // there ends the task without loading anything.
                        if(forceNewRow) {
                            userImage = new UserImage();
                            userImage.setMemberId(memberId);
                            userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                            BCDBManager.getInstance(context).getUserImageDao().insert(userImage);
                            // After the forced insert, the read-back result falls through to the
                            // shared load below. It may be null, and then nothing is loaded.
                            userImage = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(memberId);

                           }else {
                            if (userImage == null) {
                                try {

                                    userImage = new UserImage();
                                    userImage.setMemberId(memberId);
                                    userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                                    BCDBManager.getInstance(context).getUserImageDao().insert(userImage);

                                    UserImage db = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(memberId);

                                    loadAvatarForContext(db, context, imageView, placeholder, isGroup);
                                    // Returning here skips the shared load below, which would
                                    // otherwise post a second request for the same member.
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                        // isGroup chooses the group URL over the user URL.
                        loadAvatarForContext(userImage, context, imageView, placeholder, isGroup);
                    }
                }
            });

    }
    /**
     * Same flow as refreshAvatarForContext, but the DAO is not null-checked, no exception is
     * caught, and isNeedMemberId is passed through to the URL.
     */
    public static void refreshAvatarForContextWithFlags(ImageView imageView, Context context, int memberId, int placeholder, boolean forceNewRow, boolean isNeedMemberId, boolean isGroup) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    UserImage userImage = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(memberId);
                    // forceNewRow forces a new stamped row. Otherwise an existing row is loaded as is,
                    // and only a missing one gets created.
                    if (forceNewRow) {
                        userImage = new UserImage();
                    }
                    else if (userImage == null) {
                        Log.i("images", "UserImage "+ memberId);
                        userImage = new UserImage();

                    } else {
                        loadAvatarForContextWithFlags(userImage, context, imageView, placeholder, isNeedMemberId, isGroup);
                        return;
                    }
                    // Shared stamping for the forced and missing cases. Both arrive here with a
                    // fresh UserImage, because the existing-row case has already returned.
                    userImage.setMemberId(memberId);
                    userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                    BCDBManager.getInstance(context).getUserImageDao().insert(userImage);
                    userImage = BCDBManager.getInstance(context).getUserImageDao().getUserImageByMemberId(memberId);
                    loadAvatarForContextWithFlags(userImage, context, imageView, placeholder, isNeedMemberId, isGroup);
                }
            });
    }

    /**
     * As in refreshAvatarForActivity, isGroup only forces a new stamp, and the user avatar URL is
     * still used. Unlike there, the view is not cleared first.
     */
    public static void refreshAvatarForFragment(ImageView imageView, Fragment fragment, int qid, int placeholder, boolean isGroup) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {

                    UserImage userImage = BCDBManager.getInstance(fragment.getContext()).getUserImageDao().getUserImageByMemberId(qid);
                    if (isGroup) {
                        userImage = new UserImage();
                    }else  if (userImage == null) {
                        userImage = new UserImage();
                    } else {
                        loadAvatarForFragment(userImage, fragment, imageView, placeholder);
                        return;
                    }

                    userImage.setMemberId(qid);
                    userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
                    BCDBManager.getInstance(fragment.getContext()).getUserImageDao().insert(userImage);
                    userImage = BCDBManager.getInstance(fragment.getContext()).getUserImageDao().getUserImageByMemberId(qid);

                    loadAvatarForFragment(userImage, fragment, imageView, placeholder);
                }
            });

    }

    /**
     * Sets a fixed image synchronously with no Glide request, so it must be called on the UI
     * thread. Types 1, 2 and 3 each pick their own icon; any other value, including 0 or a
     * negative number, keeps default_personal_img.
     */
    public static void setPlaceholderByType(ImageView imageView, int type) {
        int imageResId = com.im.lib.im.R.mipmap.default_personal_img;

        if (type == 1) {
            imageResId = com.im.lib.im.R.mipmap.icon_tem_image;  // 模板
        } else if (type == 2) {
            imageResId = com.im.lib.im.R.mipmap.icon_ccustom_image;  // 自定义
        } else if (type == 3) {
            imageResId = com.im.lib.im.R.mipmap.icon_tg_image;
        }

        imageView.setImageResource(imageResId);
    }


}
