// Stand-in for Minecraft's StringVisitable (yarn net.minecraft.text.StringVisitable): text that can be walked in styled runs.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_5348 {
	class_5348 field_25310 = new class_5348() {
		@Override public <T> Optional<T> method_27657(class_5245<T> visitor) { return Optional.empty(); }
		@Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) { return Optional.empty(); }
	};

	/** visit(Visitor) */
	<T> Optional<T> method_27657(class_5245<T> visitor);

	/** visit(StyledVisitor, Style) */
	<T> Optional<T> method_27658(class_5246<T> styledVisitor, class_2583 style);

	/** plain(String) */
	static class_5348 method_29430(String string) {
		return method_29431(string, class_2583.field_24360);
	}

	/** styled(String, Style) */
	static class_5348 method_29431(String string, class_2583 style) {
		return new class_5348() {
			@Override public <T> Optional<T> method_27657(class_5245<T> visitor) { return visitor.accept(string); }
			@Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) { return visitor.accept(style.method_27702(parent), string); }
		};
	}

	/** concat(StringVisitable...) */
	static class_5348 method_29433(class_5348... visitables) {
		return method_29432(List.of(visitables));
	}

	/** concat(List) */
	static class_5348 method_29432(List<? extends class_5348> visitables) {
		return new class_5348() {
			@Override
			public <T> Optional<T> method_27657(class_5245<T> visitor) {
				for (class_5348 v : visitables) {
					Optional<T> o = v.method_27657(visitor);
					if (o.isPresent()) return o;
				}
				return Optional.empty();
			}

			@Override
			public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
				for (class_5348 v : visitables) {
					Optional<T> o = v.method_27658(visitor, style);
					if (o.isPresent()) return o;
				}
				return Optional.empty();
			}
		};
	}

	default String getString() {
		StringBuilder sb = new StringBuilder();
		method_27657(s -> {
			sb.append(s);
			return Optional.empty();
		});
		return sb.toString();
	}

	/** Visitor */
	interface class_5245<T> {
		Optional<T> accept(String asString);
	}

	/** StyledVisitor */
	interface class_5246<T> {
		Optional<T> accept(class_2583 style, String asString);
	}
}
