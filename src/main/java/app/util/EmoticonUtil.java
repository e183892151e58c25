package app.util;

/**
 * Kaomoji in chat text are bracketed, e.g. "(^_^)": backspace takes a whole one.
 */
public class EmoticonUtil {

	/**
	 * Where the emoticon that ends at cursor starts: the matching opening bracket when the text
	 * before the cursor closes one, else the start of the last character.
	 */
	public static int findEmoticonStart(CharSequence text, int cursor) {
		if (cursor <= 0) {
			return 0;
		}
		char last = text.charAt(cursor - 1);
		char open = last == ')' ? '(' : last == '）' ? '（' : 0;
		if (open != 0) {
			for (int i = cursor - 2; i >= 0; i--) {
				if (text.charAt(i) == open) {
					return i;
				}
			}
		}
		if (cursor >= 2 && Character.isLowSurrogate(last) && Character.isHighSurrogate(text.charAt(cursor - 2))) {
			return cursor - 2;
		}
		return cursor - 1;
	}
}
