// Stand-in for Minecraft's TextRenderer (yarn net.minecraft.client.font.TextRenderer): fixed 6 px glyph advance, font height 9, real word wrapping; glyphs go through per-font FontStorages.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.stub.Log;

public class class_327 {
	/** Advance of every glyph, in GUI pixels. */
	public static final int GLYPH_ADVANCE = 6;
	private static final class_2960 MISSING_FONT = class_2960.method_60656("missing");

	public final int field_2000 = 9;
	private final Function<class_2960, class_377> fontStorageAccessor;
	private final boolean validateAdvance;

	public class_327(Function<class_2960, class_377> fontStorageAccessor, boolean validateAdvance) {
		this.fontStorageAccessor = fontStorageAccessor;
		this.validateAdvance = validateAdvance;
	}

	/** Stand-in: a renderer over its own font storages; a font id whose assets/<ns>/font/<path>.json is not on the class path
	 *  falls back to minecraft:missing, like vanilla's font manager. */
	public class_327() {
		this(new DefaultFonts(), false);
	}

	private static final class DefaultFonts implements Function<class_2960, class_377> {
		private final Map<class_2960, class_377> storages = new HashMap<>();
		private final Map<class_2960, class_377> resolved = new HashMap<>();

		@Override
		public class_377 apply(class_2960 id) {
			class_377 storage = resolved.get(id);
			if (storage == null) {
				class_2960 real = id;
				if (!"minecraft".equals(id.method_12836()) && !fontDefined(id)) {
					Log.info("resources", "missing font " + id);
					real = MISSING_FONT;
				}
				storage = storages.computeIfAbsent(real, k -> {
					class_310 client = class_310.method_1551();
					return new class_377(client != null ? client.method_1531() : null, k);
				});
				resolved.put(id, storage);
			}
			return storage;
		}

		private static boolean fontDefined(class_2960 id) {
			String path = "assets/" + id.method_12836() + "/font/" + id.method_12832() + ".json";
			ClassLoader context = Thread.currentThread().getContextClassLoader();
			return class_327.class.getClassLoader().getResource(path) != null || (context != null && context.getResource(path) != null);
		}
	}

	private record Glyph(int codePoint, class_2583 style) {}

	private static List<Glyph> glyphs(class_5481 text) {
		List<Glyph> out = new ArrayList<>();
		text.accept((index, style, cp) -> {
			out.add(new Glyph(cp, style));
			return true;
		});
		return out;
	}

	private static class_5481 ordered(List<Glyph> glyphs, int from, int to) {
		List<Glyph> line = List.copyOf(glyphs.subList(from, to));
		return visitor -> {
			for (int i = 0; i < line.size(); i++) {
				if (!visitor.accept(i, line.get(i).style(), line.get(i).codePoint())) return false;
			}
			return true;
		};
	}

	/** getWidth(String) */
	public int method_1727(String text) {
		return method_27525(class_5348.method_29430(text));
	}

	/** getWidth(StringVisitable) */
	public int method_27525(class_5348 text) {
		return method_30880(class_2477.method_10517().method_30934(text));
	}

	/** getWidth(OrderedText) */
	public int method_30880(class_5481 text) {
		int[] n = {0};
		text.accept((index, style, cp) -> {
			n[0]++;
			return true;
		});
		return n[0] * GLYPH_ADVANCE;
	}

	/** trimToWidth(StringVisitable, width): the longest prefix that fits, styles kept */
	public class_5348 method_1714(class_5348 text, int width) {
		List<Glyph> glyphs = glyphs(class_2477.method_10517().method_30934(text));
		int n = Math.min(glyphs.size(), Math.max(0, width) / GLYPH_ADVANCE);
		List<class_5348> parts = new ArrayList<>();
		StringBuilder run = new StringBuilder();
		class_2583 runStyle = null;
		for (int i = 0; i < n; i++) {
			Glyph g = glyphs.get(i);
			if (runStyle != null && !runStyle.equals(g.style())) {
				parts.add(class_5348.method_29431(run.toString(), runStyle));
				run.setLength(0);
			}
			runStyle = g.style();
			run.appendCodePoint(g.codePoint());
		}
		if (runStyle != null) parts.add(class_5348.method_29431(run.toString(), runStyle));
		return class_5348.method_29432(parts);
	}

	/** trimToWidth(String, width) */
	public String method_27523(String text, int width) {
		return method_1714(class_5348.method_29430(text), width).getString();
	}

	/** wrapLines(StringVisitable, width): breaks at the last space that fits (the space is dropped), at newlines,
	 *  and inside a word only when the word alone is wider than the line. */
	public List<class_5481> method_1728(class_5348 text, int width) {
		List<Glyph> glyphs = glyphs(class_2477.method_10517().method_30934(text));
		List<class_5481> lines = new ArrayList<>();
		int n = glyphs.size();
		int start = 0, lineWidth = 0, lastSpace = -1;
		boolean endedOnNewline = false;
		int i = 0;
		while (i < n) {
			int cp = glyphs.get(i).codePoint();
			if (cp == '\n') {
				lines.add(ordered(glyphs, start, i));
				start = ++i;
				lineWidth = 0;
				lastSpace = -1;
				endedOnNewline = true;
				continue;
			}
			endedOnNewline = false;
			if (lineWidth + GLYPH_ADVANCE > width && i > start) {
				if (cp == ' ') {
					lines.add(ordered(glyphs, start, i));
					start = ++i;
					lineWidth = 0;
					lastSpace = -1;
					continue;
				}
				if (lastSpace >= start) {
					lines.add(ordered(glyphs, start, lastSpace));
					start = lastSpace + 1;
					lineWidth = (i - start) * GLYPH_ADVANCE;
				} else {
					lines.add(ordered(glyphs, start, i));
					start = i;
					lineWidth = 0;
				}
				lastSpace = -1;
				continue;
			}
			if (cp == ' ') lastSpace = i;
			lineWidth += GLYPH_ADVANCE;
			i++;
		}
		if (start < n || endedOnNewline) lines.add(ordered(glyphs, start, n));
		return lines;
	}

	/** Stand-in for the glyph pass of draw(): each glyph is looked up in its font's storage (placing it in a glyph
	 *  atlas), and each atlas used gets the text layer's filter (nearest, no mipmaps) as vanilla's render phase sets it.
	 *  Returns the advance width. */
	public int stubDraw(class_5481 text) {
		Set<class_380> used = new HashSet<>();
		int[] n = {0};
		text.accept((index, style, cp) -> {
			n[0]++;
			if (cp != ' ' && cp != '\n') used.add(fontStorageAccessor.apply(style.method_27708()).stubGlyphRenderer(cp).stubAtlas());
			return true;
		});
		for (class_380 atlas : used) atlas.method_4527(false, false);
		return n[0] * GLYPH_ADVANCE;
	}
}
