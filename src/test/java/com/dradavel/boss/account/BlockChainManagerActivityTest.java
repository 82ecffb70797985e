package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The block-chain assets from the mine tab's row, and a category's records. */
@RunWith(RobolectricTestRunner.class)
public class BlockChainManagerActivityTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void theOverviewTotalsEachCategoryAndACategoryListsItsRecords() {
        BlockChainManagerActivity manager = (BlockChainManagerActivity) Mine.open(R.id.mine_block_chain_layout);
        assertEquals("3,820.5", manager.receivableTotalView.getText().toString());
        assertEquals("160", manager.payableTotalView.getText().toString());

        RecyclerView categories = Mine.row(manager.listView, 0).findViewById(R.id.recycleview);
        Mine.row(categories, 0).findViewById(R.id.content_layout).performClick();
        BlockChainRecordActivity records = (BlockChainRecordActivity) Screens.follow(manager);
        Screens.waitFor(() -> records.records.size() == 2);
        assertTrue(Screens.show(records, null).containsAll(Arrays.asList("应收类资产-平台-救援服务费", "3,200 元", "500 元")));
    }
}
