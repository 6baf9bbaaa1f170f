/*
 * Routes string paths to screens: a static table maps each path to class names, build() wraps the
 * path in a Postcard, and navigation() resolves the class once, then either starts it as an
 * Activity with the extras or instantiates it and hands the extras over as arguments. A context
 * passed to navigation() wins; otherwise a shared application context is used, taken from
 * inject(Application), initArouter() or the running ActivityThread. inject() runs the generated
 * field injectors up a class chain, and getService() answers provider lookups with a Gson-backed
 * SerializationService or a fresh provider instance.
 */
package router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's router, with the ARouter-like API its screens call: getInstance().build(path).withXxx(..).navigation().
 * ARouter's own look-up scans the APK's dex files for generated route tables, and the project has neither
 * the tables nor @Route annotations, so this class keeps the table itself: every path of
 * com.common.lib.constant.RouterPath that has a screen, and every literal path the code navigates to, is
 * mapped onto its Activity or Fragment (by class name, so a screen that is missing only fails at run time).
 * Activities are started with the extras given; fragments are created with them as arguments.
 * The generated "$$ARouter$$Autowired" injectors still fill @Autowired fields through {@link #inject(Object)}.
 */
public final class RouteNavigator {

    private static final String TAG = "RouteNavigator";

    /**
     * The single router; withObject reaches its serializationService through this instance.
     */
    private static final RouteNavigator INSTANCE = new RouteNavigator();

    /** path -> candidate class names; the first one that loads is the destination. */
    private static final Map<String, String[]> ROUTES = new HashMap<>();

    /**
     * Volatile because any thread may fill it lazily; it stays null if no Application was ever
     * found, and then Activity navigation without a context is refused.
     */
    private static volatile Context appContext;
    /**
     * Only gates the debug log line in navigation; init() sets it and nothing clears it.
     */
    private static volatile boolean debuggable;

    /**
     * One shared instance: getService returns it for any type it implements, and withObject uses
     * it to turn plain objects into JSON.
     */
    private final SerializationService serializationService = new GsonSerializationService();

    static {
        // Package prefixes joined to class names below, so each entry names a fully qualified
        // class.
        String pc = "com.sk.personalcenter.ui.";
        String ab = "com.sk.addressbook.ui.";
        String gw = "com.ixririo.go_wet_mvvm.activity.";
        // app
        route("/app/MainActivity", "com.sk.weichat.MainActivity");
        // Two paths can lead to the same screen; the table is keyed by path only.
        route("/app/MainImActivity", "com.sk.weichat.MainActivity");
        route("/app/MessageDetails", "com.sk.weichat.MessageDetails");
        route("/app/WelcomeAc", "com.sk.weichat.WelcomeAc");
        route("/app/LoadDataActivity", "com.sk.weichat.LoadDataActivity");
        route("/help/HelpActivity", "com.renvovan.rainbowchat.logic.more.HelpActivity");
        // personal center
        route("/personalcenter/me/MeFragment", "com.sk.personalcenter.fg.PersonalCenterFg");
        route("/personalcenter/personalcenter_comm", pc + "MyCommDetailsAc");
        route("/personalcenter/MyMessageDetailsAc", pc + "MyMessageDetailsAc");
        route("/personalcenter/personalcenter_text_collect", pc + "CollectTextDetails");
        route("/personalcenter/personalcenter_video_collect", pc + "CollectVideoDetails");
        route("/personalcenter/personalcenter_map_collect", pc + "MapAc");
        route("/personalcenter/personalcenter_text_list_collect", pc + "TextListAc");
        route("/personalcenter/personalcenter_map_list_collect", pc + "LocationListAc");
        route("/personalcenter/personalcenter_about", pc + "AboutUsAc");
        route("/personalcenter/personalcenter_my_collect", pc + "MyCollectionAc");
        route("/personalcenter/personalcenter_web", pc + "PrivacyAgreeActivity");
        route("/personalcenter/personalcenter_update_name_user", pc + "ChangeNameAc");
        route("/personalcenter/login", pc + "LoginAc");
        // discover
        route("/discover/DiscoverFragment", "com.sk.discover.fg.DiscoverFg");
        // address book
        route("/live/LiveFragment", "com.sk.addressbook.fg.AddressBookFg");
        route("/live/address_search_friend", ab + "SearchFriendsAc");
        route("/live/address_search_friend_all", ab + "SearchFriendListAc");
        route("/live/addressbook_information", ab + "InformationDetailsAc");
        route("/live/addressbook_information_neww", ab + "InformationDetailsNewActivity");
        route("/live/address_group_details", ab + "GroupDetailsAc");
        route("/live/change_syn", ab + "ChangeSnyGroupGgeAc");
        route("/live/address_join_group", ab + "JoinGroupAc");
        route("/live/address_hd_team", ab + "HdInformationAc");
        route("/live/address_ltjl_details", ab + "SearchLtJlAc");
        route("/live/address_add_complain", ab + "AddComplainAc");
        route("/live/book_member_list", ab + "AddressBookAc");
        route("/live/book_member_list_qf", ab + "SelectAddressBookMemberAc");
        route("/live/address_search_friend_update_name_user", ab + "ChangeReMarkNameAc");
        // messages
        route("/message/messageFg", "com.renvovan.rainbowchat.logic.alarm.AlarmsFragment");
        // "/message/conversation/details" is resolved per conversation type, see resolveConversation
        route("/message/conversation/qf", "com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity");
        // go_wet_mvvm
        route("/go_wet_mvvm/SquareNewListFragment", "com.ixririo.go_wet_mvvm.fragment.SquareNewListFragment");
        route("/go_wet_mvvm/MyDynamicActivity", gw + "MyDynamicActivity");
        route("/go_wet_mvvm/BeautifulCodeActivity", gw + "BeautifulCodeActivity");
        route("/go_wet_mvvm/VipPrivilegeActivity", gw + "VipPrivilegeActivity");
        route("/go_wet_mvvm/ForgetPwdActivity", gw + "ForgetPwdActivity");
        route("/go_wet_mvvm/BeautifulSeacherActivity", gw + "BeautifulSeacherActivity");
        route("/go_wet_mvvm/BeautifulCodeTypeActivity", gw + "BeautifulCodeTypeActivity");
        // square
        route("/square/square/details_comm", "com.sk.square.ui.SqCommDetailsAc");
        // This square path reuses the personal-center message details screen.
        route("/square/square/details_message", pc + "MyMessageDetailsAc");
        route("/square/square/squareFg", "com.sk.square.fg.SquareFg");
    }

    /**
     * A later call for the same path replaces the earlier entry; the varargs allow fallbacks, but
     * every entry here passes one class name.
     */
    private static void route(String path, String... classNames) {
        ROUTES.put(path, classNames);
    }

    private RouteNavigator() {
    }

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    /** Turns on the router's logging (ARouter's openLog/openDebug). */
    public static void init() {
        // Only switches on debug logging; it sets no context.
        debuggable = true;
    }

    /** Takes the application context used by navigation() calls that give no context. */
    public static void initArouter() {
        // Keeps a context that inject(Application) or an earlier call already stored.
        if (appContext == null) {
            appContext = currentApplication();
        }
    }

    /**
     * Fills the target's @Autowired fields through its generated "$$ARouter$$Autowired" injector (walking up
     * the class chain); an Application passed here becomes the router's context.
     */
    public static void inject(Object target) {
        if (target == null) {
            return;
        }
        // Passing the Application here replaces any stored context, so later context-less
        // navigation uses it.
        if (target instanceof Application) {
            appContext = (Context) target;
        }
        // For example, with MyActivity extends BaseActivity extends AppCompatActivity, it tries
        // MyActivity$$ARouter$$Autowired, then BaseActivity$$ARouter$$Autowired, then stops at the
        // androidx class.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            try {
                // The injector is created through its public no-arg constructor; a missing class
                // just means that level has no @Autowired fields.
                Object injector = Class.forName(name + "$$ARouter$$Autowired").getConstructor().newInstance();
                if (injector instanceof ISyringe) {
                    ((ISyringe) injector).inject(target);
                }
            } catch (ClassNotFoundException ignore) {
                // no @Autowired fields on this class
            } catch (Exception e) {
                // Other failures are logged, and the walk still continues with the superclass.
                Log.w(TAG, "inject failed for " + name, e);
            }
        }
    }

    public PostcardBuilder build(String path) {
        return new PostcardBuilder(path);
    }

    /** Answers the providers the code looks up; SerializationService is backed by Gson. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<? extends T> service) {
        if (service == null) {
            return null;
        }
        // isInstance makes this match any supertype too, so asking for IProvider also returns the
        // Gson service rather than a new provider.
        if (service.isInstance(serializationService)) {
            return (T) serializationService;
        }
        // Concrete classes get a fresh instance on every call, nothing is cached; other interfaces
        // and abstract classes end up as null.
        if (!service.isInterface() && !java.lang.reflect.Modifier.isAbstract(service.getModifiers())) {
            try {
                T provider = (T) service.getConstructor().newInstance();
                if (provider instanceof com.alibaba.android.arouter.facade.template.IProvider) {
                    ((com.alibaba.android.arouter.facade.template.IProvider) provider).init(context(null));
                }
                return provider;
            } catch (Exception e) {
                Log.w(TAG, "no provider for " + service.getName(), e);
            }
        }
        return null;
    }

    /** The class a path leads to, or null when the path has no screen. */
    static Class<?> resolve(String path, Bundle extras) {
        if (path == null) {
            return null;
        }
        String[] names = ROUTES.get(path);
        // This path has no table entry; its screen depends on the extras, and resolving it also
        // writes keys into that same Bundle.
        if ("/message/conversation/details".equals(path)) {
            names = new String[]{resolveConversation(extras)};
        }
        if (names == null) {
            return null;
        }
        // Candidates are tried in order and the first that loads is returned; null when none of
        // them load.
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ignore) {
                // try the next candidate
            }
        }
        return null;
    }

    /**
     * "/message/conversation/details" carries ConversationType ("private"/"group"), targetId and nameTitle;
     * the chat screens read their own keys, so those are added here.
     */
    private static String resolveConversation(Bundle extras) {
        // Any type other than "group", null included, leads to the friend chat screen.
        String type = extras.getString("ConversationType");
        String targetId = extras.getString("targetId");
        String title = extras.getString("nameTitle");
        if ("group".equals(type)) {
            // Copies the generic keys into the group chat screen's own keys.
            extras.putString("__gid__", targetId);
            extras.putString("__gname__", title);
            return "com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity";
        }
        extras.putString("__selected$friend__", targetId);
        // The friend chat screen always receives the two startup-call keys, here set to false and
        // 0.
        extras.putBoolean("__startupRealTimeVoiceBeCallingForInit__", false);
        extras.putLong("__startupRealTimeVoiceBeCallingTimeForInit__", 0L);
        return "com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity";
    }

    /**
     * Precedence: the given context, then the cached appContext, then the current Application,
     * which is cached once found; the result can still be null.
     */
    private static Context context(Context given) {
        if (given != null) {
            return given;
        }
        if (appContext == null) {
            appContext = currentApplication();
        }
        return appContext;
    }

    private static Context currentApplication() {
        try {
            // Reaches the framework's ActivityThread.currentApplication by reflection; any failure
            // yields null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A route being built: the path, the extras and flags for the screen, wrapped in ARouter's Postcard. */
    public static final class PostcardBuilder {
        private final Postcard postcard;
        /**
         * Caches the lookup, a null result included, so the table search and resolveConversation's
         * extras edits happen at most once per builder.
         */
        private boolean resolved;

        PostcardBuilder(String path) {
            String group = null;
            // The group is the first path segment, e.g. "/live/address_join_group" gives "live"; a
            // path with no second slash, such as "/foo", keeps a null group.
            if (!TextUtils.isEmpty(path) && path.startsWith("/") && path.indexOf('/', 1) > 0) {
                group = path.substring(1, path.indexOf('/', 1));
            }
            postcard = new Postcard(path, group);
        }

        public Postcard getPostcard() {
            return postcard;
        }

        public String getPath() {
            return postcard.getPath();
        }

        public Bundle getExtras() {
            return postcard.getExtras();
        }

        /** The Activity or Fragment class the path leads to (null if none). */
        public Class<?> getDestination() {
            if (!resolved) {
                // Resolution is lazy, so extras added before this call can still steer
                // resolveConversation.
                postcard.setDestination(resolve(postcard.getPath(), postcard.getExtras()));
                resolved = true;
            }
            return postcard.getDestination();
        }

        public PostcardBuilder withString(String key, String value) {
            postcard.withString(key, value);
            return this;
        }

        public PostcardBuilder withInt(String key, int value) {
            postcard.withInt(key, value);
            return this;
        }

        public PostcardBuilder withLong(String key, long value) {
            postcard.withLong(key, value);
            return this;
        }

        public PostcardBuilder withBoolean(String key, boolean value) {
            postcard.withBoolean(key, value);
            return this;
        }

        public PostcardBuilder withDouble(String key, double value) {
            postcard.withDouble(key, value);
            return this;
        }

        public PostcardBuilder withFloat(String key, float value) {
            postcard.withFloat(key, value);
            return this;
        }

        public PostcardBuilder withParcelable(String key, Parcelable value) {
            postcard.withParcelable(key, value);
            return this;
        }

        public PostcardBuilder withSerializable(String key, Serializable value) {
            postcard.withSerializable(key, value);
            return this;
        }

        public PostcardBuilder withStringArrayList(String key, ArrayList<String> value) {
            postcard.withStringArrayList(key, value);
            return this;
        }

        public PostcardBuilder withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            postcard.withParcelableArrayList(key, value);
            return this;
        }

        public PostcardBuilder withBundle(String key, Bundle value) {
            postcard.withBundle(key, value);
            return this;
        }

        /**
         * Any object: Parcelable and Serializable values go in as such (the injectors read them back with
         * getParcelableExtra/getSerializableExtra), other objects as their JSON.
         */
        public PostcardBuilder withObject(String key, Object value) {
            if (value instanceof Parcelable) {
                postcard.withParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                postcard.withSerializable(key, (Serializable) value);
            } else if (value != null) {
                // Null values add no extra at all; other objects travel as a JSON string.
                postcard.withString(key, INSTANCE.serializationService.object2Json(value));
            }
            return this;
        }

        public PostcardBuilder withFlags(int flags) {
            postcard.withFlags(flags);
            return this;
        }

        public PostcardBuilder withTransition(int enterAnim, int exitAnim) {
            postcard.withTransition(enterAnim, exitAnim);
            return this;
        }

        public Object navigation() {
            // A requestCode of -1 means a plain startActivity, with no result expected.
            return navigation(null, -1, null);
        }

        public Object navigation(Context context) {
            return navigation(context, -1, null);
        }

        public Object navigation(Context context, NavigationCallback callback) {
            return navigation(context, -1, callback);
        }

        /**
         * A requestCode of 0 or more turns the start into startActivityForResult, as the Activity
         * parameter allows.
         */
        public void navigation(Activity activity, int requestCode) {
            navigation(activity, requestCode, null);
        }

        private Object navigation(Context given, final int requestCode, final NavigationCallback callback) {
            final Context ctx = context(given);
            postcard.setContext(ctx);
            // Must run before the extras are copied into the Intent, because resolving the
            // conversation path adds keys to them.
            Class<?> destination = getDestination();
            if (destination == null) {
                Log.w(TAG, "no screen for path " + postcard.getPath());
                if (callback != null) {
                    // A path with no screen ends here: onLost instead of onFound, and null is
                    // returned.
                    callback.onLost(postcard);
                }
                return null;
            }
            if (callback != null) {
                callback.onFound(postcard);
            }
            if (debuggable) {
                Log.d(TAG, "navigation " + postcard.getPath() + " -> " + destination.getName() + " " + postcard.getExtras());
            }
            if (Activity.class.isAssignableFrom(destination)) {
                if (ctx == null) {
                    Log.w(TAG, "no context to start " + destination.getName());
                    return null;
                }
                final Intent intent = new Intent(ctx, destination);
                intent.putExtras(postcard.getExtras());
                // setFlags replaces any flags on the Intent with the ones collected through
                // withFlags.
                if (postcard.getFlags() != 0) {
                    intent.setFlags(postcard.getFlags());
                }
                if (!(ctx instanceof Activity)) {
                    // Starting an Activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so it is added on top of the given flags.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Runnable start = new Runnable() {
                    @Override
                    public void run() {
                        if (requestCode >= 0 && ctx instanceof Activity) {
                            ((Activity) ctx).startActivityForResult(intent, requestCode);
                        } else {
                            ctx.startActivity(intent);
                        }
                        // -1 marks an animation as unset; the transition is applied only when at
                        // least one was set and the context is an Activity.
                        if (ctx instanceof Activity && (postcard.getEnterAnim() != -1 || postcard.getExitAnim() != -1)) {
                            ((Activity) ctx).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                        }
                        if (callback != null) {
                            callback.onArrival(postcard);
                        }
                    }
                };
                // Starts immediately on the main thread; from any other thread the start is
                // posted, so this call returns before the screen starts and onArrival comes later.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    start.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(start);
                }
                // Activity navigation always returns null; only the fragment branch returns an
                // object.
                return null;
            }
            // a fragment (support or framework) or a provider: a new instance with the extras as arguments
            try {
                // The destination needs a public no-arg constructor, or the exception is logged
                // and null returned.
                Object instance = destination.getConstructor().newInstance();
                try {
                    // Looked up by reflection so support and framework fragments are handled
                    // alike; a class without setArguments is returned without the extras.
                    instance.getClass().getMethod("setArguments", Bundle.class).invoke(instance, postcard.getExtras());
                } catch (NoSuchMethodException ignore) {
                    // not a fragment
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
                // The caller attaches the returned fragment itself; the router does not show it.
                return instance;
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + destination.getName(), e);
                return null;
            }
        }

        @Override
        public String toString() {
            // Lists path and extras only, not the destination or flags.
            return "PostcardBuilder{path=" + postcard.getPath() + ", extras=" + postcard.getExtras() + "}";
        }
    }

    /** The SerializationService the generated injectors ask for: JSON through Gson. */
    private static final class GsonSerializationService implements SerializationService {
        /**
         * One Gson instance serves all conversions of this service.
         */
        private final Gson gson = new Gson();

        /**
         * Nothing to set up; the Gson instance is ready at construction.
         */
        @Override
        public void init(Context context) {
        }

        @Override
        public <T> T json2Object(String input, Class<T> clazz) {
            // Delegates to Gson; a null or empty input gives null there.
            return gson.fromJson(input, clazz);
        }

        @Override
        public String object2Json(Object instance) {
            // Delegates to Gson; withObject stores this JSON as a String extra.
            return gson.toJson(instance);
        }

        @Override
        public <T> T parseObject(String input, Type clazz) {
            // Takes a full Type, so generic types such as lists of beans can be read back.
            return gson.fromJson(input, clazz);
        }
    }
}
