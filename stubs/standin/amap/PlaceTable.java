/* Stand-in helper shared by the AMap search and location stand-ins (AMap answers these from its cloud,
 * which is not reachable here): the small table of real places in places.csv beside this class, with
 * the province and city entries derived from its districts. */
package standin.amap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlaceTable {

    public static final int PROVINCE = 0, CITY = 1, DISTRICT = 2, POI = 3;

    public static final class Place {
        public final int level;
        public final String name, street, province, city, district, adcode, citycode;
        public final double lat, lng;

        Place(int level, String name, String street, String province, String city, String district,
              String adcode, String citycode, double lat, double lng) {
            this.level = level;
            this.name = name;
            this.street = street;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.citycode = citycode;
            this.lat = lat;
            this.lng = lng;
        }

        /** Formatted address, e.g. 北京市东城区东长安街天安门 or 广东省深圳市福田区. */
        public String address() {
            StringBuilder sb = new StringBuilder(province);
            if (level >= CITY && !city.equals(province)) sb.append(city);
            if (level >= DISTRICT) sb.append(district);
            if (level == POI) sb.append(street).append(name);
            return sb.toString();
        }

        /** True when the place lies in the given city, named by name ("北京" / "北京市"), citycode or adcode. */
        public boolean inCity(String c) {
            if (c == null || c.trim().isEmpty()) return true;
            c = c.trim();
            if (c.equals(citycode)) return true;
            if (c.matches("\\d{6}")) return adcode.startsWith(c.replaceAll("(00)+$", ""));
            return city.startsWith(c) || c.startsWith(city) || province.startsWith(c);
        }
    }

    private static List<Place> places;

    /** Provinces, cities, districts and POIs; a province or city stands at its first district's centre. */
    public static synchronized List<Place> places() {
        if (places == null) places = Collections.unmodifiableList(load());
        return places;
    }

    /** The POI within radiusMeters nearest to the point, else the district whose centre is nearest. */
    public static Place near(double lat, double lng, double radiusMeters) {
        Place poi = null, district = null;
        double poiDist = radiusMeters, districtDist = Double.MAX_VALUE;
        for (Place p : places()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (p.level == POI && d <= poiDist) {
                poi = p;
                poiDist = d;
            } else if (p.level == DISTRICT && d < districtDist) {
                district = p;
                districtDist = d;
            }
        }
        return poi != null ? poi : district;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Place> load() {
        List<Place> rows = new ArrayList<>();
        Map<String, Place> provinces = new LinkedHashMap<>(), cities = new LinkedHashMap<>();
        try (InputStream in = PlaceTable.class.getResourceAsStream("places.csv")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("kind,")) continue;
                String[] f = line.split(",", -1);
                double lat = Double.parseDouble(f[8]), lng = Double.parseDouble(f[9]);
                boolean poi = "p".equals(f[0]);
                rows.add(new Place(poi ? POI : DISTRICT, f[1], f[2], f[3], f[4], f[5], f[6], f[7], lat, lng));
                if (poi) continue;
                if (!provinces.containsKey(f[3])) {
                    provinces.put(f[3], new Place(PROVINCE, f[3], "", f[3], f[4], "", f[6].substring(0, 2) + "0000",
                            f[3].equals(f[4]) ? f[7] : "", lat, lng));
                }
                if (!cities.containsKey(f[4])) {
                    cities.put(f[4], new Place(CITY, f[4], "", f[3], f[4], "", f[6].substring(0, 4) + "00",
                            f[7], lat, lng));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("places.csv", e);
        }
        List<Place> all = new ArrayList<>(provinces.values());
        all.addAll(cities.values());
        all.addAll(rows);
        return all;
    }

    private PlaceTable() {
    }
}
