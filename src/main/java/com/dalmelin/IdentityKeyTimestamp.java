/*
 * A libsignal IdentityKey paired with a Date, held in final fields, with value equality. Two
 * instances are equal when both fields are equal or both are null. hashCode combines the same two
 * fields, so equal pairs hash alike.
 */
package com.dalmelin;

import java.util.Date;

public final class IdentityKeyTimestamp {
    private final org.whispersystems.libsignal.IdentityKey identityKey;
    private final Date timestamp;

    public IdentityKeyTimestamp(org.whispersystems.libsignal.IdentityKey identityKey, Date timestamp) {
        this.identityKey = identityKey;
        this.timestamp = timestamp;
    }

    public org.whispersystems.libsignal.IdentityKey getIdentityKey() {
        return this.identityKey;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(Object object) {
        boolean valid = true;

        // The same reference is equal at once. A null argument or one of a different runtime class
        // is unequal.
        if( this !=object )
        {
            if( object ==null || getClass() != object.getClass() )
            {
                valid = false;
            }
            else
            {
                IdentityKeyTimestamp identitykeytimestamp = (IdentityKeyTimestamp)object;

                if( timestamp !=null ? !timestamp.equals(identitykeytimestamp.timestamp) : identitykeytimestamp.timestamp !=null )
                {
                    valid = false;
                }
                else if( identityKey !=null ? !identityKey.equals(identitykeytimestamp.identityKey) : identitykeytimestamp.identityKey !=null )
                {
                    valid = false;
                }

            }
        }

        return  valid ;
}

    @Override
    public int hashCode() {
        // Hash is 31 times the key's hash plus the timestamp's hash, using 0 for a null field; for
        // example, hashes 2 and 5 give 67.
        return ((this.identityKey != null) ? this.identityKey.hashCode() : 0) * 31 + ((this.timestamp != null) ? this.timestamp.hashCode() : 0);
    }
}
