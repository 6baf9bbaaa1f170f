/*
 * Hands out one ChatGroup per group ID, creating it on first request and keeping it until clear()
 * drops every group; getInstance lazily creates the single shared cache.
 */
package app.chat2;

import java.util.HashMap;

public class ChatGroupCache {

    private HashMap<String, ChatGroup> groups = new HashMap();
    private static ChatGroupCache instance;

    public static ChatGroupCache getInstance() {
        if (instance==null) {
            instance = new ChatGroupCache();
        }
        return instance;
    }

    public void clear()
    {
        groups.clear();
    }
    public ChatGroup getGroup(String groupID)
    {
        ChatGroup group = groups.get(groupID);
        if(group == null)
        {
            // The map key stays the raw ID, while the group's name gets the prefix, so toString
            // shows the prefixed form.
            group = new ChatGroup("群" + groupID);
            groups.put(groupID, group) ;
        }
        return group;
    }
}
