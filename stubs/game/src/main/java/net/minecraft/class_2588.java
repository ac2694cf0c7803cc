// Stand-in for Minecraft's TranslatableTextContent (yarn net.minecraft.text.TranslatableTextContent): a key with arguments, resolved through Language.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class class_2588 implements class_7417 {
	private static final Pattern ARG_FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	private final String key;
	@Nullable private final String fallback;
	private final Object[] args;

	public class_2588(String key, @Nullable String fallback, Object[] args) {
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	/** getKey */
	public String method_11022() {
		return key;
	}

	/** getArgs */
	public Object[] method_11023() {
		return args;
	}

	/**
	 * The parts are rebuilt from the current language on every visit here; Minecraft caches them
	 * and parses again only when the language instance changes.
	 */
	private List<class_5348> parts() {
		String template = class_2477.method_10517().method_48307(key, fallback != null ? fallback : key);
		List<class_5348> out = new ArrayList<>();
		try {
			Matcher m = ARG_FORMAT.matcher(template);
			int pos = 0, next = 0;
			while (m.find(pos)) {
				if (m.start() > pos) out.add(class_5348.method_29430(template.substring(pos, m.start())));
				String type = m.group(2);
				if ("%".equals(type)) {
					out.add(class_5348.method_29430("%"));
				} else if ("s".equals(type)) {
					String index = m.group(1);
					int i = index != null ? Integer.parseInt(index) - 1 : next++;
					out.add(arg(i));
				} else {
					throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
				}
				pos = m.end();
			}
			if (pos < template.length()) out.add(class_5348.method_29430(template.substring(pos)));
		} catch (RuntimeException e) {
			out.clear();
			out.add(class_5348.method_29430(template));
		}
		return out;
	}

	private class_5348 arg(int i) {
		if (i < 0 || i >= args.length) throw new IllegalArgumentException("Missing argument " + i + " for " + key);
		Object a = args[i];
		return a instanceof class_2561 text ? text : class_5348.method_29430(String.valueOf(a));
	}

	@Override
	public <T> Optional<T> method_27660(class_5348.class_5246<T> visitor, class_2583 style) {
		for (class_5348 part : parts()) {
			Optional<T> o = part.method_27658(visitor, style);
			if (o.isPresent()) return o;
		}
		return Optional.empty();
	}

	@Override
	public <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) {
		for (class_5348 part : parts()) {
			Optional<T> o = part.method_27657(visitor);
			if (o.isPresent()) return o;
		}
		return Optional.empty();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2588 t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
	}

	@Override
	public int hashCode() {
		return 31 * key.hashCode() + Arrays.hashCode(args);
	}

	@Override
	public String toString() {
		return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
	}
}
