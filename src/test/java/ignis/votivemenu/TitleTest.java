/*
 * Exercises the title screen's join button and dropdown with a client and, where needed, a server
 * from Game.server(). hover() centres the cursor on the join button and returns the dump once the
 * dropdown is open; item() clicks an entry by where its text was drawn. Timings are checked with
 * wall-clock times and fixed waits.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen: join through the loading frame and hold screen, the dropdown, the online counter, the multiplayer screen. */
class TitleTest {
	@TempDir
	Path dir;

	/** Hovers the join button until its dropdown is open; returns the screen. */
	private static String hover(Game game) {
		// The cursor goes to the button's centre: x=100 y=80 w=120 h=20 moves it to 160 90; the
		// 1000 ms wait lets the dropdown open.
		Matcher m = Pattern.compile("\"Войти в мир\" x=(\\d+) y=(\\d+) w=(\\d+) h=(\\d+)").matcher(game.ready().screen());
		assertTrue(m.find());
		game.send("move " + (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2) + " "
				+ (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2));
		return game.waitMs(1000).screen();
	}

	/** Clicks the dropdown item drawn with that label. */
	private static void item(Game game, String screen, String label) {
		Matcher m = Pattern.compile("text \"" + label + "\" @([\\d.]+),([\\d.]+)").matcher(screen);
		assertTrue(m.find(), screen);
		// 4 px right and 3 down of the text's origin lands on its glyphs; the floats are sent
		// unrounded.
		game.send("click " + (Float.parseFloat(m.group(1)) + 4) + " " + (Float.parseFloat(m.group(2)) + 3));
	}

	@Test
	void joinShowsTheLoadingFrameThenTheHoldScreenFadesIntoTheWorld() throws Exception {
		try (Game server = Game.server(); Game game = Game.client(Game.gameDir(dir, server.port)).ready()) {
			long start = System.currentTimeMillis();
			// the first frame after the click is the connect screen's: the loading frame and its status line
			game.send("click " + game.child("Войти в мир") + "\nwait 0\nscreen");
			game.await("screen net.minecraft.class_412");
			game.await("text \"С О В Е Т\"");
			game.await("text \"CONNECTING TO THE SERVER...\"");
			server.await("\\[server\\] play connection from Player");
			game.await("\\[screen\\] net.minecraft.class_434");
			String terrain = game.waitMs(100).screen();
			assertTrue(terrain.contains("text \"С О В Е Т\"") && terrain.contains("text \"ЗАГРУЗКА МИРА...\""), terrain);
			game.await("\\[screen\\] ignis.votivemenu.HoldScreen");
			game.await("\\[screen\\] none");
			long held = System.currentTimeMillis() - start;
			// From the click to being in the world, through the loading frame and the hold screen,
			// must take 3 to 6.5 s.
			assertTrue(held > 3000 && held < 6500, "in the world after " + held + " ms");
			// leaving a server world opens the multiplayer screen: the title comes instead, fading in
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			game.waitMs(300).click("Disconnect").await("\\[screen\\] net.minecraft.class_442");
			game.waitMs(200);
			// A full-screen fill 0,0..427,240 in colour 080503 with an alpha byte other than FF,
			// so 200 ms after disconnecting the title is not yet opaque.
			assertTrue(game.output("fills").matches("(?s).*fill 0,0..427,240 #(?!FF)[0-9A-F]{2}080503.*"));
		}
	}

	@Test
	void anAdminsDropdownOffersTheTestServer() throws Exception {
		try (Game server = Game.server()) {
			// The main server points at port 1, where nothing answers, and the test server at the
			// running one, which the dropdown's test-server item must reach.
			Files.writeString(Game.gameDir(dir, 1).resolve("config/votive/menu.json"), "{\"server\":\"127.0.0.1:1\",\"testServer\":\"127.0.0.1:" + server.port + "\"}");
			try (Game game = Game.client(dir)) {
				String s = hover(game);
				assertTrue(s.contains("text \"ОДИНОЧНАЯ ИГРА\""), s);
				item(game, s, "ТЕСТОВЫЙ СЕРВЕР");
				server.await("\\[server\\] play connection from Player");
			}
		}
	}

	@Test
	void othersGetOnlySingleplayerAndNoServerMeansNoCounter() throws Exception {
		// admin_names.txt names only Admin, and the dropdown then lacks the test-server item.
		Files.writeString(Game.gameDir(dir, 1).resolve("config/votive/admin_names.txt"), "Admin\n");
		try (Game game = Game.client(dir)) {
			String s = hover(game);
			assertTrue(!s.contains("ТЕСТОВЫЙ СЕРВЕР") && !s.contains("В МИРЕ") && game.log().contains("[net] status 127.0.0.1:1 failed"), s);
			item(game, s, "ОДИНОЧНАЯ ИГРА");
			game.await("\\[screen\\] net.minecraft.class_526");
		}
	}

	@Test
	void theOnlineCounterFollowsTheServerEvery30s() throws Exception {
		// The server reports 7 players; after it switches to 9 the counter must still read 7 15 s
		// later, then show 9 within 200 ms of the next status query, which checks the 30 s
		// refresh.
		try (Game server = Game.server("--players", "7"); Game game = Game.client(Game.gameDir(dir, server.port)).ready()) {
			server.await("status query from 127.0.0.1: 7/");
			assertTrue(game.screen().contains("text \"7 В МИРЕ\""));
			server.send("players 9");
			assertTrue(game.waitMs(15000).screen().contains("text \"7 В МИРЕ\""));
			server.await("status query from 127.0.0.1: 9/");
			assertTrue(game.waitMs(200).screen().contains("text \"9 В МИРЕ\""));
		}
	}

	@Test
	void anotherModReLaysTheRowThroughTheApi() throws Exception {
		try (Game server = Game.server(); Game game = Game.client(Game.gameDir(dir, server.port), "votivess").ready()) {
			game.click("Войти в мир").await("\\[screen\\] none");
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			game.waitMs(300).click("Disconnect").await("\\[screen\\] net.minecraft.class_442");
			// VotiveSS shows its title button once the session is saved, and asks for a new layout
			game.await("\\[votivess\\] session saved");
			// Повтор must be visible at a positive x and y, placed by the new layout rather than
			// left at 0.
			assertTrue(game.waitMs(200).screen().matches("(?s).*child \\d+ \"Повтор\" x=[1-9]\\d* y=[1-9]\\d*[^\\n]*visible=true.*"));
		}
	}
}
