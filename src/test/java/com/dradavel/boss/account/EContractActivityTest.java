package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-contracts from the mine tab's row; a contract's PDF in the web view, its link shared. */
@RunWith(RobolectricTestRunner.class)
public class EContractActivityTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void aContractOpensItsPdfAndSharesTheLink() {
        EContractActivity contracts = (EContractActivity) Mine.open(R.id.mine_contract_layout);
        assertEquals(2, contracts.contracts.size());
        Mine.row(contracts.recyclerView, 0).performClick();
        EContractDetailActivity contract = (EContractDetailActivity) Screens.follow(contracts);
        String pdf = server.StubServer.start() + "files/contract-11701.pdf";
        // The AgentWeb stand-in puts its web view (and progress bar) in a frame inside the container.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) contract.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        assertEquals(pdf, shadowOf(web).getLastLoadedUrl());

        contract.findViewById(R.id.boss_title_bar_right).performClick();
        Intent chooser = shadowOf(contract).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pdf, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("2024年度道路救援服务合同", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
