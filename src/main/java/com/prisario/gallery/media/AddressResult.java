/*
 * Pairs a media row id with the address text resolved for it.
 */
package com.prisario.gallery.media;

public final class AddressResult {
    public int mediaId;
    public String address;

    public AddressResult(int mediaId, String address) {
        this.mediaId = mediaId;
        this.address = address;
    }
}
