package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the photo feeds' server. For each subfolder of a photos folder it serves an RSS 2.0
 * feed at /SUBFOLDER/rss.xml, one item per image (media:content, media:thumbnail and the image in
 * the description), and the images themselves at /SUBFOLDER/FILE. It listens on this machine's
 * loopback address only.
 *
 * Run: java -cp target/classes feedserver.FeedServer PHOTOS_FOLDER [PORT]   (port 8777 by default,
 * the one the app's feed URLs name)
 */
public final class FeedServer
{
	public static final int DEFAULT_PORT = 8777;

	private final File photos;
	private final HttpServer server;

	public FeedServer(final File photos, final int port) throws IOException
	{
		this.photos = photos;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private static boolean isImage(final String name)
	{
		return name.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)");
	}

	private void handle(final HttpExchange exchange) throws IOException
	{
		// "/feed/file": the feed folder and the file asked for in it
		final String [] parts = exchange.getRequestURI().getPath().split("/");
		final File folder = parts.length == 3 && !parts[1].startsWith(".") ? new File(photos, parts[1]) : null;

		if (folder != null && folder.isDirectory() && parts[2].equals("rss.xml")) {
			final String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + parts[1] + "/";
			send(exchange, 200, "application/rss+xml; charset=utf-8", feed(folder, base).getBytes(StandardCharsets.UTF_8));
		}
		else if (folder != null && isImage(parts[2]) && new File(folder, parts[2]).isFile()) {
			final File image = new File(folder, parts[2]);
			send(exchange, 200, Files.probeContentType(image.toPath()), Files.readAllBytes(image.toPath()));
		}
		else {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(final HttpExchange exchange, final int status, final String type, final byte [] body)
			throws IOException
	{
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);

		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The folder's feed, its images in name order.
	 */
	static String feed(final File folder, final String base)
	{
		final SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));

		final StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n");
		rss.append("<title>").append(escape(folder.getName())).append("</title>\n");
		rss.append("<link>").append(escape(base)).append("</link>\n");
		rss.append("<description>Photos of ").append(escape(folder.getName())).append("</description>\n");

		final String [] names = folder.list();
		Arrays.sort(names);

		for (final String name : names) {
			final File image = new File(folder, name);
			if (!image.isFile() || !isImage(name))
				continue;

			final String url = escape(base + name.replace(" ", "%20"));
			rss.append("<item>\n");
			rss.append("<title>").append(escape(name.replaceFirst("\\.[^.]*$", ""))).append("</title>\n");
			rss.append("<link>").append(url).append("</link>\n");
			rss.append("<guid>").append(url).append("</guid>\n");
			rss.append("<description>").append(escape("<img src=\"" + url + "\"/>")).append("</description>\n");
			rss.append("<pubDate>").append(rfc822.format(new Date(image.lastModified()))).append("</pubDate>\n");
			rss.append("<media:content url=\"").append(url).append("\" medium=\"image\"/>\n");
			rss.append("<media:thumbnail url=\"").append(url).append("\"/>\n");
			rss.append("</item>\n");
		}

		return rss.append("</channel>\n</rss>\n").toString();
	}

	private static String escape(final String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(final String [] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: FeedServer PHOTOS_FOLDER [PORT]");
			System.exit(2);
		}

		final int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		new FeedServer(new File(args[0]), port).start();
		System.out.println("Serving the feeds of " + args[0] + " on port " + port);
	}
}
