/*
 * Robolectric tests that write files into external storage's DCIM folder and drive
 * PhotoRecoveryActivity through scanning, size filtering, selection and recovery, then check the
 * recovery folder, the database rows and the recovered-history screen. Each test opens the screen
 * only after writing its files, because the scan runs as the screen starts; scanned() then waits
 * for the progress label to report the end before reading the shared ScannResultLiveData list.
 * Membership comes from vip() or, in one test, from paying in the member center, whose controllers
 * are kept in centers. close() tears down every controller and resets ShadowPayTask.paid, so no
 * test leaks observers or a paid state into the next.
 */
package com.calratra.oldphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.ShadowPayTask;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.db.ImageDatabase;
import com.calratra.oldphoto.imagestore.ScanConfig;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.viewmodel.ScannResultLiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import java.util.function.BooleanSupplier;

/** Scan storage, display, recover, recovered history, with files written to external storage. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryJobsTest {
    /**
     * Null until open() runs, which is why close() checks it before driving the lifecycle down.
     */
    private ActivityController<PhotoRecoveryActivity> controller;
    /**
     * Filled by PayJobsTest.buyYear with the member center controllers it builds, so close() can
     * destroy them.
     */
    private final List<ActivityController<?>> centers = new ArrayList<>();
    private PhotoRecoveryActivity activity;

    @Before
    public void grant() {
        TestSupport.freshApplication();
        // Permissions are granted on the application the test runs in, so the scan can read DCIM
        // and recovery can write its copies.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The scan results are shared by every screen's observer: close the screen as a user would. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        centers.forEach(ActivityController::destroy); // ends their EventBus subscriptions
        // Tests that pay set this flag, so it is cleared here and the next test starts unpaid.
        ShadowPayTask.paid = false;
    }

    /** Waits while the main looper's clock runs on, so delayed posts and the scan's polling proceed. */
    static void await(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on by 50 ms, so a one-second delayed post
            // runs after about 20 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static void image(String name, int kb) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The content is zero bytes, so only a file's name and length set it apart: kb 30
            // writes 30720 bytes.
            out.write(new byte[kb * 1024]);
        }
    }

    /** A user whose membership the backend extended after a payment notice, logged in again. */
    static String vip() throws IOException {
        String name = TestSupport.registerAndLogin();
        DataResponse<CreateOrderRes> order = HttpUtils.createOrder(2, "101", "月度会员", 19.9, "", "");
        assertTrue(order.getMessage(), order.isSuccess());
        // A failed payment notice stops the test here rather than later at the recovery step.
        assertEquals("success", TestSupport.BACKEND.sendPaymentNotice(order.getData().getOrderVo().getId()));
        TestSupport.login(name, "secret1");
        return name;
    }

    /** Writes three photos over 20 KB and opens the screen once the scan lists them. */
    private void openOnThreePhotos() throws IOException {
        image("a.jpg", 30);
        image("b.png", 40);
        image("c.jpg", 50);
        // Files are written first because the scan starts as the screen opens.
        open();
        assertEquals(3, scanned().size());
    }

    private void open() {
        // setup() runs create, start and resume, so the scan is already under way when this
        // returns.
        controller = Robolectric.buildActivity(PhotoRecoveryActivity.class).setup();
        activity = controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the scan to end; returns the names listed, checking the count shown. */
    private Set<String> scanned() {
        // Idling first lets work queued by the previous action, such as a filter's rescan, start
        // before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "扫描完成".equals(text(activity.getWindow().getDecorView(), R.id.recovery_tv_progress)));
        Set<String> names = new TreeSet<>();
        // A TreeSet makes the comparison independent of scan order.
        for (ScannResult r : ScannResultLiveData.getInstance().getmList()) names.add(r.getName());
        RecyclerView grid = activity.findViewById(R.id.recovery_rv_data);
        // Adapter position 0 is the header, so a list of n photos gives n + 1 items; item() relies
        // on this offset too.
        assertEquals(names.size() + 1, grid.getAdapter().getItemCount());
        // The count label is the number followed by "个", for example "3个".
        assertEquals(names.size() + "个", text(activity.getWindow().getDecorView(), R.id.recovery_tv_scan_num));
        return names;
    }

    /** Opens the filter popup, picks a row and confirms. */
    private void filter(int position) {
        activity.findViewById(R.id.recovery_rl_filter).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.popup_list)).performItemClick(null, position, position);
        popup.findViewById(R.id.popup_choose).performClick();
    }

    /** Fills the custom size dialog (floor, ceiling in KB) and confirms; returns the dialog's view. */
    private View custom(String floor, String ceiling) {
        // Idling lets the dialog opened by filter(5) show before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_et_number)).setText(floor);
        ((EditText) dialog.findViewById(R.id.dialog_et_number_2)).setText(ceiling);
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        // The view is returned even when the dialog refuses the input and stays open, so callers
        // can check isShown().
        return dialog;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    private View item(int index, int id) {
        RecyclerView grid = activity.findViewById(R.id.recovery_rv_data);
        // Idling lets the grid lay out its cells, since findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(id);
    }

    private void recoverNow() {
        // Clearing toasts makes any toast read afterwards come from this click.
        ShadowToast.reset();
        activity.findViewById(R.id.recovery_tv_resume_immediately).performClick();
        // 600 ms of looper time lets the delayed steps after the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Names of the copies in the recovery folder, without their "img_<millis>_<count>_" prefix. */
    private static Set<String> recovered() {
        Set<String> names = new TreeSet<>();
        String[] files = new File(ScanConfig.getRecoveryPath()).list();
        // File.list() returns null when the folder does not exist yet, which counts as nothing
        // recovered; "img_123_2_a.jpg" becomes "a.jpg".
        for (String f : files == null ? new String[0] : files) names.add(f.replaceFirst("^img_\\d+_\\d+_", ""));
        return names;
    }

    /** The user's rows recorded for recovery and not yet marked recovered. */
    private List<ScannResult> unrecovered(String user) {
        List<ScannResult> rows = new ArrayList<>();
        // The query runs on its own thread and join() waits for it, so the list is complete when
        // returned.
        Thread query = new Thread(() -> rows.addAll(ImageDatabase.createInstance(activity).recoveryResultDao().selectNotRecovered2(user)));
        query.start();
        try {
            query.join();
        } catch (InterruptedException e) {
            // An interrupt turns into an unchecked failure, so the helper needs no throws clause.
            throw new IllegalStateException(e);
        }
        return rows;
    }

    @Test
    public void scanListsFilesOver20KbAndEachFilterRescans() throws Exception {
        // At 10 KB this file is below the default 20 KB floor; notes.txt is left out for its type,
        // although it is 50 KB.
        image("small.jpg", 10);
        image("mid.png", 30);
        image("big.jpg", 600);
        image("huge.webp", 1100);
        image("notes.txt", 50);
        open();
        assertEquals(set("big.jpg", "huge.webp", "mid.png"), scanned());
        // the header takes the row, then one photo a cell: the last is not given a row of its own
        RecyclerView grid = activity.findViewById(R.id.recovery_rv_data);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(Arrays.asList(4, 1, 1, 1), Arrays.asList(spans.getSpanSize(0), spans.getSpanSize(1), spans.getSpanSize(2), spans.getSpanSize(3)));

        filter(0);
        // Row 0 lists every photo, including the 10 KB one.
        assertEquals(set("big.jpg", "huge.webp", "mid.png", "small.jpg"), scanned());
        filter(1);
        // Row 1 keeps only the file under 20 KB.
        assertEquals(set("small.jpg"), scanned());
        filter(0);
        filter(3); // within the second before the first scan starts: only the latest runs
        assertEquals(set("big.jpg", "huge.webp"), scanned());
        filter(4);
        // Row 4 leaves only the 1100 KB file.
        assertEquals(set("huge.webp"), scanned());
        filter(2);
        // Row 2 restores the default list of photos over 20 KB.
        assertEquals(set("big.jpg", "huge.webp", "mid.png"), scanned());
        filter(5);
        // With only a floor, 100 KB keeps big.jpg (600) and huge.webp (1100).
        custom("100", "");
        assertEquals(set("big.jpg", "huge.webp"), scanned());
        assertEquals("大于100KB", text(activity.getWindow().getDecorView(), R.id.recovery_tv_filter));
        filter(5);
        // With only a ceiling, 100 KB keeps mid.png (30) and small.jpg (10).
        custom("", "100");
        assertEquals(set("mid.png", "small.jpg"), scanned());
        filter(5);
        custom("20", "700");
        // A 20 to 700 KB range keeps 30 and 600 KB but drops 1100 KB.
        assertEquals(set("big.jpg", "mid.png"), scanned());

        // Pressing back asks through an exit dialog first, and only its confirm button finishes
        // the screen.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof PhotoRecoverExitDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customSizeDialogRefusesEmptyAndZero() throws Exception {
        open();
        // No files are written, so the scan ends with an empty list before the dialog is tried.
        scanned();
        filter(5);
        View dialog = custom("", "");
        assertEquals("请输入值", ShadowToast.getTextOfLatestToast());
        custom("0", "100");
        assertEquals("请输入大于0的值", ShadowToast.getTextOfLatestToast());
        // This number is larger than Integer.MAX_VALUE (2147483647).
        custom("99999999999", "");
        assertEquals("请输入正确的值", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after every refused input.
        assertTrue(dialog.isShown());
        // The filter label still shows the default after all three refusals.
        assertEquals("大于20KB", text(activity.getWindow().getDecorView(), R.id.recovery_tv_filter));
    }

    @Test
    public void displayTogglesSelectionAndItsRecoverButtonRecoversIt() throws Exception {
        // Membership keeps the recovery from being sent to the member center.
        vip();
        image("a.jpg", 30);
        image("b.jpg", 40);
        open();
        assertEquals(2, scanned().size());
        // The extension icon of the second photo opens the display screen for that photo.
        item(1, R.id.item_iv_extension).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String name = ((ScannResult) intent.getParcelableExtra("extra_data")).getName();
        // The recovery screen is stopped, as it would be under the display screen.
        controller.pause().stop();
        PhotoDisplayActivity display = Robolectric.buildActivity(PhotoDisplayActivity.class, intent).setup().get();
        View select = display.findViewById(R.id.display_cb_select);
        select.performClick();
        assertTrue(select.isSelected());
        display.findViewById(R.id.display_tv_recovery).performClick();
        assertTrue(display.isFinishing());
        // Back on the recovery screen, the recovery asked for on the display screen goes ahead.
        controller.restart().resume();
        await(() -> recovered().contains(name));
        assertEquals(set(name), recovered());
    }

    @Test
    public void vipRecoversTheSelectionIntoTheFolderAndTheDatabase() throws Exception {
        String user = vip();
        openOnThreePhotos();
        // The click on the first cell comes before select-all, which the test needs for the button
        // to select all three photos.
        item(0, R.id.item_view_bi).performClick();
        activity.findViewById(R.id.cb_all_select).performClick();
        recoverNow();
        await(() -> "照片已恢复".equals(finishText()));
        assertEquals(set("a.jpg", "b.png", "c.jpg"), recovered());
        // The database rows are marked recovered after the copies are made, so this waits until
        // none are left unmarked.
        await(() -> unrecovered(user).isEmpty());
        assertHistoryLists(3);
    }

    /** "已恢复" opens the history, which lists as many of this user's recovered photos. */
    private void assertHistoryLists(int count) {
        // The toolbar's right-hand text opens the history; the started intent is then built into
        // the history screen.
        activity.findViewById(R.id.tool_bar_tv_right).performClick();
        RecoveredHistoryActivity history = Robolectric.buildActivity(RecoveredHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recovered_rv_data);
        await(() -> list.getAdapter().getItemCount() == count);
    }

    /** The title of the latest dialog, if it is the recovery's progress dialog. */
    private static String finishText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.dialog_tv_title);
        // Returns null when there is no dialog or the latest dialog has no title view.
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void recoverRefusesWhenNothingIsScannedOrSelected() throws Exception {
        vip();
        open();
        assertEquals(0, scanned().size());
        // An empty scan already shows this toast when it ends, and clicking recover shows it
        // again.
        assertEquals("未扫描到相片", ShadowToast.getTextOfLatestToast());
        recoverNow();
        assertEquals("未扫描到相片", ShadowToast.getTextOfLatestToast());

        image("a.jpg", 30);
        // Choosing a filter rescans, which picks up the file written after the screen opened.
        filter(0);
        assertEquals(1, scanned().size());
        item(0, R.id.item_view_bi).performClick();
        View all = activity.findViewById(R.id.cb_all_select);
        all.performClick();
        // The second click on select-all clears the selection again.
        all.performClick();
        recoverNow();
        assertEquals("请选择需要恢复的照片", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptySet(), recovered());
    }

    /**
     * Recovery without membership: a non-member is sent to the member center, above the recovery
     * screen, which Android stops with its state saved. Paying there resumes the recovery on that screen.
     */
    @Test
    public void nonVipPaysInMemberCenterAndTheRecoveryResumes() throws Exception {
        // A plain registered user has no membership, so recovery goes to the member center.
        String user = TestSupport.registerAndLogin();
        openOnThreePhotos();
        item(0, R.id.item_view_bi).performClick();
        item(2, R.id.item_view_bi).performClick();
        // The shared list is in grid order, so indexes 0 and 2 name the two cells just clicked.
        List<ScannResult> found = ScannResultLiveData.getInstance().getmList();
        Set<String> selected = set(found.get(0).getName(), found.get(2).getName());
        recoverNow();
        TestSupport.started(activity, MemberCenterActivity.class);
        // No progress dialog appears and nothing is copied before payment.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptySet(), recovered());

        // The state is saved before the stop, as Android does for a screen covered by another.
        controller.pause().saveInstanceState(new Bundle()).stop();
        ShadowPayTask.paid = true;
        // buyYear adds its controller to centers, so close() destroys it.
        MemberCenterActivity center = PayJobsTest.buyYear(centers, MemberCenterActivity.class, R.id.member_rv_data, R.id.member_tv_pay);
        await(center::isFinishing);
        PayJobsTest.assertVipForAYear();
        // Restarting the recovery screen carries on the recovery that was waiting for payment.
        controller.restart().resume();
        await(() -> "照片已恢复".equals(finishText()));
        assertEquals(selected, recovered());
        await(() -> unrecovered(user).isEmpty());
        assertHistoryLists(2);
    }

    @Test
    public void historyListsThisUsersRecoveredPhotosOrItsEmptyText() throws Exception {
        String other = TestSupport.registerAndLogin();
        // The user registered last is the one logged in, so the history should show only this
        // user's rows.
        String user = TestSupport.registerAndLogin();
        // These rows are built directly rather than scanned, and are flagged as selected and
        // recovered below.
        ScannResult mine = new ScannResult("/x/mine.jpg", "30KB");
        ScannResult theirs = new ScannResult("/x/theirs.jpg", "30KB");
        mine.setUserid(user);
        theirs.setUserid(other);
        for (ScannResult r : Arrays.asList(mine, theirs)) {
            r.setSelect(true);
            r.setRecovery(true);
        }
        open();
        activity.findViewById(R.id.tool_bar_tv_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoveredHistoryActivity.class.getName(), intent.getComponent().getClassName());

        // Only the other user's row is stored at first, so the history should show its empty text.
        Thread insert = new Thread(() -> ImageDatabase.createInstance(activity).recoveryResultDao().insert(Collections.singletonList(theirs)));
        insert.start();
        insert.join();
        RecoveredHistoryActivity history = Robolectric.buildActivity(RecoveredHistoryActivity.class, intent).setup().get();
        View empty = history.findViewById(R.id.recovered_tv_empty);
        RecyclerView list = history.findViewById(R.id.recovered_rv_data);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // This row is stored while the history is open, and the list shows it without the screen
        // being reopened.
        insert = new Thread(() -> ImageDatabase.createInstance(activity).recoveryResultDao().insert(Collections.singletonList(mine)));
        insert.start();
        insert.join();
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
