/*
 * Reads the stored supported-country JSON through UCSPHelper and parses it with Gson into rows.
 * The finished CountryGroup goes to the callback synchronously, on the calling thread. Favourites
 * are matched by country code in favourite order. All countries are sorted with the default
 * locale's Collator and split where the first letter changes. Each section starts with a header
 * row, and that row's position goes into indexMap. With no stored JSON the callback gets an empty
 * group.
 */
package com.platform.usercenter.ac.support.country;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.usercenter.ac.cache.UCSPHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the country list from the supported countries the server last sent: the user's
 * favourites first under "#", then every country by name, in a section for its first letter.
 */
public final class CountriesLoadAndSortLoader {
    static final String FAVOR_SECTION = "#";

    public interface LoadCallback {
        void onLoad(CountryGroup group);
    }

    private CountriesLoadAndSortLoader() {
    }

    public static void loadAndSortList(Context context, LoadCallback callback) {
        CountryGroup group = new CountryGroup();
        String json = UCSPHelper.getSupportCountries(context);
        List<CountryHeader> countries = json == null ? null
                : new Gson().<List<CountryHeader>>fromJson(json, new TypeToken<List<CountryHeader>>() {}.getType());
        if (countries == null) {
            callback.onLoad(group);
            return;
        }
        List<CountryHeader> favor = new ArrayList<>();
        // Favourite codes with no matching country are skipped, and break keeps only the first
        // match for each code.
        for (String language : UCSPHelper.getFavorCountries(context)) {
            for (CountryHeader country : countries) {
                if (TextUtils.equals(language, country.language)) {
                    favor.add(country);
                    break;
                }
            }
        }
        if (!favor.isEmpty()) {
            // The "#" section appears only if at least one favourite matched; those countries also
            // appear again in their letter sections.
            add(group, FAVOR_SECTION, favor);
        }
        Collator collator = Collator.getInstance();
        Collator letters = Collator.getInstance();
        // PRIMARY strength ignores case and accents, so "É" and "E" compare equal and share one
        // section.
        letters.setStrength(Collator.PRIMARY);
        List<CountryHeader> sorted = new ArrayList<>(countries);
        // Rows with null or empty names are dropped, because substring(0, 1) needs at least one
        // character.
        sorted.removeIf(country -> TextUtils.isEmpty(country.name));
        sorted.sort((a, b) -> collator.compare(a.name, b.name));
        List<CountryHeader> section = new ArrayList<>();
        String key = null;
        for (CountryHeader country : sorted) {
            String first = country.name.substring(0, 1).toUpperCase(Locale.ROOT);
            // Example: Chile, Cuba and Denmark give section C with Chile and Cuba; at Denmark the
            // letter differs, C is closed and D opens.
            if (key == null || letters.compare(first, key) != 0) {
                if (key != null) {
                    add(group, key, section);
                }
                key = first;
                section = new ArrayList<>();
            }
            section.add(country);
        }
        // Closes the last open section; key stays null only when no named country was left.
        if (key != null) {
            add(group, key, section);
        }
        callback.onLoad(group);
    }

    private static void add(CountryGroup group, String key, List<CountryHeader> rows) {
        // The index is taken before the header is appended, so it is the header's row. Example:
        // two favourites put "#" at 0, the rows at 1 and 2, and the next key at 3.
        group.indexMap.put(key, group.countries.size());
        group.countries.add(CountryHeader.header(key));
        group.countries.addAll(rows);
    }
}
