// Stand-in for Minecraft's ResourceManager (yarn net.minecraft.resource.ResourceManager): handed to textures on load; the stand-in's textures read nothing from it.
package net.minecraft;

public interface class_3300 {
}
