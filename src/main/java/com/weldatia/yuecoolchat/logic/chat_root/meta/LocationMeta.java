/*
 * Location message payload serialized to and from JSON with Gson. The field names are the JSON
 * keys, so renaming any field, including the spelling of prewviewImgFileName, changes the format
 * read and written.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 位置消息的内容：位置名称、地址、经纬度、省市区，以及地图预览图的文件名。
 */
public class LocationMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationTitle;
	private String locationContent;
	/**
	 * Coordinates missing from the JSON read as 0.0, which can't be told apart from a real zero.
	 */
	private double latitude;
	private double longitude;
	private String provinceName;
	private String cityName;
	private String adName;
	private String snippet;
	private String prewviewImgFileName;

	/**
	 * Malformed JSON returns null, and the caller receives null as the meta.
	 */
	public static LocationMeta fromJSON(String json) {
		try {
			return new Gson().fromJson(json, LocationMeta.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Writes every field, including nulls omitted by Gson's default settings.
	 */
	public String toJSON() {
		return new Gson().toJson(this);
	}

	public String getLocationTitle() { return locationTitle; }
	public void setLocationTitle(String locationTitle) { this.locationTitle = locationTitle; }
	public String getLocationContent() { return locationContent; }
	public void setLocationContent(String locationContent) { this.locationContent = locationContent; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public String getProvinceName() { return provinceName; }
	public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getAdName() { return adName; }
	public void setAdName(String adName) { this.adName = adName; }
	public String getSnippet() { return snippet; }
	public void setSnippet(String snippet) { this.snippet = snippet; }
	public String getPrewviewImgFileName() { return prewviewImgFileName; }
	public void setPrewviewImgFileName(String prewviewImgFileName) { this.prewviewImgFileName = prewviewImgFileName; }
}
