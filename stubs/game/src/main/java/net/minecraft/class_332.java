// Stand-in for Minecraft's DrawContext (yarn net.minecraft.client.gui.DrawContext): records what a frame draws (fills, gradients, textures, texts at their final position after the pose); no GPU.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_332 {
	private enum Kind { FILL, TEXTURE, TEXT }

	private record Draw(Kind kind, String line) {}

	/** What one frame drew; every DrawContext made during the frame writes into it. */
	private static final class Frame {
		final int width;
		final int height;
		final List<Draw> draws = new ArrayList<>();

		Frame(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private static Frame current;

	private final class_310 client;
	private final class_4587 matrices = new class_4587();
	@Nullable private final class_4597.class_4598 vertexConsumers;
	private final Frame frame;
	private final Deque<float[]> scissors = new ArrayDeque<>();

	/** Stand-in: starts a new frame record of the given scaled size. */
	public class_332(class_310 client, int scaledWidth, int scaledHeight) {
		this.client = client;
		this.vertexConsumers = null;
		this.frame = current = new Frame(scaledWidth, scaledHeight);
	}

	/** As vanilla: the first context after stubBeginFrame() starts the frame record (at the window's scaled size);
	 *  later ones (ExitFade's) draw into the same record. */
	public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
		this.client = client;
		this.vertexConsumers = vertexConsumers;
		Frame f = current;
		if (f == null || f.draws.size() > 100_000) {
			class_1041 window = client.method_22683();
			double scale = window.method_4495() <= 0 ? 1 : window.method_4495();
			f = current = new Frame((int) Math.ceil(window.method_4489() / scale), (int) Math.ceil(window.method_4506() / scale));
		}
		this.frame = f;
	}

	/** Stand-in: ends the frame under way; the next context starts a new record. Called by RenderSystem.flipFrame
	 *  (the swap) and by the client at the start of each frame. */
	public static void stubBeginFrame() {
		current = null;
	}

	// ── console-facing record ──

	/** Texts: "\"<text>\" @x,y" then " x<scale>" when scaled, " #AARRGGBB" (the first visible glyph's style colour if it has one, else the call's; after shader colour), " font=<id>" when not minecraft:default, " runs RRGGBB:<text> ..." when its glyphs have more than one colour. */
	public List<String> stubTexts() {
		return lines(Kind.TEXT);
	}

	/** Fills and gradients: "fill x0,y0..x1,y1 #AARRGGBB" / "gradient x0,y0..x1,y1 #AARRGGBB>#AARRGGBB" (+ " [layer]" when not gui). */
	public List<String> stubFills() {
		return lines(Kind.FILL);
	}

	/** Textures: "texture <id> x0,y0..x1,y1" / "sprite <id> x0,y0..x1,y1", then " alpha=<a>" when faded, " (unregistered)" when the texture manager lacks the id. */
	public List<String> stubTextures() {
		return lines(Kind.TEXTURE);
	}

	/** Everything, in drawing order. */
	public List<String> stubDraws() {
		List<String> out = new ArrayList<>();
		for (Draw d : frame.draws) out.add(d.line());
		return out;
	}

	private List<String> lines(Kind kind) {
		List<String> out = new ArrayList<>();
		for (Draw d : frame.draws) if (d.kind() == kind) out.add(d.line());
		return out;
	}

	// ── state ──

	/** getScaledWindowWidth */
	public int method_51421() {
		return frame.width;
	}

	/** getScaledWindowHeight */
	public int method_51443() {
		return frame.height;
	}

	/** getMatrices */
	public class_4587 method_51448() {
		return matrices;
	}

	/** draw: flushes the buffers */
	public void method_51452() {
		if (vertexConsumers != null) vertexConsumers.method_22993();
	}

	/** setShaderColor */
	public void method_51422(float red, float green, float blue, float alpha) {
		method_51452();
		RenderSystem.setShaderColor(red, green, blue, alpha);
	}

	/** enableScissor */
	public void method_44379(int x1, int y1, int x2, int y2) {
		float[] r = rect(x1, y1, x2, y2);
		float[] top = scissors.peekLast();
		if (top != null) r = new float[] {Math.max(r[0], top[0]), Math.max(r[1], top[1]), Math.min(r[2], top[2]), Math.min(r[3], top[3])};
		scissors.addLast(r);
	}

	/** disableScissor */
	public void method_44380() {
		if (scissors.pollLast() == null) throw new IllegalStateException("Scissor stack underflow");
	}

	// ── fills ──

	/** fill */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		method_51740(class_1921.method_51784(), x1, y1, x2, y2, 0, color);
	}

	/** fill with z */
	public void method_51737(int x1, int y1, int x2, int y2, int z, int color) {
		method_51740(class_1921.method_51784(), x1, y1, x2, y2, z, color);
	}

	/** fill(RenderLayer, ...) */
	public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
		method_51740(layer, x1, y1, x2, y2, 0, color);
	}

	/** fill(RenderLayer, ..., z, color) */
	public void method_51740(class_1921 layer, int x1, int y1, int x2, int y2, int z, int color) {
		int c = modulate(color);
		if (c >>> 24 == 0) return;
		float[] r = clip(rect(x1, y1, x2, y2));
		if (r == null) return;
		record(Kind.FILL, "fill " + rectString(r) + " " + hex(c) + (layer == class_1921.method_51784() ? "" : " [" + layer + "]"));
	}

	/** fillGradient */
	public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
		method_33284(startX, startY, endX, endY, 0, colorStart, colorEnd);
	}

	/** fillGradient with z */
	public void method_33284(int startX, int startY, int endX, int endY, int z, int colorStart, int colorEnd) {
		int top = modulate(colorStart), bottom = modulate(colorEnd);
		if (top >>> 24 == 0 && bottom >>> 24 == 0) return;
		float[] r = clip(rect(startX, startY, endX, endY));
		if (r == null) return;
		record(Kind.FILL, "gradient " + rectString(r) + " " + hex(top) + ">" + hex(bottom));
	}

	/** drawHorizontalLine */
	public void method_25292(int x1, int x2, int y, int color) {
		if (x2 < x1) {
			int t = x1;
			x1 = x2;
			x2 = t;
		}
		method_25294(x1, y, x2 + 1, y + 1, color);
	}

	/** drawVerticalLine */
	public void method_25301(int x, int y1, int y2, int color) {
		if (y2 < y1) {
			int t = y1;
			y1 = y2;
			y2 = t;
		}
		method_25294(x, y1 + 1, x + 1, y2, color);
	}

	/** drawBorder */
	public void method_49601(int x, int y, int width, int height, int color) {
		method_25294(x, y, x + width, y + 1, color);
		method_25294(x, y + height - 1, x + width, y + height, color);
		method_25294(x, y + 1, x + 1, y + height - 1, color);
		method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	// ── textures ──

	/** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight) */
	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		texture("texture", texture, x, y, x + width, y + height);
	}

	/** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
			int textureWidth, int textureHeight) {
		texture("texture", texture, x, y, x + width, y + height);
	}

	/** drawTexture(id, x, y, u, v, width, height) on a 256x256 texture */
	public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
		texture("texture", texture, x, y, x + width, y + height);
	}

	/** drawTexture(id, x, y, z, u, v, width, height, textureWidth, textureHeight) */
	public void method_25291(class_2960 texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		texture("texture", texture, x, y, x + width, y + height);
	}

	/** drawGuiTexture(sprite, x, y, width, height) */
	public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
		texture("sprite", sprite, x, y, x + width, y + height);
	}

	private void texture(String kind, class_2960 id, int x1, int y1, int x2, int y2) {
		float alpha = RenderSystem.getShaderColor()[3];
		if (alpha <= 0f) return;
		float[] r = clip(rect(x1, y1, x2, y2));
		if (r == null) return;
		StringBuilder sb = new StringBuilder(kind).append(' ').append(id).append(' ').append(rectString(r));
		if (alpha < 1f) sb.append(" alpha=").append(String.format(Locale.ROOT, "%.2f", alpha));
		if (kind.equals("texture") && client != null && client.method_1531() != null && !client.method_1531().stubHas(id)) sb.append(" (unregistered)");
		record(Kind.TEXTURE, sb.toString());
	}

	// ── text ──

	/** drawText(TextRenderer, OrderedText, x, y, color, shadow): returns the x where the text ends */
	public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
		int width = textRenderer.stubDraw(text);
		StringBuilder s = new StringBuilder(), runs = new StringBuilder();
		class_2583[] first = {null};
		int[] run = {0, -2}; // colour runs so far, RGB of the current one (-1: none)
		text.accept((index, style, cp) -> {
			if (cp == '\n') s.append("\\n");
			else s.appendCodePoint(cp);
			if (first[0] == null && cp != ' ') first[0] = style;
			int rgb = style.method_10973() == null ? -1 : style.method_10973().method_27716();
			if (rgb != run[1]) runs.append(run[0]++ == 0 ? " runs " : " ").append(rgb < 0 ? "-" : String.format("%06X", rgb)).append(':');
			run[1] = rgb;
			runs.appendCodePoint(cp);
			return true;
		});
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		// a run's style colour replaces the RGB (vanilla); the record shows the first visible glyph's
		if (first[0] != null && first[0].method_10973() != null) color = (color & 0xFF000000) | first[0].method_10973().method_27716();
		int c = modulate(color);
		if (c >>> 24 != 0) {
			Matrix4f m = matrices.method_23760().method_23761();
			Vector4f p = new Vector4f(x, y, 0, 1).mul(m);
			float[] top = scissors.peekLast();
			if (top == null || (p.x >= top[0] && p.x < top[2] && p.y >= top[1] && p.y < top[3])) {
				float scale = (float) Math.sqrt(m.m00() * m.m00() + m.m01() * m.m01());
				StringBuilder line = new StringBuilder().append('"').append(s).append("\" @").append(num(p.x)).append(',').append(num(p.y));
				if (Math.abs(scale - 1f) > 0.005f) line.append(" x").append(String.format(Locale.ROOT, "%.2f", scale));
				line.append(' ').append(hex(c));
				class_2960 font = first[0] == null ? null : first[0].method_27708();
				if (font != null && !font.equals(class_2583.field_24359)) line.append(" font=").append(font);
				if (run[0] > 1) line.append(runs);
				record(Kind.TEXT, line.toString());
			}
		}
		return x + width + (shadow ? 1 : 0);
	}

	/** drawText(TextRenderer, Text, x, y, color, shadow) */
	public int method_51439(class_327 textRenderer, @Nullable class_2561 text, int x, int y, int color, boolean shadow) {
		return text == null ? 0 : method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
	}

	/** drawText(TextRenderer, String, x, y, color, shadow) */
	public int method_51433(class_327 textRenderer, @Nullable String text, int x, int y, int color, boolean shadow) {
		return text == null ? 0 : method_51430(textRenderer, class_2477.method_10517().method_30934(class_5348.method_29430(text)), x, y, color, shadow);
	}

	/** drawTextWithShadow(String) */
	public int method_25303(class_327 textRenderer, @Nullable String text, int x, int y, int color) {
		return method_51433(textRenderer, text, x, y, color, true);
	}

	/** drawTextWithShadow(Text) */
	public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		return method_51439(textRenderer, text, x, y, color, true);
	}

	/** drawTextWithShadow(OrderedText) */
	public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
		return method_51430(textRenderer, text, x, y, color, true);
	}

	/** drawCenteredTextWithShadow(String) */
	public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
		method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
	}

	/** drawCenteredTextWithShadow(Text) */
	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		method_35719(textRenderer, text.method_30937(), centerX, y, color);
	}

	/** drawCenteredTextWithShadow(OrderedText) */
	public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) {
		method_35720(textRenderer, text, centerX - textRenderer.method_30880(text) / 2, y, color);
	}

	/** drawTextWrapped */
	public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
		for (class_5481 line : textRenderer.method_1728(text, width)) {
			method_51430(textRenderer, line, x, y, color, false);
			y += textRenderer.field_2000;
		}
	}

	// ── helpers ──

	private void record(Kind kind, String line) {
		frame.draws.add(new Draw(kind, line));
	}

	/** The rectangle's bounding box after the pose, as {x0, y0, x1, y1}. */
	private float[] rect(int x1, int y1, int x2, int y2) {
		Matrix4f m = matrices.method_23760().method_23761();
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		int[][] corners = {{x1, y1}, {x2, y1}, {x1, y2}, {x2, y2}};
		for (int[] c : corners) {
			Vector4f p = new Vector4f(c[0], c[1], 0, 1).mul(m);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		return new float[] {minX, minY, maxX, maxY};
	}

	@Nullable
	private float[] clip(float[] r) {
		float[] s = scissors.peekLast();
		if (s != null) r = new float[] {Math.max(r[0], s[0]), Math.max(r[1], s[1]), Math.min(r[2], s[2]), Math.min(r[3], s[3])};
		return r[2] > r[0] && r[3] > r[1] ? r : null;
	}

	private static int modulate(int argb) {
		float[] s = RenderSystem.getShaderColor();
		int a = Math.round((argb >>> 24) * clamp(s[3]));
		int r = Math.round(((argb >> 16) & 0xFF) * clamp(s[0]));
		int g = Math.round(((argb >> 8) & 0xFF) * clamp(s[1]));
		int b = Math.round((argb & 0xFF) * clamp(s[2]));
		return a << 24 | r << 16 | g << 8 | b;
	}

	private static float clamp(float v) {
		return v < 0f ? 0f : Math.min(v, 1f);
	}

	private static String hex(int argb) {
		return String.format("#%08X", argb);
	}

	private static String rectString(float[] r) {
		return num(r[0]) + "," + num(r[1]) + ".." + num(r[2]) + "," + num(r[3]);
	}

	private static String num(float v) {
		return Math.abs(v - Math.round(v)) < 0.01f ? Integer.toString(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
	}
}
