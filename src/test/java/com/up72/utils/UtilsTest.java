/*
 * Checks StringUtil's emptiness, e-mail, phone and MD5 helpers. It also checks that
 * SecurityType.DES output decrypts with a standard Triple-DES cipher, and which URL
 * VolleyHeadImageView takes from a comma-separated list.
 */
package com.up72.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.toolbox.ImageLoader;
import com.up72.ui.widget.VolleyHeadImageView;
import com.up72.utils.security.SecurityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stringChecks() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // A single space counts as non-empty, since no trimming happens, and any CharSequence is
        // accepted.
        assertFalse(StringUtil.isEmpty(new StringBuilder(" ")));
        assertTrue(StringUtil.checkEmail("pupil.1@school.com.cn"));
        assertFalse(StringUtil.checkEmail("pupil@school"));
        assertFalse(StringUtil.checkEmail("pu pil@school.com"));
        // Eleven digits starting with 1 pass; ten digits, a leading 2, or letters fail.
        assertTrue(StringUtil.checkPhone("13812345678"));
        assertFalse(StringUtil.checkPhone("1381234567"));
        assertFalse(StringUtil.checkPhone("23812345678"));
        assertFalse(StringUtil.checkPhone("pupil"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringUtil.getMD5Str("a"));
    }

    @Test
    public void securityRoundTrip() throws Exception {
        String key = "0123456789abcdefghijklmnop";
        String value = SecurityType.DES.getSecurityString(key, "学生42");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The 26-character key is cut to its first 24 bytes for DESede. Decrypting the Base64
        // output in ECB mode with PKCS5 padding must give back the UTF-8 text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 24).getBytes("UTF-8"), "DESede"));
        assertEquals("学生42", new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void headImagePicksUrlOfItsLevel() {
        final List<String> urls = new ArrayList<String>();
        // Overriding the two-argument setImageUrl records each chosen URL instead of loading it.
        VolleyHeadImageView view = new VolleyHeadImageView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setImageUrl(String url, ImageLoader imageLoader) {
                urls.add(url);
            }
        };
        view.setImageUrl("a\\/1.png,b\\/2.png,c\\/3.png");
        view.setLevel(5);
        view.setImageUrl("a\\/1.png,b\\/2.png");
        // The escaped "\/" comes back as "/". At the default level the third of three entries is
        // chosen, and at level 5 the first of two. setLevel itself records no URL.
        assertEquals(Arrays.asList("c/3.png", "a/1.png"), urls);
    }
}
