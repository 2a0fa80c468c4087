package com.garbenor.laidian.utils;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Region and carrier of a mainland number, looked up in libphonenumber's offline prefix data.
 */
public class MobileNumberUtils {

    private static final int CHINA = 86;

    /**
     * The number's region, e.g. "广东省深圳市"; "" when unknown.
     */
    public static String getGeo(String phone) {
        Phonenumber.PhoneNumber number = parse(phone, CHINA);
        if (number == null) return "";
        return PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * The carrier the number was given out by, e.g. "中国移动"; "" when unknown.
     */
    public static String getCarrier(Context context, String phone, int countryCode) {
        Phonenumber.PhoneNumber number = parse(phone, countryCode);
        if (number == null) return "";
        return PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, Locale.SIMPLIFIED_CHINESE);
    }

    private static Phonenumber.PhoneNumber parse(String phone, int countryCode) {
        if (phone == null || phone.isEmpty()) return null;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.parse(phone, util.getRegionCodeForCountryCode(countryCode));
        } catch (NumberParseException e) {
            return null;
        }
    }
}
