package com.up72.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.up72.exception.Up72Exception;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建开启子线程,并返回主线程
 * <br/>
 * 不要去实现IThreadTask, 因为不走IThreadTask回调
 * <br/>
 * 可重写onPreExecute、doInBackground、doAfterTask
 */
public class Up72Handler extends Handler implements IThreadTask {

    /**
     * Sent as msg.what when background work throws; keep caller resultWhat ids different from it.
     */
    public static final int ERROR = -100;
    public static final int SUCCESS = -200;

    public static enum Mode {
        SEND_MESSAGE, SEND_RECEIVER, BOTH
    }

    /**
     * One unbounded pool is shared by all handlers; each startThread call may get its own thread.
     */
    private static ExecutorService executors = Executors.newCachedThreadPool();

    protected WeakReference<Context> weakReference;
    protected WeakReference<Context> weak;

    /** 处理线程任务，也可重写 */
    protected IThreadTask task = null;

    /** 刷新消息模式 */
    protected Mode refreshMode = Mode.SEND_MESSAGE;

    /**
     * Handler() binds to the calling thread's Looper, so create this on a thread that has one;
     * results are handled on that thread.
     */
    public Up72Handler() {
        super();
    }

    /**
     *
     * SEND_RECEIVER 或BOTH时，必须有context
     *
     * @param context
     */
    public Up72Handler(Context context) {
        weakReference = new WeakReference<>(context);
    }

    /**
     * 创建线程
     *
     * @param task IThreadTask
     */
    public Up72Handler(IThreadTask task) {
        super();
        this.task = task;
    }

    /**
     *
     * SEND_RECEIVER 或BOTH时，必须有context
     *
     * @param context
     */
    public Up72Handler(Context context, IThreadTask task) {
        super();
        weak = new WeakReference<>(context);
        this.task = task;
        // Both fields hold the same context; broadcast mode reads weakReference.
        this.weakReference = new WeakReference<>(context);
    }

    /**
     * @param context 上下文，注意弱引用，若需做广播或界面则传递
     */
    public void setContext(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

    /**
     * 设置刷新模式
     *
     * @param refreshMode
     */
    public void setRefreshMode(Mode refreshMode) {
        // The context is checked only here; it can still be collected before a broadcast is sent.
        if (refreshMode == Mode.BOTH || refreshMode == Mode.SEND_RECEIVER) {
            if (weakReference == null || weakReference.get() == null) {
                throw new Up72Exception("context can not be null");
            }
        }
        this.refreshMode = refreshMode;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // A supplied task always takes precedence over overridden methods.
        if (task == null) {
            doAfterTask(msg);
        } else {
            task.doAfterTask(msg);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.up72.thread.IThreadTask#onPreExecute()
     */
    @Override
    public void onPreExecute() {
    }

    /*
     * (non-Javadoc)
     * @see com.up72.thread.IThreadTask#doInBackground(java.lang.Object, int)
     */
    @Override
    public Object doInBackground(Object obj, int resultWhat) throws Exception {
        throw new RuntimeException("请在子类重写该方法!!!");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.up72.thread.IThreadTask#doAfterTask(android.os.Message)
     */
    @Override
    public void doAfterTask(Message message) {
        throw new RuntimeException("请在子类重写该方法!!!");
    }

    /**
     * obj传递参数
     *
     * @param obj
     */
    public void startThread(Object obj) {
        startThread(obj, 0);
    }

    /**
     * 开始线程方法
     *
     * @param thread_what
     * @param thread_arg1
     */
    public void startThread(int thread_what, int thread_arg1) {
        startThread(null, thread_what, thread_arg1);
    }

    /**
     * 开始线程方法
     *
     * @param thread_what
     */
    public void startThread(int thread_what) {
        // The same value becomes both what and arg1.
        startThread(null, thread_what, thread_what);
    }

    /**
     * obj传递参数
     *
     * @param obj
     * @param resultWhat
     */
    public void startThread(Object obj, int resultWhat) {
        startThread(obj, resultWhat, resultWhat);
    }

    /**
     * 开始线程，并发送空消息
     */
    public void startThreadAndSendEmptyMessage() {
        startThread(null, 0, 0);
    }

    /**
     * @param obj 传递参数
     * @param resultWhat 可标识，方便区分刷新位置
     * @param arg1 可标识，方便区分刷新位置
     */
    public void startThread(final Object obj, final int resultWhat,
                            final int arg1) {
        if (this.task == null) {
            // Runs synchronously on the calling thread before the work is queued.
            onPreExecute();
        } else {
            task.onPreExecute();
        }

        executors.execute(new Runnable() {
            @Override
            public void run() {
                // obtain() gives a cleared message, so arg1 stays 0 on the error path if
                // doInBackground throws.
                Message msg = Message.obtain();
                try {
                    if (task == null) {
                        msg.obj = doInBackground(obj, resultWhat);
                    } else {
                        msg.obj = task.doInBackground(obj, resultWhat);
                    }

                    msg.what = resultWhat;
                    msg.arg1 = arg1;
                    // refreshMode is read when the work finishes, not when it starts. BOTH
                    // delivers the result to the handler twice: once directly (a copy, since the
                    // queued message is recycled once handled), and once through RefreshReceiver
                    // if it is registered.
                    switch (refreshMode) {
                        case SEND_MESSAGE:
                            sendMessage(msg);
                            break;
                        case SEND_RECEIVER:
                            sendBroadcast(msg);
                            break;
                        case BOTH:
                            sendMessage(Message.obtain(msg));
                            sendBroadcast(msg);
                            break;
                    }
                } catch (Exception e) {
                    // Errors always go through sendMessage, whatever refreshMode is, with obj
                    // cleared.
                    msg.obj = null;
                    msg.what = ERROR;
                    sendMessage(msg);
                    e.printStackTrace();
                }
            }

            private void sendBroadcast(Message msg) {
                Intent intent = new Intent(RefreshReceiver.REFRESH_UITHREAD_ACTION);
                intent.setPackage(weakReference.get().getPackageName());
                // Anything that is not Parcelable, null included, goes in the Serializable wrapper,
                // so the receiver always finds a message.
                if (!(msg.obj instanceof Parcelable)) {
                    com.up72.thread.bean.Message message = com.up72.thread.bean.Message
                            .getInstance(msg);
                    intent.putExtra("message", message);
                } else {
                    // A Parcelable object, Serializable or not, goes as the raw Message.
                    intent.putExtra("message", msg);
                }
                weakReference.get().sendBroadcast(intent);
            }

        });
    }

    /**
     * @param obj
     * @param resultWhat
     */
    public void sendMessage(Object obj, int resultWhat) {
        // Sends directly, without running any background work.
        Message msg = Message.obtain();
        msg.what = resultWhat;
        if (obj != null) {
            msg.obj = obj;
        }
        sendMessage(msg);
    }

}
