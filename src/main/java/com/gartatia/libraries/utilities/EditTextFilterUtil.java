package com.gartatia.libraries.utilities;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for edit texts.
 */
public class EditTextFilterUtil {

	/** characters a file or folder name may not hold */
	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|";

	/**
	 * Lets the edit text take only file name characters: \ / : * ? " < > | and line breaks are
	 * dropped from typed or set text.
	 */
	public static void setEditTextFilter(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = null;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 || c == '\n' || c == '\r') {
						if (kept == null) {
							kept = new StringBuilder(source.subSequence(start, i));
						}
					} else if (kept != null) {
						kept.append(c);
					}
				}
				// null keeps the input as it is
				return kept == null ? null : kept.toString();
			}
		};
		editText.setFilters(new InputFilter[] { filter });
	}
}
