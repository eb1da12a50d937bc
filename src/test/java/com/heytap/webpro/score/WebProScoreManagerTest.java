/*
 * Checks domain matching in the score manager, a singleton fed a JSON list of domains with scores.
 * A listed domain must match itself and its subdomains regardless of case. A host that merely
 * contains the domain text, or has it as a non-final label, must not match. Invalid JSON must keep
 * the previous list.
 */
package com.heytap.webpro.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProScoreManagerTest {

    @Test
    public void aDomainCoversItsSubdomainsButNoLookalikeHost() {
        // The instance is shared, so the list set here outlives this test, which is why it is
        // reset to an empty list at the end.
        WebProScoreManager manager = WebProScoreManager.getInstance();
        manager.setDomainScoreListString("[{\"url\":\"Example.com\",\"score\":100,\"account\":80}]");

        assertEquals(100, manager.getScoreByUrl("https://shop.example.com/mall?x=1"));
        assertEquals(100, manager.getScoreByUrl("http://example.com"));
        // Without a dot before the domain, badexample.com is not a subdomain and scores 0.
        assertEquals(0, manager.getScoreByUrl("https://badexample.com/"));
        // example.com followed by further labels is not the registered host, so it is not
        // available.
        assertFalse(manager.isAvailableDomain("https://example.com.evil.org/"));
        assertTrue(manager.isAvailableDomain("https://EXAMPLE.com/"));
        assertFalse(manager.isAvailableDomain(null));

        // Unparseable JSON leaves the earlier list in place, so the score is still 100.
        manager.setDomainScoreListString("not json");
        assertEquals(100, manager.getScoreByUrl("http://example.com"));
        manager.setDomainScoreListString("[]");
    }
}
