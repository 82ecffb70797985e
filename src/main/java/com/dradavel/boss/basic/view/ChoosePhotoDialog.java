package com.dradavel.boss.basic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;

/**
 * 底部选图弹窗：点“从相册选择”交给 optionListener 打开选图，点“取消”关闭。
 */
public class ChoosePhotoDialog extends BaseBottomDialogFragment {

    public View albumButton;
    public View cancelButton;
    public OptionClickListener optionListener;

    public interface OptionClickListener {
        void onOptionClick();
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_choose_photo, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    @Override
    public void findViews(View view) {
        albumButton = view.findViewById(R.id.tv_choose_photo_album);
        cancelButton = view.findViewById(R.id.tv_choose_photo_cancel);
    }

    @Override
    public void setListeners() {
        albumButton.setOnClickListener(v -> {
            dismiss();
            if (optionListener != null) {
                optionListener.onOptionClick();
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
