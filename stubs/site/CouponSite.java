/*
 * Stand-in for the coupon site www.coupondunia.in and for the web cache that served the pages of
 * www.dealsfry.com, neither of which can be had here. It renders its pages from its own data file
 * (site-data.txt beside it) in the shape that the app's jsoup selectors read, and serves a plain
 * placeholder image for every img link. The app reaches it as its HTTP proxy, through the JVM's
 * http.proxyHost and http.proxyPort settings, so the URLs in the code stay as written: it answers
 * by the request's host and path. An unknown page answers 404.
 *
 * Run: java stubs/site/CouponSite.java PORT stubs/site/site-data.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * main reads the pipe-separated data file into the static store, coupon and deal collections
 * before the server starts; after that, the cached pool's handler threads only read them. Each
 * request goes through handle: any /img/ path on any host gets a generated square, the coupon
 * host's paths are matched against the stores and coupons, and the cache host's search answers
 * when its q parameter names the deal list or one deal's link. A RuntimeException in handling
 * answers 500 with the exception's text.
 */
public class CouponSite {
	static final String SITE = "http://www.coupondunia.in/";
	static final String DEALS = "http://www.dealsfry.com/";

	record Coupon(String id, String store, String list, String title, String code, String offer,
			String reveal) {
	}

	record Deal(String id, String title, String description, String location, String costs,
			String terms, String phone, String address) {
	}

	/** Store slug to store name, in the data file's order. */
	static final Map<String, String> stores = new LinkedHashMap<>();
	/** The stores whose page shows no header image. */
	static final Set<String> imageless = new HashSet<>();
	static final List<Coupon> coupons = new ArrayList<>();
	static final List<Deal> deals = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
				case "store" -> {
					stores.put(f[1], f[2]);
					if (f.length > 3 && f[3].equals("no image"))
						imageless.add(f[1]);
				}
				case "coupon" -> coupons.add(new Coupon(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
				case "deal" -> deals.add(new Deal(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]));
				default -> { } // comments and blank lines
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",
				Integer.parseInt(args[0])), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", CouponSite::handle);
		server.start();
		System.out.println("Stand-in site listening on localhost:" + args[0]);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			String path = uri.getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (host.equals("www.coupondunia.in")) {
				coupondunia(ex, path);
			} else if (host.equals("webcache.googleusercontent.com") && path.equals("/search")) {
				cache(ex, decode(param(uri.getRawQuery(), "q")));
			} else {
				notFound(ex);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static void coupondunia(HttpExchange ex, String path) throws IOException {
		String[] parts = path.substring(1).split("/");
		Coupon coupon = parts.length == 2 ? coupon(parts[1]) : null;
		if (path.equals("/")) {
			html(ex, home());
		} else if (path.equals("/search_query/") && ex.getRequestMethod().equals("POST")) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			html(ex, search(decode(param(body, "query"))));
		} else if (parts[0].equals("load") && coupon != null) {
			ex.getResponseHeaders().set("Location", coupon.offer());
			send(ex, 302, "text/plain", new byte[0]);
		} else if (stores.containsKey(parts[0]) && parts.length == 1) {
			html(ex, store(parts[0]));
		} else if (coupon != null && coupon.store().equals(parts[0])) {
			// A coupon's own link serves its store's page.
			html(ex, store(parts[0]));
		} else {
			notFound(ex);
		}
	}

	static void cache(HttpExchange ex, String cached) throws IOException {
		if (cached.equals("cache:" + DEALS)) {
			html(ex, dealList());
			return;
		}
		for (Deal d : deals) {
			if (cached.equals("cache:" + dealLink(d))) {
				html(ex, dealPage(d));
				return;
			}
		}
		notFound(ex);
	}

