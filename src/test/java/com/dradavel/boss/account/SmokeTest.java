package com.dradavel.boss.account;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void balance() {
        android.app.Activity a = Mine.open(R.id.mine_balance_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedback_order() {
        android.app.Activity a = Mine.open(R.id.mine_feedback_order_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verify_order() {
        android.app.Activity a = Mine.open(R.id.mine_verify_order_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoice() {
        android.app.Activity a = Mine.open(R.id.mine_invoice_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payment() {
        android.app.Activity a = Mine.open(R.id.mine_payment_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void block_chain() {
        android.app.Activity a = Mine.open(R.id.mine_block_chain_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contract() {
        android.app.Activity a = Mine.open(R.id.mine_contract_layout);
        Screens.show(a, null);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

}
