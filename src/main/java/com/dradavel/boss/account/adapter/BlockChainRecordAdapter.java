/*
 * Fills block_account_record_item rows from BlockChainRecordBean transactions. Each row shows the
 * from and to parties, the transaction time, the transaction type as the title, and the amount
 * formatted by NumberFormatter with a space and the token appended.
 */
package com.dradavel.boss.account.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.BlockChainRecordBean;

import app.ui.widget.NumberFormatter;

import java.util.List;

public class BlockChainRecordAdapter extends BaseQuickAdapter<BlockChainRecordBean, BaseViewHolder> {

    public BlockChainRecordAdapter(List<BlockChainRecordBean> data) {
        super(R.layout.block_account_record_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockChainRecordBean item) {
        if (item == null) {
            return;
        }
        TextView tvAssetTitle = helper.getView(R.id.sub_title);
        TextView tvTop = helper.getView(R.id.top);
        TextView tvCenter = helper.getView(R.id.center);
        TextView tvBottom = helper.getView(R.id.tv_total);
        TextView tvDate = helper.getView(R.id.date);

        tvTop.setText(item.getFrom());
        tvCenter.setText(item.getTo());
        tvDate.setText(item.getTxTime());
        tvBottom.setText(NumberFormatter.formatNumber(item.getAmount()) + " " + item.getToken());

        tvAssetTitle.setText(item.getTxType());
    }
}
