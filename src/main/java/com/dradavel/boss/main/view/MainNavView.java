/*
 * A bottom navigation bar built in code with four items (work, message, map and net), each given a
 * resource id. Callers can read the current item id, show a dot on the message item, and receive
 * selections by position through a NavItemListener. The dot is located by child index, so it
 * depends on the order in which initView adds the items.
 */
package com.dradavel.boss.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evneto.bottomnavigationview.BottomNavigationView;
import com.evneto.bottomnavigationview.NavigationItemView;
import com.dradavel.boss.R;

import app.util2.ScreenUtils;

public class MainNavView extends LinearLayout {

   public BottomNavigationView bottomNav;
   public NavItemListener navListener;

   public MainNavView(Context context) {
      super(context);
      initView();
   }

   public MainNavView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public MainNavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
   }

   public boolean isMessageTabSelected() {
      // Compares resource ids, not positions, so the result does not depend on where the message
      // item sits.
      return bottomNav.getCurrentSelectedItemId() == R.id.nav_message;
   }

   public int getCurrentTabId() {
      return bottomNav.getCurrentSelectedItemId();
   }

   public void setMessageCount(int count) {
      // Index 1 is the message item only because it is the second item added in initView.
      // Reordering the items there moves the dot to a different item. Any non-zero count,
      // including a negative one, shows the dot; no number is displayed.
      NavigationItemView navigationItemView = (NavigationItemView) bottomNav.getChildAt(1);
      if (count == 0) {
         navigationItemView.setShowDot(false);
      } else {
         navigationItemView.setShowDot(true);
      }
   }

   public final void initView() {
      inflate(getContext(), R.layout.layout_main_nav, this);
      bottomNav = findViewById(R.id.bottom_nav);

      NavigationItemView workItem = bottomNav.d();
      // Ids are set before the item is added, so isMessageTabSelected and getCurrentTabId can
      // match against R.id values.
      workItem.setId(R.id.nav_work);
      workItem.setIconDrawable(R.drawable.selector_nav_work);
      workItem.setText(R.string.label_nav_work);
      bottomNav.a(workItem);

      NavigationItemView messageItem = bottomNav.d();
      messageItem.setId(R.id.nav_message);
      messageItem.setIconDrawable(R.drawable.selector_nav_message);
      messageItem.setText(R.string.label_nav_message);
      bottomNav.a(messageItem);

      NavigationItemView mapItem = bottomNav.d();
      mapItem.setId(R.id.nav_map);
      mapItem.setIconDrawable(R.drawable.selector_nav_map);
      mapItem.setText(R.string.label_nav_map);
      bottomNav.a(mapItem);

      NavigationItemView netItem = bottomNav.d();
      netItem.setId(R.id.nav_net);
      netItem.setIconDrawable(R.drawable.selector_nav_net);
      // Only the net item changes its icon size and gap, given in dp and passed through
      // ScreenUtils.dp2px: 28 for the icon and -1 for the gap.
      netItem.setIconSize(ScreenUtils.dp2px(getContext(), 28.0F));
      netItem.setDrawableGap((float) ScreenUtils.dp2px(getContext(), -1.0F));
      netItem.setText(R.string.label_nav_net);
      bottomNav.a(netItem);

      bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.a() {
         @Override
         public void onItemSelected(int position) {
            //回调接口
            if (navListener == null) {
               // Selections made before a listener is registered are dropped, not queued. The
               // listener receives a position, while getCurrentTabId returns an id.
               return;
            }
            navListener.onNavItemSelected(position);
         }

         @Override
         public void a(int i) {

         }
      });
   }

   public void setSelectedTab(int id) {
      bottomNav.b(id);
   }

   public void setOnNavItemClickListener(NavItemListener listener) {
      this.navListener = listener;
   }

   public interface NavItemListener {
      void onNavItemSelected(int position);
   }
}
