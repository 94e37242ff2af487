package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Collects strings into an array, e.g. query columns or selection arguments. */
public class StringListBuilder {
	private final List<String> values = new ArrayList<>();

	public static StringListBuilder create() {
		return new StringListBuilder();
	}

	/** A builder holding a key and its value. */
	public static StringListBuilder createPair(String key, String value) {
		return create().add(key).add(value);
	}

	/** The strings as an array. */
	public static String[] of(String... values) {
		return values;
	}

	public StringListBuilder add(String value) {
		values.add(value);
		return this;
	}

	public StringListBuilder addAll(String... more) {
		if (more != null) values.addAll(Arrays.asList(more));
		return this;
	}

	public String[] toArray() {
		return values.toArray(new String[0]);
	}
}
