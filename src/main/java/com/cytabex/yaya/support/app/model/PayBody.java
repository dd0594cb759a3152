/*
 * Models a payment order response holding an order number and a payBody string that is itself
 * JSON. getWeixinBody and getAliBody each parse that string with Gson into a channel-specific
 * body. Both bodies share RealBody's pay way, amount and product name. The WeChat prepay data can
 * then be copied into a PayReq for the SDK.
 */
package com.cytabex.yaya.support.app.model;

import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;

public class PayBody extends ResultModel {

    private String orderNo;
    private String payBody;

    public WeixinRealBody getWeixinBody() {
        // A null payBody is replaced by an empty string before parsing. Each call builds a new
        // Gson and parses again, so repeated calls return separate objects.
        if (payBody == null) payBody = "";
        return new Gson().fromJson(payBody, WeixinRealBody.class);
    }

    public AliRealBody getAliBody() {
        if (payBody == null) payBody = "";
        return new Gson().fromJson(payBody, AliRealBody.class);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public static class WeixinRealBody extends RealBody {

        private PrePay prePay;

        public PrePay getPrePay() {
            return prePay;
        }

        public static class PrePay extends Model {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            /**
             * The JSON key is "package", which is a reserved word in Java and can't be a field
             * name, so it is mapped onto packageValue.
             */
            @SerializedName("package")
            private String packageValue;
            private String sign;


            /**
             * Copies each prepay field one-to-one into the SDK request.
             */
            public PayReq toPayReq() {

                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.packageValue = packageValue;
                request.sign = sign;
                // extData is always set to the same fixed text, whatever the server sent.
                request.extData = "app data";
                return request;
            }
        }
    }

    public static class AliRealBody extends RealBody {

        /**
         * This is kept as a raw string and handed over unparsed.
         */
        private String aliPrePay;

        public String getAliPrePay() {
            return aliPrePay;
        }
    }

    /**
     * Holds the fields common to both payment channels.
     */
    public static class RealBody extends Model {

        private String payWayCode;
        private float orderAmount;
        private String productName;

        public String getPayWayCode() {
            return payWayCode;
        }

        public float getOrderAmount() {
            return orderAmount;
        }

        public String getProductName() {
            return productName;
        }
    }

}
