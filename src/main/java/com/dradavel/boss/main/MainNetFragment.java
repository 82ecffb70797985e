/*
 * Hosts a staff map and a staff list that a header button toggles, and applies search picks that
 * arrive as broadcasts. A receiver is registered in onCreate and unregistered in onDestroy. A
 * picked staff member is stored and shown on the next onResume, while a picked address moves the
 * map at once. When the map layout reports start and end coordinates, searchStaff sends them as
 * compact JSON and passes the result to the map only while in map mode. The map is paused and
 * resumed by both the lifecycle and the hidden state.
 */
package com.dradavel.boss.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainNetListLayout;
import com.dradavel.boss.main.view.MainNetMapLayout;
import com.dradavel.boss.map.model.CoordinateBean;
import com.dradavel.boss.map.model.SearchAddressBean;
import com.dradavel.boss.profile.model.UserBean;

import app.util.JsonUtils;
import app.util2.ReceiverRegistry;
import app.task.api.MerchantTaskApi;
import app.callback.ResponseCallback;
import app.http.HttpManager;

import java.util.List;

import retrofit2.Call;

public class MainNetFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout headLayout; 
    private ImageView toggleView;                   
    private ImageView listIcon; 
    private TextView titleView; 
    private MainNetMapLayout mapLayout; 
    private MainNetListLayout listLayout;
    
    private CoordinateBean startPoint; 
    private CoordinateBean endPoint;
    /**
     * -1 means no mode yet, so the first switchMode(0) is not skipped; 0 is map and 1 is list.
     */
    private int mode = -1;                 
    private CoordinatesListener coordinatesListener;
    /**
     * setOnCallPhoneListener only stores this value; the layouts get it once, in initData, so a
     * later call does not reach them.
     */
    private CallPhoneListener callPhoneListener;
    
    /**
     * Staff picked through a broadcast is held here until onResume shows it, then cleared.
     */
    private UserBean pendingStaff;
    /**
     * Built with the fragment so onCreate can register it; the staff branch only stores the pick,
     * while the address branch moves mapLayout immediately.
     */
    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MAIN_NET_SEARCH_STAFF_SELECTED".equals(action)) {
                UserBean user = (UserBean) intent.getSerializableExtra("SELECTED_STAFF");
                pendingStaff = user;
            } else if ("ACTION_MAIN_NET_SEARCH_ADDRESS_SELECTED".equals(action)) {
                SearchAddressBean address = (SearchAddressBean) intent.getSerializableExtra("SEARCH_ADDRESS");
                mapLayout.moveToSearchAddress(address);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_net, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, the map stays paused; onHiddenChanged resumes it once the fragment is
        // shown.
        if (!isHidden()) {
            mapLayout.resumeMap();
        }
        
        // Showing the staff member switches to map mode first and then selects them.
        if (pendingStaff != null) {
            showStaff(pendingStaff);
            pendingStaff = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            mapLayout.pauseMap();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover a fragment destroyed before initViews found its layouts.
        if (listLayout != null) {
            listLayout.reloadIfNeeded();
        }
        if (mapLayout != null) {
            mapLayout.destroyMap();
        }
        
        // Unregister errors are caught and printed, so onDestroy does not throw.
        if (searchReceiver != null) {
            try {
                ReceiverRegistry.unregister(getActivity(), searchReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hiding and showing a fragment do not call onPause or onResume, so the map is paused and
     * resumed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mapLayout != null) {
                mapLayout.pauseMap();
            }
        } else {
            if (mapLayout != null) {
                mapLayout.resumeMap();
            }
        }
    }

    /**
     * Forces map mode so that the selected staff member is visible.
     */
    public void showStaff(UserBean staff) {
        switchMode(0);
        mapLayout.selectStaff(staff);
    }

    public void refreshMap() {
        mapLayout.refreshSelectedStaffTasks();
    }

    public void setOnCallPhoneListener(CallPhoneListener listener) {
        this.callPhoneListener = listener;
    }

    public interface CoordinatesListener {
        void onCoordinatesSelected(CoordinateBean start, CoordinateBean end);
    }

    public interface CallPhoneListener {
        void onPhoneCall(String phone);
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.net_net);
        toggleView.setImageResource(R.drawable.icon_map_list);
        // mode is still -1 here, so this call applies the map layout's visibility and icon.
        switchMode(0);
    }

    @Override
    public void initData() {
        toggleView.setOnClickListener(this);
        
        // Each coordinate pair from the map is stored, then searchStaff reads these fields when it
        // builds the call.
        coordinatesListener = (start, end) -> {
            startPoint = start;
            endPoint = end;
            searchStaff();
        };
        mapLayout.setOnSearchStaffListener(coordinatesListener);
        
        // The header shows while the map's panel is expanded and hides otherwise.
        mapLayout.setOnSlideListener(expanded -> {
            if (expanded) showHead();
            else hideHead();
        });
        
        mapLayout.setOnCallPhoneListener(callPhoneListener);
        listLayout.setOnCallPhoneListener(callPhoneListener);
    }

    @Override
    public void initViews(View view) {
        headLayout = view.findViewById(R.id.ll_head);
        toggleView = view.findViewById(R.id.iv_map_list);
        listIcon = view.findViewById(R.id.iv_list);
        titleView = view.findViewById(R.id.tv_title);
        mapLayout = view.findViewById(R.id.main_map_layout);
        listLayout = view.findViewById(R.id.main_list_layout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions go to one receiver, and onReceive tells them apart by action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MAIN_NET_SEARCH_STAFF_SELECTED");
        filter.addAction("ACTION_MAIN_NET_SEARCH_ADDRESS_SELECTED");
        ReceiverRegistry.register(getActivity(), searchReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_map_list) {
            // Toggles between map and list; from the initial -1 state it goes to map.
            if (mode == 0) switchMode(1);
            else switchMode(0);
            return;
        }
    }

    private void showHead() { headLayout.setVisibility(View.VISIBLE); }
    private void hideHead() { headLayout.setVisibility(View.GONE); }

    private void switchMode(int newMode) {
        // A call with the current mode changes nothing, leaving the icon and visibility as they
        // are.
        if (mode == newMode) return;
        this.mode = newMode;
        // Mode 1 shows the list and hides the map; any other value shows the map.
        if (newMode == 1) {
            toggleView.setImageResource(R.drawable.icon_map);
            listLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);
        } else {
            toggleView.setImageResource(R.drawable.icon_map_list);
            listLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    private void searchStaff() {
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<UserBean>>>() {
            @Override
            public Call createCall() {
                // Each point is sent as JSON with every newline and space removed, so a
                // pretty-printed object becomes one compact line; spaces inside string values are
                // removed too.
                String start = JsonUtils.toJson(startPoint).replace("\n", "").replace(" ", "");
                String end = JsonUtils.toJson(endPoint).replace("\n", "").replace(" ", "");
                return HttpManager.createService(MerchantTaskApi.class).getPersons(start, end, "", true);
            }

            @Override
            public void onSuccess(ResponseBean<List<UserBean>> responseBean) {
                List<UserBean> staffs = responseBean.getData();
                // Results are dropped when data is null or when the user has switched to list mode
                // before the response arrived.
                if (staffs != null && mode == 0) mapLayout.setStaffList(staffs);
            }

            @Override
            public void onError(Exception exception) {}
        });
    }
}
