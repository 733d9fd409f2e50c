package com.gartatia.libraries.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.library.R;

/**
 * 列表提示层: laid over a list, it shows either a progress bar while the list loads or a prompt
 * text (no data, network error). A prompt shown as clickable calls the listener, e.g. to retry.
 */
public class PromptListViewLayout extends LinearLayout {

	/**
	 * Called when a clickable prompt is tapped.
	 */
	public interface PromptListViewLayoutListener {
		void onPromptListViewLayoutClick(View v);
	}

	private ProgressBar progressBar;
	private View promptView;
	private TextView promptText;
	private PromptListViewLayoutListener listener;

	public PromptListViewLayout(Context context) {
		super(context);
		init(context);
	}

	public PromptListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.weight_prompt_listvew_layout, this, true);
		progressBar = (ProgressBar) findViewById(R.id.weight_prompt_listview_progressBar);
		promptView = findViewById(R.id.weight_prompt_listview_prompt);
		promptText = (TextView) findViewById(R.id.weight_prompt_listview_text);
		promptView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPromptListViewLayoutClick(v);
				}
			}
		});
		promptView.setClickable(false);
	}

	public void setOnPrimptClickListener(PromptListViewLayoutListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the progress bar alone.
	 */
	public void showProgressBar() {
		setVisibility(View.VISIBLE);
		promptView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the prompt text alone.
	 *
	 * @param text    提示文字
	 * @param isClick true when tapping the prompt should call the listener
	 */
	public void showPrimptView(String text, boolean isClick) {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		promptText.setText(text);
		promptView.setVisibility(View.VISIBLE);
		promptView.setClickable(isClick);
	}

	/**
	 * Hides both, and the layer itself, so the list under it shows and takes touches.
	 */
	public void hideProgressBarAndPromtView() {
		progressBar.setVisibility(View.GONE);
		promptView.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}
}
