package app.pinyin.sort;

/**
 * Fields are public and also settable; SortHelper.fillItem sets letter to the first character of
 * pinyin, or to "#".
 */
public class SortItem<T> {
	/** The sorted value. */
	public T value;
	/** The first letter of pinyin. */
	public String letter;
	/** The whole pinyin str. */
	public String pinyin;

	public T getValue() {
		return value;
	}

	public String getLetter() {
		return letter;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
