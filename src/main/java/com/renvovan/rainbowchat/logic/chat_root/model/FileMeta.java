/*
 * Describes a file-bearing message: name, MD5, byte length and path, plus an optional thumbnail,
 * video path, duration and pixel size. Instances come from one of three constructors, or from
 * fromJSON, which Message.getTextObject calls for message types 5 and 6 to turn a message's text
 * into this object. Unlike ContactMeta and LocationMeta, it does not implement Serializable.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import com.google.gson.Gson;

/**
 * 文件类消息的元数据。
 * */
public class FileMeta {

	/**文件名*/
	private String fileName;
	/**文件的md5码*/
	private String fileMd5;
	/**文件的真实长度*/
	private long fileLength = 0;
	/**文件路径*/
	private String filePath;

	private String thumbnail;

	private String videoPath;

	private int duration;

	private int width;
	private int height;

	/**
	 * Leaves videoPath and thumbnail null, and width, height and duration at 0, until the setters
	 * run.
	 */
	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath) {
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath, String videoPath) {
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
		this.videoPath = videoPath;
	}

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath, String videoPath, int width, int height) {
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
		this.videoPath = videoPath;
		this.width = width;
		this.height = height;
	}

	/**
	 * Gson matches JSON keys to field names, so a key spelled differently leaves its field at the
	 * default: null for strings, 0 for the numbers. Malformed JSON makes Gson throw instead of
	 * returning an object.
	 */
	public static FileMeta fromJSON(String json)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, FileMeta.class);
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Unlike the other setters, this one returns this, so a path can be filled in within a chain
	 * right after construction or fromJSON.
	 */
	public FileMeta setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