	/** The featured and latest blocks: each coupon is one div.detail three divs deep. */
	static String home() {
		StringBuilder b = new StringBuilder("<html><body>");
		for (String list : new String[] { "featured", "latest" }) {
			b.append("<div id=\"").append(list).append("Coupons\"><div><div>");
			for (Coupon c : coupons) {
				if (!c.list().equals(list))
					continue;
				String link = SITE + c.store() + "/" + c.id();
				b.append("<div class=\"detail\"><div class=\"subject\"><a href=\"").append(link)
						.append("\"><img src=\"").append(SITE).append("img/").append(c.store())
						.append(".png\"></a></div><h5><a href=\"").append(link).append("\">")
						.append(esc(c.title())).append("<span></span></a></h5><div><div><strong>")
						.append(esc(c.code())).append("</strong></div></div></div>");
			}
			b.append("</div></div></div>");
		}
		return b.append("</body></html>").toString();
	}

	static String store(String slug) {
		StringBuilder b = new StringBuilder("<html><body><h1>").append(esc(stores.get(slug)))
				.append("</h1>");
		if (!imageless.contains(slug))
			b.append("<div class=\"header-coupons-image\"><img src=\"").append(SITE)
					.append("img/").append(slug).append(".png\"></div>");
		for (Coupon c : coupons) {
			if (!c.store().equals(slug))
				continue;
			String load = SITE + "load/" + c.id();
			b.append("<div class=\"detail\"><div class=\"crux\"><a href=\"").append(load)
					.append("\">").append(esc(c.title())).append("</a><div><strong code=\"")
					.append(esc(c.code())).append("\">Get code</strong></div></div><p><a href=\"")
					.append(load).append("\">").append(esc(c.reveal())).append("</a></p></div>");
		}
		return b.append("</body></html>").toString();
	}

	static String search(String query) {
		StringBuilder b = new StringBuilder("<html><body>");
		stores.forEach((slug, name) -> {
			if (name.toLowerCase().contains(query.toLowerCase())) {
				b.append("<a class=\"thumb\" href=\"").append(SITE).append(slug)
						.append("\"><img src=\"").append(SITE).append("img/").append(slug)
						.append(".png\"></a>");
			}
		});
		return b.append("</body></html>").toString();
	}

	static String dealLink(Deal d) {
		return DEALS + "deal/" + d.id();
	}

	/** Each deal: two links, each with an image, then its title, description and location. */
	static String dealList() {
		StringBuilder b = new StringBuilder("<html><body>");
		for (Deal d : deals) {
			String a = "<a href=\"" + dealLink(d) + "\"><img src=\"" + DEALS + "img/deal" + d.id()
					+ ".png\"></a>";
			b.append("<div class=\"other-deal-img\">").append(a).append(a)
					.append("<div class=\"productdescription\">").append(esc(d.title()))
					.append("</div><div class=\"short_description\">").append(esc(d.description()))
					.append("</div><div class=\"location\">").append(esc(d.location()))
					.append("</div></div>");
		}
		return b.append("</body></html>").toString();
	}

	/** A deal's page: costs as a table, terms, the address, and the phone inside a comment. */
	static String dealPage(Deal d) {
		StringBuilder b = new StringBuilder("<html><body><a class=\"button-groupdeals\" href=\"")
				.append(dealLink(d)).append("\">Buy now</a><table>");
		for (String row : d.costs().split(";")) {
			String[] cell = row.split("=", 2);
			b.append("<tr><td>").append(esc(cell[0])).append("</td><td>").append(esc(cell[1]))
					.append("</td></tr>");
		}
		b.append("</table><div class=\"deal-detail-list\">");
		for (String term : d.terms().split(";")) {
			b.append("<p>").append(esc(term)).append("</p>");
		}
		return b.append("</div><div class=\"adress-box\"><a href=\"#map\">").append(esc(d.address()))
				.append("</a></div><!-- <div class=\"social-links\">Phone: ").append(esc(d.phone()))
				.append("</div> --></body></html>").toString();
	}

	/** A small square of one colour, told apart by the image's name. */
	static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.7f, 0.9f);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static Coupon coupon(String id) {
		for (Coupon c : coupons)
			if (c.id().equals(id))
				return c;
		return null;
	}

	static String param(String form, String name) {
		if (form != null)
			for (String pair : form.split("&"))
				if (pair.startsWith(name + "="))
					return pair.substring(name.length() + 1);
		return "";
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void html(HttpExchange ex, String page) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
