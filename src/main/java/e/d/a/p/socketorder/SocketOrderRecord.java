/*
 * Holds a serializable record of one socket order, pairing its business number with its system id.
 * Depending on the constructor used, it also holds either the creation response or the dispatch
 * response. The response-based constructors copy the id from that response when it is non-null;
 * otherwise orderId stays 0.
 */
package e.d.a.p.socketorder;

import com.dradavel.boss.socket.model.SocketOrderDispatchResponseBean;
import com.dradavel.boss.socket.model.SocketOrderResponseBean;

import java.io.Serializable;

public class SocketOrderRecord implements Serializable {

    public static final long serialVersionUID = 4218500993968371480L;

    public String orderNo; // 业务编码

    public long orderId; // 系统编码

    public SocketOrderResponseBean orderResponse; // 新建应答

    public SocketOrderDispatchResponseBean dispatchResponse; // 派单应答

    public SocketOrderRecord(String orderNo, long orderId) {
        this.orderNo = orderNo;
        this.orderId = orderId;
    }

    /**
     * Only orderResponse is set here; dispatchResponse stays null, and the reverse holds for the
     * dispatch constructor.
     */
    public SocketOrderRecord(String orderNo, SocketOrderResponseBean orderResponse) {
        this.orderNo = orderNo;
        this.orderResponse = orderResponse;
        if (this.orderResponse != null) {
            this.orderId = this.orderResponse.getId();
        }
    }

    public SocketOrderRecord(String orderNo, SocketOrderDispatchResponseBean dispatchResponse) {
        this.orderNo = orderNo;
        this.dispatchResponse = dispatchResponse;
        if (this.dispatchResponse != null) {
            this.orderId = this.dispatchResponse.getId();
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public SocketOrderResponseBean getOrderResponse() {
        return orderResponse;
    }

    public SocketOrderDispatchResponseBean getDispatchResponse() {
        return dispatchResponse;
    }

    public long getOrderId() {
        return orderId;
    }
}
