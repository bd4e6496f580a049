/*
 * Loads the bundled cut-speed and pierce-time tables and looks materials up by name and thickness
 * text, then round-trips a password through PasswordManager and the global settings file.
 */
package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bribevan.wjx.item.Material;
import org.junit.jupiter.api.Test;

class MaterialLoaderTest {

    @Test
    void findsKnownPairsOnly() throws Exception {
        MaterialLoader loader = new MaterialLoader(AppFinals.CUT_FILE, AppFinals.PIERCE_FILE);
        loader.load();
        Material m = loader.find("Mild Steel", "2.0");
        assertEquals("Mild Steel", m.getName());
        assertEquals(2.0, m.getThickness());
        assertEquals(610, m.getCutSpeed());
        assertEquals(4.4, m.getPierceTime());
        // find gives null rather than a material both for a pair with an empty cut speed and for a
        // name not in the tables.
        assertNull(loader.find("Ply", "1.0")); // a cell with no cut speed
        assertNull(loader.find("Gold", "1.0"));
        assertNull(loader.find(null, null));
        loader.close();
    }

    @Test
    void passwordRoundTripsThroughTheGlobalFile() throws Exception {
        PasswordManager pm = new PasswordManager();
        String cipher = pm.encrypt("new, 'pass\"word");
        assertNotEquals("new, 'pass\"word", cipher);
        // Only Base64 characters, so the cipher holds no comma and survives the comma split used
        // to read the stored one below.
        assertTrue(cipher.matches("[A-Za-z0-9+/=]+"));
        assertEquals("new, 'pass\"word", pm.decrypt(cipher));
        // the shipped password is the README's
        String stored = Files.readString(AppFinals.GLOBAL_FILE.toPath()).split(",")[3];
        // The fourth comma-separated field of the global file holds the encrypted password.
        assertEquals("wjxadmin", pm.decrypt(stored));
    }
}
