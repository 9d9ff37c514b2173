/*
 * File or short-video message payload carried as JSON: name, MD5 and byte length, plus the
 * sender's local path. toJSON and fromJSON round-trip through Gson with the field names as keys.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 文件消息（大文件、短视频）的内容：文件名、MD5、大小，以及发送方本地文件路径。
 */
public class FileMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileMd5;
	/** 字节数 */
	private long fileLength;
	/** 发送方的本地路径（只在本地使用） */
	private String filePath;

	/**
	 * Gson can build instances through this constructor. Fields not present in the JSON stay null
	 * or 0.
	 */
	public FileMeta() {
	}

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath) {
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	/**
	 * Malformed JSON returns null. The resend code passes that null on.
	 */
	public static FileMeta fromJSON(String json) {
		try {
			return new Gson().fromJson(json, FileMeta.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Gson writes every non-transient field, so filePath is included in the JSON as well.
	 */
	public String toJSON() {
		return new Gson().toJson(this);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getFilePath() {
		return filePath;
	}

	/** @return 本对象（便于设置后直接序列化） */
	public FileMeta setFilePath(String filePath) {
		this.filePath = filePath;
		// Returning this allows calls such as new FileMeta(n, m, len,
		// null).setFilePath(p).toJSON().
		return this;
	}

}
