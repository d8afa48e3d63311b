/*
 * Stand-in for the online translation and speech services, which cannot be had here: a small
 * HTTP server on this machine. It cannot translate or recognise speech, so it computes its
 * answers from the input:
 *   GET  /translate?from=F&to=T&engine=E&text=X  ->  "[T] X"
 *   POST /speech?lang=L&rate=R with raw 16-bit PCM  ->  "L: N.N seconds" (400 for no audio)
 * Run on its own: java stubs/test/java/com/axismob/mobile/stub/ServiceStub.java [port]
 * (port 8642 by default, where AppConfig.serviceUrl points).
 */
package com.axismob.mobile.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ServiceStub {

	/** Starts the server on this machine; port 0 takes a free one. */
	public static HttpServer start(final int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/translate", exchange -> {
			Map<String, String> query = query(exchange);
			reply(exchange, 200, "[" + query.get("to") + "] " + query.get("text"));
		});
		server.createContext("/speech", exchange -> {
			Map<String, String> query = query(exchange);
			int bytes = exchange.getRequestBody().readAllBytes().length;
			double seconds = bytes / (2.0 * Integer.parseInt(query.get("rate")));
			if (bytes == 0) {
				reply(exchange, 400, "no audio");
			} else {
				reply(exchange, 200, String.format(Locale.US, "%s: %.1f seconds", query.get("lang"), seconds));
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(final HttpExchange exchange) {
		Map<String, String> map = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void reply(final HttpExchange exchange, final int status, final String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(final String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		start(port);
		System.out.println("Service stand-in on http://localhost:" + port);
	}
}
