/*
 * Checks GAStorage's dotted key paths on top of GAStorageMMKVImpl: the first segment names a
 * stored JSON string, and the rest walk into it for reads, writes and removals. A missing key or
 * path reads as an empty string. setUp gives the singleton a new store before every test.
 */
package com.priberix.gastorage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priberix.gastorage.kv.GAStorageMMKVImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GAStorageTest {
    private final GAStorage storage = GAStorage.getInstance();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        storage.init(new GAStorageMMKVImpl(context));
    }

    @Test
    public void keyPathsReadIntoAStoredJsonValue() {
        storage.set("user", "{\"userInfo\":{\"userId\":42,\"venderId\":\"7\"},\"token\":\"t\"}");
        assertEquals("42", storage.get("user.userInfo.userId"));
        // A path that ends at an object returns it as compact JSON, while a number leaf comes back
        // as its text, "42".
        assertEquals("{\"userId\":42,\"venderId\":\"7\"}", storage.get("user.userInfo"));
        assertEquals("", storage.get("user.userInfo.missing"));
        assertEquals("", storage.get("nothing"));
    }

    @Test
    public void keyPathsWriteAndRemoveInsideOneValue() {
        // Writing a path under a key that holds nothing creates the object; the second write adds
        // to it, and keys keep their insertion order.
        storage.set("lighthouse.phoneNumber", "138");
        storage.set("lighthouse.venderId", "9");
        assertEquals("{\"phoneNumber\":\"138\",\"venderId\":\"9\"}", storage.get("lighthouse"));
        storage.remove("lighthouse.phoneNumber");
        assertEquals("", storage.get("lighthouse.phoneNumber"));
        assertEquals("9", storage.get("lighthouse.venderId"));
    }

    @Test
    public void valuesSurviveANewStoreOnTheSameFiles() {
        storage.put("app.privacy.agree.status", "agree");
        // A new store on the same application context still sees the value written through the old
        // one.
        storage.init(new GAStorageMMKVImpl(RuntimeEnvironment.getApplication()));
        assertEquals("agree", storage.get("app.privacy.agree.status"));
    }
}
