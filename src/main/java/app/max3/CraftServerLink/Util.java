/*
 * Shared helpers: a port constant, a pretty-printing Gson, two blocking HTTP fetches, and the
 * enums a PlayerUpdate uses to pick a list and an add or remove. Both fetches wrap any failure in
 * a RuntimeException.
 */
package app.max3.CraftServerLink;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URL;
import java.net.URLConnection;

public class Util {
	public static final int port = 21305;

	public static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

	public static String getPublicIP() {
		try {
			// PUBLIC_IP_URI overrides the lookup service. The body is trimmed so a trailing
			// newline does not end up in the address.
			URLConnection urlConnection = new URL(System.getenv().getOrDefault("PUBLIC_IP_URI", "https://checkip.amazonaws.com/")).openConnection();
			return new String(urlConnection.getInputStream().readAllBytes()).trim();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Structs.ConnectionStats getConnectionData(String URI) {
		try {
			URLConnection urlConnection = new URL(URI).openConnection();
			// Expects a JSON object whose host and port fields map onto ConnectionStats; absent
			// fields stay null.
			return gson.fromJson(new String(urlConnection.getInputStream().readAllBytes()), Structs.ConnectionStats.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public enum PlayerAction {
		OP,
		WHITELIST
	}

	public enum ARAction {
		ADD,
		REMOVE
	}
}
