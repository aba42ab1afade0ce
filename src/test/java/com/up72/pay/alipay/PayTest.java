/*
 * Tests the Alipay helpers. SignUtils.sign must produce a signature that the matching public key
 * verifies with SHA1withRSA, and Pay.start must reach a callback within ten seconds, which here
 * has to be onFailure with an empty message. The Order subclass returns fixed order fields and a
 * private key generated during the test.
 */
package com.up72.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.up72.pay.bean.BaseOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static class Order extends BaseOrder {
        /**
         * A Base64 private key, handed out by getPrivateRSA for signing.
         */
        private String key;

        Order(String key) {
            this.key = key;
        }

        public String getOrderNo() {
            return "1";
        }

        public String getTitle() {
            return "t";
        }

        public String getDescribe() {
            return "d";
        }

        public double getAlipayTotalFee() {
            return 0.01;
        }

        public String getNotifyUrl() {
            return null;
        }

        public String getPrivateRSA() {
            return key;
        }

        public String getPartner() {
            return "p";
        }

        public String getSeller() {
            return "s";
        }

        public int getWXTotalFee() {
            return 1;
        }
    }

    @Test
    public void unpaidStandInReachesOnFailure() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA pair, so the test needs no stored key.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded on an RSA private key gives its PKCS#8 bytes, which are sent on in Base64.
        String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("订单".getBytes("UTF-8"));
        // Verifying the same UTF-8 bytes with the public key shows that sign used SHA1withRSA with
        // this key and returned Base64.
        assertTrue(verifier.verify(Base64.decode(SignUtils.sign("订单", key), Base64.DEFAULT)));

        // One-element array so the anonymous callback can pass the message back.
        final String[] failure = new String[1];
        // Every callback counts down, so whichever fires first releases the wait.
        final CountDownLatch done = new CountDownLatch(1);
        // The Activity is only built, not set up, so it is never created or resumed.
        Pay.getInstance().start(Robolectric.buildActivity(Activity.class).get(), new Order(key), new Pay.IPayCallback() {
            public void onSuccess() {
                done.countDown();
            }

            public void onConfirm() {
                done.countDown();
            }

            public void onFailure(String errorMsg) {
                failure[0] = errorMsg;
                done.countDown();
            }
        });
        // Fails if no callback arrives within ten seconds, which also covers a callback delivered
        // on another thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // the stand-in's empty result, not the signing failure text
        assertEquals("", failure[0]);
    }
}
