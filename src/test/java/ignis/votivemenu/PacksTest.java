/*
 * Checks the mod's resource-pack screen through rows of packs written into resourcepacks/ before
 * the client starts: which list each pack lands in, its stale or server badges, the add, remove,
 * move and double-click controls with the required pack's limits, and that Готово saves the order
 * and reloads. press() infers a row's list from its drawn x and derives click points from that
 * list's right edge, and accepted clicks are told from refused ones by the click sound. One test
 * checks that an optional mod on the class path changes which pack gets the server badge, and the
 * last two cover a reload inside a world and the untouched data-pack screen.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The resource-pack screen (settings → РЕСУРС-ПАКИ): cards, stale and required packs, row controls, Готово → reload; data packs stay vanilla. */
class PacksTest {
	/**
	 * Printed when a control accepts a press; its absence marks a refused one.
	 */
	private static final String CLICK = "[sound] play minecraft:ui.button.click";
	@TempDir
	Path dir;

	private static Matcher find(String regex, String in) {
		Matcher m = Pattern.compile(regex).matcher(in);
		assertTrue(m.find(), regex + " in\n" + in);
		return m;
	}

	private static void clickText(Game game, String text) {
		Matcher m = find("text \"" + text + "\" @([\\d.]+),([\\d.]+)", game.screen());
		// 10 px right of and 3 px below the text's anchor, truncated to whole pixels.
		game.send("click " + (int) (Float.parseFloat(m.group(1)) + 10) + " " + (int) (Float.parseFloat(m.group(2)) + 3));
	}

	/** Clicks a pack's row `times` times, `fromRight` px left of its list's right edge (add/remove 7, down 21, up 35); what it printed. */
	private static String press(Game game, String pack, int fromRight, int times) {
		Matcher m = find("text \"" + pack + "\" @([\\d.]+),([\\d.]+)", game.screen());
		// Rows drawn left of x 213 belong to the left list, whose right edge is 201, others to the
		// right list at 402; a pack at @49 with fromRight 7 is clicked at x 194.
		String click = "click " + ((Float.parseFloat(m.group(1)) < 213 ? 201 : 402) - fromRight) + " " + (int) (Float.parseFloat(m.group(2)) + 4);
		// All but the last click are plain sends; the last goes through output() so the printed
		// lines, including earlier clicks', come back.
		for (int i = 1; i < times; i++) game.send(click);
		return game.output(click);
	}

	/** Packs in resourcepacks/, then title → Настройки → РЕСУРС-ПАКИ. */
	private Game open(String... mods) throws Exception {
		for (String name : new String[] {"Votive_World", "My_Pack", "Votive_Extra", "VotiveItemsAdder", "Old_Pack"}) {
			Path p = Files.createDirectories(dir.resolve("resourcepacks").resolve(name));
			// Old_Pack gets a different pack_format from the others, which is what the screen must
			// flag as УСТАРЕЛ.
			Files.writeString(p.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":" + (name.startsWith("Old") ? 15 : 34) + ",\"description\":\"d\"}}");
		}
		// Port 1 only fills menu.json; these screens are reached from the title screen without
		// joining.
		Game game = Game.client(Game.gameDir(dir, 1), mods).ready();
		game.click("Настройки").await("\\[screen\\] ignis.votivemenu.settings.VotiveSettingsScreen");
		game.waitMs(200);
		clickText(game, "НАСТРОИТЬ…");
		game.await("\\[screen\\] net.minecraft.class_5375 \"Ресурс-паки\"");
		game.waitMs(200);
		return game;
	}

	private static void selected(Game game, String... packs) {
		// The packs must appear in the given order, each drawn at x 250 in the right list, with
		// anything in between.
		find("(?s)text \"" + String.join("\" @250.*text \"", packs) + "\" @250", game.screen());
	}

