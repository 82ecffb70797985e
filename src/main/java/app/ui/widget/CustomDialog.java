/*
 * Builds a dialog from a fixed layout with an optional title, a body and up to two buttons. The
 * builder only collects values; create() inflates the layout, fills or hides each part depending
 * on which values are set, and returns the dialog without showing it. The body is chosen in this
 * order: plain message, then spanned message, then a custom content view; if none is set, the
 * content area is hidden.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class CustomDialogBuilder {
		public Context context;
		public String title;
		public String message;
		public String positiveText, negativeText;
		/**
		 * OnClickListener here is DialogInterface.OnClickListener, inherited through Dialog. It
		 * receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		public OnClickListener positiveListener, negativeListener;
		public View contentView;
		/**
		 * Defaults to false, so the dialog cannot be cancelled by back press or an outside touch
		 * unless setCancelable(true) is called.
		 */
		public boolean cancelable;
		/**
		 * -1 keeps the layout's own gravity for the message; any other value is applied to the
		 * message view.
		 */
		public int gravity = -1;
		public SpannableString spannedMessage;

    public CustomDialogBuilder(Context context) { this.context = context; }

		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
		View layout = inflater.inflate(R.layout.custom_dialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (title != null) {
			((TextView) layout.findViewById(R.id.title)).setText(title);
		} else {
			((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
		}
		// A non-null message wins even when spannedMessage is also set. Either kind of text
		// scrolls inside its view through ScrollingMovementMethod.
		if (message != null) {
			((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setMovementMethod(ScrollingMovementMethod.getInstance());
			((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setText(message);
			if (gravity != -1) {
				((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setGravity(gravity);
			}
		} else if (spannedMessage != null) {
			((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setMovementMethod(ScrollingMovementMethod.getInstance());
			((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setText(spannedMessage);
			if (gravity != -1) {
				((TextView) layout.findViewById(com.moor.imkf.R.id.message)).setGravity(gravity);
			}
		} else {
			// Reached only when neither text is set. The container's existing children are removed
			// before the custom view is added at full width.
			if (contentView != null) {
				((LinearLayout) layout.findViewById(com.moor.imkf.R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(com.moor.imkf.R.id.content))
						.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				((LinearLayout) layout.findViewById(com.moor.imkf.R.id.content)).setVisibility(View.GONE);
			}
		}

		if (positiveText != null) {
			((Button) layout.findViewById(com.m7.imkfsdk.R.id.positiveButton)).setText(positiveText);
			// A supplied listener is called on tap with no dismiss, so it must close the dialog
			// itself. Without a listener, the button simply dismisses the dialog.
			if (positiveListener != null) {
				((Button) layout.findViewById(com.m7.imkfsdk.R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				((Button) layout.findViewById(com.m7.imkfsdk.R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		} else {
			// The divider is hidden whenever either button is hidden, so it shows only when both
			// buttons have text.
			layout.findViewById(com.m7.imkfsdk.R.id.positiveButton).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			((Button) layout.findViewById(com.m7.imkfsdk.R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				((Button) layout.findViewById(com.m7.imkfsdk.R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				((Button) layout.findViewById(com.m7.imkfsdk.R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		} else {
			layout.findViewById(com.m7.imkfsdk.R.id.negativeButton).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
		}
		dialog.setCancelable(cancelable);
		dialog.setContentView(layout);
		return dialog;
	}


		public CustomDialogBuilder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
	}
}
