/*
 * Starts clients in a fresh game directory and checks the start through log lines and the screen
 * dump: start-up messages, the restyled title, the window's icons read with xprop, the frame limit
 * taken from options.txt, and the title coming back when no screen is open.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the loader applies the mixins, the mod inits, splash, restyled title screen, title, music, frame floor, watchdog. */
class StartTest {
	@TempDir
	Path dir;

	@Test
	void startsIntoTheRestyledTitleScreen() throws Exception {
		try (Game game = Game.client(Game.gameDir(dir, 1))) {
			game.await("\\[VotiveMenu\\] loaded [1-9]\\d* advices");
			game.await("\\[window\\] title Votive Role Play");
			game.await("\\[texture\\] register votivemenu:textures/gui/backgrounds/");
			game.await("\\[music\\] play votivemenu:menu_music \\(assets/votivemenu/sounds/music/menu.ogg\\)");
			game.await("\\[resources\\] reload done");
			game.waitMs(3000);
			String screen = game.screen();
			assertTrue(screen.contains("\"Войти в мир\""), screen);
			// Vanilla's Singleplayer child is kept but hidden.
			assertTrue(screen.matches("(?s).*child \\d+ \"Singleplayer\"[^\\n]*visible=false.*"), screen);
			assertTrue(screen.matches("(?s).*child \\d+ \"Настройки\"[^\\n]*visible=true.*"), screen);
			// Drawn as ВЫХОД, the exit button is found for clicking by its child label Выход.
			assertTrue(screen.contains("text \"ВЫХОД\""), screen);
			game.click("Выход");
			game.await("\\[client\\] stopped");
			// Quitting through the button ends the process with exit code 0.
			assertEquals(0, game.exitCode());
		}
	}

	@Test
	void windowCarriesTheTitleAndTheThreeIcons() throws Exception {
		// Skipped, not failed, without an X display; xprop reads _NET_WM_ICON from the window
		// found by its title.
		Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "needs a display (xvfb-run)");
		try (Game game = Game.client(Game.gameDir(dir, 1))) {
			game.await("\\[window\\] title Votive Role Play");
			Process xprop = new ProcessBuilder("xprop", "-name", "Votive Role Play", "_NET_WM_ICON").redirectErrorStream(true).start();
			String icons = new String(xprop.getInputStream().readAllBytes());
			for (int size : new int[] {16, 32, 64}) assertTrue(icons.contains("Icon (" + size + " x " + size + ")"), icons);
		}
	}

	@Test
	void aFrameLimitOfZeroReadsAsTen() throws Exception {
		// maxFps:0 is the only line in options.txt, and the client must read it as a limit of 10.
		Files.writeString(Game.gameDir(dir, 1).resolve("options.txt"), "maxFps:0\n");
		try (Game game = Game.client(dir)) {
			assertTrue(game.screen().contains("limit 10"));
		}
	}

	@Test
	void noScreenWithoutAWorldReopensTheTitle() throws Exception {
		try (Game game = Game.client(Game.gameDir(dir, 1))) {
			// With no world loaded, clearing the screen must lead to the title being opened again.
			game.send("noscreen").await("\\[screen\\] none");
			game.await("\\[screen\\] net.minecraft.class_442");
		}
	}
}
