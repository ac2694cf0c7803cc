/*
 * Runs the client inside a world on a test server and checks, from screen dumps and the log, the
 * pause menu alone and with other mods on the class path, the darkening fade before leaving, the
 * skip of the buffer swap on slow frames, the death screen, and the disconnect screen with its
 * link confirmation. y() and headingOffset() read positions out of the dump text, so layout is
 * checked as relative order and offsets, not exact pixels. leavesThroughTheFade() is shared by
 * both pause-menu tests and needs the menu open and the named button visible.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In the world (joined on the stand-in server): pause menu with and without the other mods, exit fade, swap guard, death, disconnect, link confirmation. */
class InWorldTest {
	/**
	 * Matches a full-frame fill whose colour is 080503 at any alpha except FF, i.e. a translucent
	 * darkening rather than an opaque black.
	 */
	private static final String FADE = "fill 0,0..427,240 #(?!FF)[0-9A-F]{2}080503";
	@TempDir
	Path dir;

	private Game join(Game server, String... mods) throws Exception {
		Game game = Game.client(Game.gameDir(dir, server.port), mods);
		game.ready().click("Войти в мир").await("\\[world\\] joined");
		return game;
	}

	/**
	 * Returns the y of either a visible child widget (group 2) or a drawn text (group 3); the
	 * regex is inserted unquoted, so callers can pass patterns such as "VotiveSS: сессия.*".
	 */
	private static float y(String screen, String regex) {
		Matcher m = Pattern.compile("\\[client\\] (child \\d+ \"" + regex + "\" x=\\d+ y=(\\d+).*visible=true|text \"" + regex + "\" @[\\d.]+,([\\d.]+))").matcher(screen);
		assertTrue(m.find(), regex + " in\n" + screen);
		return Float.parseFloat(m.group(2) != null ? m.group(2) : m.group(3));
	}

	/** The pause heading's offset from the column centre: no scale suffix, so it is drawn at scale 1. */
	private static float headingOffset(String screen) {
		Matcher b = Pattern.compile("child \\d+ \"Back to Game\" x=(\\d+) y=\\d+ w=(\\d+) h=\\d+ visible=true").matcher(screen);
		Matcher h = Pattern.compile("text \"П А У З А\" @([\\d.]+),[\\d.]+ #").matcher(screen);
		assertTrue(b.find() && h.find(), screen);
		// Column centre minus heading x: a button at x=114 with w=200 has centre 214, and a
		// heading at @190 gives an offset of 24.
		return Integer.parseInt(b.group(1)) + Integer.parseInt(b.group(2)) / 2f - Float.parseFloat(h.group(1));
	}

	/** The exit fade: the frame darkens while the menu stays, then the leave runs, the next screen opens and the black is gone
	 *  (the title screen resets it; VotiveSS's own viewer releases it through VotiveMenuApi). */
	private static void leavesThroughTheFade(Game game, String button, String leave, String next) {
		game.click(button).waitMs(200);
		String fills = game.output("fills");
		// Only the last fill drawn after 200 ms is checked, so the frame must still be fading over
		// the menu rather than already replaced.
		assertTrue(fills.substring(fills.lastIndexOf("fill ")).matches("(?s)" + FADE + ".*"), fills);
		game.await(leave);
		game.await("\\[screen\\] " + next);
		game.waitMs(1000);
		// Once the next screen is up, no fill in that colour may remain at any alpha.
		assertFalse(Pattern.compile("fill 0,0..427,240 #..080503").matcher(game.output("fills")).find());
	}

	@Test
	void pauseMenuWithTheOtherMods() throws Exception {
		try (Game server = Game.server(); Game game = join(server, "votivess", "replaymod", "dynamic_fps")) {
			game.await("\\[screen\\] none");
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			game.waitMs(300);
			String s = game.screen();
			// The vanilla Advancements, Statistics and Player Reporting buttons may exist but must
			// not be visible.
			assertFalse(s.matches("(?s).*\"(Advancements|Statistics|Player Reporting)\"[^\n]*visible=true.*"), s);
			assertTrue(y(s, "П А У З А") < y(s, "Back to Game") && y(s, "VotiveSS: повтор") < y(s, "Disconnect"), s);
			assertTrue(y(s, "Disconnect") < y(s, "З А П И С Ь") && y(s, "З А П И С Ь") < y(s, "VotiveSS: сессия.*")
					&& y(s, "VotiveSS: сессия.*") < y(s, "Пауза") && y(s, "Пауза") < y(s, "Остановить запись"), s);
			game.click("Пауза").await("\\[replaymod\\] recording paused");
			// child() fails unless the label is visible, so this asserts the pause button turned
			// into Продолжить.
			game.child("Продолжить");
			leavesThroughTheFade(game, "VotiveSS: повтор", "\\[votivess\\] leaving the world", "ignis.votivess.client.ReplayScreen");
			// dynamic_fps: its observer is re-pointed at the real window once, then left alone
			Matcher heal = Pattern.compile("dynamic_fps: наблюдатель окна пересоздан \\(handle=(\\d+)\\)").matcher(game.log());
			// The repair line must appear exactly once, with a non-zero handle: the second find()
			// must fail.
			assertTrue(heal.find() && !heal.group(1).equals("0") && !heal.find(), game.log());
		}
	}

