/*
 * Builds a primary and a backup image URL for one slide page, either from fixed templates chosen
 * by vendor id or from a list of two base sources.
 */
package com.cyvonex.sdk.ppt.model;

import java.util.List;
import java.util.Locale;

public class SlideUrlHelper {

	/**
	 * 阿里云slides图片域名
	 */
	public static final String VKTENCENT = "https://lesson-ali.edu-main.example/%s/slide-%d.jpg";
	public static final String VKTENCENT_BACKUP_URL = "https://test-lesson-tx.edu-main.example/%s/slide-%d.jpg";
	/**
	 * 又拍云slides图片域名
	 */
	public static final String UPYUN = "https://static2.duobeiyun.com/slides_pic/%s/slide-%d.jpg!/quality/50";
	/**
	 * 七牛云slides图片域名
	 */
	public static final String QINIU = "https://static3.duobeiyun.com/slides_pic/%s/slide-%d.jpg?imageMogr2/quality/50";

	/**
	 * 供应商ID如下：
	 * 0，多贝（又拍云+七牛云）
	 * 1，腾讯云
	 */

	public static final int VENDOR_VK = 1;
	public static final int VENDOR_DBY = 0;

	/**
	 * Any vendor other than VENDOR_DBY uses the first template pair. For example, bCode "abc",
	 * page 3 and vendor 1 fill "%s" with abc and "%d" with 3, giving ".../abc/slide-3.jpg" in both
	 * templates.
	 */
	public static String[] getUrls(String bCode, int page, int vendor) {
		return new String[]{String.format(Locale.getDefault(), vendor == VENDOR_DBY ? UPYUN : VKTENCENT, bCode, page),
				String.format(Locale.getDefault(), vendor == VENDOR_DBY ? QINIU : VKTENCENT_BACKUP_URL, bCode, page)};
	}

	/**
	 * sources must hold at least two entries, or get(1) throws. Each base gets "/" appended, so a
	 * base ending in "/" would produce a doubled slash.
	 */
	public static String[] getUrls(List<String> sources, String bCode, int page) {
		return new String[]{sources.get(0) + "/" + bCode + "/slide-" + page + ".jpg", sources.get(1) + "/" + bCode + "/slide-" + page + ".jpg"};
	}
}
