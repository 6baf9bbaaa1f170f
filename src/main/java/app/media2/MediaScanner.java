/*
 * Asks the media scanner to index one file path: the constructor connects at once, the connected
 * callback starts the scan, and completion disconnects before notifying the optional listener.
 */
package app.media2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection scanner;
	private String path;
	private MediaScanner.ScanListener listener;
	
	public static interface ScanListener {
		public void onScanFinished();
	}
	
	public MediaScanner(Context context, String path, MediaScanner.ScanListener listener) {
			this.path = path;
			this.listener = listener;
			scanner = new MediaScannerConnection(context, this);
			scanner.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		scanner.scanFile(path, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// 扫描完成后及时断开MediaScannerConnection
			scanner.disconnect();
		if(listener != null)
			listener.onScanFinished();
	}
}
