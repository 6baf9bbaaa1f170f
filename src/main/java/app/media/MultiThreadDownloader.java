/*
 * Downloads a URL to a local file by splitting its reported length into threadCount inclusive byte
 * ranges, starting one DownloadThread per range and then polling them in a loop with no sleep
 * until every one reports finished. Each pass re-sums the threads' byte counts. A 10-second
 * watchdog compares that sum with the last checkpoint and ends the wait by throwing, which the
 * catch below prints before run returns.
 */
package app.media;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class MultiThreadDownloader extends Thread {

	String url;
	String path;
	private int threadCount = 5;
	private int chunkSize;
	private int downloadedBytes = 0;
	private int totalLength = 0;
	private int remainder;
	
	public MultiThreadDownloader(String url, int threadCount, String path) {
		this.url = url;
		this.threadCount = threadCount;
		this.path = path;
	}

	public void run() {
		DownloadThread[] threadArray = new DownloadThread[threadCount];
		URL mUrl = null;
		URLConnection connection = null;
		long lastChecked = System.currentTimeMillis();
		try {
			mUrl = new URL(url);
			connection = mUrl.openConnection();
			// This connection is used only to read the length; each DownloadThread opens its own
			// connection for its range.
			totalLength = connection.getContentLength();
			// For example, 1003 bytes across 5 threads gives chunkSize 200 and remainder 3. Thread
			// 4 covers 800-1002, taking the remainder as well.
			chunkSize = totalLength / threadCount;
			remainder = totalLength % threadCount;
			File file = new File(path);
			for (int i = 0; i < threadCount; i++) {
				// Ranges are inclusive: thread i starts at i * chunkSize and ends one byte before
				// the next start, and the last thread ends at totalLength - 1.
				DownloadThread instance = new DownloadThread(mUrl, file, i * chunkSize,
						i == threadCount - 1 ? totalLength - 1 : (i + 1) * chunkSize - 1);
				instance.setName("Thread" + i);
				instance.start();
				threadArray[i] = instance;
			}
			int downedBytes = 0;
			boolean notFinished = true;
			while (notFinished) {
				// 10 秒内没有新的进度则中止
				if (System.currentTimeMillis() - lastChecked >= 10000) {
					// downloadedBytes still holds the sum from the previous pass here. lastChecked
					// moves forward only when that sum has grown, so the wait is abandoned on the
					// first check that finds no growth since the last checkpoint.
					if (downloadedBytes > downedBytes) {
						downedBytes = downloadedBytes;
						lastChecked = System.currentTimeMillis();
					} else {
						// The bare Exception is caught below, where only its stack trace is
						// printed.
						throw new Exception();
					}
				}
				// The tally restarts at zero on each poll and sums every thread's progress, the last
				// thread including the remainder bytes.
				downloadedBytes = 0;
				notFinished = false;
				for (int i = 0; i < threadCount; ++i) {
					downloadedBytes += threadArray[i].getDownloaded();
					if (threadArray[i].isFinished() == false) {
						notFinished = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
