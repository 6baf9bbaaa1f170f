/*
 * Runs upload tasks on a fixed pool of worker threads sharing one long-timeout OkHttpClient, and
 * keeps each task and its Future in maps keyed by task id. submit() skips tasks already uploading,
 * resets the status to 0 so a stopped or failed task can run again from its current chunk, and
 * queues it. getTask() and isTaskActive() look tasks up by id, creating and storing a placeholder
 * task for unknown ids. The Observer is only stored and returned.
 */
package app.upload;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UploadManager {

	private int poolSize = 20;
	private OkHttpClient httpClient;
	private ExecutorService executor;
	
	private Map<String, Future> futures;
	private Map<String, FileUploadTask> tasks;
	
	private Observer observer = null;
	
	public UploadManager(Context mContext) {
		this.initHttpClient();
		// At most poolSize (20) uploads run at once; later submissions wait in the executor queue.
		// Idle pool threads end on their own, so a discarded manager leaves no threads behind.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executor = pool;
		futures = new HashMap<String, Future>();
		tasks = new HashMap<String, FileUploadTask>();
	}
	
	private void initHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Each timeout is 1000 seconds, so OkHttp lets a slow chunk request run that long per
		// phase before aborting it.
		builder.connectTimeout(1000, TimeUnit.SECONDS);
		builder.readTimeout(1000, TimeUnit.SECONDS);
		builder.writeTimeout(1000, TimeUnit.SECONDS);
		this.httpClient = builder.build();
	}

	/**
	 * Only status 1 counts as active; queued (0), stopped, failed or finished tasks do not.
	 */
	private boolean isActive(FileUploadTask task) {
		if (task != null) {
			int status = task.getStatus();
			switch (status) {
			// uploading
			case 1:
				return true;
			default:
				// do nothing
			}
		}

		return false;
	}

	/**
	 * Stores a new builder holding the task's status, name, URL and id as its config; the task's
	 * fields were read from its first builder in the constructor and are not changed here.
	 */
	private FileUploadTask copyConfig(FileUploadTask task) {
		FileUploadTask.Builder blder = new FileUploadTask.Builder()
		.setStatus(task.getStatus())
		.setFileName(task.getFileName())
		.setUrl(task.getUrl())
		.setId(task.getId());
		task.setConfig(blder);
		return task;
	}
	
	public void submit(FileUploadTask task) {
		if (task == null || isActive(task)) {
			return;
		}
		task.setHttpClient(httpClient);
		// Resetting to 0 clears an earlier -1 or 2, which would otherwise make run() stop before
		// sending anything.
		task.setStatus(0);
		// A second submit under the same id replaces both map entries, and the earlier Future is
		// no longer tracked.
		tasks.put(task.getId(), task);
		Future future = executor.submit(task);
		futures.put(task.getId(), future);
	}

	public Observer getObserver() {
		return observer;
	}

	public FileUploadTask getTask(String id) {
		FileUploadTask task = tasks.get(id);
		if (task==null){
			// Unknown ids get a placeholder from an empty builder; its status 0 makes isActive
			// false, and it stays in the map under the requested id.
			task = new FileUploadTask.Builder().build2();
			task = copyConfig(task);
			tasks.put(id, task);
		}
		return task;
	}
	
	public boolean isTaskActive(String id) {
		FileUploadTask task = getTask(id);
		return isActive(task);
	}
	
	public void setObserver(Observer observer) {
		this.observer = observer;
	}
   
}
