/*
 * Walks every storage volume on a background thread, tests each file with a ScanningFilter and
 * streams matches to a ScannListener on the constructing thread. The worker publishes matches
 * through publishProgress, and onProgressUpdate queues them. A Handler message reposts itself
 * every 10 ms and hands one queued result to the listener per tick, so delivery is paced apart
 * from the walk. mScannState decides what each tick does: after the walk ends the loop drains the
 * queue and then calls onFinish(100, null). A two-second timeout ends a scan whose worker has not
 * begun, and the static cancel flag is shared by every instance.
 */
package com.calratra.oldphoto.imagestore.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;

import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.filter.ScanningFilter;
import com.calratra.oldphoto.imagestore.listener.ScannListener;
import com.calratra.oldphoto.utils.FileUtil;
import com.calratra.network.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScannTask extends AsyncTask<String, ScannResult, Void> {

    /**
     * Stage: 0 created, 1 about to run, 2 walking, 3 walk done, 4 cancelled.
     */
    private int mScannState=0;

    private ScanningFilter mFilter;
    private Context mContext;
    /**
     * Cleared in onPreExecute, so starting any scan clears a cancel left by another instance.
     */
    private static volatile AtomicBoolean cancleFlag = new AtomicBoolean(false);

    private List<ScannResult> mResultList;
    //消息取消
    private static final int MSG_CANCEL_SCANN=4116;
    //消息超时
    private static final int MSG_SCANN_OVERTIME=4115;
    private static final int MSG_SCANN_RESULT=4113;

    private static final int MSG_START_SCANN=4112;

    private static final int DELAY_START_TAKE_RESULT =100;

    private static final int DELAY_TAKE_RESULT =10;

    /**
     * Filled by onProgressUpdate and polled by the Handler, both on the main thread; it buffers
     * matches between the walk and delivery.
     */
    private LinkedBlockingQueue<ScannResult> resultQueue;

    private ScannListener mScannListener;

    public void setScannlistener(ScannListener listener){
        this.mScannListener=listener;
    }

    public ScannTask(Context context,ScanningFilter filter){
        // The application context keeps the task from holding on to the Context it was given.
        mContext=context.getApplicationContext();
        mFilter=filter;
        resultQueue=new LinkedBlockingQueue<>();
    }

    /**
     * State 4 and the cancel message make the Handler clear every pending message and report
     * -2000. The flag stops the walk at its next check.
     */
    public void cancleTask(){
        mScannState=4;
        mHandler.sendEmptyMessage(MSG_CANCEL_SCANN);
        cancleFlag.set(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogUtils.d(" —————— 开始扫描 —————— ");
        cancleFlag.set(false);
        mResultList=new ArrayList<>();
        //发送开始扫描消息，并设置超时
        mScannState=1;
        mHandler.sendEmptyMessage(MSG_START_SCANN);
        // Ends the scan with -1000 if the worker has not started within two seconds.
        mHandler.sendEmptyMessageDelayed(MSG_SCANN_OVERTIME,2000);
    }

    @Override
    protected Void doInBackground(String... params) {

        mScannState=2;
        // Only the argument "2" starts a walk, and params needs at least one element. With any
        // other value the task ends at once and the drain reports 100 with no data.
        if("2".equals(params[0])){
            startScannImage();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(ScannResult... values) {
        super.onProgressUpdate(values);
        // Matches published after a cancel are dropped, not queued.
        if(getCancleFlag()){
            return;
        }
        resultQueue.offer(values[0]);
        mResultList.add(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LogUtils.d(" —————— 扫描结束 —————— "+mResultList.size());
        // Switches the Handler from polling to draining; the drain reports onFinish once the queue
        // is empty.
        mScannState=3;

    }

    private void startScannImage() {
        //获取存储卷路径列表
        List<String> strings = getStorageVolumePaths(mContext);
        for (String string : strings) {
            if(getCancleFlag()){
                return;
            }
            File[] fileList = new File(string).listFiles();
            if (fileList == null) {
                continue;
            }
            List<String> nsortPaths = new ArrayList<>();
            for (File file : fileList) {
                nsortPaths.add(file.getAbsolutePath());
            }
            // Sorts each volume's top-level entries in descending order, so
            // "/storage/emulated/0/Pictures" is scanned before "/storage/emulated/0/DCIM".
            Collections.sort(nsortPaths, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });

            for (String sortPath : nsortPaths) {
                LogUtils.e("扫描文件夹", sortPath);
                scanVolumeFile(new File(sortPath));
            }
        }
    }


    /**
     * Depth-first walk: each file goes to matchFilter, and a directory is entered unless
     * filterDirectory returns true. The cancel flag is checked before each entry, and a directory
     * that cannot be listed is skipped.
     */
    private void scanVolumeFile(File file) {
        if(getCancleFlag()){
            return;
        }
        if (!(file != null && file.exists())) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            } else {
                for (int i = 0; i < files.length && !getCancleFlag(); i++) {
                    if (files[i].isFile()) {
                        matchFilter(files[i]);
                    } else if (files[i].isDirectory() && !mFilter.filterDirectory(files[i])) {
                        scanVolumeFile(files[i]);
                    }
                }
            }
        } else {
            matchFilter(file);
        }
    }
    /**
     * Builds a result from the absolute path, a formatted size, the name, the suffix and the byte
     * length, then hands it to the UI thread through publishProgress.
     */
    private void matchFilter(File file){
        final String name = file.getAbsolutePath();
        if (mFilter != null && mFilter.filter(file)) {
            if(getCancleFlag()){
                return;
            }
            ScannResult result=new ScannResult(name, FileUtil.calucFileSize(file.length()));
            result.setName(file.getName());
            result.setSuffix(FileUtil.getFileSuffix(file.getName()));
            result.setSize(file.length());
            publishProgress(result);
        }
    }
    /**
     * Calls StorageManager's getVolumePaths by reflection. If that throws or yields nothing, it
     * falls back to the primary external storage directory, so the list is empty only when that is
     * null too.
     */
    public static List<String> getStorageVolumePaths(Context context) {
        List<String> pathList = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method = sm.getClass().getMethod("getVolumePaths");
            String[] volumePaths = (String[]) method.invoke(sm);
            if (volumePaths != null && volumePaths.length > 0) {
                pathList.addAll(Arrays.asList(volumePaths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pathList.size() == 0 && Environment.getExternalStorageDirectory() != null) {
            pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return pathList;
    }

    /**
     * Bound to the Looper of the constructing thread. MSG_SCANN_RESULT re-posts itself every 10 ms
     * while queued, scanning or draining, forming the delivery loop.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // No break here: the start message also runs the result case once. In state 1 that
                // body does nothing, but if the worker has already set state 2, it drops the
                // timeout and starts polling right away.
                case MSG_START_SCANN:
                    if(mScannState==1&&!getCancleFlag()){
                        mHandler.sendEmptyMessageDelayed(MSG_SCANN_RESULT,DELAY_START_TAKE_RESULT);
                    }
                    //继续执行取结果的处理
                case MSG_SCANN_RESULT:
                    // States 2 to 4 mean the worker has begun, so the timeout is no longer needed.
                    if(mScannState!=1&&mScannState!=0){
                        mHandler.removeMessages(MSG_SCANN_OVERTIME);
                    }
                    if(getCancleFlag()){
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    }
                    // One queued result per tick, then reschedule. An empty queue just waits 10 ms
                    // for the walk to produce more.
                    if(mScannState==2){
                        ScannResult result=resultQueue.poll();
                        if(result!=null){
                            if(mScannListener!=null){
                                mScannListener.notifyData(result);
                            }
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_SCANN_RESULT,DELAY_TAKE_RESULT);
                    }else if(mScannState==1&&msg.what==MSG_SCANN_RESULT){
                        // The worker has not started yet: the loop goes on until it starts or the
                        // timeout ends it.
                        mHandler.sendEmptyMessageDelayed(MSG_SCANN_RESULT,DELAY_TAKE_RESULT);
                    }else if(mScannState==3){
                        // Drains what remains after the walk, one item per tick. An empty queue
                        // ends the loop with code 100 and a null list. With no listener set,
                        // nothing is reposted and the loop stops.
                        ScannResult result=resultQueue.poll();
                        if(mScannListener!=null){
                            if(result==null){
                                mHandler.removeMessages(MSG_SCANN_RESULT);
                                mScannListener.onFinish(100,null);
                            }else {
                                mScannListener.notifyData(result);
                                mHandler.sendEmptyMessageDelayed(MSG_SCANN_RESULT,DELAY_TAKE_RESULT);
                            }
                        }
                    }else if(mScannState==4){
                        // Clears the loop if a tick arrives after cancleTask.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    break;
                case MSG_SCANN_OVERTIME:
                    // Acts only if the worker never reached state 2. Setting the flag makes a late
                    // worker return before walking.
                    if (mScannState == 1 && !getCancleFlag()) {
                        mHandler.removeCallbacksAndMessages(null);
                        cancleFlag.set(true);
                        if (mScannListener != null) {
                            mScannListener.onFinish(-1000,null);//扫描超时
                        }
                    }
                    break;
                case MSG_CANCEL_SCANN:
                    // Clears the delivery loop and the timeout, so -2000 is the last callback.
                    mHandler.removeCallbacksAndMessages(null);
                    if (mScannListener != null) {
                        mScannListener.onFinish(-2000,null);//扫描取消
                    }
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
