/*
 * Runs queued location tasks one by one until the queue empties or resolving is cleared, then
 * clears the flag and notifies.
 */
package com.prisario.gallery.media;

final class GeocodeThread extends Thread {
    final AddressResolver owner;

    GeocodeThread(AddressResolver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (owner.resolving && !owner.pendingItems.isEmpty())
            ((MediaLocationTask) owner.pendingItems.remove(0)).run();
        owner.setResolving(false);
        owner.notifyCallback();
    }
}
