// Stand-in for Minecraft's PackScreen (yarn net.minecraft.client.gui.screen.pack.PackScreen): available/selected pack lists, folder and done buttons; done applies the new order.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.stub.Log;

public class class_5375 extends class_437 {
	private static final class_2561 DROP_INFO = class_2561.method_43471("pack.dropInfo");
	private static final class_2561 AVAILABLE_TITLE = class_2561.method_43471("pack.available.title");
	private static final class_2561 SELECTED_TITLE = class_2561.method_43471("pack.selected.title");
	private static final class_2960 UNKNOWN_PACK = class_2960.method_60656("textures/misc/unknown_pack.png");
	private final class_5369 organizer;
	private final Path file;
	private class_521 field_25472;
	private class_521 field_25473;
	private class_4185 field_25475;
	private final Map<String, class_2960> iconTextures = new HashMap<>();
	private String folderState = "";
	private int refreshTimeout;

	public class_5375(class_3283 resourcePackManager, Consumer<class_3283> applier, Path file, class_2561 title) {
		super(title);
		this.organizer = new class_5369(this::updatePackLists, this::getPackIconTexture, resourcePackManager, applier);
		this.file = file;
	}

	@Override
	public void method_25419() {
		this.organizer.apply();
	}

	@Override
	protected void method_25426() {
		this.field_25472 = this.method_37063(new class_521(this.field_22787, this, 200, this.field_22790 - 66, AVAILABLE_TITLE));
		this.field_25473 = this.method_37063(new class_521(this.field_22787, this, 200, this.field_22790 - 66, SELECTED_TITLE));
		this.field_25472.method_55444(200, this.field_22790 - 66, this.field_22789 / 2 - 15 - 200, 33);
		this.field_25473.method_55444(200, this.field_22790 - 66, this.field_22789 / 2 + 15, 33);
		class_7842 titleText = new class_7842(this.field_22785, this.field_22793);
		titleText.method_48229(this.field_22789 / 2 - titleText.method_25368() / 2, 5);
		class_7842 dropText = new class_7842(DROP_INFO, this.field_22793);
		dropText.method_48229(this.field_22789 / 2 - dropText.method_25368() / 2, 19);
		this.method_37063(titleText);
		this.method_37063(dropText);
		int footY = this.field_22790 - 27;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("pack.openFolder"),
				button -> class_156.method_668().method_670(this.file.toUri().toString()))
				.method_46434(this.field_22789 / 2 - 154, footY, 150, 20).method_46431());
		this.field_25475 = this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 4, footY, 150, 20).method_46431());
		this.refresh();
	}

	/** Vanilla watches the pack folder; the stand-in looks at it once a second and rescans when it changed. */
	@Override
	public void method_25393() {
		if (++this.refreshTimeout < 20) return;
		this.refreshTimeout = 0;
		if (!this.folderState().equals(this.folderState)) this.refresh();
	}

	private String folderState() {
		try (Stream<Path> files = Files.list(this.file)) {
			return files.map(p -> p.getFileName() + "@" + p.toFile().lastModified()).sorted().toList().toString();
		} catch (IOException e) {
			return "";
		}
	}

	private void refresh() {
		this.folderState = this.folderState();
		this.organizer.refresh();
		this.iconTextures.clear();
		this.updatePackLists();
	}

	private void updatePackLists() {
		this.updatePackList(this.field_25472, this.organizer.getDisabledPacks());
		this.updatePackList(this.field_25473, this.organizer.getEnabledPacks());
		this.field_25475.field_22763 = !this.field_25473.method_25396().isEmpty();
	}

	private void updatePackList(class_521 widget, Stream<class_5369.class_5371> packs) {
		class_521.class_4271 selected = widget.method_25334();
		String name = selected == null ? "" : selected.method_48279();
		widget.setSelected(null);
		widget.method_25396().clear();
		packs.forEach(pack -> {
			class_521.class_4271 entry = new class_521.class_4271(this.field_22787, widget, pack);
			widget.method_25396().add(entry);
			if (pack.getName().equals(name)) widget.setSelected(entry);
		});
		widget.method_60322();
	}

	void clearSelection() {
		this.field_25472.setSelected(null);
		this.field_25473.setSelected(null);
	}

	private class_2960 getPackIconTexture(class_3288 profile) {
		return this.iconTextures.computeIfAbsent(profile.getId(), id -> this.loadPackIcon(profile));
	}

	private class_2960 loadPackIcon(class_3288 profile) {
		try (InputStream in = profile.openIcon()) {
			if (in == null) return UNKNOWN_PACK;
			class_1011 image = class_1011.method_4309(in);
			if (image.method_4307() != image.method_4323()) throw new IllegalStateException("Must be square icon");
			// Minecraft also puts a SHA-1 hash of the pack id into this path; this stub leaves it
			// out, so ids that differ only in characters replaced by "_", such as "a b" and "a_b",
			// share one texture id here.
			String path = profile.getId().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
			class_2960 id = class_2960.method_60656("pack/" + path + "/icon");
			this.field_22787.method_1531().method_4616(id, new class_1043(image));
			return id;
		} catch (Exception e) {
			Log.info("resources", "failed to load icon of pack " + profile.getId() + ": " + e.getMessage());
			return UNKNOWN_PACK;
		}
	}
}
