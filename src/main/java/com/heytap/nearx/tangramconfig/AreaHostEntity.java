package com.heytap.nearx.tangramconfig;

import androidx.annotation.NonNull;

/**
 * One regional host of a config: the area (country or region code), its host URL, a tag naming what
 * the host serves, and a state (1 matched from the config, 2 spliced from the base host). The field
 * order is the column order of the config's database rows.
 */
public class AreaHostEntity {

    private String area;

    private String host;

    private String countryCode;

    private String tag;

    private int state;

    public AreaHostEntity(String area, String host, String countryCode, String tag, int state) {
        this.area = area;
        this.host = host;
        this.countryCode = countryCode;
        this.tag = tag;
        this.state = state;
    }

    @NonNull
    public String getArea() {
        return area == null ? "" : area;
    }

    public String getHost() {
        return host;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @NonNull
    @Override
    public String toString() {
        return "AreaHostEntity{area=" + area + ", host=" + host + ", countryCode=" + countryCode
                + ", tag=" + tag + ", state=" + state + "}";
    }
}
