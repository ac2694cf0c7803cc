// Stand-in for Minecraft's DisconnectionInfo (yarn net.minecraft.network.DisconnectionInfo): why a connection ended, with optional report path and bug link.
package net.minecraft;

import java.net.URI;
import java.nio.file.Path;
import java.util.Optional;

public record class_9812(class_2561 comp_2853, Optional<Path> comp_2854, Optional<URI> comp_2855) {
	public class_9812(class_2561 reason) {
		this(reason, Optional.empty(), Optional.empty());
	}
}
