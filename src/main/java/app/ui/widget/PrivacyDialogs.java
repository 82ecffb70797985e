/*
 * Shows the app's consent dialogs. Each method inflates its own layout, opens a non-cancelable
 * AlertDialog with a transparent background, and reports the user's choice through DialogListener.
 * The policy dialog also builds a text in which the two agreement titles are tappable links that
 * open pages through WebNavigator. No method returns its dialog, so in the shown code only the
 * dialog's own buttons close it.
 */
package app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.umzid.R;

import app.web.WebNavigator;

public class PrivacyDialogs {
    /**
     * In every dialog with two buttons, accept comes from the right button and reject from the
     * left. The one-button dialog reports only accept.
     */
    public interface DialogListener {
        void onAccept();
        void onReject();
    }

    public static void showTwoButtonDialog(final Context context, final DialogListener listener) {
        // Full-size layout params for the custom view, which is set on the window after the dialog
        // is shown.
        final LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_two_button, null);
        final TextView btn_left = (TextView)view.findViewById(R.id.btn_left);
        final TextView btn_right = (TextView)view.findViewById(R.id.btn_right);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // With both settings off, back press and outside touches cannot close the dialog, so a
        // button tap is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() comes first because AlertDialog installs its own content when first shown.
        // Setting the view on the window afterwards replaces that content.
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM stops the window from inverting its focusable state
        // toward the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view, lp);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, while the dialog is still showing.
                listener.onAccept();
                dialog.dismiss();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReject();
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same setup as the two-button dialog, but its single button accepts and closes.
     */
    public static void showOneButtonDialog(final Context context, final DialogListener listener) {
        final LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_one_button, null);
        final TextView btn = (TextView)view.findViewById(R.id.btn_right);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view, lp);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept();
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like the two-button dialog, with the given message placed in the content view before
     * the dialog is shown.
     */
    public static void showMessageDialog(final Context context, String message, final DialogListener listener) {
        final LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_message, null);
        final TextView btn_left = (TextView)view.findViewById(R.id.btn_left);
        final TextView btn_right = (TextView)view.findViewById(R.id.btn_right);
        final TextView tv_content =(TextView)view.findViewById(R.id.tv_content);
        tv_content.setText(message);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view, lp);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept();
                dialog.dismiss();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReject();
                dialog.dismiss();
            }
        });

    }

    /**
     * Keeps the same left-reject, right-accept mapping as the two-button dialog; only the inflated
     * layout differs.
     */
    public static void showReversedButtonDialog(final Context context, final DialogListener listener) {
        final LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_reversed_button, null);
        final TextView btn_left = (TextView)view.findViewById(R.id.btn_left);
        final TextView btn_right = (TextView)view.findViewById(R.id.btn_right);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view, lp);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReject();
                dialog.dismiss();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept();
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds a grey agreement text with two tappable titles. Accept closes the dialog, while
     * reject only notifies the listener and leaves the dialog showing. Either call is skipped when
     * the listener is null.
     */
    public static void showPrivacyPolicyDialog(final Context context, final DialogListener listener) {
        final LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);
        String tipContent = "";
        String str0 = "";
        String str1 = "";
        String str2 = "";
        int length = 0;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        final TextView btn_left = (TextView)view.findViewById(R.id.btn_left);
        final TextView btn_right = (TextView)view.findViewById(R.id.btn_right);
        final TextView tv_content =(TextView)view.findViewById(R.id.tv_content);

        // The app name appears both in the opening sentence and inside the first title.
        str1 = context.getString(R.string.app_name);
        str0 = "    " + str1 ;
        str0 += "非常重视您的个人隐私保护，并严格按照";
        str1 = "《" + str1 + "服务协议》";
        str2 = " 《隐私协议》向您提供服务。请仔细阅读，以便了解我们对您个人信息的处理规则和权限申请目的。如果您不同意本隐私协议，很遗憾我们将无法为您提供服务，您可以点击“不同意并退出”放弃使用本应用。";
        tipContent = str0 + str1 + str2;
        SpannableString msp = new SpannableString(tipContent);
        // Grey covers the whole text; the two clickable ranges below take the link colour from
        // ClickGuardSpan.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, tipContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The first link covers exactly str1, starting at the end of str0. With a two-character
        // app name, str0 is 4 spaces + 2 + 18 characters = 24 and str1 is 8, so this span covers
        // 24 to 32. A tap clears the widget's highlight colour before opening the page.
        msp.setSpan(new ClickGuardSpan(context, new View.OnClickListener(){
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                        WebNavigator.openServiceAgreement(context);
                    }
                }
            ),
                str0.length(), str0.length()+str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 《隐私协议》紧跟在一个空格之后，长度为6
        length = str0.length()+str1.length() + 1;
        // length points at the 《 after str2's leading space and covers the 6-character title. With
        // the same app name, the privacy link covers 33 to 39. These offsets must stay in step
        // with the wording of str0, str1 and str2.
        msp.setSpan(new ClickGuardSpan(context, new View.OnClickListener(){
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                        WebNavigator.openPrivacyPolicy(context);
                    }
                }
            ),
                length, length+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tv_content.setText(msp);
        // LinkMovementMethod is needed for taps on the text to reach the clickable spans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view, lp);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject does not dismiss, so the dialog remains on screen after the listener
                // returns.
                if (listener != null) {
                    listener.onReject();
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept();
                }
                dialog.dismiss();
            }
        });
    }
}
