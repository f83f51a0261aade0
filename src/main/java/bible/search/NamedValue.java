/*
 * Pairs a name fixed at construction with a settable value; hasValue is true only when
 * StringUtils.hasText accepts the value.
 */
package bible.search;

import util.StringUtils;

public class NamedValue {

	private String name;
	private String value;

	public NamedValue(String key) {

		name = key;
	}

	public String getName() {

		return name;
	}

	public String getValue() {

		return value;
	}

	public boolean hasValue() {

		return StringUtils.hasText(value);
	}

	public void setValue(String sValue) {

		value = sValue;
	}
}
