/*
 * Copies the selected scan results into the recovery folder on a background thread and reports to
 * a RecoverListener through a Handler on the constructing thread. onPreExecute sets state 1, then
 * posts a start message and a one-second timeout. doInBackground sets state 2 and runs
 * restoreFile, which first checks the selection and free space in match, then copies each selected
 * item and posts a progress message for it. onPostExecute posts the finish message carrying the
 * result code. The cancel flag is static, so every RecoverTask instance shares it.
 */
package com.calratra.oldphoto.imagestore.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calratra.oldphoto.imagestore.ScanConfig;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.listener.RecoverListener;
import com.calratra.oldphoto.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecoverTask extends AsyncTask<String, Integer, Integer> {


    /**
     * Stage: 0 created, 1 about to run, 2 copying, 3 finished. It is volatile because the worker
     * thread writes 2 while the Handler reads it.
     */
    private volatile int mRecoverStat = 0;
    /**
     * Reset to false in onPreExecute, so a cancleTask call made before execute has no effect.
     */
    private static volatile AtomicBoolean cancleFlag = new AtomicBoolean(false);
    //消息回复超时
    private static final int MSG_RECOVERY_OVERTIME = 4115;
    private static final int MSG_RECOVERY_RESULT = 4113;
    private static final int MSG_RECOVERY_FINISH = 0x1014;
    private static final int MSG_START_RECOVERY = 4112;

    private static final int DELAY_START_TAKE_RESULT = 50;
    private static final int DELAY_TAKE_RESULT = 10;

    /**
     * Number of selected items, set by match and passed to onProgress as the total.
     */
    private long mRealTotal;
    private Context context;
    private List<ScannResult> mResults;

    public RecoverTask(Context context, List<ScannResult> list) {
        this.context = context;
        this.mResults = list;
    }

    private RecoverListener mTaskListener;

    public void setTaskListener(RecoverListener listener) {
        mTaskListener = listener;
    }

    /**
     * Only sets the flag; the worker returns -2000 at its next check, before the next item.
     */
    public void cancleTask() {
        cancleFlag.set(true);
    }

    @Override
    protected void onPreExecute() {
        cancleFlag.set(false);
        mRecoverStat = 1;
        //发送开始恢复
        mHandler.sendEmptyMessage(MSG_START_RECOVERY);
        //设置超时时间1S
        mHandler.sendEmptyMessageDelayed(MSG_RECOVERY_OVERTIME, 1000);
    }

    /**
     * Returns -3000 when no item is selected and -3001 when the selected sizes exceed free
     * internal space; -1 means go ahead. For example, three selected items of 2, 3 and 5 MB give
     * readtotal 10 MB and mRealTotal 3.
     */
    private int match() {
        int i = 0;
        for (; i < mResults.size(); i++) {
            if (mResults.get(i).isSelect()) {
                break;
            }
        }
        if (i >= mResults.size()) {
            return -3000;
        }
        //计算要恢复的大小
        long readtotal = 0;
        mRealTotal = 0;
        for (i = 0; i < mResults.size(); i++) {
            if (mResults.get(i).isSelect()) {
                mRealTotal++;
                readtotal += mResults.get(i).getSize();
            }
        }
        if (readtotal > FileUtil.getAvailableInternalMemorySize()) {
            return -3001;
        }
        return -1;
    }

    /**
     * Result codes: -2000 cancelled, -3000 null list or nothing selected, -3001 too little space,
     * 100 all selected items copied.
     */
    private int restoreFile() {
        if (getCancleFlag()) {
            return -2000;
        }
        if (mResults == null) {
            return -3000;
        }
        int matchState = match();
        if (-1 != matchState) {
            return matchState;
        }
        int restorTotal = 0;
        String recoverPath = ScanConfig.getRecoveryPath();

        File fileDir = new File(recoverPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        for (int i = 0; i < mResults.size(); i++) {
            if (getCancleFlag()) {
                return -2000;
            }
            ScannResult result = mResults.get(i);
            if (result.isSelect()) {
                restorTotal++;
                // The millisecond prefix and the item's count make names differ, even for two
                // files of one name copied in the same millisecond, e.g. img_<millis>_1_a.jpg.
                File endfile = new File(recoverPath + File.separator + "img_" + System.currentTimeMillis() + "_" + restorTotal + "_" + result.getName());
                FileUtil.copyFile(new File(result.getPath()), endfile);
                result.setRecovery(true);
                result.setPayTime(System.currentTimeMillis());
                Message msg=Message.obtain(mHandler);
                msg.what=MSG_RECOVERY_RESULT;
                // arg1 is the running count among selected items, so with three selected the
                // messages carry 1, 2 and 3.
                msg.arg1=restorTotal;
                msg.obj=result;
                // The 10 ms delay matches the finish message, and that message is sent later, so
                // every progress message is handled before the finish.
                mHandler.sendMessageDelayed(msg,DELAY_TAKE_RESULT);
                Uri uri = Uri.fromFile(endfile);
                // Asks the media scanner to index the new copy so it shows up in galleries.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        }
        return 100;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The start message checks for state 1, so onStart is skipped if this line runs before
        // that message is handled.
        mRecoverStat = 2;
        return restoreFile();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Message msg=Message.obtain(mHandler);
        msg.what=MSG_RECOVERY_FINISH;
        msg.arg1=result;
        mHandler.sendMessageDelayed(msg,DELAY_TAKE_RESULT);
    }

    /**
     * Uses the no-argument constructor, so it is bound to the Looper of the thread that creates
     * the task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECOVERY:
                    if (mRecoverStat == 1 && !getCancleFlag()) {
                        if (mTaskListener != null) {
                            mTaskListener.onStart();
                        }
                    }
                    break;
                case MSG_RECOVERY_RESULT:
                    // Once copying has begun, the one-second timeout is withdrawn.
                    if (mRecoverStat != 1 && mRecoverStat != 0) {
                        mHandler.removeMessages(MSG_RECOVERY_OVERTIME);
                    }
                    if (mTaskListener == null) {
                        return;
                    }
                    if (mRecoverStat == 2) {
                        ScannResult result = (ScannResult) msg.obj;
                        mTaskListener.onProgress(mRealTotal,msg.arg1, result);
                    }
                    break;
                case MSG_RECOVERY_OVERTIME:
                    // Fires only if copying has not started within a second; setting the shared
                    // flag makes a late worker return -2000 at once, and cancelling the task keeps
                    // that late result from being reported after -1000.
                    if (mRecoverStat == 1 && !getCancleFlag()) {
                        mHandler.removeCallbacksAndMessages(null);
                        cancleFlag.set(true);
                        cancel(false);
                        if (mTaskListener != null) {
                            mTaskListener.onFinish(-1000);//恢复超时
                        }
                    }
                    break;
                case MSG_RECOVERY_FINISH:
                    // State 3 drops any progress message handled after this one, and the following
                    // line clears what is still queued.
                    mRecoverStat = 3;
                    if (mTaskListener != null) {
                        mTaskListener.onFinish(msg.arg1);
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean getCancleFlag() {
        return cancleFlag.get();
    }
}
