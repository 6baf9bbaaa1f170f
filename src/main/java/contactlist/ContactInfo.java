/*
 * Builds the contact list rows. Each friend gets an initial-letter category when constructed.
 * toContactInfos sorts the rows by category, with "#" last, then by display name, and marks the
 * first row of each category so a header can be shown there. firstOfCategory is set only by
 * toContactInfos, so a row built directly reports no header.
 */
package contactlist;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录列表中的一个好友：好友信息 + 所属的首字母分类（同一分类的第一项显示分类标题）.
 */
public class ContactInfo {
    private final RosterElementEntity rosterElement;
    private final String categoryName;
    private boolean firstOfCategory;

    public ContactInfo(RosterElementEntity rosterElement) {
        this.rosterElement = rosterElement;
        // A null entity and a null or blank name both put the row in "#".
        this.categoryName = initialOf(rosterElement == null ? null : rosterElement.getNickNameWithRemark());
    }

    /** 按首字母排序并标出每个分类的第一项. */
    public static List<ContactInfo> toContactInfos(List<RosterElementEntity> rosters) {
        ArrayList<ContactInfo> list = new ArrayList<>();
        // A null list gives an empty result. Null entries are skipped, which the comparator needs
        // because it reads each row's entity.
        if (rosters != null) {
            for (RosterElementEntity r : rosters) {
                if (r != null) {
                    list.add(new ContactInfo(r));
                }
            }
        }
        // Rows in different categories: "#" goes after every letter, and letters compare
        // alphabetically. Rows in the same category: full display names compare with
        // String.compareTo, with null taken as empty. Example: "bob", "Alice", "张三" and a blank
        // name get B, A, Z, # and sort as Alice, bob, 张三, blank.
        Collections.sort(list, (a, b) -> {
            // "#" 排在最后
            if (!a.categoryName.equals(b.categoryName)) {
                if ("#".equals(a.categoryName)) return 1;
                if ("#".equals(b.categoryName)) return -1;
                return a.categoryName.compareTo(b.categoryName);
            }
            String na = a.rosterElement.getNickNameWithRemark(), nb = b.rosterElement.getNickNameWithRemark();
            return (na == null ? "" : na).compareTo(nb == null ? "" : nb);
        });
        String last = null;
        for (ContactInfo c : list) {
            // This works only on the sorted list: a row is first when its category differs from
            // the previous row's. Since last starts null, the first row always is.
            c.firstOfCategory = !c.categoryName.equals(last);
            last = c.categoryName;
        }
        return list;
    }

    /** 名称的首字母（A-Z），汉字取拼音首字母，其它为"#". */
    static String initialOf(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char ch = name.trim().charAt(0);
        // Only ASCII letters are used as they are (upper-cased); any other character, including a
        // non-ASCII letter, goes through the pinyin lookup.
        if (Character.isLetter(ch) && ch < 128) {
            return String.valueOf(Character.toUpperCase(ch));
        }
        try {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (py != null && py.length > 0 && py[0].length() > 0) {
                // Takes the first letter of the first pinyin reading, e.g. a character read
                // "zhang" gives "Z".
                return String.valueOf(Character.toUpperCase(py[0].charAt(0)));
            }
        } catch (Exception ignored) {
        }
        // Reached when the character has no pinyin reading or the lookup throws.
        return "#";
    }

    public RosterElementEntity getRosterElement() {
        return rosterElement;
    }

    /** 是否显示分类标题（分类中的第一项）. */
    public boolean hasCategory() {
        return firstOfCategory;
    }

    public String getFirstLetter() {
        return categoryName;
    }
}
