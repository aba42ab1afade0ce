/*
 * Top-up screen. A grid lists fixed amounts, and tapping one places an order for that amount
 * through OrderEngine, whose success reply on mHandler carries the OrderEntity. The handler hands
 * that order straight to the Alipay Pay library. The library's IPayCallback results are posted
 * back to the same handler, which shows either a success toast or a message toast.
 */
package com.up72.sunwow.activities;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.up72.pay.alipay.Pay;
import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.adapter.GridViewAdapter;
import com.up72.sunwow.bean.OrderEntity;
import com.up72.sunwow.net.OrderEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;

import java.util.Arrays;
import java.util.List;

/**
 * 充值：选择金额后下单，再通过支付宝支付
 */
public class RechargeActivity extends SWBaseActicity implements AdapterView.OnItemClickListener {
    private GridView mGvRecharge;
    /**
     * The amounts are strings in yuan. Each is used unchanged as a grid label and as the order
     * amount, and the grid position indexes this list directly.
     */
    private List<String> moneyList = Arrays.asList("50", "200", "500", "1000", "2000");

    /**
     * 24 carries the placed order, which is paid at once. Pay answers on its own thread, so its
     * callback comes back here as 9 (paid) or 10 with the text to show (not paid, or still being
     * confirmed).
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.ORDER_SUCCESS:
                    // The order is paid as soon as it arrives, with payCallback receiving the
                    // outcome.
                    Pay.getInstance().start(RechargeActivity.this, (OrderEntity) msg.obj, payCallback);
                    break;
                case Constants.Key.RECHARGE_SUCCESS:
                    Toast.show(RechargeActivity.this, getString(R.string.recharge_success));
                    break;
                case Constants.Key.RECHARGE_FAILURE:
                    Toast.show(RechargeActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onConfirm and onFailure both post the failure message kind and differ only in the text they
     * carry. Only onSuccess posts the success kind.
     */
    private Pay.IPayCallback payCallback = new Pay.IPayCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(Constants.Key.RECHARGE_SUCCESS);
        }

        @Override
        public void onConfirm() {
            // The still-confirming case shows a fixed string resource rather than text from the
            // library.
            mHandler.sendMessage(getString(R.string.recharge_confirm), Constants.Key.RECHARGE_FAILURE);
        }

        @Override
        public void onFailure(String errorMsg) {
            mHandler.sendMessage(errorMsg, Constants.Key.RECHARGE_FAILURE);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void findViewById() {
        mGvRecharge = (GridView) findViewById(R.id.gv_recharge);
    }

    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.recharge_title), null);
        mGvRecharge.setAdapter(new GridViewAdapter(this, moneyList));
    }

    @Override
    protected void setListeners() {
        mGvRecharge.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 2 orders "500". Each tap starts an independent order request.
        new OrderEngine(this, mHandler, moneyList.get(position)).sendRequest();
    }

    @Override
    public void onClick(View v) {
    }
}
