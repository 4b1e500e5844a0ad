/*
 * Callback that receives a copy of the address results from one resolving run.
 */
package com.prisario.gallery.media;

import java.util.List;

public interface AddressCallback {
    void onAddressesResolved(List results);
}
