// Stand-in for dynamic_fps's WindowObserver: the window handle it watches and whether it saw it focused.
package dynamic_fps.impl.feature.state;

public class WindowObserver {
	private final long address;
	private final boolean focused;

	public WindowObserver(long address, boolean focused) {
		this.address = address;
		this.focused = focused;
	}

	public long address() {
		return address;
	}

	public boolean isFocused() {
		return focused;
	}
}
