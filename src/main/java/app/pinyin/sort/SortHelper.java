package app.pinyin.sort;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortHelper {
	/**
	 * Compare `SortItem`.
	 *
	 * @param lhs first item.
	 * @param rhs second item.
	 * @return the result of comparing.
	 */
	private static int compareItems(SortItem lhs, SortItem rhs) {
		// Here "#" items sort before all others, the reverse of ItemComparator; otherwise items
		// compare by pinyin.
		if (lhs.getLetter().equals("#")) {
			if (!rhs.getLetter().equals("#")) {
				return -1;
			}
		} else if (rhs.getLetter().equals("#")) {
			return 1;
		}

		return lhs.getPinyin().compareTo(rhs.getPinyin());
	}

	/**
	 * Fill item's pinyin and letter fields.
	 *
	 * @param item `SortItem` object.
	 * @param key Key for generating the item.
	 */
	public static void fillItem(SortItem<?> item, String key) {
		// The letter is the first pinyin character; for example, key "中国" gives pinyin "ZHONGGUO"
		// and letter "Z", and a key starting with a digit gives letter "#".
		String pinyin = PinyinUtil.toPinyin(key);
		if (!TextUtils.isEmpty(pinyin)) {
			String letter = Character.toString(pinyin.charAt(0));
			item.setPinyin(pinyin);
			item.setLetter(letter);
		} else {
			item.setPinyin("#");
			item.setLetter("#");
		}
	}

	/**
	 * Create `SortItem` and fill the pinyin and letter fields.
	 *
	 * @param source Source value
	 * @param converter Converter for generating key field
	 * @param <T> Type of source value
	 * @return a `SortItem` object.
	 */
	public static <T> SortItem<T> createItem(T source, Converter<T> converter) {
		String key = converter.toKey(source);
		// A null key drops the source element, so it gets no item and no segment count.
		if (key == null) {
			return null;
		}

		SortItem<T> item = new SortItem<>();
		item.setValue(source);

		fillItem(item, key);

		return item;
	}

	/**
	 * Create `SortItem` list form the source. Specially, if the source is an empty list, the created
	 * item list will also an empty list.
	 *
	 * @param destinationValues Destination list.
	 * @param source Source list.
	 * @param statedSegments property that can be updated in the method.
	 * @param converter Converter for generating key field.
	 * @param <T> Type of source value.
	 * @return a `SortItem` list
	 */
	public static <T> List<SortItem<T>> fillSorted(List<SortItem<T>> destinationValues, List<T> source,
	Map<String, Integer> statedSegments, Converter<T> converter) {
		int size = source.size();

		for (int i = 0; i < size; i++) {
			SortItem item = createItem(source.get(i), converter);

			if (item != null) {
				// Counts are added to whatever statedSegments already holds, so reusing a map
				// accumulates counts across calls.
				Integer current = statedSegments.get(item.letter);

				if (current == null) {
					current = 0;
				}

				Integer newCount = current + 1;
				statedSegments.put(item.letter, newCount);

				destinationValues.add(item);
			}
		}

		// Sort item.
		Collections.sort(destinationValues, SortHelper::compareItems);

		// The whole destination list is sorted, including items it held before the call, and that
		// same list is returned.
		return destinationValues;
	}

	/**
	 * Create `SortItem` list form the source. Specially, if the source is an empty list, the created
	 * item list will also an empty list.
	 *
	 * @param source Source list.
	 * @param statedSegments Property that can be updated in the method.
	 * @param converter Converter for generating key field.
	 * @param <T> Type of source value.
	 * @return a `SortItem` list.
	 */
	public static <T> List<SortItem<T>> sortedFrom(List<T> source, Map<String, Integer> statedSegments,
	Converter<T> converter) {
		// The new list is sized to the source; null keys only leave it shorter.
		return fillSorted(new ArrayList<>(source.size()), source, statedSegments, converter);
	}

	/**
	 * The converter used to generate key field.
	 */
	public interface Converter<T> {
		/**
		 * Returning null excludes that source element from the sorted list.
		 */
		@Nullable
		String toKey(T source);
	}
}
