// Stand-in for Minecraft's Text (yarn net.minecraft.text.Text): a styled text node with content and siblings.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_2561 extends class_5348 {
	/** getStyle */
	class_2583 method_10866();

	/** getContent */
	class_7417 method_10851();

	/** getSiblings */
	List<class_2561> method_10855();

	@Override
	default String getString() {
		return class_5348.super.getString();
	}

	@Override
	default <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
		class_2583 s = method_10866().method_27702(style);
		Optional<T> o = method_10851().method_27660(visitor, s);
		if (o.isPresent()) return o;
		for (class_2561 sibling : method_10855()) {
			o = sibling.method_27658(visitor, s);
			if (o.isPresent()) return o;
		}
		return Optional.empty();
	}

	@Override
	default <T> Optional<T> method_27657(class_5348.class_5245<T> visitor) {
		Optional<T> o = method_10851().method_27659(visitor);
		if (o.isPresent()) return o;
		for (class_2561 sibling : method_10855()) {
			o = sibling.method_27657(visitor);
			if (o.isPresent()) return o;
		}
		return Optional.empty();
	}

	/** asOrderedText */
	default class_5481 method_30937() {
		return class_2477.method_10517().method_30934(this);
	}

	/** copyContentOnly */
	default class_5250 method_27662() {
		return class_5250.method_43477(method_10851());
	}

	/** copy */
	default class_5250 method_27661() {
		class_5250 copy = method_27662().method_10862(method_10866());
		for (class_2561 sibling : method_10855()) copy.method_10852(sibling);
		return copy;
	}

	/** literal */
	static class_5250 method_43470(String string) {
		return class_5250.method_43477(class_8828.method_54155(string));
	}

	/** of(String): literal, null as empty */
	static class_2561 method_30163(String string) {
		// A null string gives a new empty text on each call here, whereas Minecraft returns its
		// one shared empty text constant.
		return string != null ? method_43470(string) : method_43473();
	}

	/** translatable(key) */
	static class_5250 method_43471(String key) {
		return class_5250.method_43477(new class_2588(key, null, new Object[0]));
	}

	/** translatable(key, args) */
	static class_5250 method_43469(String key, Object... args) {
		return class_5250.method_43477(new class_2588(key, null, args));
	}

	/** empty */
	static class_5250 method_43473() {
		return class_5250.method_43477(class_8828.field_46625);
	}
}
