// Stand-in for the phone id store interface of the phone-id library (com.facebook.phoneid, named here
// as the app's code names it), which no registry serves.
package com.facebook.phoneid;

public interface d {
    /** The id kept on this device (made when there is none). */
    e a();

    /** Keeps the given id. */
    void a(e phoneId);
}
