/*
 * Checks that the three IResultParse implementations read the same status/msg/data replies into
 * NetResult and turn bodies into an object, a list or a string, and that Up72JSONParse.parseArray
 * rejects a non-array. Item is the shared bean, also used by BaseEngineTest, and its toString
 * makes results easy to compare.
 */
package com.up72.net.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.up72.utils.Constants;

import org.json.JSONException;
import org.junit.Test;

public class ParseTest {

    /** JSON 的 id、name；toString 为 id+name */
    public static class Item {
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return id + name;
        }
    }

    public static final String LIST = "[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]";

    @Test
    public void parsersReadTheSameReplies() throws Exception {
        IResultParse[] parsers = {new FastJSonParse(), new GsonParse(), new Up72JSONParse()};
        for (IResultParse p : parsers) {
            // 10000 is the default success code in Constants, and status is the default key.
            NetResult ok = p.parseResultCode("{\"status\":10000,\"msg\":\"m\",\"data\":{\"id\":1,\"name\":\"a\"}}");
            assertTrue(ok.isSuccess());
            assertEquals("m", ok.getErrorMsg());
            assertEquals("1a", p.parse(ok.getBody(), Item.class).toString());
            assertEquals("[1a, 2b]", p.parse(p.parseResultCode("{\"status\":10000,\"data\":" + LIST + "}").getBody(), Item.class).toString());
            assertEquals("s", p.parse(p.parseResultCode("{\"status\":10000,\"data\":\"s\"}").getBody(), String.class));
            // With a URL-like second argument instead of a class, this overload hands back the
            // text unchanged.
            assertEquals("raw", p.parse("raw", "url"));

            NetResult bad = p.parseResultCode("{\"status\":10001,\"msg\":\"x\"}");
            assertFalse(bad.isSuccess());
            assertEquals("x", bad.getErrorMsg());
            assertNull(bad.getBody());
            // Text that is not JSON gives a failed result, not an exception.
            assertFalse(p.parseResultCode("<html>status</html>").isSuccess());

            // The key is read from Constants on each call, so after this switch the code field
            // decides success and the status of 1 is ignored.
            Constants.RESULT_STATE = "code";
            try {
                assertTrue(p.parseResultCode("{\"code\":10000,\"status\":1}").isSuccess());
            } finally {
                // Restored even when the assertion fails, so the next parser and later tests see
                // status again.
                Constants.RESULT_STATE = "status";
            }
        }
    }

    @Test
    public void up72ParseArrayNeedsAnArray() throws Exception {
        assertEquals("[1a, 2b]", new Up72JSONParse().parseArray(LIST, Item.class).toString());
        try {
            // An object where an array is expected must throw JSONException; if the next line is
            // reached, the test fails.
            new Up72JSONParse().parseArray("{}", Item.class);
            throw new AssertionError();
        } catch (JSONException expected) {
        }
    }
}
