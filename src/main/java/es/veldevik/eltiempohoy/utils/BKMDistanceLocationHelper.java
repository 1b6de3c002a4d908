/*
 * Finds the location in a list that lies closest to a given point, using the straight-line
 * distance over raw latitude and longitude degrees. getNearestLocation builds a probe for the
 * point and one reusable destination copied from the first entry. It then moves the destination's
 * coordinates through the list, calls distanceBetween for each entry and keeps the smallest
 * non-zero distance.
 */
package es.veldevik.eltiempohoy.utils;

import es.veldevik.eltiempohoy.beans.ELTLocation;

import java.util.ArrayList;

/**
 * Distance computation between locations.
 */
public class BKMDistanceLocationHelper {

    /**
     * Method to get the nearest location
     *
     * @param array list of locations
     * @param la    latitude
     * @param lo    longitude
     */
    public static ELTLocation getNearestLocation(ArrayList<ELTLocation> array, double la, double lo) {

        // Extract first value
        if (array.isEmpty()) {
            return null;
        }

        ELTLocation source = new ELTLocation("", "", "", "", la, lo);
        // The destination is a separate copy, so moving its coordinates below never changes the
        // entries in the list.
        ELTLocation destination = new ELTLocation(array.get(0).getGeonameId(), array.get(0).getCityName(),
                array.get(0).getProvince(), array.get(0).getCountry(), array.get(0).getLatitude(),
                array.get(0).getLongitude());


        float distance = distanceBetween(source, destination);
        ELTLocation value = array.get(0);

        // Return null
        if (Float.isNaN(distance) || Float.isInfinite(distance)) {
            return null;
        }

        // Check if similar
        if (array.size() == 1 && distance == 0) {
            return null;
        }

        // Update first if necessary
        int position;
        // Example: query (40, -3) with A(40, -3), B(41, -3) and C(40, -2.5) gives A a distance of
        // 0, so B becomes the candidate at 1 and the loop starts at C, whose 0.5 wins.
        if (array.size() > 1 && distance == 0) {

            destination.setLongitude(array.get(1).getLongitude());
            destination.setLatitude(array.get(1).getLatitude());

            // Update value
            distance = distanceBetween(source, destination);
            value = array.get(1);
            position = 2;
        } else {
            position = 1;
        }

        // Compare
        for (int i = position; i < array.size(); i++) {

            destination.setLongitude(array.get(i).getLongitude());
            destination.setLatitude(array.get(i).getLatitude());

            float actual_distance = distanceBetween(source, destination);

            // Entries at exactly the query point are skipped.
            if (actual_distance != 0 && actual_distance < distance) {
                value = array.get(i);
                distance = actual_distance;
            }

        }

        return value;
    }

    private static float distanceBetween(ELTLocation a, ELTLocation b) {
        double laFrom = a.getLongitude();
        double loFrom = a.getLatitude();

        double laTo = b.getLongitude();
        double loTo = b.getLatitude();

        // No earth curvature is applied, so a degree of longitude counts the same as a degree of
        // latitude.
        return (float) Math.sqrt((Math.pow(laFrom - laTo, 2)) + (Math.pow(loFrom - loTo, 2)));
    }
}
