/*
 * Exercises code that needs no running client: how TitleOrder.fitRow pads and places a row of
 * widths, with and without the pair form, and when it gives up; how ArrivalOffer.parse fills
 * defaults, colours and random kinds while dropping factions with empty ids; and how
 * VotiveConfig.load reads menu.json and name lists from the config dir, keeping the previous
 * values when menu.json does not parse.
 */
package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ignis.votivemenu.arrival.ArrivalOffer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The pure rules: title row layout, offer parsing, config loading. */
class RulesTest {
	@Test
	void titleRowFitsWithAndWithoutThePair() {
		TitleOrder.Row row = TitleOrder.fitRow(new int[] {40, 60, 30}, 1, 400, 4, 10, 300, 20, 6);
		assertEquals(20, row.pad());
		// Each width grows by twice the pad, 40 becoming 60, and neighbours stay 4 apart.
		assertArrayEquals(new int[] {60, 80, 50}, row.ws());
		assertEquals(160, row.xs()[1]);
		assertEquals(row.xs()[0] + 60 + 4, row.xs()[1]);

		TitleOrder.Row pair = TitleOrder.fitRow(new int[] {40, 60, 30}, 1, 1, 3, 400, 4, 10, 300, 20, 6);
		// With the pair arguments, the last two grow by 13 instead of 20 and touch with no gap
		// between them.
		assertArrayEquals(new int[] {60, 73, 43}, pair.ws());
		assertEquals(pair.xs()[1] + 73, pair.xs()[2]);

		assertEquals(10, TitleOrder.fitRow(new int[] {40, 60, 30}, 0, 400, 4, 10, 170, 20, 6).pad());
		// With a limit of 170 the pad shrinks to 10; at 140 the row cannot fit and null is
		// returned.
		assertNull(TitleOrder.fitRow(new int[] {40, 60, 30}, 0, 400, 4, 10, 140, 20, 6));
		assertEquals(10, TitleOrder.fitRow(new int[] {300}, 0, 320, 4, 10, 400, 20, 6).x0());
	}

	@Test
	void offerParsesDefaultsColoursKindsAndSkipsEmptyIds() {
		ArrivalOffer offer = ArrivalOffer.parse("{\"name\":\"Ира\",\"lines\":{\"hello\":\"Привет\"},\"factions\":["
				+ "{\"id\":\"crown\",\"color\":\"#102030\",\"tone\":\"warn\"},{\"id\":\"\",\"title\":\"x\"},"
				+ "{\"id\":\"any\",\"kind\":\"random\",\"color\":\"red\"},{\"id\":\"__random__\"}]}");
		assertFalse(offer.preview);
		assertEquals("n", offer.gender);
		assertEquals("Привет", offer.hello);
		assertEquals("minecraft:item.book.page_turn", offer.sfxClick);
		// The faction with an empty id is dropped; the others keep their order.
		assertEquals(List.of("crown", "any", "__random__"), offer.factions.stream().map(f -> f.id).toList());
		ArrivalOffer.Faction crown = offer.faction("crown");
		assertEquals("crown", crown.title);
		// A "#102030" colour is stored with full alpha added.
		assertEquals(0xFF102030, crown.color);
		assertFalse(crown.good);
		assertFalse(crown.random);
		// A colour that is not in hex form, "red" here, falls back to the default 0xFFC8B89A.
		assertEquals(0xFFC8B89A, offer.faction("any").color);
		assertTrue(offer.faction("any").random);
		assertTrue(offer.faction("__random__").random);
	}

	@Test
	void configLoadsFromTheConfigDirAndABrokenMenuKeepsTheDefaults(@TempDir Path dir) throws Exception {
		Path votive = Files.createDirectories(dir.resolve("config/votive"));
		// Points the Fabric loader at the temp dir so load() reads config/votive from there.
		FabricLoaderImpl.INSTANCE.setup(dir, List.of());
		Files.writeString(votive.resolve("menu.json"), "{ broken");
		Files.writeString(votive.resolve("test_menu_names.txt"), "# testers\nTester\n");
		String server = VotiveConfig.serverAddress;
		VotiveConfig.load();
		// A menu.json that does not parse leaves the earlier server address in place.
		assertEquals(server, VotiveConfig.serverAddress);
		// Lookups ignore case, and the comment line in the testers file is skipped; admintwo
		// counts as an admin although no file here names it.
		assertTrue(VotiveConfig.isAdmin("admintwo") && VotiveConfig.isAdmin("TESTER"));

		Files.writeString(votive.resolve("menu.json"), "{\"server\":\"127.0.0.1:1\",\"testServerName\":\"Т\",\"admins\":[\"A\"]}");
		Files.writeString(votive.resolve("admin_names.txt"), "\n Bob \n");
		VotiveConfig.load();
		assertEquals("127.0.0.1:1", VotiveConfig.serverAddress);
		assertEquals("Т", VotiveConfig.testServerName);
		// Bob is trimmed from admin_names.txt and Tester comes from the testers list; the "A"
		// listed in menu.json does not appear.
		assertEquals(List.of("Bob", "Tester"), VotiveConfig.admins);
		assertFalse(VotiveConfig.isAdmin(null));
	}
}
