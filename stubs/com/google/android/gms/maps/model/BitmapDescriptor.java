// Stand-in for the Google Maps SDK's BitmapDescriptor: a marker's icon, which nothing draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
