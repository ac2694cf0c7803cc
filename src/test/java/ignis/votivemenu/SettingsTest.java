/*
 * Drives a client started by Game.client through the mod's settings screen, finding rows in the
 * text dump from screen() and confirming each change by the log line await() matches. row() parses
 * a child's bounds, press() clicks the value button they give, value() reads the text drawn after
 * a label and track() maps a slider fraction to an x.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen: from title and pause menu, categories, cycle rows, a slider, saving across a restart, and its links. */
class SettingsTest {
	private static final String SETTINGS = "\\[screen\\] ignis.votivemenu.settings.VotiveSettingsScreen";
	@TempDir
	Path dir;

	private static Game settings(Game game) {
		game.ready().click("Настройки").await(SETTINGS);
		return game;
	}

	/** The row's x, y, w, h and the screen's gui height. */
	private static int[] row(Game game, String label) {
		// (?s) lets .* span lines: group 1 is the height from the screen line's WxH, then the
		// label's child line gives x, y, w, h. The label goes in unescaped, so it must hold no
		// regex metacharacters. Example: 427x240 with x=20 y=60 w=380 h=20 gives {20, 60, 380, 20,
		// 240}.
		Matcher m = Pattern.compile("(?s)screen \\S+ \"[^\"]*\" \\d+x(\\d+).*child \\d+ \"" + label + "\" x=(-?\\d+) y=(-?\\d+) w=(\\d+) h=(\\d+)").matcher(game.screen());
		assertTrue(m.find(), label);
		return new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(1))};
	}

	/** Clicks the value button at the row's right end, awaits the line it logs and lets a frame draw. */
	private static String press(Game game, String label, String log) {
		int[] r = row(game, label);
		// The click lands 3 px inside the right edge at mid height, so {20, 60, 380, 20} clicks
		// 397 70. The 100 ms wait lets the new value draw before the dump is read.
		game.send("click " + (r[0] + r[2] - 3) + " " + (r[1] + r[3] / 2)).await(log);
		return game.waitMs(100).screen();
	}

	/** The value a row drew after its label. */
	private static String value(String screen, String label) {
		Matcher m = Pattern.compile("text \"" + label + "\"[^\n]*\n[^\n]*text \"([^\"]*)\"").matcher(screen);
		assertTrue(m.find(), label + " in\n" + screen);
		return m.group(1);
	}

	/** The x of fraction f on a slider row's track. */
	private static int track(int[] r, double f) {
		// s = gui height / 495; the track starts round(240·s) left of the row's right end and
		// spans round(170·s). With x=20, w=380 and height 240: s≈0.485, start 400−116=284, span
		// 82, so f=0.25 gives 284+20=304, the product truncated.
		float s = r[4] / 495f;
		return r[0] + r[2] - Math.round(240 * s) + (int) (f * Math.round(170 * s));
	}

	@Test
	void rowsChangeTheirOptionsAndDoneKeepsThemAcrossARestart() throws Exception {
		Game.gameDir(dir, 1);
		try (Game game = settings(Game.client(dir))) {
			game.click("ЭКРАН").waitMs(100);
			assertEquals("ВКЛ", value(press(game, "ПОЛНОЭКРАННЫЙ РЕЖИМ", "\\[window\\] fullscreen on"), "ПОЛНОЭКРАННЫЙ РЕЖИМ"));
			press(game, "ПОЛНОЭКРАННЫЙ РЕЖИМ", "\\[window\\] fullscreen off");
			assertEquals("ВЫКЛ", value(press(game, "ВЕРТИКАЛЬНАЯ СИНХРОНИЗАЦИЯ", "\\[window\\] vsync off"), "ВЕРТИКАЛЬНАЯ СИНХРОНИЗАЦИЯ"));
			// The cycle runs 240, then 260, drawn as БЕЗЛИМИТ, then wraps to 30, the value saved
			// below.
			assertEquals("240", value(press(game, "ЛИМИТ FPS", "maxFps = 240"), "ЛИМИТ FPS"));
			assertEquals("БЕЗЛИМИТ", value(press(game, "ЛИМИТ FPS", "maxFps = 260"), "ЛИМИТ FPS"));
			assertEquals("30", value(press(game, "ЛИМИТ FPS", "maxFps = 30"), "ЛИМИТ FPS"));
			assertEquals("1", value(press(game, "МАСШТАБ ИНТЕРФЕЙСА", "\\[window\\] size 854x480 scale 1 gui 854x480"), "МАСШТАБ ИНТЕРФЕЙСА"));
			int[] r = row(game, "ЯРКОСТЬ");
			int y = r[1] + r[3] / 2;
			game.send("click " + (r[0] + 3) + " " + y);
			game.send("click " + track(r, 0.25) + " " + y);
			// Group 1 is the logged gamma; the ±0.05 band absorbs the pixel rounding in track().
			double gamma = Double.parseDouble(game.await("\\[options\\] gamma = ([\\d.]+)").group(1));
			assertTrue(gamma > 0.2 && gamma < 0.3, "" + gamma);
			game.send("drag " + track(r, 0.25) + " " + y + " " + track(r, 0.8) + " " + (y + 2));
			gamma = Double.parseDouble(game.await("\\[options\\] gamma = ([\\d.]+)").group(1));
			assertTrue(gamma > 0.75 && gamma < 0.85, "" + gamma);
			game.waitMs(100);
			// The row draws gamma as a rounded percentage: 0.8 shows as 80.
			assertEquals("" + Math.round(gamma * 100), value(game.screen(), "ЯРКОСТЬ"));
			game.click("Готово").await("\\[options\\] saved");
			game.await("\\[screen\\] net.minecraft.class_442");
		}
		// The three keys must be adjacent, in this order, each line ending in a newline.
		assertTrue(Files.readString(dir.resolve("options.txt")).contains("enableVsync:false\nmaxFps:30\nguiScale:1\n"));
		try (Game game = Game.client(dir)) {
			game.await("\\[window\\] vsync off");
			game.await("\\[window\\] size 854x480 scale 1");
			settings(game).click("ЭКРАН").waitMs(100);
			String s = game.screen();
			assertEquals("ВЫКЛ", value(s, "ВЕРТИКАЛЬНАЯ СИНХРОНИЗАЦИЯ"));
			assertEquals("30", value(s, "ЛИМИТ FPS"));
			assertEquals("1", value(s, "МАСШТАБ ИНТЕРФЕЙСА"));
			assertTrue(value(s, "ЯРКОСТЬ").matches("8\\d"), s);
		}
	}

	@Test
	void categoriesAndLinksWithoutTheOtherMods() throws Exception {
		// Only the built-in mods load here, so no shader rows are drawn and the Sodium link opens
		// the screen logged as class_446.
		try (Game game = settings(Game.client(Game.gameDir(dir, 1)))) {
			assertFalse(game.screen().contains("ШЕЙДЕР"));
			game.click("ТОНКАЯ ГРАФИКА · SODIUM").await("\\[screen\\] net.minecraft.class_446");
			game.click("Done").await(SETTINGS);
			game.click("ВСЕ НАСТРОЙКИ MINECRAFT").await("\\[screen\\] net.minecraft.class_429");
			game.click("Done").await(SETTINGS);
			press(game, "РЕСУРС-ПАКИ", "\\[screen\\] net.minecraft.class_5375");
			game.click("Готово").await(SETTINGS);
			game.ready().click("ЗВУК").waitMs(100);
			game.child("МУЗЫКА");
			game.click("ПРОЧЕЕ").waitMs(100);
			game.child("ЧУВСТВИТЕЛЬНОСТЬ МЫШИ");
			press(game, "РАСКЛАДКА КЛАВИШ", "\\[screen\\] net.minecraft.class_458");
			game.click("Done").await(SETTINGS);
		}
	}

	@Test
	void sodiumAndIris() throws Exception {
		try (Game game = settings(Game.client(Game.gameDir(dir, 1), "sodium", "iris"))) {
			assertEquals("ВЫКЛ", value(press(game, "ШЕЙДЕРЫ", "\\[iris\\] shaders off"), "ШЕЙДЕРЫ"));
			press(game, "ШЕЙДЕР-ПАК", "\\[screen\\] net.irisshaders.iris.gui.screen.ShaderPackScreen");
			game.click("Done").await(SETTINGS);
			game.click("ТОНКАЯ ГРАФИКА · SODIUM").await("\\[screen\\] net.caffeinemc.mods.sodium.client.gui.SodiumOptionsGUI");
			game.click("Done").await(SETTINGS);
		}
	}

	@Test
	void fromThePauseMenuDoneReturnsToIt() throws Exception {
		try (Game server = Game.server(); Game game = Game.client(Game.gameDir(dir, server.port))) {
			game.ready().click("Войти в мир").await("\\[screen\\] none");
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			// Options... opens this settings screen, and Готово returns to the pause menu's
			// class_433 rather than to the title.
			game.click("Options...").await(SETTINGS);
			game.click("Готово").await("\\[screen\\] net.minecraft.class_433");
		}
	}
}
