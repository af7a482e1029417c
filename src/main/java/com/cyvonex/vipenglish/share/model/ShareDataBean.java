/*
 * Mutable holder for everything a share needs: mini-program fields, text, link, images, target
 * channel and tracking options. setLink normalizes the URL, and setImgBitmap raises hasImgData
 * when it is given a bitmap. hasShareChannel is a flag kept apart from the channel itself, so
 * callers that want the picker skipped must set both. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.cyvonex.vipenglish.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ShareDataBean {

	/**
	 * 小程序中参数
	 */
	private String path;
	/**
	 * 小程序ID
	 */
	private String  id;
	/**
	 * 是否带 shareTicket
	 */
	private boolean withShareTicket;
	/**
	 * 分享类型
	 */
	private ShareType type;
	/**
	 * 分享标题
	 */
	private String  title;
	/**
	 * 分享描述
	 */
	private String  description;
	private String  thumbnail;
	/**
	 * 网页端分享的目标地址
	 */
	private String  link;

	private Bitmap imgBitmap;
	/**
	 * Raised by a non-null bitmap but never cleared by a null one; only setHasImgData(false)
	 * clears it.
	 */
	private boolean hasImgData = false; // 图片数据是否已设置



	/**
	 * 高清图片
	 */
	private String hdImage;
	/**
	 * QQ 分享图标 Url
	 */
	private String qqShareIconUrl;
	/**
	 * 分享投递渠道
	 */
	private ShareChannel   shareChannel;
	/**
	 * ShareEntryActivity hides the DouYin channel when this list is null, empty or starts with an
	 * empty string.
	 */
	private ArrayList<String> sourcelinks;

	private String trackContent;
	private boolean needTrack = false;
	private boolean showResultToast = true;
	/**
	 * Starts empty and is handed out as the live map, so callers add tracking entries through
	 * getSensorMap.
	 */
	private Map<String, String> sensorMap = new HashMap<>();

	/**
	 * Read by ShareEntryActivity to go straight to the stored channel instead of showing the
	 * picker.
	 */
	private boolean hasShareChannel = false;


	public ShareDataBean() {
	}

	// 没有 scheme 的地址补上 https://
	private String parseLink(String srcUrl) {
		String link = srcUrl;
		// Null or empty input is stored as null rather than as an empty string.
		if (TextUtils.isEmpty(srcUrl)) {
			link = null;
			return link;
		}
		try {
			Uri uri = Uri.parse(srcUrl);
			if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
				link = "https://" + srcUrl;
			}
		} catch (Exception e) {
			// A parse failure is treated like a missing scheme, and the input is prefixed as well.
			link = "https://" + srcUrl;
		}
		return link;
	}

	public boolean isHasImgData() {
		return hasImgData;
	}

	public boolean needTrack() {
		return needTrack;
	}

	public void setNeedTrack(boolean needTrack) {
		this.needTrack = needTrack;
	}

	public void setTrackContent(String trackContent) {
		this.trackContent = trackContent;
	}

	public String getTrackContent() {
		return trackContent;
	}

	public boolean isShowResultToast() {
		return showResultToast;
	}

	public void setShowResultToast(boolean showResultToast) {
		this.showResultToast = showResultToast;
	}
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isWithShareTicket() {
		return withShareTicket;
	}

	public void setWithShareTicket(boolean withShareTicket) {
		this.withShareTicket = withShareTicket;
	}

	public ShareType getType() {
		return type;
	}

	public void setType(ShareType type) {
		this.type = type;
	}

	public void setTypeByName(String type) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		// The stored link is the normalized form, so getLink may differ from what was passed in.
		this.link = parseLink(link);
	}

	public String getHdImage() {
		return hdImage;
	}

	public void setHdImage(String hdImage) {
		this.hdImage = hdImage;
	}

	public String getQQShareIconUrl() {
		return qqShareIconUrl;
	}

	public void setQQShareIconUrl(String qqShareIconUrl) {
		this.qqShareIconUrl = qqShareIconUrl;
	}

	public ArrayList<String> getSourcelinks() {
		return sourcelinks;
	}

	public void setSourcelinks(ArrayList<String> sourcelinks) {
		this.sourcelinks = sourcelinks;
	}

	public ShareChannel getShareChanel() {
		return shareChannel;
	}

	public void setShareChanel(ShareChannel shareChannel) {
		this.shareChannel = shareChannel;
	}

	public Map<String, String> getSensorMap() {
		return sensorMap;
	}


	public void setImgBitmap(Bitmap imgBitmap) {
		// A null bitmap replaces the stored image but leaves hasImgData unchanged.
		if(imgBitmap!=null){
			setHasImgData(true);
		}
		this.imgBitmap = imgBitmap;
	}

	public void setHasImgData(boolean hasImgData) {
		this.hasImgData = hasImgData;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}

	public void setHasShareChannel(boolean hasShareChannel) {
		this.hasShareChannel = hasShareChannel;
	}

	public boolean hasShareChannel() {
		return hasShareChannel;
	}
}
