// Stand-in for Minecraft's MutableText (yarn net.minecraft.text.MutableText): the Text that can be appended to and restyled.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	private final class_7417 content;
	private final List<class_2561> siblings;
	private class_2583 style;

	class_5250(class_7417 content, List<class_2561> siblings, class_2583 style) {
		this.content = content;
		this.siblings = siblings;
		this.style = style;
	}

	/** of(TextContent) */
	public static class_5250 method_43477(class_7417 content) {
		return new class_5250(content, new ArrayList<>(), class_2583.field_24360);
	}

	@Override
	public class_7417 method_10851() {
		return content;
	}

	@Override
	public List<class_2561> method_10855() {
		return siblings;
	}

	@Override
	public class_2583 method_10866() {
		return style;
	}

	/** setStyle */
	public class_5250 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	/** append(Text) */
	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	/** append(String) */
	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	/** styled(UnaryOperator) */
	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
		return method_10862(styleUpdater.apply(style));
	}

	/** fillStyle */
	public class_5250 method_27696(class_2583 styleOverride) {
		return method_10862(styleOverride.method_27702(style));
	}

	/** withColor(int) */
	public class_5250 method_54663(int color) {
		return method_10862(style.method_36139(color));
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style) && siblings.equals(t.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(content, style, siblings);
	}

	/** The plain string (vanilla prints the node structure here). */
	@Override
	public String toString() {
		return getString();
	}
}
