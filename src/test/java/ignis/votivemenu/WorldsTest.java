/*
 * Drives the singleplayer screens of a client: world() writes a save folder with a level.txt
 * before the client starts, openWorlds() reaches the select-world screen through the title's
 * dropdown, and the tests read the drawn texts, children and logged textures, screens and font
 * atlases. find() asserts a regex match, and clickText() clicks near where a given text was drawn.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Singleplayer: world selection (two worlds, then none), play → "Создание мира: N%" → hold → world → title; smooth glyph atlases. */
class WorldsTest {
	@TempDir
	Path dir;

	private Path world(String folder, String level) throws Exception {
		// Creates saves/<folder> in the test's directory, the same one passed to Game.gameDir, so
		// the client lists it.
		Path w = Files.createDirectories(dir.resolve("saves").resolve(folder));
		Files.writeString(w.resolve("level.txt"), level);
		return w;
	}

	private static Matcher find(String regex, String in) {
		Matcher m = Pattern.compile(regex).matcher(in);
		// Fails with the pattern and the whole searched text, so a mismatch shows what was drawn.
		assertTrue(m.find(), regex + " in\n" + in);
		return m;
	}

	private static void clickText(Game game, String screen, String text) {
		Matcher m = find("text \"" + text + "\" @([\\d.]+),([\\d.]+)", screen);
		// 20 px right and 3 down of the text's origin, each coordinate truncated to int.
		game.send("click " + (int) (Float.parseFloat(m.group(1)) + 20) + " " + (int) (Float.parseFloat(m.group(2)) + 3));
	}

	/** Title → hover the join button → "ОДИНОЧНАЯ ИГРА" of its dropdown; the select-world screen as drawn. */
	private Game openWorlds() throws Exception {
		Game game = Game.client(Game.gameDir(dir, 1));
		// A fixed 6 s for the start to reach the title, since no log line is awaited here.
		game.waitMs(6000);
		Matcher join = find("child \\d+ \"Войти в мир\" x=(\\d+) y=(\\d+) w=(\\d+) h=(\\d+)", game.screen());
		game.send("move " + (Integer.parseInt(join.group(1)) + Integer.parseInt(join.group(3)) / 2) + " "
				+ (Integer.parseInt(join.group(2)) + Integer.parseInt(join.group(4)) / 2)).waitMs(800);
		clickText(game, game.screen(), "ОДИНОЧНАЯ ИГРА");
		game.await("\\[screen\\] net.minecraft.class_526");
		game.waitMs(300);
		return game;
	}

	@Test
	void worldListWithAnOldAndABrokenWorld() throws Exception {
		Path old = world("Old", "name=Старый мир\nlastPlayed=1700136000000\nversion=1.20.4\n");
		// Only Old gets an icon.png, a blank 64x64 image; Broken has a level.txt without a name
		// and is drawn as a failed summary.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", old.resolve("icon.png").toFile());
		world("Broken", "broken=true\n");
		try (Game game = openWorlds()) {
			game.send("type zzz"); // the search box has no focus: nothing is filtered
			String s = game.screen();
			find("text \"О Д И Н О Ч Н А Я  И Г Р А\"", s);
			find("text \"Старый мир\"", s);
			find("text \"ИЗМЕНЕН 16.11.2023 · \"", s);
			find("text \"1.20.4\" \\S+ #FFE8823C", s);
			find("text \"Broken\"", s);
			find("text \"FAILED TO LOAD WORLD SUMMARY\" \\S+ #FFE8823C", s);
			for (String label : new String[] {"Назад", "Изменить", "Пересоздать", "Удалить", "Создать мир"}) game.child(label);
			// Играть stays inactive until a world is selected; clicking Старый мир below enables
			// it.
			find("child \\d+ \"Играть\".*active=false", s);
			String t = game.output("textures");
			find("texture minecraft:worlds/old/\\w+/icon \\d+,\\d+\\.\\.", t); // its icon.png
			find("texture votivemenu:textures/gui/parallax/layer_land.png \\d+,\\d+\\.\\.", t); // landscape for the other
			clickText(game, s, "Старый мир");
			find("child \\d+ \"Играть\".*active=true", game.screen());
		}
	}

	@Test
	void noWorldsShowsTheEmptyState() throws Exception {
		try (Game game = openWorlds()) {
			String s = game.screen();
			find("text \"Миров пока нет\"", s);
			find("text \"СОЗДАЙТЕ ПЕРВЫЙ · КНОПКА СПРАВА ВНИЗУ\"", s);
			find("\\[screen\\] net.minecraft.class_442", game.output("key escape")); // Escape goes back to the title
		}
	}

	@Test
	void playLoadsHoldsEntersAndLeavesToTheTitle() throws Exception {
		// hardcore=true gives the death screen the watch-the-world option used below.
		world("Old", "name=Старый мир\nhardcore=true\n");
		try (Game game = openWorlds()) {
			clickText(game, game.screen(), "Старый мир");
			game.click("Играть").await("\\[screen\\] net.minecraft.class_3928");
			game.waitMs(200);
			// The percentage drawn after 200 ms must rise within the next second, so progress is
			// updated rather than drawn once.
			int first = Integer.parseInt(find("text \"СОЗДАНИЕ МИРА: (\\d+)%\"", game.screen()).group(1));
			game.waitMs(1000);
			assertTrue(Integer.parseInt(find("text \"СОЗДАНИЕ МИРА: (\\d+)%\"", game.screen()).group(1)) > first);
			game.await("\\[screen\\] ignis.votivemenu.HoldScreen");
			game.await("\\[world\\] entered world Old");
			game.await("\\[screen\\] none");
			// a hardcore world's death offers to watch the world instead of respawning
			game.send("die lava").await("\\[screen\\] net.minecraft.class_418");
			game.waitMs(1200).click("Наблюдать за миром").await("\\[screen\\] none");
			game.send("key escape").await("\\[screen\\] net.minecraft.class_433");
			game.waitMs(300).click("Save and Quit to Title").await("\\[world\\] left");
			// "Saving world" is drawn once over the world, its text hidden: the transition only
			find("\\[screen\\] net.minecraft.class_424 \"Saving world\"\n\\[frame\\] fill 0,0..427,240 #FF0A0705\n(\\[frame\\] fill .*\n)*\\[world\\] left", game.log());
			game.await("\\[screen\\] net.minecraft.class_442");
		}
	}

	@Test
	void theModsFontsGetSmoothAtlasesVanillasKeepsItsOwn() throws Exception {
		try (Game game = Game.client(Game.gameDir(dir, 1))) {
			game.waitMs(6000);
			game.click("Настройки").waitMs(300);
			game.click("ВСЕ НАСТРОЙКИ MINECRAFT").await("\\[screen\\] net.minecraft.class_429");
			game.waitMs(300);
			// The mod's serif and colus fonts get smooth atlases, bilinear without mipmaps, while
			// minecraft:default keeps its class_380 atlas unfiltered.
			String a = game.output("atlases");
			find("atlas\\] votivemenu:serif/0 SmoothGlyphAtlasTexture bilinear=true mipmap=false", a);
			find("atlas\\] votivemenu:colus/0 SmoothGlyphAtlasTexture bilinear=true mipmap=false", a);
			find("atlas\\] minecraft:default/0 class_380 bilinear=false", a);
		}
	}
}
