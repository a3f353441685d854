package com.galnoro.games.dho.stub;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galnoro.games.dho.tools.DHTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server, which can't be had here: the API under /dh/api/ on 127.0.0.1,
 * JSON written with Jackson, all state in memory. The app's URLs name other hosts; started with
 * startAsProxy, this server is the JVM's HTTP proxy, so every request reaches it and is routed on
 * its path. Paths it does not know, images among them, answer 404.
 */
public class GameServer implements HttpHandler {

	public static class Meta {
		public String id, name, tag;
	}

	public static class Item {
		public String id;
		public Meta item;
		public List<String> pp;
	}

	public static class Trap {
		public String id, demonTag, lat = "0", lon = "0";
		public int demonId, deployed, condition = 100;
		public Meta trap;

		public List<String> getPp() {
			return Arrays.asList("Condition", condition + "%");
		}
	}

	/** A thing on a player's map: npc, item, dropped (an item), trap (deployed) or way. */
	public static class Thing {
		public String id, objId, type, name, tag;
		public double lat, lon;
		@JsonIgnore
		public Item held;
	}

	static class Player {
		String login, name, hash;
		double lat, lon, homeLat, homeLon;
		int cash = 500, exp, level = 1;
		List<Item> items = new ArrayList<Item>();
		List<Trap> traps = new ArrayList<Trap>();
		List<Thing> map = new ArrayList<Thing>();
		List<Map<String, Object>> log = new ArrayList<Map<String, Object>>();
		Map<String, String> rel = new HashMap<String, String>();
	}

	// npc id: its name, its greeting, then pairs of option text and answer
	static final Map<String, String[]> NPCS = new LinkedHashMap<String, String[]>();
	static {
		NPCS.put("tamis", new String[] { "Tamis", "Greetings, hunter. Demons walk this town at night.",
				"Who are you?", "I am Tamis. I keep hunters like you alive.",
				"I need a trap.", "Take this iron cage. Deploy it where demons walk." });
		NPCS.put("priest", new String[] { "Old priest", "Bless you, child.",
				"Any advice?", "Salt on the doorstep, holy water in the pocket." });
	}

	private final ObjectMapper json = new ObjectMapper();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Object[]> shouts = new ArrayList<Object[]>(); // player, text
	private final List<Object[]> chats = new ArrayList<Object[]>(); // from, to, text
	private int next = 1;

