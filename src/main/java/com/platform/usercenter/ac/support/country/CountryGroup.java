package com.platform.usercenter.ac.support.country;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The country list with its section headers, and each section key's row. */
public class CountryGroup {
    public final ArrayList<CountryHeader> countries = new ArrayList<>();
    public final LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
}
