package com.gartatia.libraries.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.library.R;

/**
 * 加载框: a turning image over a message. The caller shows and dismisses it.
 */
public class ProgressDialogWidget {

	/**
	 * @param context 上下文
	 * @param msg     提示文字
	 * @return the dialog, not shown yet; it can be cancelled with the back key
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.weight_loading_dialog, null);
		ImageView image = (ImageView) v.findViewById(R.id.weight_loading_dialog_image);
		TextView text = (TextView) v.findViewById(R.id.weight_loading_dialog_text);

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading_dialog);
		image.startAnimation(animation);
		text.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.weight_loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return loadingDialog;
	}
}
