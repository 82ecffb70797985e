// Stand-in for the 7moor chat UI module's ChatActivity (stubs/7moor): the chat screen is not rebuilt; it
// shows a plain text naming the order the chat was opened for. Builder.build starts it with the extras.
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服\n车牌号：" + intent.getStringExtra("PlateNumber")
                + "\n订单号：" + intent.getStringExtra("OrderNo"));
        setContentView(text);
    }

    public static class Builder {
        private final Intent extras = new Intent();

        public Builder setType(String type) {
            extras.putExtra("type", type);
            return this;
        }

        public Builder setPeerId(String peerId) {
            extras.putExtra("PeerId", peerId);
            return this;
        }

        public Builder setPlateNumber(String plateNumber) {
            extras.putExtra("PlateNumber", plateNumber);
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            extras.putExtra("OrderNo", orderNo);
            return this;
        }

        public Builder setTechGroupId(String techGroupId) {
            extras.putExtra("TechGroupId", techGroupId);
            return this;
        }

        public Builder setOrderId(String orderId) {
            extras.putExtra("OrderId", orderId);
            return this;
        }

        /** 打开聊天页；context 可为 Application */
        public void build(Context context) {
            Intent intent = new Intent(context, ChatActivity.class).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
