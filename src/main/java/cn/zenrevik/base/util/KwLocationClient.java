/*
 * Builds a location value from the "location" config section instead of asking any device service.
 * getLocation reads province, city, latitude and longitude first, and returns null only when all
 * four are unset; the other fields are read only after that check passes. getLocation4Record
 * follows the same path. The shared instance keeps no state, so each call reads the config again.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfMgr;

/**
 * Stand-in for the device location service: no positioning SDK or GPS is used. The location is
 * read from the "location" config section (country, province, city, district, city_code,
 * latitude, longitude, record_time), which a setting may fill; with nothing set, getLocation
 * returns null.
 */
public final class KwLocationClient {

    private static final String SECTION = "location";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final KwLocationClient instance = new KwLocationClient();

    private KwLocationClient() {
    }

    public static KwLocationClient getInstance() {
        return instance;
    }

    public KwLocation getLocation() {
        String province = ConfMgr.getStringValue(SECTION, "province", "");
        String city = ConfMgr.getStringValue(SECTION, "city", "");
        // A missing or non-numeric coordinate becomes 0 through parse, so a real coordinate of
        // exactly 0 is treated the same as an unset one.
        double latitude = parse(ConfMgr.getStringValue(SECTION, "latitude", ""));
        double longitude = parse(ConfMgr.getStringValue(SECTION, "longitude", ""));
        // A single non-empty field is enough to build a result: for example, with only city set,
        // the method returns a location with latitude and longitude 0 and the other strings empty.
        if (province.length() == 0 && city.length() == 0 && latitude == 0 && longitude == 0) {
            return null;
        }
        return new KwLocation(ConfMgr.getStringValue(SECTION, "country", ""), province, city,
                ConfMgr.getStringValue(SECTION, "district", ""), ConfMgr.getStringValue(SECTION, "city_code", ""),
                latitude, longitude, ConfMgr.getLongValue(SECTION, "record_time", 0));
    }

    /**
     * 上报用的位置，与 getLocation 相同。
     */
    public KwLocation getLocation4Record() {
        return getLocation();
    }

    /**
     * Any text Double.parseDouble rejects maps to 0: for example, "31.2" gives 31.2 and "abc"
     * gives 0.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Immutable value: every field is final and is set only by the constructor.
     */
    public static class KwLocation {
        private final String country;
        private final String province;
        private final String city;
        private final String district;
        private final String areaCityCode;
        private final double latitude;
        private final double longitude;
        private final long recordTime;

        public KwLocation(String country, String province, String city, String district, String areaCityCode,
                          double latitude, double longitude, long recordTime) {
            this.country = country;
            this.province = province;
            this.city = city;
            this.district = district;
            this.areaCityCode = areaCityCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.recordTime = recordTime;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * 城市编码。
         */
        public String getAreaCityCode() {
            return areaCityCode;
        }

        /**
         * 取得位置的时间（毫秒），未记录时为0。
         */
        public long getRecordTime() {
            return recordTime;
        }
    }
}
