/*
 * Mutable holder for one download's URL, target file path, total size and progress. The setters
 * store values unchecked, so callers keep progress and total consistent.
 */
package app.media;

public class DownloadInfo {
	
	private String url;
	private int total;
	private int progress;
	private String filePath;
	public int getProgress() {
		return progress;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getTotal() {
		return total;
	}
	public String getUrl() {
		return url;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
