/*
 * Bottom sheet that shows a block of notice text and closes from either the close icon or the
 * confirm button. setContent stores the text, and initViews copies it into the TextView, so it has
 * to be set before the view is created. Calls made after that change only the field.
 */
package com.dradavel.boss.order.view;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

public class TaskNoticeDialog extends BaseBottomDialogFragment {


    public ImageView closeIcon;
    public TextView contentText;
    public Button confirmButton;

    public String content;

    @Override
    public void initViews(View view) {
        closeIcon = view.findViewById(R.id.iv_close);
        contentText = view.findViewById(R.id.text_content);
        // Lets text longer than the view scroll inside the TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = view.findViewById(R.id.confirm);

        contentText.setText(content);
    }

    @Override
    public void setListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> dismiss());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and returned as the view. The result of the super call is
        // not used.
        View view = inflater.inflate(R.layout.dialog_task_notice, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the slide animation style to the dialog window. getDialog() is dereferenced
        // directly, so it must return a dialog at this point.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_slide);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
