package com.example.webviewmusicapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A small web server on 127.0.0.1: a page with a video, the video file, Range requests honoured. */
public class Server {
	/**
	 * 64 KiB of a fixed pattern, so a downloaded or resumed copy can be compared byte for byte
	 * with this array.
	 */
	public final byte[] video = new byte[64 * 1024];
	/**
	 * Holds the Range header of each video request, null when there was none. It is locked because
	 * handlers run on pool threads.
	 */
	public final List<String> ranges = new ArrayList<String>();
	/** When set, a whole-file answer stops after its first half until the latch opens. */
	public CountDownLatch gate;
	/** When set, a Range request is answered with the whole file, as some servers do. */
	public boolean ignoreRange;
	final HttpServer http;

	public Server() throws IOException {
		for (int i = 0; i < video.length; i++)
			video[i] = (byte) (i * 31 + i / 7);
		// Port 0 lets the system choose a free port, and url() reads it back.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/page.html", exchange -> {
			byte[] page = ("<html><head><title>Clip</title></head><body><video src=\"" + url("/clip.mp4")
					+ "\"></video></body></html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		http.createContext("/clip.mp4", this::sendVideo);
		http.createContext("/song.mp3", this::sendVideo);
		// A cached pool, so an answer held at the gate does not hold up other requests.
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	void sendVideo(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		synchronized (ranges) {
			ranges.add(range);
		}
		boolean partial = range != null && !ignoreRange;
		// Only the start of the range is read: "bytes=1000-2000" gives 1000, and the answer still
		// runs to the end of the file.
		int from = partial ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")) : 0;
		if (partial)
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (video.length - 1) + "/" + video.length);
		exchange.sendResponseHeaders(partial ? 206 : 200, video.length - from);
		OutputStream out = exchange.getResponseBody();
		try {
			// Only an answer starting at byte 0 waits, including a Range from 0. It sends 32768
			// bytes, waits for the latch, then sends the rest.
			if (from == 0 && gate != null) {
				out.write(video, 0, video.length / 2);
				out.flush();
				gate.await();
				from = video.length / 2;
			}
			out.write(video, from, video.length - from);
		} catch (InterruptedException | IOException e) {
			// the app stopped reading
		}
		exchange.close();
	}

	public void stop() {
		http.stop(0);
	}
}