	/** Starts on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
	public static GameServer startAsProxy() throws IOException {
		GameServer server = new GameServer();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", server);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Object answer;
		int status = 200;
		try {
			synchronized (this) {
				answer = route(exchange.getRequestURI().getRawPath());
			}
		} catch (RuntimeException e) {
			answer = error("Bad request: " + e.getMessage());
			status = 400;
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = json.writeValueAsBytes(answer);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private Object route(String path) {
		if (path == null || !path.startsWith("/dh/api/")) {
			return null;
		}
		String[] p = path.substring("/dh/api/".length()).split("/", -1);
		for (int i = 0; i < p.length; i++) {
			p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
		}
		if (p[0].equals("video")) {
			return obj("items", Arrays.asList(
					obj("name", "First steps", "info", "Travel, talk and pick things up", "url", "http://dh-game.example/video/first-steps"),
					obj("name", "Traps", "info", "Deploy and repair your traps", "url", "http://dh-game.example/video/traps")));
		}
		if (p.length == 5 && p[0].equals("system") && p[1].equals("user") && p[2].equals("create")) {
			return create(p[3], p[4]);
		}
		if (p.length < 3) {
			return null;
		}
		Player me = players.get(p[0]);
		if (me == null || !me.hash.equals(p[1])) {
			return error("Unknown player or wrong token");
		}
		String[] a = Arrays.copyOfRange(p, 2, p.length);
		String what = a[0];
		if (what.equals("map") && a.length == 1) {
			return map(me, null);
		}
		if (what.equals("map") && a.length == 3 && a[1].equals("find")) {
			return find(me, a[2]);
		}
		if (what.equals("map") && a.length == 3 && a[2].equals("pick")) {
			return pickMapItem(me, a[1]);
		}
		if (what.equals("move") && a.length == 3) {
			return move(me, Double.parseDouble(a[1]), Double.parseDouble(a[2]));
		}
		if (what.equals("movehome")) {
			me.lat = me.homeLat;
			me.lon = me.homeLon;
			log(me, "move", "Went home");
			return map(me, null);
		}
		if (what.equals("item") && a.length == 1) {
			return obj("items", me.items);
		}
		if (what.equals("trap") && a.length <= 2) {
			return traps(me, a.length == 2 ? a[1] : "");
		}
		if ((what.equals("item") || what.equals("trap")) && a.length == 3) {
			return what.equals("item") ? item(me, a[1], a[2]) : trap(me, a[1], a[2]);
		}
		if (what.equals("stat")) {
			return stat(me);
		}
		if (what.equals("log")) {
			List<Object> tips = new ArrayList<Object>();
			for (Thing t : me.map) {
				if (t.type.equals("npc")) {
					tips.add(obj("name", t.name, "info", "Talk with " + t.name, "lat", t.lat, "lon", t.lon));
				}
			}
			return obj("items", me.log, "mitems", tips);
		}
		if (what.equals("shout")) {
			return shout(me, a.length > 1 ? form(a[1]) : "");
		}
		Player other = a.length > 1 ? byHash(a[1]) : null;
		if (what.equals("chat") && other != null) {
			return chat(me, other, a.length > 2 ? form(a[2]) : "");
		}
		if (what.equals("talk") && a.length >= 2) {
			return talk(me, a[1], a.length > 2 ? a[2] : "");
		}
		if (what.equals("premium")) {
			if (a.length == 3) {
				log(me, "premium", a[1]);
				return obj("msg", "Your purchase of " + a[1] + " is recorded");
			}
			return obj("items", Arrays.asList(
					obj("name", "Purse of gold", "info", "1000 cash", "url", "cash1000", "token", me.login),
					obj("name", "Silver cage", "info", "A trap that never breaks", "url", "silvercage", "token", me.login)));
		}
		if (what.equals("givecash") && other != null && a.length == 3) {
			return giveCash(me, other, a[2]);
		}
		if (what.equals("friend") && other != null && a.length == 3) {
			return friend(me, other, a[2]);
		}
		return null;
	}

	private Object create(String account, String name) {
		if (players.containsKey(name)) {
			return error("The name " + name + " is taken");
		}
		Player me = new Player();
		// the player's login is the chosen name; the account only asks for it
		me.login = name;
		me.name = name;
		me.hash = Integer.toHexString((account + "/" + name + "/" + next++).hashCode());
		me.homeLat = me.lat = 52.2297 + 0.01 * players.size();
		me.homeLon = me.lon = 21.0122;
		thing(me, "npc", "tamis", "Tamis", null, 0.002, 0.001);
		thing(me, "npc", "priest", "Old priest", null, -0.002, 0.002);
		thing(me, "item", "mi" + next++, "Holy water", "holy_water", 0.001, -0.001);
		thing(me, "item", "mi" + next++, "Salt", "salt", -0.001, -0.002);
		thing(me, "way", "w" + next++, "Chapel", "chapel", 0.003, -0.003);
		log(me, "joined", "Welcome to the town");
		players.put(me.login, me);
		return obj("login", me.login, "name", me.name, "hash", me.hash);
	}

	private Thing thing(Player me, String type, String id, String name, String tag, double dLat, double dLon) {
		Thing t = new Thing();
		t.type = type;
		t.id = id;
		t.name = name;
		t.tag = tag;
		t.lat = me.lat + dLat;
		t.lon = me.lon + dLon;
		me.map.add(t);
		return t;
	}

	private Map<String, Object> map(Player me, String msg) {
		return obj("msg", msg, "lat", String.valueOf(me.lat), "lon", String.valueOf(me.lon), "mapItems", me.map,
				"lm", "1", "lmt", "News: the chapel is open again",
				"url", "http://dh-game.example/video/first-steps", "ads", "http://dh-game.example/ads/cage");
	}

	private Object find(Player me, String text) {
		List<Object> found = new ArrayList<Object>();
		for (Thing t : me.map) {
			if (t.name.toLowerCase().contains(text.toLowerCase())) {
				found.add(obj("type", t.type, "name", t.name, "info", t.type, "lat", t.lat, "lon", t.lon));
			}
		}
		return obj("items", found);
	}

	private Object move(Player me, double lat, double lon) {
		double r = Math.PI / 180;
		double h = Math.pow(Math.sin((lat - me.lat) * r / 2), 2)
				+ Math.cos(me.lat * r) * Math.cos(lat * r) * Math.pow(Math.sin((lon - me.lon) * r / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(h));
		int cost = (int) Math.round(km);
		if (cost > me.cash) {
			return error("You can't afford this journey: it costs " + cost);
		}
		me.cash -= cost;
		me.lat = lat;
		me.lon = lon;
		log(me, "move", String.format("Travelled %.2f km", km));
		Map<String, Object> answer = map(me, null);
		answer.put("distKm", String.format("%.2f", km));
		answer.put("cost", String.valueOf(cost));
		answer.put("moved", true);
		return answer;
	}

	private Thing take(Player me, String type, String id, boolean byObj) {
		for (Iterator<Thing> it = me.map.iterator(); it.hasNext();) {
			Thing t = it.next();
			if (t.type.equals(type) && id.equals(byObj ? t.objId : t.id)) {
				it.remove();
				return t;
			}
		}
		return null;
	}

	private Object pickMapItem(Player me, String id) {
		Thing t = take(me, "item", id, false);
		if (t == null) {
			return error("There is nothing to pick up here");
		}
		Item item = new Item();
		item.id = "i" + next++;
		item.item = new Meta();
		item.item.id = t.tag;
		item.item.name = t.name;
		item.item.tag = t.tag;
		item.pp = Arrays.asList("Power", "10");
		me.items.add(item);
		gain(me, 20);
		log(me, "pick", t.name);
		return map(me, "You picked up " + t.name);
	}

	private Object item(Player me, String id, String action) {
		if (action.equals("pick")) {
			Thing t = take(me, "dropped", id, true);
			if (t == null) {
				return error("There is nothing to pick up here");
			}
			me.items.add(t.held);
			return map(me, "You picked up " + t.name);
		}
		Item item = null;
		for (Item i : me.items) {
			if (i.id.equals(id)) {
				item = i;
			}
		}
		if (item == null || !(action.equals("drop") || action.equals("use"))) {
			return error("You have no such item");
		}
		me.items.remove(item);
		log(me, action, item.item.name);
		if (action.equals("use")) {
			gain(me, 100);
			return map(me, "You used " + item.item.name + ": 100 experience");
		}
		Thing t = thing(me, "dropped", "d" + item.id, item.item.name, item.item.tag, 0, 0);
		t.objId = item.id;
		t.held = item;
		return map(me, "You dropped " + item.item.name);
	}

	private Object trap(Player me, String id, String action) {
		Trap trap = null;
		for (Trap t : me.traps) {
			if (t.id.equals(id)) {
				trap = t;
			}
		}
		if (trap == null) {
			return error("You have no such trap");
		}
		if (action.equals("deploy") && trap.deployed == 0) {
			trap.deployed = 1;
			trap.condition = Math.max(0, trap.condition - 25);
			trap.lat = String.valueOf(me.lat);
			trap.lon = String.valueOf(me.lon);
			thing(me, "trap", "dt" + trap.id, trap.trap.name, trap.trap.tag, 0, 0).objId = trap.id;
		} else if (action.equals("undeploy") && trap.deployed == 1) {
			trap.deployed = 0;
			take(me, "trap", trap.id, true);
		} else if (action.equals("repair")) {
			trap.condition = 100;
		} else {
			return error("You can't " + action + " this trap now");
		}
		log(me, action, trap.trap.name);
		return map(me, "You " + action + "ed " + trap.trap.name);
	}

	private Object traps(Player me, String all) {
		String msg = null;
		for (Trap trap : me.traps) {
			if (all.equals("repair")) {
				trap.condition = 100;
				msg = "Your traps are repaired";
			} else if (all.equals("undeploy") && trap.deployed == 1) {
				trap(me, trap.id, "undeploy");
				msg = "Your traps are back with you";
			}
		}
		return obj("msg", msg, "traps", me.traps);
	}

	private Object stat(Player me) {
		int demons = 0;
		for (Trap t : me.traps) {
			demons += t.demonId > 0 ? 1 : 0;
		}
		return obj("login", me.login, "name", me.name, "level", String.valueOf(me.level), "exp", String.valueOf(me.exp),
				"rank", me.level < 3 ? "Novice" : me.level < 6 ? "Hunter" : "Master", "cash", String.valueOf(me.cash),
				"possesion", String.valueOf(me.items.size() + me.traps.size()), "nrDemons", String.valueOf(demons),
				"travelCost", "1 per km", "skills", Arrays.asList(obj("name", "Exorcism", "value", String.valueOf(me.level)),
						obj("name", "Trapping", "value", String.valueOf(me.traps.size()))));
	}

	private void gain(Player me, int exp) {
		me.exp += exp;
		while (me.exp >= DHTool.getNextLevelExp(me.level)) {
			me.level++;
		}
	}

	private Object shout(Player me, String text) {
		if (!text.isEmpty()) {
			shouts.add(new Object[] { me, text, me.lat, me.lon });
		}
		List<Object> items = new ArrayList<Object>(), gps = new ArrayList<Object>(), stoken = new ArrayList<Object>();
		for (Object[] s : shouts) {
			Player from = (Player) s[0];
			items.addAll(Arrays.asList(from.name, s[1]));
			gps.addAll(Arrays.asList(s[2], s[3]));
			stoken.add(from == me ? "" : from.hash);
		}
		// each conversation once, with its last message
		Map<Player, String> last = new LinkedHashMap<Player, String>();
		for (Object[] c : chats) {
			if (c[0] == me || c[1] == me) {
				last.put((Player) (c[0] == me ? c[1] : c[0]), (String) c[2]);
			}
		}
		List<Object> pitems = new ArrayList<Object>(), ptoken = new ArrayList<Object>();
		for (Map.Entry<Player, String> e : last.entrySet()) {
			pitems.addAll(Arrays.asList(e.getValue(), e.getKey().name));
			ptoken.add(e.getKey().hash);
		}
		return obj("items", items, "gps", gps, "stoken", stoken, "pitems", pitems, "ptoken", ptoken,
				"topMsg", "Premium offers: see what Tamis sells", "topUrl", "http://dh-game.example/premium");
	}

	private Object chat(Player me, Player other, String text) {
		if (!text.isEmpty()) {
			chats.add(new Object[] { me, other, text, me.lat, me.lon });
		}
		List<Object> items = new ArrayList<Object>(), gps = new ArrayList<Object>();
		for (Object[] c : chats) {
			if ((c[0] == me && c[1] == other) || (c[0] == other && c[1] == me)) {
				items.addAll(Arrays.asList(((Player) c[0]).name, c[2]));
				gps.addAll(Arrays.asList(c[3], c[4]));
			}
		}
		return obj("items", items, "gps", gps, "rel", me.rel.get(other.login));
	}

	private Object talk(Player me, String npc, String option) {
		String[] talk = NPCS.get(npc);
		if (talk == null) {
			return error("Nobody here answers to " + npc);
		}
		String text = talk[1];
		if (!option.isEmpty()) {
			int o = Integer.parseInt(option);
			text = talk[2 * o + 1];
			if (npc.equals("tamis") && o == 2) {
				Trap trap = new Trap();
				trap.id = "t" + next++;
				trap.trap = new Meta();
				trap.trap.id = "cage";
				trap.trap.name = "Iron cage";
				trap.trap.tag = "cage";
				me.traps.add(trap);
			}
		}
		List<Object> options = new ArrayList<Object>();
		for (int i = 2; i < talk.length; i += 2) {
			options.add(obj("id", String.valueOf(i / 2), "text", talk[i]));
		}
		return obj("text", text, "options", options);
	}

	private Object giveCash(Player me, Player other, String amount) {
		int cash;
		try {
			cash = Integer.parseInt(amount);
		} catch (NumberFormatException e) {
			cash = 0;
		}
		if (cash <= 0) {
			return error("Give a positive amount of cash");
		}
		if (cash > me.cash) {
			return error("You have only " + me.cash + " cash");
		}
		me.cash -= cash;
		other.cash += cash;
		return obj("msg", other.name + " got " + cash + " cash from you");
	}

	private Object friend(Player me, Player other, String action) {
		String mine = me.rel.get(other.login);
		if (action.equals("invite") && mine == null) {
			me.rel.put(other.login, "yi");
			other.rel.put(me.login, "ib");
			return obj("msg", "Invitation sent to " + other.name);
		}
		if (action.equals("accept") && "ib".equals(mine)) {
			me.rel.put(other.login, "f");
			other.rel.put(me.login, "f");
			return obj("msg", "You and " + other.name + " are friends");
		}
		if (action.equals("remove") && mine != null) {
			me.rel.remove(other.login);
			other.rel.remove(me.login);
			return obj("msg", other.name + " is not your friend any more");
		}
		if (action.equals("exorcise")) {
			log(me, "exorcise", other.name);
			return obj("msg", "You cast the demons out of " + other.name);
		}
		return error("You can't " + action + " " + other.name + " now");
	}

	private Player byHash(String hash) {
		for (Player p : players.values()) {
			if (p.hash.equals(hash)) {
				return p;
			}
		}
		return null;
	}

	private void log(Player me, String type, String name) {
		me.log.add(obj("type", type, "name", name, "info", type, "lat", me.lat, "lon", me.lon));
	}

	// what the app form-encoded before sending
	private static String form(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static Map<String, Object> error(String msg) {
		return obj("error", true, "msg", msg);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}
}
