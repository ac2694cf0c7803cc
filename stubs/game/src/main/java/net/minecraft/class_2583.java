// Stand-in for Minecraft's Style (yarn net.minecraft.text.Style): colour, font and a few flags, immutable.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class class_2583 {
	public static final class_2960 field_24359 = class_2960.method_60656("default");
	public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

	@Nullable private final class_5251 color;
	@Nullable private final Boolean bold;
	@Nullable private final Boolean italic;
	@Nullable private final Boolean underlined;
	@Nullable private final class_2960 font;

	private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, class_2960 font) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.font = font;
	}

	/** getColor */
	@Nullable
	public class_5251 method_10973() {
		return color;
	}

	/** getFont */
	public class_2960 method_27708() {
		return font != null ? font : field_24359;
	}

	public boolean method_10984() {
		return bold == Boolean.TRUE;
	}

	public boolean method_10966() {
		return italic == Boolean.TRUE;
	}

	public boolean method_10965() {
		return underlined == Boolean.TRUE;
	}

	/** isEmpty */
	public boolean method_10967() {
		// Compares by value, so any style with nothing set counts as empty; Minecraft's isEmpty
		// checks only identity with the empty constant.
		return this.equals(field_24360);
	}

	/** withColor(TextColor) */
	public class_2583 method_27703(@Nullable class_5251 color) {
		return new class_2583(color, bold, italic, underlined, font);
	}

	/** withColor(int rgb) */
	public class_2583 method_36139(int rgb) {
		return method_27703(class_5251.method_27717(rgb));
	}

	public class_2583 method_10982(@Nullable Boolean bold) {
		return new class_2583(color, bold, italic, underlined, font);
	}

	public class_2583 method_10978(@Nullable Boolean italic) {
		return new class_2583(color, bold, italic, underlined, font);
	}

	public class_2583 method_30938(@Nullable Boolean underlined) {
		return new class_2583(color, bold, italic, underlined, font);
	}

	/** withFont */
	public class_2583 method_27704(@Nullable class_2960 font) {
		return new class_2583(color, bold, italic, underlined, font);
	}

	/** withParent: unset values come from the parent. */
	public class_2583 method_27702(class_2583 parent) {
		if (this == field_24360) return parent;
		if (parent == field_24360) return this;
		return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
				italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
				font != null ? font : parent.font);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
				&& Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined) && Objects.equals(font, s.font);
	}

	@Override
	public int hashCode() {
		return Objects.hash(color, bold, italic, underlined, font);
	}

	@Override
	public String toString() {
		return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", font=" + font + "}";
	}
}
