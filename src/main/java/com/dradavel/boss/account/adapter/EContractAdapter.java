/*
 * Binds EContractBean electronic contracts into account_e_contract_item rows. Each row shows the
 * contract name, a status label mapped from the status code, the service item names joined by
 * commas, the request source, and a validity period built from the start and end dates with any
 * time part removed.
 */
package com.dradavel.boss.account.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.EContractBean;

import java.util.List;

public class EContractAdapter extends BaseQuickAdapter<EContractBean, BaseViewHolder> {

    public EContractAdapter(List<EContractBean> data) {
        super(R.layout.account_e_contract_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EContractBean item) {
        if (item == null) {
            return;
        }

        TextView tvArchives = helper.getView(R.id.tv_contract_name);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvName = helper.getView(R.id.tv_service_name);
        TextView tvCpsType = helper.getView(R.id.tv_cps_type);
        TextView tvContractPeriod = helper.getView(R.id.tv_contract_period);

        tvArchives.setText(item.getContractName());
        // The status must be non-null because a switch on a String requires it. Values not listed
        // clear the status text, so a recycled row does not keep another contract's status.
        switch (item.getElectronicContractStatus()) {
            case "TO_EFFECTIVE":
                tvStatus.setText("已签约待生效");
                break;
            case "NORMAL":
                tvStatus.setText("生效中");
                break;
            case "SIGNED_EXPIRED":
                tvStatus.setText("已签约已过期");
                break;
            case "DISABLE":
                tvStatus.setText("已停用");
                break;
            default:
                tvStatus.setText("");
                break;
        }

        StringBuilder sb = new StringBuilder();
        // A null or empty service list leaves the builder empty, so the service name becomes an
        // empty string.
        if (item.getServiceItems() != null && item.getServiceItems().size() > 0) {
            for (EContractBean.ServiceItem o : item.getServiceItems()) {
                sb.append(o.getName());
                sb.append(",");
            }
        }
        String result;
        // Removes the trailing separator, so items A and B first build "A,B," and then become
        // "A,B".
        if (sb.toString().contains(",")) {
            result = new StringBuilder(sb.toString().substring(0, sb.length() - 1)).toString();
        } else {
            result = sb.toString();
        }
        tvName.setText(result);
        tvCpsType.setText(item.getRequestSource());
        String startDt = item.getStartDt();
        String endDt = item.getEndDt();
        // Keeps only the text before the first space, so a date followed by a space and a time
        // keeps just the date. Both dates must be non-null, and they are shown as start + "至" +
        // end.
        if (startDt.contains(" ")) {
            startDt = startDt.split(" ")[0];
        }
        if (endDt.contains(" ")) {
            endDt = endDt.split(" ")[0];
        }
        tvContractPeriod.setText(startDt + "至" + endDt);
    }
}
