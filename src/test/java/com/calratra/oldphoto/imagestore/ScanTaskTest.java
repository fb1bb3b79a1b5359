/*
 * Tests the image scan and recovery tasks against files written to Robolectric's external storage,
 * and the recovery records in ImageDatabase. scan sets the size type and byte bounds on the shared
 * ImageFilter singleton, starts a ScannTask whose listener collects names and the finish code,
 * then advances the main looper until a nonzero code arrives, expecting 100. busyExecutor holds
 * AsyncTask's serial executor with a task blocked on a latch, which is how the two timing tests
 * make the task under test start late. The database test runs DAO writes and reads on a separate
 * thread through onWorker and reads the LiveData query through an observer.
 */
package com.calratra.oldphoto.imagestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.db.ImageDatabase;
import com.calratra.oldphoto.db.RecoveryResultDao;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.filter.ImageFilter;
import com.calratra.oldphoto.imagestore.listener.RecoverListener;
import com.calratra.oldphoto.imagestore.listener.ScannListener;
import com.calratra.oldphoto.imagestore.task.RecoverTask;
import com.calratra.oldphoto.imagestore.task.ScannTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** ScannTask over files written to external storage, RecoverTask's timeout, and the recovery records in ImageDatabase. */
@RunWith(RobolectricTestRunner.class)
public class ScanTaskTest {

    /**
     * Paths are relative to external storage; parents are created so nested folders such as
     * DCIM/Camera exist. Only the length is chosen, and the content is all zero bytes.
     */
    private static void write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * A TreeSet compares equal to the hits set whatever the order the scan reported in.
     */
    private static Set<String> names(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    /** Starts a scan with the shared filter; returns the task and fills hits / code as it reports. */
    private static ScannTask start(Set<String> hits, int[] code) {
        // getInstance returns the same filter that scan configures, so the bounds set just before
        // start apply to this task.
        ScannTask task = new ScannTask(RuntimeEnvironment.getApplication(), ImageFilter.getInstance());
        task.setScannlistener(new ScannListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void notifyData(ScannResult result) {
                hits.add(result.getName());
            }

            @Override
            public void onFinish(int resultCode, List<ScannResult> results) {
                // code stays 0 until onFinish runs; awaitFinish polls for that change.
                code[0] = resultCode;
            }
        });
        task.execute("2");
        return task;
    }

    private static void awaitFinish(int[] code) {
        TestSupport.waitFor(() -> {
            // Each poll advances fake main-looper time by 20 ms, so callbacks and timeouts posted
            // to the main thread get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return code[0] != 0;
        });
        assertEquals(100, code[0]);
    }

    private static Set<String> scan(String sizeType, int floorKb, int ceilingKb) {
        ImageFilter filter = ImageFilter.getInstance();
        filter.sizeType = sizeType;
        // Converts KB to bytes in long arithmetic, e.g. 100 KB gives 102400.
        filter.floorValue = floorKb * 1024L;
        filter.ceilingValue = ceilingKb * 1024L;
        Set<String> hits = new TreeSet<>();
        int[] code = {0};
        start(hits, code);
        awaitFinish(code);
        return hits;
    }

    @Test
    public void scanAppliesEachSizeTypeToImagesOnStorage() throws Exception {
        write("tiny.jpg", 5 * 1024);
        write("DCIM/a.PNG", 30 * 1024);
        write("DCIM/Camera/b.jpeg", 300 * 1024);
        write("Pictures/c.webp", 800 * 1024);
        write("Download/notes.txt", 300 * 1024);
        write("DCIM/.thumbnails/hidden.jpg", 300 * 1024);

        // With "all" the .txt file and the 300 KB file under .thumbnails are still left out; a.PNG
        // being found shows the test expects upper-case extensions to match.
        assertEquals(names("tiny.jpg", "a.PNG", "b.jpeg", "c.webp"), scan("all", 0, 0));
        // Ceiling of 100 KB: only the 5 KB and 30 KB files are below it.
        assertEquals(names("tiny.jpg", "a.PNG"), scan("ceiling", 0, 100));
        // Floor of 100 KB: only the 300 KB and 800 KB files are above it.
        assertEquals(names("b.jpeg", "c.webp"), scan("floor", 100, 0));
        // both bounds are exclusive: a.PNG is exactly 30 KB, c.webp exactly 800 KB
        assertEquals(names("b.jpeg"), scan("ceiling_and_floor", 30, 800));
    }

