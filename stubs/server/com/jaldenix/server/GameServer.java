// Stand-in for the game's server, on the JDK's HttpServer, for the tests and the launcher: the
// ranking (insertRank.php, selectRanks.php), the push ids (insertPush.php), the push reports
// (getData.jsp) and the push icons that putIcon uploads, on 127.0.0.1 at the ports that the app
// uses (80 and 8888).
package com.jaldenix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	private static GameServer running;

	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<String[]> ranks = new ArrayList<String[]>();
	private final Map<String, List<String>> pushIds = new HashMap<String, List<String>>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<String, byte[]> icons = new HashMap<String, byte[]>();

	/** Starts the server once for this class loader and gives it; later calls give the same one. */
	public static synchronized GameServer start() throws IOException {
		if (running == null) {
			GameServer s = new GameServer();
			for (int port : new int[] { 80, 8888 }) {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", s.handler);
				server.start();
				s.servers.add(server);
			}
			running = s;
		}
		return running;
	}

	public synchronized void clear() {
		ranks.clear();
		pushIds.clear();
		counts.clear();
		icons.clear();
	}

	/** Uploads a push icon, served under /Service/icon/ and /Bulb/icon/ by its name. */
	public synchronized void putIcon(String name, byte[] data) {
		icons.put(name, data);
	}

	public synchronized List<String> pushIds(String table) {
		List<String> ids = pushIds.get(table);
		return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
	}

	public synchronized int count(String cs, int no) {
		Integer n = counts.get(cs + "/" + no);
		return n == null ? 0 : n;
	}

	private final HttpHandler handler = new HttpHandler() {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery(), "UTF-8");
			byte[] body;
			String type = "text/xml; charset=utf-8";
			synchronized (GameServer.this) {
				byte[] icon = icons.get(path.substring(path.lastIndexOf('/') + 1));
				if (path.equals("/color_data/insertRank.php")) {
					body = insertRank(q.get("nickname"), Integer.parseInt(q.get("point")));
				} else if (path.equals("/color_data/selectRanks.php")) {
					body = selectRanks();
				} else if (path.equals("/push_database/insertPush.php")) {
					Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), "EUC-KR"), "EUC-KR");
					List<String> ids = pushIds.get(form.get("table"));
					if (ids == null) {
						pushIds.put(form.get("table"), ids = new ArrayList<String>());
					}
					ids.add(form.get("push_id"));
					body = "OK".getBytes("EUC-KR");
					type = "text/plain; charset=euc-kr";
				} else if (path.equals("/Service/getData.jsp")) {
					String key = q.get("cs") + "/" + Integer.parseInt(q.get("no"));
					counts.put(key, counts.getOrDefault(key, 0) + 1);
					body = "{\"error\":0}".getBytes("UTF-8");
					type = "application/json";
				} else if ((path.startsWith("/Service/icon/") || path.startsWith("/Bulb/icon/")) && icon != null) {
					body = icon;
					type = "image/png";
				} else {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	};

	// 등록한 기록의 순위: 더 높은 레벨의 수 + 1
	private byte[] insertRank(String nickname, int point) throws IOException {
		ranks.add(new String[] { String.valueOf(ranks.size() + 1), nickname, String.valueOf(point) });
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>" + rankOf(point) + "</result>").getBytes("UTF-8");
	}

	private byte[] selectRanks() throws IOException {
		List<String[]> sorted = new ArrayList<String[]>(ranks);
		sorted.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><list>");
		for (String[] r : sorted) {
			sb.append("<item><no>").append(r[0]).append("</no><nickname>").append(escape(r[1]))
					.append("</nickname><point>").append(r[2]).append("</point><rank>")
					.append(rankOf(Integer.parseInt(r[2]))).append("</rank></item>");
		}
		return sb.append("</list>").toString().getBytes("UTF-8");
	}

	private int rankOf(int point) {
		int rank = 1;
		for (String[] r : ranks) {
			if (Integer.parseInt(r[2]) > point) {
				rank++;
			}
		}
		return rank;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> params(String query, String charset) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
				}
			}
		}
		return map;
	}
}
