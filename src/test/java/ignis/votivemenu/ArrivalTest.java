/*
 * Drives one arrival session end to end: a game server run as a subprocess that also serves offer
 * art over HTTPS, a client joined to it, and offers pushed to the client through the server
 * console. join() must run first in each test, because it fills the shared server, game and offer
 * fields that the helpers and close() rely on. until() polls the client's screen dump and
 * clickText() clicks beside drawn text, so the tests act on what is rendered rather than on widget
 * indexes. One test walks viewing, choosing, refusal, timeout and acceptance; the other covers
 * closing, preview, leaving and being kicked.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The arrival over the stand-in connection: the README's example offer, with its https art served by the stand-in server. */
class ArrivalTest {
	@TempDir
	Path dir;
	/**
	 * Both stay null until join() reaches them, which is why close() checks each one.
	 */
	Game server, game;
	/**
	 * The example offer with its port rewritten; later steps build variants of it by plain string
	 * replacement.
	 */
	String offer;

	/** Server with HTTPS (key made by keytool), client joined and on the hold screen, the example offer taken over by the arrival screen. */
	void join() throws Exception {
		Path key = dir.resolve("stand-in.p12");
		assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "stand-in", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", key.toString(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor());
		int https;
		// Binding port 0 lets the OS pick a free port; the socket is closed at once so the server
		// can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			https = s.getLocalPort();
		}
		server = Game.server("--https-port", "" + https, "--https-dir", "stubs/example-game/arrival/art", "--keystore", key.toString(), "--storepass", "changeit");
		// Every occurrence of 8443 in the example offer becomes the chosen port, so its art links
		// reach this server.
		offer = Files.readString(Path.of("stubs/example-game/arrival/offer.json")).replace("8443", "" + https);
		game = Game.client(Game.gameDir(dir, server.port));
		// The offer is only sent once the client sits on the hold screen; the arrival screen then
		// replaces that screen.
		enter();
		open(offer);
		game.await("\\[screen\\] ignis.votivemenu.arrival.ArrivalScreen");
	}

	void enter() {
		game.ready().click("Войти в мир");
		game.await("\\[screen\\] ignis.votivemenu.HoldScreen");
	}

	void open(String json) throws Exception {
		Path file = Files.writeString(Files.createTempFile(dir, "offer", ".json"), json);
		// The first matching line must be the server's "sent" report; a SHOWN left over from an
		// earlier offer would match first and fail, so each offer consumes exactly its own SHOWN.
		assertTrue(server.send("open " + file).await("sent OPEN|SHOWN").group().startsWith("sent"), "one SHOWN per offer");
		server.await("SHOWN");
	}

	/** The screen dump (and textures drawn) once it contains s (or no longer does). */
	String until(String s, boolean present) {
		// Up to 60 polls 300 ms apart, about 18 s plus command time, before the test fails.
		for (int i = 0; i < 60; i++) {
			String frame = game.send("textures").screen();
			if (frame.contains(s) == present) return frame;
			game.waitMs(300);
		}
		// fail() throws, so this return only satisfies the compiler.
		return fail((present ? "never drew " : "still drew ") + s);
	}

	/** Lets the screen settle, then clicks the drawn text. */
	void clickText(String text) {
		game.waitMs(1000);
		Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" @([-\\d.]+),([-\\d.]+)").matcher(until(text, true));
		assertTrue(m.find());
		// Clicks 3 px right of and below the text's anchor so the point lands on the glyphs, e.g.
		// @100.5,40 gives click 103.5 43.
		game.send("click " + (Double.parseDouble(m.group(1)) + 3) + " " + (Double.parseDouble(m.group(2)) + 3));
	}

	@Test
	void offerPickFinalAndReveal() throws Exception {
		join();
		game.await("\\[sound\\] play minecraft:entity.item_frame.rotate_item");
		String cards = until("texture votivemenu:arrival/remote/", true);
		assertTrue(cards.contains("texture votivemenu:arrival/art/crown") && cards.contains("\"Корона\""), cards);
		// Proves the https art was actually fetched from the server, not only registered locally.
		server.await("https GET /harbor.png 200");
		clickText("Корона");
		until("Т В О Й", true);
		game.send("key escape");
		until("Т В О Й", false);
		clickText("Корона");
		clickText("Тема фракции на форуме");
		game.await("\\[screen\\] net.minecraft.class_407");
		until("https://forum.votive.example/crown", true);
		game.click("Отмена");
		clickText("Назад");
		until("Т В О Й", false);
		game.send("key right");
		until("texture votivemenu:textures/gui/backgrounds/eirini_gates.png", true);
		game.send("scroll 200 150 -1");
		until("\"Корона\"", false);
		clickText("Гавань");
		// Re-sending the offer with a renamed faction while the reveal is open must update the
		// open card in place.
		open(offer.replace("\"Гавань\"", "\"Новая гавань\""));
		assertTrue(until("\"Новая гавань\"", true).contains("Т В О Й"));
		game.send("key enter");
		server.await("CHOOSE harbor");
		server.send("error Мест нет");
		until("\"Мест нет\"", true);
		clickText("Новая гавань");
		// This choice gets no server reply, so the screen must give up and show its own timeout
		// message.
		clickText("Остановиться здесь");
		server.await("CHOOSE harbor");
		until("Сервер не ответил", true);
		clickText("Новая гавань");
		game.send("key enter");
		server.await("CHOOSE harbor");
		// Only after the accept and the arrival does the screen close and release the art it
		// loaded.
		server.send("accept {\"faction\":\"harbor\",\"title\":\"Гавань Кеменлада\"}").send("arrived");
		game.await("\\[texture\\] release votivemenu:arrival/art/crown");
		game.await("\\[screen\\] none");
		assertTrue(until("\"Гавань Кеменлада\"", true).contains("П Р И Б Ы Т И Е"));
	}

	@Test
	void closePreviewLeaveAndDrop() throws Exception {
		join();
		server.send("close");
		game.await("\\[texture\\] release votivemenu:arrival/art/crown");
		game.await("\\[screen\\] none");
		// replaceFirst puts the preview flag right after the offer's first brace.
		open(offer.replaceFirst("\\{", "{\"preview\": true,"));
		until("П Р Е Д П Р О С М О Т Р", true);
		clickText("З А К Р Ы Т Ь");
		game.await("\\[screen\\] none");
		open(offer);
		clickText("О Т К Л Ю Ч И Т Ь С Я");
		game.await("\\[screen\\] net.minecraft.class_442");
		server.await("Player left");
		enter();
		open(offer);
		game.await("\\[texture\\] register votivemenu:arrival/art/crown");
		// A kick must release the registered art just as closing the screen does.
		server.send("kick bye");
		game.await("\\[net\\] kicked: bye");
		game.await("\\[texture\\] release votivemenu:arrival/art/crown");
	}

	@AfterEach
	void close() throws Exception {
		if (game != null) game.close();
		if (server != null) server.send("quit").close();
	}
}
