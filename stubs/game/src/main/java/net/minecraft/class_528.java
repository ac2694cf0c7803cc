// Stand-in for Minecraft's WorldListWidget (yarn net.minecraft.client.gui.screen.world.WorldListWidget): the worlds of <gameDir>/saves/, filtered by the search text.
package net.minecraft;

import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.stub.IntegratedServer;
import net.minecraft.stub.LevelStorage;
import net.minecraft.stub.Log;

import org.jetbrains.annotations.Nullable;

public class class_528 extends class_4280<class_528.class_7414> {
	static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").withZone(ZoneId.systemDefault());
	private final class_526 parent;
	final LevelStorage storage;
	private List<class_34> levels;
	private String search;

	public class_528(class_526 parent, class_310 client, int width, int height, int y, int itemHeight, String search, @Nullable class_528 oldWidget) {
		super(client, width, height, y, itemHeight);
		this.parent = parent;
		this.storage = new LevelStorage(client.stubGameDir().resolve("saves"));
		this.search = search;
		// The saves folder is read synchronously here, where Minecraft loads level summaries in
		// the background and shows a loading row meanwhile.
		this.levels = oldWidget != null ? oldWidget.levels : this.storage.loadSummaries();
		this.showSummaries();
	}

	/** Reads the saves folder again (after a delete). */
	public void load() {
		this.levels = this.storage.loadSummaries();
		this.showSummaries();
		this.parent.method_19940(null);
	}

	public void setSearch(String search) {
		if (!search.equals(this.search)) {
			this.search = search;
			this.showSummaries();
			this.parent.method_19940(null);
		}
	}

	private void showSummaries() {
		this.closeEntries();
		this.clearEntries();
		String needle = this.search.toLowerCase(Locale.ROOT);
		for (class_34 level : this.levels) {
			if (level.method_252().toLowerCase(Locale.ROOT).contains(needle) || level.getName().toLowerCase(Locale.ROOT).contains(needle)) {
				this.addEntry(new class_4272(this, level));
			}
		}
		this.method_60322();
	}

	private void closeEntries() {
		for (class_7414 entry : this.method_25396()) entry.close();
	}

	public void close() {
		this.closeEntries();
	}

	@Override
	public int method_25322() {
		return 270;
	}

	@Override
	public void setSelected(@Nullable class_7414 entry) {
		super.setSelected(entry);
		this.parent.method_19940(entry instanceof class_4272 worldEntry ? worldEntry.field_19138 : null);
	}

	public Optional<class_4272> getSelectedAsOptional() {
		return this.method_25334() instanceof class_4272 worldEntry ? Optional.of(worldEntry) : Optional.empty();
	}

	public class_526 getParent() {
		return this.parent;
	}

	public abstract static class class_7414 extends class_4280.class_4281<class_7414> implements AutoCloseable {
		@Override
		public void close() {
		}
	}

	public final class class_4272 extends class_7414 {
		private final class_310 client;
		private final class_526 field_19137;
		final class_34 field_19138;
		private final class_8573 field_19141;
		private long time;

		public class_4272(class_528 levelList, class_34 level) {
			this.client = levelList.field_22740;
			this.field_19137 = levelList.getParent();
			this.field_19138 = level;
			this.field_19141 = class_8573.forWorld(this.client.method_1531(), level.getName());
			this.field_19141.load(level.getIconPath());
		}

		@Override
		public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
			class_327 font = this.client.field_1772;
			String name = this.field_19138.method_252();
			// A literal word here, where Minecraft uses the translated world label.
			if (name.isEmpty()) name = "World " + (index + 1);
			String folder = this.field_19138.getName();
			long lastPlayed = this.field_19138.method_249();
			if (lastPlayed != -1L) folder = folder + " (" + DATE_FORMAT.format(Instant.ofEpochMilli(lastPlayed)) + ")";
			context.method_51439(font, class_2561.method_43470(name), x + 32 + 3, y + 1, -1, false);
			context.method_51439(font, class_2561.method_43470(folder), x + 32 + 3, y + 9 + 3, -8355712, false);
			context.method_51439(font, this.field_19138.method_27429(), x + 32 + 3, y + 9 + 9 + 3, -8355712, false);
			context.method_25293(this.field_19141.method_52201(), x, y, 32, 32, 0.0F, 0.0F, 32, 32, 32, 32);
			// Only a hover tint here; Minecraft also draws the join arrow or warning sprites on
			// the icon.
			if (hovered) context.method_25294(x, y, x + 32, y + 32, -1601138544);
		}

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			class_528.this.setSelected(this);
			if (!this.field_19138.isSelectable()) return true;
			if (mouseX - class_528.this.method_25342() > 32.0 && class_156.method_658() - this.time >= 250L) {
				this.time = class_156.method_658();
				return super.method_25402(mouseX, mouseY, button);
			}
			this.play();
			return true;
		}

		@Override
		public boolean method_25404(int keyCode, int scanCode, int modifiers) {
			if (keyCode == 257 || keyCode == 335 || keyCode == 32) {
				this.play();
				return true;
			}
			return false;
		}

		public void play() {
			if (!this.field_19138.isSelectable()) return;
			Log.info("world", "play " + this.field_19138.getName());
			// Starts the world at once, where Minecraft may first ask to confirm conversion,
			// downgrade or a backup.
			IntegratedServer.start(this.client, class_528.this.storage, this.field_19138.getName());
		}

		public void deleteWorld() {
			try {
				class_528.this.storage.deleteWorld(this.field_19138.getName());
			} catch (Exception e) {
				// Only logged here; Minecraft reports a failed delete with a toast.
				Log.info("world", "cannot delete " + this.field_19138.getName() + ": " + e.getMessage());
			}
			class_528.this.load();
		}

		/** Vanilla opens the edit-world screen; the stand-in opens the world's data-pack screen. */
		public void edit() {
			String folder = this.field_19138.getName();
			Path dir = class_528.this.storage.getSavesDir().resolve(folder).resolve("datapacks");
			class_3283 manager = class_3283.forDataPacks(dir);
			manager.scanPacks();
			manager.setEnabledProfiles(class_528.this.storage.getDataPacks(folder));
			this.client.method_1507(new class_5375(manager, applied -> {
				class_528.this.storage.setDataPacks(folder, List.copyOf(applied.getEnabledIds()));
				this.client.method_1507(this.field_19137);
			}, dir, class_2561.method_43471("dataPack.title")));
		}

		public void recreate() {
			Log.info("world", "recreate " + this.field_19138.getName() + ": the stand-in has no create-world screen");
		}

		@Override
		public void close() {
			this.field_19141.close();
		}
	}
}
