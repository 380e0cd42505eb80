// Stand-in for the control plane: its HTTP answers and its packet socket, driven from its console, where each line
// `<Packet name> <JSON>` is sent to the connected servers.
package standin;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.PacketTypes.Pong;
import app.max3.CraftServerLink.Structs;
import app.max3.CraftServerLink.Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPlane {
	// each packet received, as printed: its name, a space and its object as JSON
	public static final List<String> received = new CopyOnWriteArrayList<>();
	public static final List<Socket> servers = new CopyOnWriteArrayList<>();
	private static final String started = Instant.now().toString();

	public static void main(String[] args) throws IOException {
		Map<String, String> env = System.getenv();
		start(Integer.parseInt(env.getOrDefault("CONTROL_HTTP_PORT", "8080")), env.getOrDefault("CSL_HOST", "127.0.0.1"),
				env.getOrDefault("CSL_FALLBACK_HOST", "127.0.0.1"), Integer.parseInt(env.getOrDefault("CSL_PORT", "" + Util.port)));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null; ) {
			try {
				String[] words = line.trim().split(" ", 2);
				PacketHandler.Packet packet = PacketHandler.Packet.valueOf(words[0]);
				send(PacketBuilder.ConstructPacket(packet.ID, Util.gson.fromJson(words[1], packet.packetHandlerClass)));
			} catch (Exception e) {
				System.out.println("Type <Packet name> <JSON>: " + e);
			}
		}
	}

	public static void start(int httpPort, String host, String fallbackHost, int packetPort) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/getCSL", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			if (query != null && query.startsWith("err=")) {
				System.out.println("Server %s could not connect to %s".formatted(query.substring(4), host));
				answer(exchange, fallbackHost);
				return;
			}
			Structs.ConnectionStats connectionStats = new Structs.ConnectionStats();
			connectionStats.host = host;
			connectionStats.port = packetPort;
			answer(exchange, Util.gson.toJson(connectionStats));
		});
		http.createContext("/webapp/info", exchange -> answer(exchange, Util.gson.toJson(Map.of("time", started, "hash", "stand-in", "ver", "control plane stand-in"))));
		http.createContext("/ip", exchange -> answer(exchange, exchange.getRemoteAddress().getAddress().getHostAddress()));
		http.start();
		ServerSocket listener = new ServerSocket(packetPort, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) try {
				Socket socket = listener.accept();
				servers.add(socket);
				new Thread(() -> read(socket)).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		System.out.println("Control plane stand-in: HTTP on %d, packets on %d".formatted(httpPort, packetPort));
	}

	public static void send(byte[] frame) throws IOException {
		for (Socket socket : servers) socket.getOutputStream().write(frame);
	}

	private static void read(Socket socket) {
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				byte[] id = new byte[16], size = new byte[16];
				in.readFully(id);
				in.readFully(size);
				byte[] data = new byte[ByteBuffer.wrap(size).getInt()];
				in.readFully(data);
				PacketHandler.Packet packet = PacketHandler.Packet.values()[ByteBuffer.wrap(id).getInt() - 1];
				String line = packet + " " + Util.gson.toJson(new ObjectInputStream(new ByteArrayInputStream(data)).readObject());
				System.out.println(line);
				received.add(line);
				if (packet == PacketHandler.Packet.Ping)
					socket.getOutputStream().write(PacketBuilder.ConstructPacket(PacketHandler.Packet.Pong.ID, new Pong()));
			}
		} catch (Exception e) {
			System.out.println("Server link closed: " + e);
		}
		servers.remove(socket);
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
