/*
 * Payment channels; the constant's name(), such as "ALIPAY", is sent as the order's pay type.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 支付方式
 */
public enum PayType {
    ALIPAY, WEIXINPAY
}
