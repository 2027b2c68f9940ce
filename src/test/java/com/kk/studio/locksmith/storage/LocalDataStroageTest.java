package com.kk.studio.locksmith.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataStroageTest {

    @Test
    public void keepsTheSignedInPhoneAndTokenUntilCleared() {
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setTerminal("13800000001");
        storage.setToken("t-1");
        assertEquals("13800000001", storage.getTerminal(null));
        assertEquals("t-1", storage.getToken());
        storage.clearAll();
        assertNull(storage.getTerminal(null));
    }
}
