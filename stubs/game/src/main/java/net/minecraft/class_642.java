// Stand-in for Minecraft's ServerInfo (yarn net.minecraft.client.network.ServerInfo): a server entry, filled by the status pinger.
package net.minecraft;

public class class_642 {
	public String field_3752;
	public String field_3761;
	public class_2926.class_2927 field_41861;
	public long field_3758;
	private final class_642.class_8678 type;

	public class_642(String name, String address, class_642.class_8678 type) {
		this.field_3752 = name;
		this.field_3761 = address;
		this.type = type;
	}

	/** Stand-in: the entry's server type. */
	public class_642.class_8678 stubType() {
		return type;
	}

	public enum class_8678 {
		field_45609,
		field_45610,
		field_45611
	}
}
