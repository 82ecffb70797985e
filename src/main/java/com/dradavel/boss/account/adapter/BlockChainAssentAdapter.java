/*
 * Shows one row per asset category of a BlockChainManagerBean. The title starts with a fixed
 * prefix chosen by the type given to the constructor and adds the category's external name and
 * type name when they are present. The total is formatted by NumberFormatter and followed by the
 * token name. Tapping the content layout hands the composed title and the item to the
 * CategoryClickListener set through setListener.
 */
package com.dradavel.boss.account.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.BlockChainManagerBean;

import app.ui.widget.NumberFormatter;

import java.util.List;

public class BlockChainAssentAdapter extends BaseQuickAdapter<BlockChainManagerBean.CategoryBean, BaseViewHolder> {
    public CategoryClickListener listener;
    public String type;

    public BlockChainAssentAdapter(List<BlockChainManagerBean.CategoryBean> data, String type) {
        super(R.layout.block_account_asset_item, data);
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, BlockChainManagerBean.CategoryBean item) {
        if (item == null) {
            return;
        }
        ConstraintLayout constraintLayout = helper.getView(R.id.content_layout);
        TextView tvAssetTitle = helper.getView(R.id.sub_title);
        TextView tvAssetMoney = helper.getView(R.id.tv_total);
        TextView tvAssetCount = helper.getView(R.id.tv_count);

        String titleStr = "";

        // type must be non-null. Only the exact value "ar" gets the first prefix, and any other
        // value gets the second.
        if (type.equals("ar")) {
            titleStr = titleStr + "应收类资产";
        } else {
            titleStr = titleStr + "应付类资产";
        }
        // With external name X and type name Y, the title becomes prefix-X-Y. An empty part is
        // skipped together with its dash.
        if (!TextUtils.isEmpty(item.getExternalName())) {
            titleStr = titleStr + "-" + item.getExternalName();
        }

        if (!TextUtils.isEmpty(item.getTypeName())) {
            titleStr = titleStr + "-" + item.getTypeName();
        }
        tvAssetTitle.setText(titleStr);
        tvAssetMoney.setText(NumberFormatter.formatNumber(item.getTotal()) + " " + item.getTokenName());

        // Copied into a local that is never reassigned, because the anonymous listener below can
        // only capture effectively final variables and titleStr is reassigned above.
        String finalTitleStr = titleStr;
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. BlockChainManagerAdapter sets a listener
                // right after it creates each child adapter.
                if (listener != null) {
                    listener.onCategoryClick(finalTitleStr, item);
                }
            }
        });
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategoryClick(String title, BlockChainManagerBean.CategoryBean item);
    }
}
