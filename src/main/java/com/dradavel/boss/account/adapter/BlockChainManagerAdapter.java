/*
 * Lists TotalBean groups, and each row holds a nested vertical RecyclerView that
 * BlockChainAssentAdapter fills with that group's categories. The group's type picks the heading
 * and icon and is also passed down as the child's type, so the heading and the category title
 * prefixes match. Category taps come back up as TotalClickListener calls carrying the child's
 * composed title, the parent group and the tapped category.
 */
package com.dradavel.boss.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.BlockChainManagerBean;

import java.util.List;

public class BlockChainManagerAdapter extends BaseQuickAdapter<BlockChainManagerBean.TotalBean, BaseViewHolder> {
    public TotalClickListener listener;

    public BlockChainManagerAdapter(List<BlockChainManagerBean.TotalBean> data) {
        super(R.layout.block_account_manager_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockChainManagerBean.TotalBean item) {
        if (item == null) {
            return;
        }
        TextView title = helper.getView(R.id.title);
        ImageView img = helper.getView(R.id.img);
        // getType() must be non-null. Only "ar" chooses the receivable heading and icon, and any
        // other value chooses the payable pair.
        if (item.getType().equals("ar")) {
            title.setText("本机构持有应收类资产统计");
            img.setImageResource(R.drawable.ic_asset_inventory_ar);
        } else {
            title.setText("本机构持有应付类资产统计");
            img.setImageResource(R.drawable.ic_asset_inventory_ap);
        }

        RecyclerView recyclerView = helper.getView(R.id.recycleview);
        // A new layout manager and a new child adapter are created on every bind, recycled rows
        // included.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        BlockChainAssentAdapter adapter = new BlockChainAssentAdapter(item.getData().getCategories(), item.getType());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BlockChainAssentAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(String title, BlockChainManagerBean.CategoryBean categoryBean) {
                // The listener field is read when the tap happens, so setListener can be called
                // after binding but must be called before the first tap.
                listener.onTotalClick(title, item, categoryBean);
            }
        });
    }

    public void setListener(TotalClickListener listener) {
        this.listener = listener;
    }

    public interface TotalClickListener {
        void onTotalClick(String title, BlockChainManagerBean.TotalBean totalBean, BlockChainManagerBean.CategoryBean item);
    }
}
