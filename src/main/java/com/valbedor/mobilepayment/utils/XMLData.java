/*
 * Holders for values taken from a server reply: response code and description, the init payload
 * with its digest, and the order result. They are inner, non-static classes, so each is created
 * through an XMLData instance, and XmlParser in the same package fills their package-private
 * fields.
 */
package com.valbedor.mobilepayment.utils;

/**
 * 服务器应答报文中的数据
 */
public class XMLData {

    /** 应答码和应答描述 */
    public class ResponseResult {
        String respCode;
        String respDesc;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }
    }

    /** 插件合法性验证的配置内容及其摘要 */
    public class InitData {
        /**
         * Empty strings by default, unlike the other holders' fields, which stay null when the
         * reply lacks them.
         */
        String payload = "";
        String digest = "";

        public String getPayload() {
            return payload;
        }

        public String getDigest() {
            return digest;
        }
    }

    /** 下单结果 */
    public class UPOrderData {
        String payMode;
        String tn;
        String tranType;
        String channelOrderInfo;

        public String getPayMode() {
            return payMode;
        }

        public String getTN() {
            return tn;
        }

        public String getTranType() {
            return tranType;
        }

        public String getChannelOrderInfo() {
            return channelOrderInfo;
        }
    }
}
