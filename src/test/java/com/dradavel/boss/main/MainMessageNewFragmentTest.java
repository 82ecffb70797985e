package com.dradavel.boss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.account.AccountOrderDetailActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.m7.imkfsdk.chat.ChatActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.database.DatabaseManager;

/** The message tab: its pages' unread counts and the 客服 page's conversations. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageNewFragmentTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void logIn() {
        server.StubServer.reset();
        Screens.logIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    /** Opens the main screen on its message tab. */
    private static ActivityController<MainActivity> openMessages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.bottom_nav)).getChildAt(1).performClick();
        Screens.settle();
        return controller;
    }

    @Test
    public void pagesShowTheirUnreadCountsOnFirstOpen() {
        List<String> texts = Screens.show(openMessages().get(), null);
        assertTrue(texts.contains("订单(2)"));
        assertTrue(texts.contains("财务(1)"));
        assertTrue(texts.contains("系统(1)"));
    }

    @Test
    public void theBillIssuedMessageOpensItsBill() {
        MainActivity main = openMessages().get();
        main.messageFragment.viewPager.setCurrentItem(1);
        Screens.settle();
        RecyclerView finance = ((PullListView) main.messageFragment.pages.get(1).getView().findViewById(R.id.pullListView)).getContentView();
        Screens.rowShowing(finance, "对账单已下发").performClick();
        AccountOrderDetailActivity bill = (AccountOrderDetailActivity) Screens.follow(main);
        Screens.waitFor(() -> bill.order != null);
        assertEquals("BP20240501", bill.order.getBillPayableNo());
    }

    @Test
    public void theFinancePageListsOnlyFinanceMessagesAfterTheSystemRecreatesIt() {
        ActivityController<MainActivity> controller = openMessages();
        controller.recreate();
        Screens.settle();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(1).performClick();
        main.messageFragment.viewPager.setCurrentItem(1);
        Screens.settle();
        List<String> rows = Screens.texts(main.messageFragment.pages.get(1).getView().findViewById(R.id.pullListView));
        assertTrue(rows.contains("对账单已下发"));
        assertFalse(rows.contains("新工单"));
    }

    @Test
    public void aChatOpensAgainAfterTheScreenThatOpenedItIsGone() {
        ChatMessageBean chat = new ChatMessageBean();
        chat.setId("RC20240004");
        chat.setOrderNumber("RC20240004");
        chat.setPlateNumber("沪D45678");
        chat.setOrderId("3004");
        chat.setUserName("13800000001");
        chat.setChatStatus(1);
        DatabaseManager.getInstance().saveChatMessage(chat);

        ActivityController<MainActivity> first = openMessages();
        openChatPage(first.get());
        first.pause().stop().destroy();

        openChatPage(openMessages().get());
    }

    @Test
    public void aChatWithoutAnOrderIdOpensForItsOrderNumber() {
        ChatMessageBean chat = new ChatMessageBean();
        chat.setId("RC20240004");
        chat.setOrderNumber("RC20240004");
        chat.setPlateNumber("沪D45678");
        chat.setUserName("13800000001");
        chat.setChatStatus(1);
        DatabaseManager.getInstance().saveChatMessage(chat);

        openChatPage(openMessages().get());
    }

    /** Taps the 客服 page's conversation: the chat screen opens for its order. */
    private static void openChatPage(MainActivity main) {
        main.messageFragment.viewPager.setCurrentItem(3);
        Screens.settle();
        MainChatMessageFragment page = (MainChatMessageFragment) main.messageFragment.pages.get(3);
        page.recyclerView.getChildAt(0).performClick();
        Screens.settle();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("RC20240004", chat.getStringExtra("OrderNo"));
    }
}
