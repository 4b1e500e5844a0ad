/*
 * Posted to the resolver's handler: gives the callback a copy of the results, then clears them for
 * the next run.
 */
package com.prisario.gallery.media;

import java.util.ArrayList;

final class ResultDispatcher implements Runnable {
    final AddressResolver owner;

    ResultDispatcher(AddressResolver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callback.onAddressesResolved(new ArrayList(owner.results));
        owner.results.clear();
    }
}
