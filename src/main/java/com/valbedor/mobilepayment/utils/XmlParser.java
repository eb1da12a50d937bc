/*
 * Flattens a server reply into a map from element name to its trimmed text, then builds the reply
 * holders from that map. setInput must run before any getter; it clears the map first, so getters
 * only see the latest reply. The map is flat: nesting is ignored and the last element of a given
 * name wins. setType picks which key getText returns.
 */
package com.valbedor.mobilepayment.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析服务器应答报文 &lt;CpPay&gt;&lt;respCode/&gt;&lt;respDesc/&gt;...&lt;/CpPay&gt;。
 * 类型：1 初始化（payload、digest），2 下单（payMode、tn、tranType、channelOrderInfo），6 支付结果查询（orderInfo）。
 */
public class XmlParser {
    public static final int TYPE_INIT = 1;
    public static final int TYPE_ORDER = 2;

    private int type;
    private final Map<String, String> values = new HashMap<>();
    private final XMLData data = new XMLData();

    public void setType(int type) {
        this.type = type;
    }

    public void setInput(Reader reader) throws XmlPullParserException, IOException {
        values.clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        String name = null;
        // name tracks the element most recently opened, and text is stored under it. After an end
        // tag, text is ignored until the next start tag, so whitespace between sibling elements is
        // dropped, while whitespace just after a parent's start tag is stored under the parent's
        // name as an empty string.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null) {
                // An element with no text, such as <respDesc/>, gives no text event and so no
                // entry; the getters then see null.
                values.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
    }

    public XMLData.ResponseResult getResponse() {
        XMLData.ResponseResult result = data.new ResponseResult();
        result.respCode = values.get("respCode");
        result.respDesc = values.get("respDesc");
        return result;
    }

    public XMLData.InitData getInitData() {
        XMLData.InitData init = data.new InitData();
        // containsKey keeps the holder's "" default for a missing key, where get alone would store
        // null.
        if (values.containsKey("payload")) {
            init.payload = values.get("payload");
        }
        if (values.containsKey("digest")) {
            init.digest = values.get("digest");
        }
        return init;
    }

    public XMLData.UPOrderData getOrderData() {
        XMLData.UPOrderData order = data.new UPOrderData();
        order.payMode = values.get("payMode");
        order.tn = values.get("tn");
        order.tranType = values.get("tranType");
        order.channelOrderInfo = values.get("channelOrderInfo");
        return order;
    }

    /** 本类型报文的主要内容 */
    public String getText() {
        // type stays 0 until setType is called, which falls to the orderInfo key; with TYPE_ORDER
        // the tn text is returned.
        switch (type) {
            case TYPE_INIT:
                return values.get("payload");
            case TYPE_ORDER:
                return values.get("tn");
            default:
                return values.get("orderInfo");
        }
    }
}
