// Stand-in for ReplayMod's bundled jGui HorizontalLayout: an empty layout the bridge puts in place of the panel's.
package com.replaymod.lib.de.johni0702.minecraft.gui.layout;

public class HorizontalLayout {
}
