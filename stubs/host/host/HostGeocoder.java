package host;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Host stand-in for the platform geocoder behind android.location.Geocoder: it is present, and
 * getFromLocation answers with the places of the table below, nearest first.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** Locality, admin area, country, country code, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"Paris", "Île-de-France", "France", "FR", 48.8566, 2.3522},
            {"London", "England", "United Kingdom", "GB", 51.5074, -0.1278},
            {"Berlin", "Berlin", "Germany", "DE", 52.5200, 13.4050},
            {"New York", "New York", "United States", "US", 40.7128, -74.0060},
            {"Tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503},
            {"Sydney", "New South Wales", "Australia", "AU", -33.8688, 151.2093},
            {"Rio de Janeiro", "Rio de Janeiro", "Brazil", "BR", -22.9068, -43.1729},
            {"Cape Town", "Western Cape", "South Africa", "ZA", -33.9249, 18.4241},
    };
    private Locale locale;

    @Implementation
    protected void __constructor__(Context context, Locale locale) {
        this.locale = locale;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        Object[][] places = PLACES.clone();
        Arrays.sort(places, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
            }
        });
        List<Address> addresses = new ArrayList<>();
        for (int i = 0; i < Math.min(maxResults, places.length); i++) {
            Address address = new Address(locale);
            address.setLocality((String) places[i][0]);
            address.setAdminArea((String) places[i][1]);
            address.setCountryName((String) places[i][2]);
            address.setCountryCode((String) places[i][3]);
            address.setLatitude((Double) places[i][4]);
            address.setLongitude((Double) places[i][5]);
            addresses.add(address);
        }
        return addresses;
    }

    /** The haversine of the central angle to the place, which grows with the distance. */
    private static double distance(Object[] place, double latitude, double longitude) {
        double lat = Math.toRadians((Double) place[4]), ownLat = Math.toRadians(latitude);
        double dLat = lat - ownLat, dLon = Math.toRadians((Double) place[5] - longitude);
        return Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat) * Math.cos(ownLat) * Math.pow(Math.sin(dLon / 2), 2);
    }
}
