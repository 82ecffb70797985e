/*
 * Search screen with two tabs over one pull-to-refresh list: tab 0 searches map addresses page by
 * page through MapOverlayUtil, and tab 1 asks the server for staff members. Submitting a query
 * stores it in keyword and starts the list's refresh, whose listener clears the current tab's
 * results and runs that tab's search. Results arrive through searchCallback or the HTTP callback,
 * which record a per-tab list state so a tab switch can restore the content, empty or error view.
 * Picking an address, or a staff member who is alive, broadcasts the choice and closes the screen.
 */
package com.dradavel.boss.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainMapSearchTabView;
import com.dradavel.boss.main.view.MainSearchView;
import com.dradavel.boss.map.model.SearchAddressBean;
import com.dradavel.boss.profile.ProfileActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.dradavel.boss.staff.view.WorkerStatusInfoView;

import app.http.HttpManager;
import app.util2.ReceiverRegistry;
import app.notice.AppSession;
import app.notice.PhoneDialer;
import app.callback.ResponseCallback;
import app.map.overlay.MapOverlayUtil;
import app.task.api.MerchantTaskApi;
import app.ui.dialog.DecorationFactory;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainMapSearchActivity extends BaseActivity {
    public MainSearchView searchView;
    public MainMapSearchTabView tabView;
    public PullListView resultList;
    public RecyclerView recyclerView;

    /**
     * 0 is the address tab and 1 the staff tab; it picks the adapter, empty text and search that
     * the shared list uses.
     */
    public int tabIndex = 0;
    /**
     * Holds the phone number last given to cityCallback, so the dial can be retried in
     * onRequestPermissionsResult.
     */
    public String pendingCity;

    public RecyclerViewAdapter addressAdapter;
    public RecyclerViewAdapter staffAdapter;

    public List<SearchAddressBean> addressResults;
    public List<UserBean> staffResults;

    /**
     * Per-tab list states as read by showListState: 0 content, 1 empty, 2 error.
     */
    public int addressListState;
    public int staffListState;

    public String keyword;
    /**
     * Used for address searches until the reverse geocode in initListeners returns a city.
     */
    public String city = "深圳";
    /**
     * Zero-based page of address results: reset to 0 on refresh, raised by load-more and lowered
     * again by onPoiEmpty.
     */
    public int pageIndex = 0;
    public MapOverlayUtil.PoiCallback searchCallback;
    public WorkerInfoView.PhoneClickListener cityCallback;

    public final void initAddressAdapter() {
        addressResults = new ArrayList<>();
        if (addressAdapter == null) {
            addressAdapter = new RecyclerViewAdapter<>(this,
                    addressResults,
                    R.layout.poiitem2,
                    new expand.adapter.HolderBinder<SearchAddressBean>() {
                        @Override
                        public void onBindViewHolder(RecyclerViewViewHolder holder, int position, SearchAddressBean searchAddressBean) {
                            TextView tv = (TextView) holder.getView(R.id.name);
                            TextView tvDetail = (TextView) holder.getView(R.id.detail);

                            tv.setText(searchAddressBean.getName());
                            tvDetail.setText(searchAddressBean.getDetail());
                            // A tap sends the chosen address under SEARCH_ADDRESS with the
                            // selection action, then closes this screen.
                            holder.itemView.setOnClickListener(v -> {
                                Intent data = new Intent();
                                data.setAction("ACTION_MAIN_NET_SEARCH_ADDRESS_SELECTED");
                                data.putExtra("SEARCH_ADDRESS", searchAddressBean);
                                ReceiverRegistry.sendBroadcast(MainMapSearchActivity.this.getHostContext(), data);
                                finish();
                            });
                        }
                    });
        }
    }

    public final void initStaffAdapter() {
        staffResults = new ArrayList<>();
        if (staffAdapter == null) {
            staffAdapter = new RecyclerViewAdapter<>(this,
                    staffResults,
                    R.layout.item_worker_list,
                    new expand.adapter.HolderBinder<UserBean>() {
                        @Override
                        public void onBindViewHolder(RecyclerViewViewHolder holder, int position, UserBean userBean) {
                            // Each row's root view is a WorkerStatusInfoView. The binder reads the
                            // cityCallback field each time a row is bound, so rows get the value
                            // assigned in initData.
                            WorkerStatusInfoView statusMenuItem = (WorkerStatusInfoView) holder.itemView;
                            statusMenuItem.setStatusVisible(true);
                            statusMenuItem.setStatus(userBean);

                            statusMenuItem.bindUser(userBean, cityCallback);
                            holder.itemView.setOnClickListener(view -> {
                                // Only a staff member who is alive can be chosen; tapping anyone
                                // else opens their profile by PERSON_ID and keeps this screen
                                // open.
                                if (userBean.isAlive()) {
                                    Intent data = new Intent();
                                    data.setAction("ACTION_MAIN_NET_SEARCH_STAFF_SELECTED");
                                    data.putExtra("SELECTED_STAFF", userBean);
                                    ReceiverRegistry.sendBroadcast(MainMapSearchActivity.this.getHostContext(), data);
                                    finish();
                                } else {
                                    Intent intent = new Intent(MainMapSearchActivity.this.getHostContext(), ProfileActivity.class);
                                    intent.putExtra("PERSON_ID", userBean.getPersonId());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Searches one page of POIs in the current city. Results come back through searchCallback, so
     * that field must be set before the first search.
     */
    public final void searchAddress(String query) {
        keyword = query;
        MapOverlayUtil.searchPoi(city, query, pageIndex, searchCallback);
    }

    /**
     * Asks the server for staff matching the query, with the first two filters empty. A null data
     * list keeps the current staffResults, which a refresh has already cleared, so the tab then
     * shows as empty. On error the error view appears only if no staff are listed, so earlier
     * results stay visible. Both paths end the refresh and dismiss the progress dialog.
     */
    public final void searchStaff(final String query) {
        showProgressDialog();
        HttpManager.request(MainMapSearchActivity.this, new ResponseCallback<ResponseBean<List<UserBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getPersons("", "", query, Boolean.TRUE);
            }

            @Override
            public void onSuccess(ResponseBean<List<UserBean>> username) {
                List<UserBean> data = username.getData();
                if (data != null) {
                    staffResults = data;
                }

                staffAdapter.b(staffResults);
                resultList.onRefreshComplete();
                if (staffResults.isEmpty()) {
                    resultList.toEmpty();
                    staffListState = 1;
                } else {
                    resultList.toContent();
                    staffListState = 0;
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                resultList.onRefreshComplete();
                if (staffResults.isEmpty()) {
                    resultList.toError();
                    staffListState = 2;
                }

                dismissProgressDialog();
            }
        });
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.search_view);
        tabView = findViewById(R.id.tab_view);
        resultList = findViewById(R.id.result_list);
        // The screen starts on the address tab with load-more off; searchCallback or a return to
        // the address tab turns it on.
        resultList.setLoadMoreEnable(false);

        recyclerView = resultList.getContentView();

        resultList.setEmptyText(R.string.no_address_data);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSpaceDecoration(this));
    }

    @Override
    public void initListeners() {
        // The address adapter is attached first because tab 0 is the starting tab; the staff
        // adapter is only built here and attached when tab 1 is chosen.
        initAddressAdapter();
        recyclerView.setAdapter(addressAdapter);
        searchView.setHintText(R.string.hint_search);
        initStaffAdapter();

        UserBean user = AppSession.getInstance(getHostContext()).getUser();
        // Without a user or agency the default city stays; a null geocode result also leaves it
        // unchanged.
        if (user != null && user.getAgency() != null) {
            MapOverlayUtil.reverseGeocode(
                    user.getAgency().getLatitude(),
                    user.getAgency().getLongitude(),
                    result -> {
                        if (result != null) {
                            city = result.getCity();
                        }
                    }
            );
        }
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String query) {
                keyword = query;
                resultList.onRefresh();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        tabView.setOnTabClickListener(new MainMapSearchTabView.TabSelectListener() {
            @Override
            public void onFirstTabSelected() {
                // Each tab handler acts only on a real change. It then restores that tab's empty
                // text, adapter, load-more setting and last list state, without searching again.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    resultList.setEmptyText(R.string.no_address_data);
                    recyclerView.setAdapter(addressAdapter);
                    resultList.setLoadMoreEnable(true);
                    showListState(addressListState);
                }
            }

            @Override
            public void onSecondTabSelected() {
                if (tabIndex != 1) {
                    tabIndex = 1;
                    resultList.setEmptyText(R.string.no_worker_data);
                    recyclerView.setAdapter(staffAdapter);
                    resultList.setLoadMoreEnable(false);
                    showListState(staffListState);
                }
            }
        });

        // Clearing and notifying first empties the visible rows before the new search. The address
        // page goes back to 0 because searchCallback appends to the list.
        resultList.setOnRefreshListener(() -> {
            if (tabIndex == 1) {
                staffResults.clear();
                staffAdapter.notifyDataSetChanged();
                searchStaff(keyword);
            } else {
                addressResults.clear();
                addressAdapter.notifyDataSetChanged();
                pageIndex = 0;
                searchAddress(keyword);
            }
        });

        resultList.setOnLoadMoreListener(() -> {
            if (tabIndex == 1) {
                //LOAD ALL
            } else {
                // onPoiEmpty moves the page back, so a failed load retries the same page next time.
                pageIndex++;
                searchAddress(keyword);
            }
        });

        // The value received is a phone number, kept in pendingCity; request code 2 ties this dial
        // to onRequestPermissionsResult.
        cityCallback = phone -> {
            pendingCity = phone;
            PhoneDialer.dialWithRequestCode(getHostContext(), phone, 2);
        };
        searchCallback = new MapOverlayUtil.PoiCallback() {
            @Override
            public void onSuccess(List<SearchAddressBean> results) {
                // Pages are appended, so addressResults holds every page loaded since the last
                // refresh.
                addressResults.addAll(results);
                addressAdapter.b(addressResults);
                resultList.onRefreshComplete();
                if (addressResults.isEmpty()) {
                    resultList.toEmpty();
                    addressListState = 1;
                } else {
                    resultList.toContent();
                    addressListState = 0;
                    // Treats each page as 20 results, and load-more stays on only while the total
                    // fills every page so far. With pageIndex 0 and 20 results, 20 > 20 is false,
                    // so it stays on; with 15 results, 20 > 15 turns it off; on page 1 with 35
                    // results, 40 > 35 turns it off.
                    if ((pageIndex + 1) * 20 > addressResults.size()) {
                        resultList.setLoadMoreEnable(false);
                    } else {
                        resultList.setLoadMoreEnable(true);
                    }
                }
            }

            @Override
            public void onPoiEmpty() {
                resultList.onRefreshComplete();
                // The empty view appears only when nothing has loaded, so a load-more that finds
                // no more results keeps the earlier pages on screen.
                if (addressResults.isEmpty()) {
                    resultList.toEmpty();
                    addressListState = 1;
                }
                // The check stops the page from going below 0 when the first page itself is empty.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 matches the code passed to dialWithRequestCode for the worker phone
        // number.
        if (requestCode == 2) {
            PhoneDialer.dialOrRequest(getHostContext(), pendingCity);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.map_search);
        setupViews();
    }

    /**
     * Maps a stored list state to the view: 1 shows empty, 2 shows error, and any other value, 0
     * included, shows content.
     */
    public final void showListState(int state) {
        switch (state) {
            default:
                resultList.toContent();
                break;
            case 1:
                resultList.toEmpty();
                break;
            case 2:
                resultList.toError();
                break;
        }
    }
}
