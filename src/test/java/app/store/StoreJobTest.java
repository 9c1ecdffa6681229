/*
 * Checks two store helpers. AppPrefs user and advert counters must be read back under the same
 * mixed-case key they were incremented with. RsaUtil public-key encryption and private-key
 * decryption must round-trip a message longer than one RSA block, for both key sizes.
 */
package app.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.util.Arrays;

// The ad counters count on under the key they are read by; RSA works in the key's own block size.
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {

    @Test
    public void countersAddUpUnderAMixedCaseKey() {
        // Two increments on each counter give 2; a key whose case changed between write and read
        // would not add up to that.
        AppPrefs.incrementUserCount("History_Show_Ad_Splash");
        AppPrefs.incrementUserCount("History_Show_Ad_Splash");
        AppPrefs.incrementAdvertCount("Today_Show_Ad_Splash");
        AppPrefs.incrementAdvertCount("Today_Show_Ad_Splash");
        assertEquals(2, AppPrefs.getUserCount("History_Show_Ad_Splash"));
        assertEquals(2, AppPrefs.getAdvertCount("Today_Show_Ad_Splash"));
    }

    @Test
    public void rsaRoundTripsLongTextWith1024And2048BitKeys() {
        // 300 bytes is more than one block for a 1024-bit key (128 bytes less padding) and for a
        // 2048-bit key (256 bytes), so the text has to be split into several blocks.
        byte[] text = new byte[300];
        Arrays.fill(text, (byte) 'a');
        for (int size : new int[] {1024, 2048}) {
            KeyPair keys = RsaUtil.generateKeyPair(size);
            String sealed = RsaUtil.encryptByPublicKey(text, keys.getPublic());
            assertArrayEquals("key size " + size, text, RsaUtil.decryptByPrivateKey(sealed, keys.getPrivate()));
        }
    }
}
