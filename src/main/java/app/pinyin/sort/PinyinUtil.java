package app.pinyin.sort;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinUtil {
	/**
	 * Output is uppercase and toneless, with ü written as V; for example, 女 gives "NV".
	 */
	private static final HanyuPinyinOutputFormat formatter;

	static {
		formatter = new HanyuPinyinOutputFormat();
		formatter.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		formatter.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 将字符串转成拼音。
	 *
	 * @param str 需要转拼音的对象字符串
	 * @return 转换后的拼音
	 */
	public static String toPinyin(String str) {
		// Null or empty input yields "#".
		if (TextUtils.isEmpty(str)) {
			return "#";
		}

		char[] chars = str.toCharArray();

		StringBuilder sb = new StringBuilder();

		try {
			for (char ch : chars) {
				if (isChinese(ch)) {
					// A character with several readings takes its first reading only.
					String[] result = PinyinHelper.toHanyuPinyinStringArray(ch, formatter);

					if (result == null || result.length == 0) {
						// 找不到返回"#"
						sb.append("#");
					} else {
						sb.append(result[0]);
					}
				} else if (Character.isAlphabetic(ch)) {
					sb.append(Character.toUpperCase(ch));
				} else {
					sb.append("#");
				}
			}
		} catch (Exception e) {
		}

		return sb.toString();
	}

	/**
	 * 判断字符是否是中文。
	 *
	 * @param ch 字符
	 * @return true:中文；false:否
	 */
	private static boolean isChinese(char ch) {
		// Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
		return 0x4E00 <= ch && ch <= 0x9FA5;
	}
}
