/*
 * Lombok accessors carry a payment order's identifiers, order string and body.
 */
package com.evlelix.sanguo.model.entity;

import lombok.Data;

@Data
public class ChargeOrder {
    private String alipay;
    private String weixinpay;

    String tradeNo;
    String payOrderStr;
    String payOrderId;

    String body;
}
