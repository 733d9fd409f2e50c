package com.garrivan.erp.utilities;

import android.content.Context;
import android.content.DialogInterface;

import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.db.greendao.JurisdictionEntity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 功能权限管理类：判断权限标记，并显示请求结果提示
 */
public class JurisdictionEntityUtils {

	/**
	 * 判断权限集合中是否有该业务标记
	 *
	 * @param jurisdictionEntities 权限集合(JurisdictionEntityDao 查询结果)
	 * @param busiSign             业务标记，例如 "SJXMYYGL_HTGL_HTSH"
	 * @return 有该权限为true
	 */
	public static boolean getBooleanSign(ArrayList<JurisdictionEntity> jurisdictionEntities, String busiSign) {
		for (JurisdictionEntity entity : jurisdictionEntities) {
			// Signs match exactly and case-sensitively.
			if (busiSign.equals(entity.getBusiSign())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据业务标记获取功能id
	 *
	 * @param jurisdictionEntities 权限集合(JurisdictionEntityDao 查询结果)
	 * @param busiSign             业务标记，例如 "SJXMYYGL_HTGL_TJGGL"
	 * @return 该功能的功能id(gnid)，没有该权限时为0
	 */
	public static int getBooleanSignByGnid(ArrayList<JurisdictionEntity> jurisdictionEntities, String busiSign) {
		for (JurisdictionEntity entity : jurisdictionEntities) {
			if (busiSign.equals(entity.getBusiSign())) {
				return entity.getGnid();
			}
		}
		return 0;
	}

	/**
	 * 请求出错时停止等待，并按错误类型提示
	 *
	 * @param context 上下文
	 * @param error   请求错误
	 */
	public static void stopSelf(Context context, Exception error) {
		if (error instanceof SocketTimeoutException) {
			showFailureDialog(context, "连接超时，请检查网络连接是否正常");
		} else if (error instanceof ConnectException) {
			showFailureDialog(context, "网络故障，请检查网络连接是否正常");
		} else {
			showFailureDialog(context, "系统繁忙，稍后再试");
		}
	}

	/**
	 * 请求成功时的提示
	 *
	 * @param context 上下文
	 * @param msg     提示内容
	 */
	public static void showSuccessDialog(Context context, String msg) {
		showDialog(context, "操作成功", msg);
	}

	/**
	 * 请求失败时的提示
	 *
	 * @param context 上下文
	 * @param msg     提示内容
	 */
	public static void showFailureDialog(Context context, String msg) {
		showDialog(context, "温馨提示", msg);
	}

	private static void showDialog(Context context, String title, String msg) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
