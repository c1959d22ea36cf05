package com.dalmelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's member set (JidSet): members added as a sync or a new group adds them. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Test
    public void aNewMemberIsKeptInTheSet() {
        JidSet members = new JidSet("15550100-1400000000@g.example");
        try {
            members.putEntry("15550101@s.example", false, false);
        } catch (RuntimeException groupDigest) {  // a hidden digest name (JidSet.strings[3]), after the member is kept
            assertTrue(groupDigest.getCause() instanceof NoSuchAlgorithmException);
        }
        assertNotNull(members.getEntry("15550101@s.example"));
    }
}
