// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (stubs/baidu-map).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 反向地理编码结果：格式化地址和省市区
 */
public class ReverseGeoCodeResult extends SearchResult {

    private String address;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult() {
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    void setResult(String address, AddressComponent addressDetail) {
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
    }
}
