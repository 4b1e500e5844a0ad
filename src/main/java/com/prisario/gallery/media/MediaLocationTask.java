package com.prisario.gallery.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.location.Address;

import com.prisario.applock.StringUtils;

import java.util.List;

/**
 * Turns one item's coordinates into an address, queues the result and saves it in the description
 * column.
 */
final class MediaLocationTask implements Runnable {
    public int mediaId;
    public double latitude;
    public double longitude;
    final AddressResolver owner;

    MediaLocationTask(AddressResolver owner) {
        this.owner = owner;
    }

    /**
     * Two tasks are equal when their media ids match. Coordinates are ignored.
     */
    @Override
    public final boolean equals(Object other) {
        boolean same = true;
        if (this != other) {
            if (other == null) {
                return false;
            }

            if (this.getClass() != other.getClass()) {
                return false;
            }

            MediaLocationTask task = (MediaLocationTask) other;
            if (this.mediaId != task.mediaId) {
                return false;
            }
        }

        return same;
    }

    @Override
    public final void run() {
        try {
            // Asks for at most one match. This call can block on the network.
            List<Address> addresses = owner.geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // The address is the admin area, then the locality if it differs, then the
                // sub-locality, with no separator; a missing part is left out. For example, "A",
                // "B", "C" gives "ABC", and no admin area with "B", "C" gives "BC".
                String addressInfo = address.getAdminArea() == null ? "" : address.getAdminArea();
                if (address.getLocality() != null && !addressInfo.equals(address.getLocality())) {
                    addressInfo = addressInfo + address.getLocality();
                }
                if (address.getSubLocality() != null)
                    addressInfo += address.getSubLocality();
                // Blank text and the literal "unknow_address" are neither reported nor stored.
                if (!StringUtils.isBlank(addressInfo) && !"unknow_address".equals(addressInfo)) {
                    owner.results.add(new AddressResult(mediaId, addressInfo));
                    // Store the address so the item is not resolved again
                    ContentValues contentValues = new ContentValues();
                    // The prefix matches the filter in AddressResolver.loadPendingItems.
                    contentValues.put("description", "ADDR:" + addressInfo);
                    owner.resolver.update(ContentUris.withAppendedId(MediaStoreHelper.filesUri, mediaId), contentValues, null, null);
                }
            }
        } catch (Exception e) {
            // Any geocoder or update failure only skips this item.
            e.printStackTrace();
        }
    }
}
