package com.gartatia.libraries.webkit;

import android.util.Base64;

import org.json.JSONObject;

public class UrlJsonResolveHelper {

	private static final String REPLACE_EXTRACT_URL = "js-calls://";

	/** URL类型验证 */
	public static boolean urlTypeVerifytion(String url) {
		// True only when the prefix sits at position 0; a prefix found later in the text gives
		// false.
		int index_0 = url.indexOf(REPLACE_EXTRACT_URL);

		if (index_0 == 0 && url.contains(REPLACE_EXTRACT_URL)) {
			return true;
		}

		return false;
	}

	/** URL数据解析并转换成对象 */
	public static UrlJsonResolveModel urlDataAnalysis(String url)
			throws Exception {
		// There is no prefix check here: the first 11 characters are dropped whatever they are.
		// Base64 or JSON errors reach the caller, and the bytes are decoded with the platform
		// default charset.
		String encodingUrl = url.substring(REPLACE_EXTRACT_URL.length());
		byte[] originalByte = Base64.decode(encodingUrl, Base64.DEFAULT);
		String originalData = new String(originalByte);
		JSONObject json = new JSONObject(originalData);
		return new UrlJsonResolveModel(json);
	}
	
	/** URL解析但是会自动验证*/
	public static UrlJsonResolveModel getUrlDataAnalysisData(String url) throws Exception {
		UrlJsonResolveModel model = null;
		boolean isValid = UrlJsonResolveHelper.urlTypeVerifytion(url);
		if (isValid) {
			 model = UrlJsonResolveHelper.urlDataAnalysis(url);
		}
		
		return model;
	}

}
