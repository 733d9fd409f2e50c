/*
 * Maps OA item type keys to drawable resource ids used as file icons. The map is built once, on
 * the first getFileIcon call, and kept in a static field. Lookups lower-case the key first, and
 * any key missing from the map falls back to the default file icon.
 */
package com.garrivan.erp.helper;

import android.annotation.SuppressLint;

import com.garrivan.erp.R;

import java.util.HashMap;

/**
 * @description OA文件图标辅助类
 */
public class OArIconTypeHelper
{
	/**
	 * Folder icon id for callers to use directly; it is not among the map values built below.
	 */
	public static final int FILER_ICON = R.drawable.folder;
	public static final int DEFAULT_FILE_ICON = R.drawable.default_fileicon;
	private static HashMap<String, Integer> imageIconMap;

	/**
	 * toLowerCase() without a Locale uses the device default, which this suppression accepts for
	 * the plain ASCII keys.
	 */
	@SuppressLint("DefaultLocale")
	public static int getFileIcon(String key)
	{
		if ( imageIconMap == null )
			imageIconMap = getOAIconType();
		// Lower-casing lets "My_Message" match the "my_message" entry; a null key throws
		// NullPointerException here.
		key = key.toLowerCase();
		// Unknown keys give the same id as DEFAULT_FILE_ICON.
		return imageIconMap.get(key) == null ? R.drawable.default_fileicon : imageIconMap.get(key);
	}

	private static HashMap<String, Integer> getOAIconType()
	{
		HashMap<String, Integer> imageIconMap = new HashMap<String, Integer>();
		// 个人文件拥有的文件
		imageIconMap.put("my_briefcase", R.drawable.my_briefcase);
		// 个人文件他人文件共享
		imageIconMap.put("send_briefcase", R.drawable.send_briefcase);
		// 个人文件发送文件
		imageIconMap.put("upload_briefcase", R.drawable.upload_briefcase);

		// 个人审批
		imageIconMap.put("my_examine", R.drawable.upload_briefcase);

		// 我的审批
		imageIconMap.put("my_approval", R.drawable.my_approval);
		// 所有审批
		imageIconMap.put("all_approval", R.drawable.all_approval);
		// 上传的审批
		imageIconMap.put("upload_examine", R.drawable.upload_examine);

		// 消息
		imageIconMap.put("my_message", R.drawable.my_message);
		imageIconMap.put("send_message", R.drawable.send_message);
		imageIconMap.put("upload_message", R.drawable.upload_message);
		return imageIconMap;
	}
}
