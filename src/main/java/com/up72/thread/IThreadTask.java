package com.up72.thread;

import android.os.Message;

/**
 * 线程处理任务
 *
 */
public interface IThreadTask {

    /**
     *
     * 开始之前做一些操作(开启线程之前回调) 如(1)判断是否链接网络 (2)组装数据 (3)展示提示 (4)直接跳出
     */
    void onPreExecute();

    // throws Exception 异常
    Object doInBackground(Object obj, int resultWhat) throws Exception; // resultWhat
                                                                        // 给线程做id标识

    void doAfterTask(Message message);
}
