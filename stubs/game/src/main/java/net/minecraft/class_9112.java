// Stand-in for Minecraft's CookieStorage (yarn net.minecraft.client.network.CookieStorage): cookies carried across a server transfer.
package net.minecraft;

import java.util.Map;

public record class_9112(Map<class_2960, byte[]> cookies) {
}
