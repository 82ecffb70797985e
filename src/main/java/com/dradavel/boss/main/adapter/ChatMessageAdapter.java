/*
 * Binds each ChatMessageBean to a notification row showing the plate number, the last time as a
 * date-time string, the message text and an unread badge. Tapping the contact image passes that
 * row's bean to the listener set through setListener. If no listener is set, the tap does nothing.
 */
package com.dradavel.boss.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.message.model.ChatMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseQuickAdapter<ChatMessageBean, BaseViewHolder> {

   public MessageClickListener messageClickListener;

   public interface MessageClickListener{
      void onMessageClick(ChatMessageBean bean);
   }

   public ChatMessageAdapter(List<ChatMessageBean> list) {
      super(R.layout.layout_notification_item, list);
   }

   /**
    * Builds a new formatter on every call, using the device's default time zone and locale.
    * notifyTime is epoch milliseconds, so 0 gives 1970-01-01 00:00:00 in UTC.
    */
   public String formatTime(long notifyTime){
      Date date = new Date(notifyTime);
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      return format.format(date);
   }


   @Override
   public void convert(@NonNull BaseViewHolder helper, ChatMessageBean bean) {

      TextView tvPlateNumber = helper.getView(R.id.tv_notification_plate_number);
      TextView tvNotifyTime = helper.getView(R.id.tv_notification_time);
      TextView tvChatContent = helper.getView(R.id.tv_notification_content);
      ImageView ivContact = helper.getView(R.id.iv_notification_contact);
      TextView tvUnReadNum = helper.getView(R.id.tv_notification_unread_num);

      tvPlateNumber.setText(bean.getPlateNumber());
      tvNotifyTime.setText(formatTime(bean.getLastTime()));
      tvChatContent.setText(bean.getMessage());

      // Zero or negative counts hide the badge. Rows are reused, so the GONE branch is needed to
      // clear a badge left over from an earlier bean.
      if (bean.getUnReadNum() > 0){
         tvUnReadNum.setVisibility(View.VISIBLE);
         tvUnReadNum.setText(""+bean.getUnReadNum());
      }else {
         tvUnReadNum.setVisibility(View.GONE);
      }

      // A new listener is set on each bind, so the captured bean always matches the row currently
      // shown.
      ivContact.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (messageClickListener != null){
               messageClickListener.onMessageClick(bean);
            }
         }
      });
   }

   public void setListener(MessageClickListener listener){
      messageClickListener = listener;
   }
}