	@Test
	void pauseMenuAloneAndSwapGuard() throws Exception {
		try (Game server = Game.server(); Game game = join(server)) {
			// A 300 ms frame during joining must skip the swap, while the same frame once in the
			// world, checked next, must not.
			game.send("slowframe 300").await("\\[swap\\] SWAP SKIPPED \\(\\d+ ms frame\\)");
			game.await("\\[screen\\] none");
			game.send("slowframe 300");
			assertFalse(game.output("wait 500").contains("SWAP SKIPPED"));
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			game.waitMs(300);
			String s = game.screen();
			assertTrue(s.contains("text \"П А У З А\"") && !s.contains("З А П И С Ь"), s);
			// measured at the scale it is drawn at, the heading keeps its offset at half the layout scale: centred
			assertEquals(headingOffset(s), headingOffset(game.send("gui 1").waitMs(300).screen()), 0.6f);
			game.send("gui 2").waitMs(300);
			leavesThroughTheFade(game, "Disconnect", "\\[world\\] left", "net.minecraft.class_442");
			// leaving draws the progress screen once over the world still set: the mod's transition, no loading cycle
			assertTrue(Pattern.compile("\\[screen\\] net.minecraft.class_435 \"\"\n\\[frame\\] fill 0,0..427,240 #FF0A0705\n(\\[frame\\] fill .*\n)*\\[world\\] left")
					.matcher(game.log()).find(), game.log());
		}
	}

	@Test
	void deathScreen() throws Exception {
		try (Game server = Game.server(); Game game = join(server)) {
			game.await("\\[screen\\] none");
			// A cause this long wraps, so its first and last parts are located separately below.
			game.send("die Player was slain by a very long cause that does not fit on one line").await("\\[screen\\] net.minecraft.class_418");
			game.waitMs(1200);
			String s = game.screen();
			assertTrue(y(s, "В Ы  П А Л И") < y(s, "Player was slain.*") && y(s, "Player was slain.*") < y(s, ".*on one line")
					&& y(s, ".*on one line") < y(s, "Возродиться") && y(s, "Возродиться") < y(s, "В главное меню"), s);
			game.click("Возродиться").await("\\[screen\\] none");
			game.send("die lava").await("\\[screen\\] net.minecraft.class_418");
			game.waitMs(1200).click("В главное меню").await("\\[screen\\] net.minecraft.class_410");
			game.waitMs(1200).click("Title Screen").await("\\[screen\\] net.minecraft.class_442");
		}
	}

	@Test
	void disconnectAndLinkConfirmation() throws Exception {
		try (Game server = Game.server(); Game game = join(server)) {
			game.await("\\[screen\\] none");
			server.send("kick Banned: see https://votiverp.ru/rules#3 or forum.votiverp.com");
			game.await("\\[screen\\] net.minecraft.class_419 \"Connection Lost\"");
			game.waitMs(300);
			String s = game.screen();
			assertTrue(s.contains("text \"forum.votiverp.com\" @") && s.contains("text \"О Т К Л Ю Ч Е Н И Е\""), s);
			Matcher link = Pattern.compile("text \"https://votiverp.ru/rules#3\" @([\\d.]+),([\\d.]+)").matcher(s);
			assertTrue(link.find(), s);
			// Clicks 20 px right of and 2 px below the link's anchor, inside the underlined text.
			game.send("click " + (Float.parseFloat(link.group(1)) + 20) + " " + (Float.parseFloat(link.group(2)) + 2));
			game.await("\\[screen\\] net.minecraft.class_407");
			game.waitMs(200);
			s = game.screen();
			// The dialog prints the link as style runs: scheme and path share one style (\1) and
			// the host must use a different one.
			assertTrue(s.contains("text \"Открыть сайт?\"") && s.matches("(?s).* runs (\\w+):https:// (?!\\1)\\w+:votiverp.ru \\1:/rules#3\n.*"), s);
			game.child("Скопировать");
			game.child("Отмена");
			game.click("Открыть").await("\\[url\\] open https://votiverp.ru/rules#3");
			game.await("\\[screen\\] net.minecraft.class_419");
			// The copied text joins the screen title and the reason with a newline, which the log
			// prints escaped.
			game.click("Скопировать причину").await("\\[clipboard\\] set \"Connection Lost\\\\nBanned: see https");
			game.child("Скопировано");
			game.click("В главное меню").await("\\[screen\\] net.minecraft.class_442");
		}
	}
}
