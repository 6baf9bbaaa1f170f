package app.util;

import android.content.Context;
import android.content.Intent;

import com.im.lib.im.MyApplicationUtils;
import com.sk.weichat.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

import router.RouteNavigator;

/**
 * Opens a member's information page, and builds and reads the positional intents of the framework
 * screens.
 */
public class DiscoverNavigator {
    private static final String PARAM_COUNT = "__param_count__";
    private static final String PARAM = "__param_";

    /**
     * Opens the information page of memberId; groupId is -1 outside a group, pageType which page
     * asked (3 a system account, 4 a group's member card, 2 a search) and addType where the member
     * was found.
     */
    public static void openUserPage(int memberId, int groupId, int pageType, int addType) {
        RouteNavigator.getInstance().build("/live/addressbook_information_neww")
                .withInt("memberId", memberId)
                .withInt("groupId", groupId)
                .withInt("addType", addType)
                .withInt("pageType", pageType)
                .navigation();
    }

    /** The main screen, brought to the front. */
    public static Intent getHomeIntent() {
        Intent intent = new Intent(MyApplicationUtils.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * An intent for target carrying paramsId, fromTag and params as positional parameters, read
     * back in the same order by parseIntentParams.
     */
    public static Intent buildIntent(Context from, int paramsId, String fromTag, Class<?> target, Object... params) {
        Intent intent = new Intent(from, target);
        ArrayList<Object> all = new ArrayList<>();
        all.add(paramsId);
        all.add(fromTag);
        for (Object param : params) {
            all.add(param);
        }
        intent.putExtra(PARAM_COUNT, all.size());
        for (int i = 0; i < all.size(); i++) {
            intent.putExtra(PARAM + i, (Serializable) all.get(i));
        }
        return intent;
    }

    /** The positional parameters of an intent made by buildIntent, or null for any other intent. */
    public static ArrayList<Object> parseIntentParams(Intent intent) {
        if (intent == null || !intent.hasExtra(PARAM_COUNT)) {
            return null;
        }
        ArrayList<Object> params = new ArrayList<>();
        int count = intent.getIntExtra(PARAM_COUNT, 0);
        for (int i = 0; i < count; i++) {
            params.add(intent.getSerializableExtra(PARAM + i));
        }
        return params;
    }
}
