// Stand-in for Minecraft's ServerAddress (yarn net.minecraft.client.network.ServerAddress): "host[:port]" parsed, default port 25565.
package net.minecraft;

import java.net.IDN;

public final class class_639 {
	private static final class_639 INVALID = new class_639("server.invalid", 25565);
	private final String host;
	private final int port;

	public class_639(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String method_2952() {
		try {
			return IDN.toASCII(host);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public int method_2954() {
		return port;
	}

	/**
	 * Minecraft parses with Guava's HostAndPort and throws on a null address. This stub returns
	 * INVALID for null instead, accepts "host:+25" as port 25, and rejects "host:", which Guava
	 * gives the default port.
	 */
	public static class_639 method_2950(String address) {
		if (address == null) return INVALID;
		String s = address.trim();
		String host = s;
		String portText = null;
		if (s.startsWith("[")) {
			int end = s.indexOf(']');
			if (end < 0) return INVALID;
			host = s.substring(1, end);
			String rest = s.substring(end + 1);
			if (!rest.isEmpty()) {
				if (!rest.startsWith(":")) return INVALID;
				portText = rest.substring(1);
			}
		} else {
			int colon = s.indexOf(':');
			if (colon >= 0) {
				if (s.indexOf(':', colon + 1) >= 0) return new class_639(s, 25565); // bare IPv6
				host = s.substring(0, colon);
				portText = s.substring(colon + 1);
			}
		}
		if (host.isEmpty()) return INVALID;
		int port = 25565;
		if (portText != null) {
			try {
				port = Integer.parseInt(portText);
			} catch (NumberFormatException e) {
				return INVALID;
			}
			if (port < 0 || port > 65535) return INVALID;
		}
		return new class_639(host, port);
	}

	@Override
	public String toString() {
		return host.indexOf(':') >= 0 ? "[" + host + "]:" + port : host + ":" + port;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_639 other && host.equals(other.host) && port == other.port;
	}

	@Override
	public int hashCode() {
		return host.hashCode() * 31 + port;
	}
}
