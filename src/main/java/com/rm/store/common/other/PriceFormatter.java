/*
 * Turns prices, times and counts into display text. Prices get at most two decimals with a '.'
 * separator, and the spannable versions put the currency symbol in front and shrink it and the
 * decimals. Dates use the device's locale and time zone, and count-downs split milliseconds into
 * days, hours, minutes and seconds. It also holds helpers for the app version and multipart file
 * uploads, and two static fields that other code fills and reads.
 */
package com.rm.store.common.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.home.model.entity.CustomerConfigEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Formats of the store's prices, dates and count-downs, and a few shared helpers.
 */
public final class PriceFormatter {
    /**
     * The main screen's setting as the main presenter last loaded it.
     */
    public static MainSettingEntity mainSettingEntity;
    /**
     * The customer-service config last loaded for each page type.
     */
    public static Map<Integer, CustomerConfigEntity> customerConfigMap = new ConcurrentHashMap<>();

    /**
     * Keeps at most two decimals and drops trailing zeros, and Locale.US keeps the separator a dot
     * whatever the device language: 12.50 gives "12.5" and 7.0 gives "7".
     */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    public static String formatPrice(float price) {
        // Going through Float.toString widens the float by its shortest decimal, so 0.1f becomes
        // 0.1 rather than 0.10000000149011612 before formatting.
        return formatPrice(Double.parseDouble(Float.toString(price)));
    }

    /**
     * The currency symbol and the decimals in smallSizeSp, the integer part at the view's size.
     */
    public static SpannableString formatPriceSpannable(Context context, float price, int smallSizeSp) {
        String symbol = CurrencyManager.getInstance().getCurrencySymbol();
        String text = symbol + formatPrice(price);
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(smallSizeSp, true), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The decimals run from the dot to the end; a whole price such as "7" has no dot, so only
        // the symbol is shrunk.
        int dot = text.indexOf('.');
        if (dot > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSizeSp, true), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The total with its label in front ("合计: " in China, "Total: " elsewhere), then the price as
     * formatPriceSpannable gives it.
     */
    public static SpannableString formatTotalPrice(Context context, float price, int smallSizeSp) {
        String label = context.getString(RegionHelper.get().isChina() ? R.string.store_total_price_label_cn : R.string.store_total_price_label);
        SpannableString priceSpan = formatPriceSpannable(context, price, smallSizeSp);
        // Concatenation keeps only the text, so the price's spans are copied next, shifted right
        // by the label's length.
        SpannableString span = new SpannableString(label + priceSpan);
        TextUtils.copySpansFrom(priceSpan, 0, priceSpan.length(), null, span, label.length());
        return span;
    }

    public static String formatCount(int count) {
        // Example: 1000 gives "999+", and 999 gives "999".
        return count > 999 ? "999+" : String.valueOf(count);
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd, HH:mm", millis);
    }

    public static String formatOrderTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDeliveryDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatPresaleTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String formatStartTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    public static String formatHourMinute(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * A count-down of ms as HH:mm:ss (hours may pass 24).
     */
    public static String formatCountDown(Context context, long millis) {
        // Negative input shows as 00:00:00. Example: 90061000 ms is 90061 s, which gives
        // "25:01:01".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A count-down of ms as "Nd HH:mm:ss", the days left out when none.
     */
    public static String formatLeftTime(Context context, long millis) {
        // Example: 90061000 ms is 1 day with 3661000 ms left, which gives "1d 01:01:01". A
        // negative value gives 0 days and the clamped "00:00:00".
        long days = Math.max(0, millis) / DAY_MILLIS;
        String time = formatCountDown(context, millis % DAY_MILLIS);
        return days > 0 ? days + "d " + time : time;
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long daysToMillis(int days) {
        // DAY_MILLIS is a long, so the product is computed in long and cannot overflow for any int
        // day count.
        return days * DAY_MILLIS;
    }

    public static int getEtaDays(int maxDays, int minDays) {
        return maxDays > 0 ? maxDays : minDays;
    }

    public static String getAppVersion() {
        // Returns an empty string when the package manager cannot find this app's own package.
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static List<MultipartBody.Part> createFileParts(String field, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData(field, file.getName(),
                    RequestBody.create(file, MediaType.parse("image/*"))));
        }
        return parts;
    }
}
