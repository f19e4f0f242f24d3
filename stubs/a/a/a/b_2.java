/*
 * Stand-in for an obfuscated geohash library (a.a.a.b_2), which no served package holds under this
 * name. It hands on to the served ch.hsr:geohash.
 */
package a.a.a;

import ch.hsr.geohash.GeoHash;

public class b_2 {

    private final GeoHash geoHash;

    private b_2(GeoHash geoHash) {
        this.geoHash = geoHash;
    }

    public static b_2 a(double latitude, double longitude, int characters) {
        return new b_2(GeoHash.withCharacterPrecision(latitude, longitude, characters));
    }

    /** The 8 neighbouring cells of the same precision. */
    public b_2[] a() {
        GeoHash[] adjacent = geoHash.getAdjacent();
        b_2[] result = new b_2[adjacent.length];
        for (int index = 0; index < adjacent.length; index++) {
            result[index] = new b_2(adjacent[index]);
        }
        return result;
    }

    public String b() {
        return geoHash.toBase32();
    }
}