	@Test
	void rowsEnableMoveAndLockThenDoneReloads() throws Exception {
		try (Game game = open()) {
			String s = game.screen();
			for (String t : new String[] {"text \"ДОСТУПНЫЕ\"", "text \"ВЫБРАННЫЕ\"", "child 4 \"Папка паков\"", "child 5 \"Готово\"",
					"text \"Old_Pack\" @49.*\n.*text \"УСТАРЕЛ\"", "text \"VotiveItemsA[^\"]*\".*\n.*text \"СЕРВЕР\""}) find(t, s);
			// Without the optimizer mod, Votive_Extra must not carry the server badge.
			assertFalse(s.matches("(?s).*text \"Votive_Extra\"[^\n]*\n[^\n]*\"СЕРВЕР\".*"), s); // the fallback list
			assertFalse(press(game, "Old_Pack", 7, 1).contains(CLICK));
			assertFalse(press(game, "Old_Pack", 100, 2).contains(CLICK));
			// Neither the add button nor a double click may move a stale pack out of the left
			// list.
			find("text \"Old_Pack\" @49", game.screen());
			assertFalse(game.output("fills").contains("#A6E8823C"));
			assertTrue(press(game, "Votive_World", 7, 1).contains(CLICK)); // add
			assertTrue(game.output("fills").contains("#A6E8823C")); // the lock
			assertTrue(press(game, "My_Pack", 100, 2).contains(CLICK)); // double click
			selected(game, "My_Pack", "Votive_World", "Default");
			assertTrue(press(game, "My_Pack", 7, 1).contains(CLICK)); // remove
			find("text \"My_Pack\" @49", game.screen());
			press(game, "My_Pack", 7, 1);
			assertTrue(press(game, "My_Pack", 21, 1).contains(CLICK)); // down
			// My_Pack sits under Votive_World and may not be moved above it.
			assertFalse(press(game, "My_Pack", 35, 1).contains(CLICK)); // not above the required pack
			assertFalse(press(game, "Votive_World", 7, 1).contains(CLICK));
			assertFalse(press(game, "Votive_World", 21, 1).contains(CLICK));
			assertTrue(press(game, "Default", 35, 1).contains(CLICK)); // up
			selected(game, "Votive_World", "Default", "My_Pack");
			game.click("Готово").await("\\[screen\\] ignis.votivemenu.settings.VotiveSettingsScreen");
			s = game.waitMs(300).screen();
			find("overlay net.minecraft.class_425", s);
			find("text \"РЕСУРС-ПАКИ СЕРВЕРА\"", s);
			find("texture votivemenu:textures/gui/backgrounds/septeim.png", game.output("textures")); // also an advice's art: maybe registered before
			game.await("\\[resources\\] reload done");
			// options.txt stores the list bottom first: shown as Votive_World, Default, My_Pack,
			// it is saved as My_Pack, vanilla, Votive_World.
			assertTrue(Files.readString(dir.resolve("options.txt")).contains("resourcePacks:[\"file/My_Pack\",\"vanilla\",\"file/Votive_World\"]"));
		}
	}

	@Test
	void votiveOptimizerRuleDecides() throws Exception {
		try (Game game = open("votiveoptimizer")) {
			String s = game.screen();
			find("text \"Votive_Extra\".*\n.*text \"СЕРВЕР\"", s);
			// With votiveoptimizer loaded, the server badge moves from the ItemsAdder pack to
			// Votive_Extra.
			assertFalse(s.matches("(?s).*text \"VotiveItemsA[^\"]*\"[^\n]*\n[^\n]*\"СЕРВЕР\".*"), s);
		}
	}

	@Test
	void aReloadDuringALoadingCycleShowsTheLoadingFrame() throws Exception {
		try (Game server = Game.server(); Game game = Game.client(Game.gameDir(dir, server.port))) {
			game.ready().click("Войти в мир").await("\\[world\\] joined");
			String s = game.send("reload").waitMs(500).screen();
			find("overlay net.minecraft.class_425", s);
			// A reload started in a world shows the advice and server-pack texts, but not the join
			// heading.
			find("text \"С О В Е Т\"(?s).*text \"РЕСУРС-ПАКИ СЕРВЕРА\"", s);
			assertFalse(s.contains("VOTIVERP · ВХОД НА СЕРВЕР"), s);
		}
	}

	@Test
	void dataPackScreenKeepsVanillasLook() throws Exception {
		Files.createDirectories(dir.resolve("saves/World1"));
		try (Game game = Game.client(Game.gameDir(dir, 1))) {
			game.waitMs(6000);
			Matcher join = find("child \\d+ \"Войти в мир\" x=(\\d+) y=(\\d+)", game.screen());
			game.send("move " + (Integer.parseInt(join.group(1)) + 20) + " " + (Integer.parseInt(join.group(2)) + 5)).waitMs(800);
			clickText(game, "ОДИНОЧНАЯ ИГРА");
			game.await("\\[screen\\] net.minecraft.class_526");
			game.waitMs(300);
			clickText(game, "World1");
			game.click("Изменить").await("\\[screen\\] net.minecraft.class_5375 \"Select Data Packs\"");
			game.waitMs(200);
			String s = game.screen();
			// English titles, a white Default row and a 150×20 Done button confirm the data-pack
			// screen stays unchanged.
			for (String t : new String[] {"text \"Available\"", "text \"Selected\"", "text \"Default\" @\\d+,\\d+ #FFFFFFFF\n", "child 5 \"Done\" .* w=150 h=20"}) find(t, s);
			assertFalse(s.contains("ДОСТУПНЫЕ"), s);
		}
	}
}
