package app.pinyin.sort;

import java.util.Comparator;

/**
 * 用于指定数据分组项（拼音分类）的显示顺序。
 * 首字母为"#"的分组项排在最后，其余按照拼音排序。
 */
public class ItemComparator<T> implements Comparator<SortItem<T>> {
	@Override
	public int compare(SortItem<T> lhs, SortItem<T> rhs) {
		// Items lettered "#" go after all others; two items on the same side of that split compare
		// by pinyin.
		if (lhs.getLetter().equals("#")) {
			if (!rhs.getLetter().equals("#")) {
				return 1;
			}
		} else {
			if (rhs.getLetter().equals("#")) {
				return -1;
			}
		}

		return lhs.getPinyin().compareTo(rhs.getPinyin());
	}
}