    /** Keeps AsyncTask's serial executor busy, so the next task's worker starts late; count down to release it. */
    private static CountDownLatch busyExecutor() {
        CountDownLatch release = new CountDownLatch(1);
        // execute() queues on AsyncTask's serial executor, so any task executed later waits until
        // this one's await returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        return release;
    }

    @Test
    public void scanFinishesWhenItsWorkerStartsLate() throws Exception {
        write("DCIM/a.jpg", 1024);
        ImageFilter.getInstance().sizeType = "all";
        CountDownLatch release = busyExecutor();
        Set<String> hits = new TreeSet<>();
        int[] code = {0};
        start(hits, code);
        // the serial executor is busy for 0.5 s of the task's 2 s start timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Released after 0.5 s; awaitFinish then expects code 100, so a late start inside the
        // timeout must still complete the scan.
        release.countDown();
        awaitFinish(code);
        assertEquals(names("a.jpg"), hits);
    }

    @Test
    public void recoveryStartingLateReportsOnlyItsTimeout() throws Exception {
        write("DCIM/a.jpg", 1024);
        ScannResult a = row(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").getPath(), "me", true);
        List<Integer> codes = new ArrayList<>();
        // One selected row pointing at the real file just written.
        RecoverTask task = new RecoverTask(RuntimeEnvironment.getApplication(), Collections.singletonList(a));
        task.setTaskListener(new RecoverListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long total, long progress, Object object) {
            }

            @Override
            public void onFinish(int code) {
                // Collects every onFinish call, so the test can check it fired exactly once.
                codes.add(code);
            }
        });
        CountDownLatch release = busyExecutor();
        task.execute();
        // the serial executor is busy past the task's 1 s start timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1.1 s of fake time with the worker still blocked, exactly one finish with -1000 is
        // expected.
        assertEquals(Arrays.asList(-1000), codes);
        release.countDown();
        // Once released, the worker runs to completion. The extra 100 ms delivers anything it
        // posted, and the list must still hold the single -1000, so the late worker adds no second
        // report.
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(-1000), codes);
    }

    private static void onWorker(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // join means the work is finished and its writes are visible before the caller goes on.
        thread.join();
    }

    private static ScannResult row(String path, String user, boolean select) {
        // Every row has the fixed source "30.00KB", and its name is the last segment of the path.
        ScannResult result = new ScannResult(path, "30.00KB");
        result.setName(new File(path).getName());
        result.setUserid(user);
        result.setSelect(select);
        return result;
    }

    @Test
    public void recoveryRecordsAreMarkedAndQueriedPerUser() throws Exception {
        RecoveryResultDao dao = ImageDatabase.createInstance(RuntimeEnvironment.getApplication()).recoveryResultDao();
        // Two fresh user names keep this test's rows apart from rows of other tests.
        String me = TestSupport.newUserName(), other = TestSupport.newUserName();
        onWorker(() -> {
            dao.insert(Arrays.asList(row("/s/a.jpg", me, true), row("/s/b.jpg", me, true),
                    row("/s/c.jpg", me, false), row("/s/a.jpg", other, true)));
            // Marks a.jpg and c.jpg for me only. b.jpg is then my only selected, unmarked row, and
            // other's a.jpg stays pending, which shows that marking goes by path and user
            // together.
            dao.updata("/s/a.jpg", me);
            dao.updata("/s/c.jpg", me);
        });
        List<String> pending = new ArrayList<>(), otherPending = new ArrayList<>();
        onWorker(() -> {
            for (ScannResult r : dao.selectNotRecovered2(me)) pending.add(r.getName());
            for (ScannResult r : dao.selectNotRecovered2(other)) otherPending.add(r.getName());
        });
        assertEquals(Arrays.asList("b.jpg"), pending);
        assertEquals(Arrays.asList("a.jpg"), otherPending);

        // c.jpg was marked too, but only a.jpg is expected, so c's unselected row is not listed as
        // recovered.
        LiveData<List<ScannResult>> recovered = dao.selectAllResult(me);
        AtomicReference<List<ScannResult>> seen = new AtomicReference<>();
        recovered.observeForever(seen::set);
        // seen stays null until the LiveData first delivers a list, which is what waitFor polls
        // for.
        TestSupport.waitFor(() -> seen.get() != null);
        assertEquals(1, seen.get().size());
        ScannResult a = seen.get().get(0);
        // Compares the four fields as one list, so a failure shows all of them together.
        assertEquals(Arrays.asList("/s/a.jpg", "a.jpg", "30.00KB", me), Arrays.asList(a.getPath(), a.getName(), a.getSource(), a.getUserid()));
    }
}
