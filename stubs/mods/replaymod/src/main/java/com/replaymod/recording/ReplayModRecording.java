// Stand-in for ReplayMod's recording module: the recording controls (pause/resume, start/stop) that ReplayRecordingBridge takes over.
package com.replaymod.recording;

import com.replaymod.lib.de.johni0702.minecraft.gui.layout.HorizontalLayout;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;

public class ReplayModRecording implements ClientModInitializer {
	public static ReplayModRecording instance;
	private final ConnectionEventHandler handler = new ConnectionEventHandler();

	@Override
	public void onInitializeClient() {
		instance = this;
	}

	public ConnectionEventHandler getConnectionEventHandler() {
		return handler;
	}

	public static class ConnectionEventHandler {
		private final GuiRecordingControls guiControls = new GuiRecordingControls();
	}

	public static class GuiRecordingControls {
		private boolean paused, recording = true;
		private final GuiContainer container = new GuiContainer();
		private final GuiPanel panel = new GuiPanel(container);
		/**
		 * Both buttons only flip the paused and recording flags and print a line, while
		 * ReplayMod's own recording controls act on the recording that is running.
		 */
		private final GuiButton buttonPauseResume = new GuiButton(() -> paused ? "Продолжить" : "Пауза", () -> {
			paused = !paused;
			System.out.println("[replaymod] recording " + (paused ? "paused" : "resumed"));
		});
		private final GuiButton buttonStartStop = new GuiButton(() -> recording ? "Остановить запись" : "Начать запись", () -> {
			recording = !recording;
			paused = false;
			System.out.println("[replaymod] recording " + (recording ? "started" : "stopped"));
		});

		GuiRecordingControls() {
			container.elements.add(panel);
		}
	}

	public static class GuiButton {
		private final java.util.function.Supplier<String> label;
		private final Runnable onClick;

		GuiButton(java.util.function.Supplier<String> label, Runnable onClick) {
			this.label = label;
			this.onClick = onClick;
		}

		public String getLabel() {
			return label.get();
		}

		public Runnable getOnClick() {
			return onClick;
		}
	}

	public static class GuiPanel {
		private final GuiContainer container;

		GuiPanel(GuiContainer container) {
			this.container = container;
		}

		public GuiContainer getContainer() {
			return container;
		}
	}

	public static class GuiContainer {
		final List<Object> elements = new ArrayList<>();
		Object layout;

		public void removeElement(Object element) {
			elements.remove(element);
		}

		public void setLayout(HorizontalLayout layout) {
			this.layout = layout;
		}
	}
}
