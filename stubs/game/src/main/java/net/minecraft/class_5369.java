// Stand-in for Minecraft's ResourcePackOrganizer (yarn net.minecraft.client.gui.screen.pack.ResourcePackOrganizer): the pack screen's enabled/disabled lists with vanilla's enable, disable and move rules.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public class class_5369 {
	private final class_3283 resourcePackManager;
	/** Enabled packs, highest priority first (as the screen shows them). */
	final List<class_3288> enabledPacks;
	final List<class_3288> disabledPacks;
	final Function<class_3288, class_2960> iconIdSupplier;
	final Runnable updateCallback;
	private final Consumer<class_3283> applier;

	public class_5369(Runnable updateCallback, Function<class_3288, class_2960> iconIdSupplier, class_3283 resourcePackManager, Consumer<class_3283> applier) {
		this.updateCallback = updateCallback;
		this.iconIdSupplier = iconIdSupplier;
		this.resourcePackManager = resourcePackManager;
		this.applier = applier;
		this.enabledPacks = new ArrayList<>(resourcePackManager.getEnabledProfiles());
		Collections.reverse(this.enabledPacks);
		this.disabledPacks = new ArrayList<>(resourcePackManager.getProfiles());
		this.disabledPacks.removeAll(this.enabledPacks);
	}

	public Stream<class_5371> getDisabledPacks() {
		return this.disabledPacks.stream().map(DisabledPack::new);
	}

	public Stream<class_5371> getEnabledPacks() {
		return this.enabledPacks.stream().map(EnabledPack::new);
	}

	void refreshEnabledProfiles() {
		List<String> ids = new ArrayList<>();
		for (int i = this.enabledPacks.size() - 1; i >= 0; i--) ids.add(this.enabledPacks.get(i).getId());
		this.resourcePackManager.setEnabledProfiles(ids);
	}

	public void apply() {
		this.refreshEnabledProfiles();
		this.applier.accept(this.resourcePackManager);
	}

	public void refresh() {
		this.resourcePackManager.scanPacks();
		this.enabledPacks.retainAll(this.resourcePackManager.getProfiles());
		this.disabledPacks.clear();
		this.disabledPacks.addAll(this.resourcePackManager.getProfiles());
		this.disabledPacks.removeAll(this.enabledPacks);
	}

	/** Vanilla's insertion: top packs go first (after pinned ones), bottom packs last (before pinned ones). */
	static void insert(List<class_3288> list, class_3288 profile) {
		if (profile.insertsAtTop()) {
			int i = 0;
			while (i < list.size() && list.get(i).isPinned()) i++;
			list.add(i, profile);
		} else {
			int i = list.size();
			while (i > 0 && list.get(i - 1).isPinned()) i--;
			list.add(i, profile);
		}
	}

	public interface class_5371 {
		class_2960 method_30286();

		class_3281 method_29648();

		String getName();

		class_2561 method_29650();

		class_2561 method_29651();

		boolean method_29654();

		boolean method_29655();

		void method_29656();

		void method_29657();

		void method_29658();

		void method_29659();

		boolean method_29660();

		default boolean method_29661() {
			return !this.method_29660();
		}

		default boolean method_29662() {
			return this.method_29660() && !this.method_29655();
		}

		boolean method_29663();

		boolean method_29664();
	}

	abstract class AbstractPack implements class_5371 {
		private final class_3288 profile;

		AbstractPack(class_3288 profile) {
			this.profile = profile;
		}

		protected abstract List<class_3288> getCurrentList();

		protected abstract List<class_3288> getOppositeList();

		@Override
		public class_2960 method_30286() {
			return class_5369.this.iconIdSupplier.apply(this.profile);
		}

		@Override
		public class_3281 method_29648() {
			return this.profile.getCompatibility();
		}

		@Override
		public String getName() {
			return this.profile.getId();
		}

		@Override
		public class_2561 method_29650() {
			return this.profile.getDisplayName();
		}

		@Override
		public class_2561 method_29651() {
			return this.profile.getDescription();
		}

		@Override
		public boolean method_29654() {
			return this.profile.isPinned();
		}

		@Override
		public boolean method_29655() {
			return this.profile.isRequired();
		}

		protected void toggle() {
			this.getCurrentList().remove(this.profile);
			insert(this.getOppositeList(), this.profile);
			class_5369.this.refreshEnabledProfiles();
			class_5369.this.updateCallback.run();
		}

		protected void move(int offset) {
			List<class_3288> list = this.getCurrentList();
			int i = list.indexOf(this.profile);
			list.remove(i);
			list.add(i + offset, this.profile);
			class_5369.this.refreshEnabledProfiles();
			class_5369.this.updateCallback.run();
		}

		@Override
		public boolean method_29663() {
			List<class_3288> list = this.getCurrentList();
			int i = list.indexOf(this.profile);
			return i > 0 && !list.get(i - 1).isPinned();
		}

		@Override
		public void method_29658() {
			this.move(-1);
		}

		@Override
		public boolean method_29664() {
			List<class_3288> list = this.getCurrentList();
			int i = list.indexOf(this.profile);
			return i >= 0 && i < list.size() - 1 && !list.get(i + 1).isPinned();
		}

		@Override
		public void method_29659() {
			this.move(1);
		}
	}

	class DisabledPack extends AbstractPack {
		DisabledPack(class_3288 profile) {
			super(profile);
		}

		@Override
		protected List<class_3288> getCurrentList() {
			return class_5369.this.disabledPacks;
		}

		@Override
		protected List<class_3288> getOppositeList() {
			return class_5369.this.enabledPacks;
		}

		@Override
		public boolean method_29660() {
			return false;
		}

		@Override
		public void method_29656() {
			this.toggle();
		}

		@Override
		public void method_29657() {
		}
	}

	class EnabledPack extends AbstractPack {
		EnabledPack(class_3288 profile) {
			super(profile);
		}

		@Override
		protected List<class_3288> getCurrentList() {
			return class_5369.this.enabledPacks;
		}

		@Override
		protected List<class_3288> getOppositeList() {
			return class_5369.this.disabledPacks;
		}

		@Override
		public boolean method_29660() {
			return true;
		}

		@Override
		public void method_29656() {
		}

		@Override
		public void method_29657() {
			this.toggle();
		}
	}
}
