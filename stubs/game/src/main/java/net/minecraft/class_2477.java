// Stand-in for Minecraft's Language (yarn net.minecraft.util.Language): a small built-in en_us table and text reordering.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class class_2477 {
	private static volatile class_2477 instance = new EnUs();

	/** getInstance */
	public static class_2477 method_10517() {
		return instance;
	}

	/** setInstance */
	public static void method_10519(class_2477 language) {
		instance = language;
	}

	/** get(key, fallback) */
	public abstract String method_48307(String key, String fallback);

	/** hasTranslation */
	public abstract boolean method_4678(String key);

	/** get(key): the key itself when there is no entry */
	public String method_4679(String key) {
		return method_48307(key, key);
	}

	/** isRightToLeft */
	public boolean method_4675() {
		return false;
	}

	/** reorder: the visitable as drawable code points; section-sign formatting codes applied and dropped. */
	public class_5481 method_30934(class_5348 text) {
		return visitor -> text.method_27658((style, string) -> visitFormatted(string, style, visitor) ? Optional.empty() : Optional.of(Boolean.TRUE),
				class_2583.field_24360).isEmpty();
	}

	private static final String COLOR_CODES = "0123456789abcdef";
	private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
			0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

	private static boolean visitFormatted(String s, class_2583 base, class_5224 visitor) {
		class_2583 style = base;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			// Here a section sign as the last character is visited as an ordinary code point;
			// Minecraft stops the visit at that point and still reports success.
			if (cp == '\u00A7' && i + 1 < s.length()) {
				char f = Character.toLowerCase(s.charAt(i + 1));
				int c = COLOR_CODES.indexOf(f);
				if (c >= 0) style = base.method_10982(false).method_10978(false).method_30938(false).method_36139(COLORS[c]);
				else if (f == 'l') style = style.method_10982(true);
				else if (f == 'o') style = style.method_10978(true);
				else if (f == 'n') style = style.method_30938(true);
				else if (f == 'r') style = base;
				i += 2;
				continue;
			}
			// Here an unpaired surrogate reaches the visitor unchanged; Minecraft passes the
			// replacement character U+FFFD for it instead.
			if (!visitor.accept(i, style, cp)) return false;
			i += Character.charCount(cp);
		}
		return true;
	}

	/**
	 * Only this fixed subset of en_us is held; Minecraft's default language loads the whole
	 * bundled en_us file. Any other key gets the fallback, or the key itself, here.
	 */
	private static final class EnUs extends class_2477 {
		private final Map<String, String> table = new HashMap<>();

		EnUs() {
			String[] pairs = {
				"menu.singleplayer", "Singleplayer", "menu.multiplayer", "Multiplayer", "menu.online", "Minecraft Realms",
				"menu.options", "Options...", "menu.quit", "Quit Game", "menu.returnToMenu", "Save and Quit to Title",
				"menu.disconnect", "Disconnect", "menu.returnToGame", "Back to Game", "menu.game", "Game Menu",
				"menu.paused", "Game Paused", "menu.shareToLan", "Open to LAN", "menu.sendFeedback", "Give Feedback",
				"menu.reportBugs", "Report Bugs", "menu.playerReporting", "Player Reporting", "menu.server_links", "Server Links...",
				"menu.playdemo", "Play Demo World", "menu.resetdemo", "Reset Demo World", "menu.savingLevel", "Saving world",
				"menu.savingChunks", "Saving chunks", "menu.working", "Working...", "menu.loadingLevel", "Loading world",
				"menu.generatingLevel", "Generating world", "menu.preparingSpawn", "Preparing spawn area: %s%%",
				"menu.generatingTerrain", "Building terrain", "menu.loadingForcedChunks", "Loading forced chunks for dimension %s",
				"gui.done", "Done", "gui.back", "Back", "gui.cancel", "Cancel", "gui.yes", "Yes", "gui.no", "No", "gui.ok", "Ok",
				"gui.proceed", "Proceed", "gui.advancements", "Advancements", "gui.stats", "Statistics",
				"gui.toMenu", "Back to Server List", "gui.toTitle", "Back to Title Screen", "gui.copy_link_to_clipboard", "Copy Link to Clipboard",
				"chat.link.open", "Open in Browser", "chat.copy", "Copy to Clipboard", "chat.copy.click", "Click to Copy to Clipboard",
				"chat.link.confirm", "Are you sure you want to open the following website?",
				"chat.link.confirmTrusted", "Do you want to open this link or copy it to your clipboard?",
				"chat.link.warning", "Never open links from people that you don't trust!",
				"deathScreen.respawn", "Respawn", "deathScreen.spectate", "Spectate World", "deathScreen.titleScreen", "Title Screen",
				"deathScreen.title", "You Died!", "deathScreen.title.hardcore", "Game Over!", "deathScreen.score", "Score",
				"deathScreen.score.value", "Score: %s", "deathScreen.quit.confirm", "Are you sure you want to quit?",
				"disconnect.lost", "Connection Lost", "disconnect.disconnected", "Disconnected by Server",
				"disconnect.kicked", "Was kicked from the game", "disconnect.timeout", "Timed out", "disconnect.genericReason", "%s",
				"disconnect.endOfStream", "End of stream", "disconnect.closed", "Connection closed", "disconnect.quitting", "Quitting",
				"disconnect.loginFailed", "Failed to log in", "disconnect.unknownHost", "Unknown host",
				"connect.connecting", "Connecting to the server...", "connect.authorizing", "Logging in...",
				"connect.joining", "Joining world...", "connect.failed", "Failed to connect to the server", "connect.aborted", "Aborted",
				"connect.encrypting", "Encrypting...", "connect.negotiating", "Negotiating...", "connect.reconfiguring", "Reconfiguring...",
				"multiplayer.downloadingTerrain", "Loading terrain...", "multiplayer.downloadingStats", "Retrieving statistics...",
				"multiplayer.title", "Play Multiplayer", "multiplayer.status.cannot_connect", "Can't connect to server",
				"selectWorld.title", "Select World", "selectWorld.create", "Create New World", "selectWorld.select", "Play Selected World",
				"selectWorld.edit", "Edit", "selectWorld.delete", "Delete", "selectWorld.recreate", "Re-Create",
				"selectWorld.search", "search for worlds", "selectWorld.enterName", "World Name", "selectWorld.newWorld", "New World",
				"selectWorld.world", "World", "selectWorld.deleteQuestion", "Are you sure you want to delete this world?",
				"selectWorld.deleteWarning", "'%s' will be lost forever! (A long time!)", "selectWorld.deleteButton", "Delete",
				"selectWorld.data_read", "Reading world data...", "selectWorld.loading_list", "Loading World List",
				"selectWorld.gameMode", "Game Mode", "selectWorld.gameMode.survival", "Survival", "selectWorld.gameMode.creative", "Creative",
				"selectWorld.gameMode.hardcore", "Hardcore", "selectWorld.gameMode.spectator", "Spectator", "selectWorld.gameMode.adventure", "Adventure",
				"selectWorld.version", "Version:", "selectWorld.versionUnknown", "unknown", "selectWorld.cheats", "Cheats",
				"selectWorld.allowCommands", "Allow Cheats", "selectWorld.locked", "Locked by another running instance of Minecraft",
				"createWorld.preparing", "Preparing for world creation...",
				"dataPack.title", "Select Data Packs", "resourcePack.title", "Select Resource Packs", "resourcePack.openFolder", "Open Pack Folder",
				"resourcePack.vanilla.name", "Default", "resourcePack.vanilla.description", "The default look and feel of Minecraft",
				"resourcePack.server.name", "World Specific Resources", "resourcePack.load_fail", "Resource reload failed",
				"pack.available.title", "Available", "pack.selected.title", "Selected", "pack.openFolder", "Open Pack Folder",
				"pack.dropInfo", "Drag and drop files into this window to add packs", "pack.folderInfo", "(Place pack files here)",
				"pack.incompatible", "Incompatible", "pack.incompatible.old", "(Made for an older version of Minecraft)",
				"pack.incompatible.new", "(Made for a newer version of Minecraft)",
				"pack.incompatible.confirm.title", "Are you sure you want to load this pack?",
				"pack.incompatible.confirm.old", "This pack was made for an older version of Minecraft and may no longer work correctly.",
				"pack.incompatible.confirm.new", "This pack was made for a newer version of Minecraft and may not work correctly.",
				"options.title", "Options", "options.video", "Video Settings...", "options.videoTitle", "Video Settings",
				"options.controls", "Controls...", "options.sounds", "Music & Sounds...", "options.sounds.title", "Music & Sound Options",
				"options.language", "Language...", "options.resourcepack", "Resource Packs...", "options.accessibility", "Accessibility Settings...",
				"options.chat", "Chat Settings...", "options.skinCustomisation", "Skin Customization...", "options.online", "Online...",
				"options.fov", "FOV", "options.guiScale", "GUI Scale", "options.guiScale.auto", "Auto",
				"options.framerateLimit", "Max Framerate", "options.framerateLimit.max", "Unlimited", "options.framerate", "%s fps",
				"options.vsync", "VSync", "options.fullscreen", "Fullscreen", "options.gamma", "Brightness",
				"options.renderDistance", "Render Distance", "options.on", "ON", "options.off", "OFF",
				"options.generic_value", "%s: %s", "options.percent_value", "%s: %s%%",
				"soundCategory.master", "Master Volume", "soundCategory.music", "Music", "soundCategory.ambient", "Ambient/Environment",
				"controls.title", "Controls", "controls.keybinds", "Key Binds...", "controls.keybinds.title", "Key Binds",
				"controls.reset", "Reset", "controls.resetAll", "Reset Keys",
			};
			for (int i = 0; i + 1 < pairs.length; i += 2) table.put(pairs[i], pairs[i + 1]);
		}

		@Override
		public String method_48307(String key, String fallback) {
			return table.getOrDefault(key, fallback);
		}

		@Override
		public boolean method_4678(String key) {
			return table.containsKey(key);
		}
	}
}
