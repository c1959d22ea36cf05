// Stand-in for the phone id value of the phone-id library (com.facebook.phoneid, named here as the
// app's code names it), which no registry serves: an id shared by one maker's apps on a device, with the
// time it was made.
package com.facebook.phoneid;

public class e {
    public final String b;
    public final long c;

    public e(String id, long createdAt) {
        this.b = id;
        this.c = createdAt;
    }

    @Override
    public String toString() {
        return b + "@" + c;
    }
}
