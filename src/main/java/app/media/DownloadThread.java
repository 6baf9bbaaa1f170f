/*
 * Downloads one inclusive byte range of a URL into its own slice of a shared file. run asks for
 * startPos-endPos with a Range header, seeks the file to startPos and copies reads of up to 1 KB
 * until position passes endPos or the stream ends. Progress is exposed through the volatile
 * downloaded and finished fields, so a coordinating thread can poll them while run is still going.
 */
package app.media;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread{
	//当前下载的文件
	private final File file;
	//统一资源标识符
	private final URL url;
	private final int startPos;
	//需要读取的位置
	private int position;
	//结束点
	private final int  endPos;
	private volatile int downloaded = 0;//当前线程已经下载的字节数
	private volatile boolean finished = false;
	public DownloadThread(URL url, File file, int startPos, int endPos){
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.position = startPos;
		this.endPos = endPos;
	}
	public int getDownloaded() {
		return downloaded;
	}
	public boolean isFinished() {
		return finished;
	}
	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile raf = null;
		byte[] buf = new byte[1024];
		URLConnection conn;
		int len;
		try {
			conn = url.openConnection();
			conn.setAllowUserInteraction(true);
			conn.setRequestProperty("Range", "bytes="+startPos+"-"+endPos);//打开url连接、设置分段下载
			raf = new RandomAccessFile(file, "rw");//创建文件进行内容的写入
			raf.seek(startPos);//移动到该线程文件指定位置
			bis = new BufferedInputStream(conn.getInputStream());
			// The loop stops once position passes endPos or the stream ends.
			while(position<=endPos && (len=bis.read(buf, 0, 1024))!= -1){
				raf.write(buf, 0, len);
				position = position + len;
				if(position > endPos){
					// Only bytes inside the range are counted. With endPos 999, position 990 and a
					// 20-byte read, position becomes 1010 and downloaded grows by 20 - 11 + 1 =
					// 10, which is bytes 990 to 999.
					downloaded= downloaded + len - (position-endPos)+1;
				}else{
					downloaded= downloaded + len;
				}

			}
			// finished is set only when the loop ends without an exception; after an IOException
			// it stays false.
			finished = true;
			bis.close();
			raf.close();
			
		} catch (IOException e) {
			Log.d(getName()+" Error:",String.valueOf(e.getMessage()));
		} finally {
			// The finally closes both streams again, which has no effect on streams already closed
			// above.
			try {
				if(bis != null){
					bis.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if(raf != null){
					raf.close();
				}
			} catch (IOException ignored) {
			}
		}
	}
}
