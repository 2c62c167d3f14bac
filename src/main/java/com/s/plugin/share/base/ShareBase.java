/*
 * Holds the content of one pending share for a platform plugin and reports how the share ended.
 * init stores the activity, platform id and config. doShare copies the content map into fields and
 * sets the has* flags, which subclasses read through isValidContents and the bitmap getters. A
 * getter finds an image from bitmap data, then a local path, then a URL download, and can shrink
 * it to a size limit. doShareSuccess or doShareFailure reports through callback, then clears the
 * content fields and recycles the bitmaps.
 */
package com.s.plugin.share.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s.core.common.Settings;
import com.s.core.error.ErrorInfo;
import com.s.core.manager.Manager;
import com.s.core.plugin.share.SIShareFinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareBase implements SIShareFinal {
	
	/** 当前使用的平台 **/
	public int social = -1;
	/** 要分享到的平台 **/
	public int toSocial = -1;
	
	/** 当前引用 **/
	protected Activity activity;
	
	/** 平台配置参数 **/
	protected JSONObject params;
	
	/** 分享数据 **/
	// 标题
	protected String shareTitle;
	// 内容
	protected String shareText;
	// 描述
	protected String shareDescription;
	// 图片位图数据
	protected Bitmap shareImageData;
	// 图片网络地址
	protected String shareImageURL;
	// 图片本地地址
	protected String shareImageLocalPath;
	// 缩略图位图数据
	protected Bitmap shareThumbImageData;
	// 缩略图网络地址
	protected String shareThumbImageURL;
	// 缩略图本地地址
	protected String shareThumbImageLocalPath;
	// 链接地址
	protected String shareLinkURL;
	// 扩展信息
	protected String shareExtend;
	
	// 内容是否有效
	protected boolean hasImage;
	protected boolean hasText;
	protected boolean hasThumbImage;
	protected boolean hasLinkURL;
	
	public ShareBase() {
	}
	
	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Only stores its arguments and returns true; SShareQQ calls it before its own setup.
	 */
	public boolean init(Activity activity, int social, JSONObject params) {
		this.activity = activity;
		this.social = social;
		this.params = params;
		return true;
	}

	/**
	 * 释放内容数据
	 */
	private void release() {
		// 标题
		shareTitle = null;
		// 内容
		shareText = null;
		// 描述
		shareDescription = null;
		// 图片位图数据
		if (shareImageData != null) {
			// Caller-supplied bitmaps from doShare are recycled here too, so the caller cannot
			// draw them after the share ends.
			shareImageData.recycle();
			shareImageData = null;
		}
		// 图片网络地址
		shareImageURL = null;
		// 图片本地地址
		shareImageLocalPath = null;
		// 缩略图位图数据
		if (shareThumbImageData != null) {
			shareThumbImageData.recycle();
			shareThumbImageData = null;
		}
		// 缩略图网络地址
		shareThumbImageURL = null;
		// 缩略图本地地址
		shareThumbImageLocalPath = null;
		// 链接地址
		shareLinkURL = null;
		// 扩展信息
		shareExtend = null;
		
		// 内容是否有效
		hasText = false;
		hasImage = false;
		hasThumbImage = false;
		hasLinkURL = false;
	}
	
	/**
	 * Each value is cast to String or Bitmap, so a key holding another type throws
	 * ClassCastException. An absent key leaves its field null, and every field of an earlier share
	 * is overwritten.
	 */
	public void doShare(Map<String, Object> contents, int to) {
		shareTitle = (String) contents.get("title");
		shareText = (String) contents.get("text");
		shareDescription = (String) contents.get("description");
		shareImageData = (Bitmap) contents.get("imageData");
		shareImageURL = (String) contents.get("imageURL");
		shareImageLocalPath = (String) contents.get("imageLocalPath");
		shareThumbImageData = (Bitmap) contents.get("thumbImageData");
		shareThumbImageURL = (String) contents.get("thumbImageURL");
		shareThumbImageLocalPath = (String) contents.get("thumbImageLocalPath");
		shareLinkURL = (String) contents.get("linkURL");
		shareExtend = (String) contents.get("extend");
		
		hasText = (shareText != null && shareText.length() > 0);
		// An image counts if any one source is present: a bitmap with bytes, a non-empty local
		// path or a non-empty URL. hasThumbImage follows the same rule.
		hasImage = (shareImageData != null && shareImageData.getByteCount() > 0) || 
				(shareImageLocalPath != null && shareImageLocalPath.length() > 0) ||
				(shareImageURL != null && shareImageURL.length() > 0);
		hasThumbImage = (shareThumbImageData != null && shareThumbImageData.getByteCount() > 0) || 
				(shareThumbImageLocalPath != null && shareThumbImageLocalPath.length() > 0) ||
				(shareThumbImageURL != null && shareThumbImageURL.length() > 0);
		hasLinkURL = (shareLinkURL != null && shareLinkURL.length() > 0);
		
		toSocial = to;
	}

	/**
	 * 检查分享内容是否有效
	 */
	protected boolean isValidContents() {
		// A thumbnail alone does not make the contents valid.
		return hasText || hasImage || hasLinkURL;
	}
	
	/**
	 * 分享成功
	 * @param params 回调参数
	 */
	protected void doShareSuccess(Map<String, String> params) {
		// Reporting comes before release because callback reads shareExtend, which release clears.
		// Action 0 marks success.
		callback(0, params);
		release();
	}
	
	/**
	 * 分享失败
	 * @param error 错误信息
	 */
	protected void doShareFailure(ErrorInfo error) {
		// Action 1 marks failure. A null error gives a map with only the ids, extend and debug
		// entries.
		callback(1, error != null ? error.toMap() : null);
		release();
	}
	
	/**
	 * 获取分享的图片位图数据
	 */
	protected Bitmap getShareImageBitmap() {
		// Null when hasImage is false, or when decoding or the download fails.
		Bitmap ret = null;
		if(hasImage) {
			if (shareImageData != null) {
				ret = shareImageData;
			} else if (shareImageLocalPath != null && shareImageLocalPath.length() > 0) {
				ret = BitmapFactory.decodeFile(shareImageLocalPath);
			} else if(shareImageURL != null && shareImageURL.length() > 0) {
				ret = downloadImage(shareImageURL);
			}
		}
		return ret;
	}
	
	/**
	 * 获取指定大小建议分享的图片位图数据
	 */
	protected Bitmap getShareImageBitmap(int maxSizeOfKb) {
		return getSacleBitmap(getShareImageBitmap(), maxSizeOfKb);
	}
	
	/**
	 * 缩略图默认最大大小(kb)
	 */
	private final int DEFAULT_THUMB_IMAGE_SIZE = 32;
	
	/**
	 * 获取分享的缩略图位图数据
	 */
	protected Bitmap getShareThumbImageBitmap() {
		Bitmap ret = null;
		if(hasThumbImage) {
			if (shareThumbImageData != null) {
				ret = shareThumbImageData;
			} else if (shareThumbImageLocalPath != null && shareThumbImageLocalPath.length() > 0) {
				ret = BitmapFactory.decodeFile(shareThumbImageLocalPath);
			} else if(shareThumbImageURL != null && shareThumbImageURL.length() > 0) {
				ret = downloadImage(shareThumbImageURL);
			}
		} else if(hasImage){
			// With no thumbnail of its own, the main image is used, shrunk by getSacleBitmap to a
			// 32 KB limit.
			ret = getShareImageBitmap(DEFAULT_THUMB_IMAGE_SIZE);
		}
		return ret;
	}
	
	/**
	 * 获取指定大小建议分享的缩略图位图数据
	 */
	protected Bitmap getShareThumbImageBitmap(int maxSizeOfKb) {
		return getSacleBitmap(getShareThumbImageBitmap(), maxSizeOfKb);
	}
	
	/**
	 * 获取指定大小的Bitmap
	 */
	protected Bitmap getSacleBitmap(Bitmap bitmap, int maxSizeOfKb) {
		// A null bitmap (no image, or one that could not be decoded or downloaded) gives null.
		if(bitmap == null) {
			return null;
		}
		int byteCount = bitmap.getRowBytes() * bitmap.getHeight();
		// The byte limit is maxSizeOfKb * 1024 * 4, which is 131072 for 32. Each pass cuts both
		// sides by 10% of the last size, truncating. A 400x400 bitmap at 4 bytes per pixel (640000
		// bytes) goes to 360, 324, 291, 261, 234, 210 and 189, then to 170, where 115600 bytes
		// fits, so a 170x170 copy is returned.
		if(byteCount > maxSizeOfKb * 1024 * 4) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scale = 0.1f;
			Bitmap tempBitmap = null;
			while(byteCount > maxSizeOfKb * 1024 * 4) {
				// Only the intermediate copies are recycled. The input bitmap is left untouched,
				// and the last copy becomes the result.
				if(tempBitmap != null) {
					tempBitmap.recycle();
				}
				width = (int) (width * (1.0f - scale));
				height = (int) (height * (1.0f - scale));
				tempBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				byteCount = tempBitmap.getRowBytes() * tempBitmap.getHeight();
			}
			bitmap = tempBitmap;
		}
		return bitmap;
	}

	/**
	 * 处理内容 -- 转换成Byte[] 
	 */
	protected byte[] bitmapToByteArray(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 下载图片
	 */
	protected Bitmap downloadImage(String urlPath) {
		// Blocks while the image is read, with a non-cancelable dialog shown. An IOException gives
		// null, and the dialog is still dismissed.
		showProgressDialog("图片处理中···");
		Bitmap map;
		try {
			URL url = new URL(urlPath);
			URLConnection con = url.openConnection();
			con.connect();
			InputStream is = con.getInputStream();
			map = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			map = null;
			e.printStackTrace();
		}
		dismissProgressDialog();
		return map;
	}
	
	//=============Callback=============
	private void callback(int action, Map<String, String> params) {
		// A map passed in is filled in place, so the caller's map gains these keys.
		if(params == null) {
			params = new HashMap<String, String>();
		}
		params.put("socialId", String.valueOf(social));
		params.put("toSocialId", String.valueOf(toSocial));
		if(shareExtend != null) {
			params.put("extend", shareExtend);
		}
		if(Settings.getInstance().isDebug()) {
			params.put("debug", "1");
		}
		// The result is handed to the object that Manager returns for SIShareFinal.
		Manager.getInstance().get(SIShareFinal.class)._callback(action, params);
	}

	//=============ProgressDialog=============
	private ProgressDialog progressDialog;

	private void showProgressDialog(String message) {
		// A dialog already showing is cancelled first, and one dialog instance is reused across
		// calls.
		dismissProgressDialog();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
}
