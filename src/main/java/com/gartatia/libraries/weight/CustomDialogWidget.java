/*
 * The Builder's setters only record values and return the builder for chaining. Nothing touches a
 * view until create, which inflates weight_custom_dialog, fills it from the recorded fields and
 * returns the dialog without showing it, so the caller must call show. Each create builds a new
 * dialog from a freshly inflated layout.
 */
package com.gartatia.libraries.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.library.R;

/**
 * 自定义提示框: a title, then a message or a content view, and up to two buttons.
 * Built with {@link Builder}; a button only shows when it was given a text.
 */
public class CustomDialogWidget extends Dialog {

	/**
	 * create passes R.style.Dialog as the theme; other callers can pass their own style.
	 */
	public CustomDialogWidget(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each field stays null until its setter is called, and create treats null text as "leave this
	 * part out".
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * This one context is used both to inflate the layout and as the dialog's own context.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * A content view takes the place of the message.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Null text hides the button even when a listener is given. A listener of null with some
		 * text gives a button that only closes the dialog.
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Makes the dialog. A button with a listener leaves closing to the listener (it may keep the
		 * dialog open); a button without one just closes the dialog.
		 */
		public CustomDialogWidget create() {
			// The dialog is final so the click handlers below can pass it to the listeners and
			// dismiss it.
			final CustomDialogWidget dialog = new CustomDialogWidget(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.weight_custom_dialog, null);
			dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(title);

			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							// The listener gets the dialog and BUTTON_POSITIVE as its which value,
							// so one listener can serve both buttons by checking which.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				// GONE rather than INVISIBLE, so the missing button takes no space in the layout.
				positiveButton.setVisibility(View.GONE);
			}

			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			// Only one of these two areas is shown. When both a message and a content view are
			// set, the content view wins and the message is never displayed.
			View messageLayout = layout.findViewById(R.id.message_layout);
			LinearLayout objectLayout = (LinearLayout) layout.findViewById(R.id.object_layout);
			if (contentView != null) {
				messageLayout.setVisibility(View.GONE);
				objectLayout.setVisibility(View.VISIBLE);
				// This clears anything the layout file placed in object_layout before the caller's
				// view is added.
				objectLayout.removeAllViews();
				objectLayout.addView(contentView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				objectLayout.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			// The dialog is returned unshown, with the cancel behaviour that the theme and Dialog
			// defaults give it.
			return dialog;
		}
	}
}
