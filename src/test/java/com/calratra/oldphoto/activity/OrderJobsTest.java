/*
 * Robolectric tests for the user's order list, the order detail screen and the admin's order
 * detail, run against TestSupport.BACKEND through the app's own HttpUtils calls. The helpers build
 * server state directly. image writes a one-colour 8x8 PNG, upload sends it, createOrder opens a
 * free repair order with its URL, and find reads an order back as the logged-in account sees it.
 * finishedOrderDetail chains these across three logins (user, admin, user again) and keeps the
 * result file in the blue field for the byte comparison. pick and pickNothing answer the image
 * picker an activity started, while gesture and row let SmartRefreshLayout animations and
 * RecyclerView layout settle before assertions read views.
 */
package com.calratra.oldphoto.activity;

import static com.calratra.oldphoto.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes.OrderDetail;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.PhotoApplication;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.adapter.MyOrderAdapter;
import com.calratra.oldphoto.utils.FileUtil;
import com.calratra.oldphoto.utils.SPUtils;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** My orders, the order detail and the admin's order detail against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void freshApplication() {
        // Each test starts from TestSupport.freshApplication's state, so accounts, orders and
        // login from other tests don't carry over.
        TestSupport.freshApplication();
    }
    /**
     * Both storage permissions are granted on the application shadow before a download or upload
     * tap, so the screen goes straight on instead of asking. downloadFails first taps without them
     * to reach the denial path.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** As a user: 21 orders, 20 a page; load more appends the 21st, then "没有更多数据"; refresh reloads page 1
     *  without duplicates and paging starts over, and a row tapped while it reloads opens nothing; a row shows the
     *  status and opens OrderDetailActivity. */
    @Test
    public void myOrdersPageByPage() throws Exception {
        TestSupport.registerAndLogin();
        // One red image is uploaded once and reused for 21 orders, one more than the page size of
        // 20, so there is exactly one extra row to page in.
        String url = upload(Color.RED);
        for (int i = 0; i < 21; i++) {
            createOrder(url, "第" + i + "张");
        }
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.order_sfl);
        MyOrderAdapter adapter = (MyOrderAdapter) ((RecyclerView) activity.findViewById(R.id.order_rv_data)).getAdapter();
        // The first page holds 20 of the 21 orders.
        waitFor(() -> adapter.getData().size() == 20);
        // A load-more appends the 21st order. A second one finds nothing further and must raise
        // the "没有更多数据" toast.
        gesture(refresh::autoLoadMore);
        waitFor(() -> adapter.getData().size() == 21);
        gesture(refresh::autoLoadMore);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the detail button of the row shown before the refresh, so it can be tapped once
        // the list is reloading.
        View stale = row(activity, 0).findViewById(R.id.item_order_tv_detail);
        // Calls the refresh listener directly, with no pull animation, so the tap on the old row
        // lands while the reload request is still unanswered.
        ReflectionHelpers.<OnRefreshListener>getField(refresh, "mRefreshListener").onRefresh(refresh);
        stale.performClick(); // before the reply
        // The old row's tap must start no activity while the reload is pending.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The set counts distinct ids, and the plain size check after the second refresh rules out
        // duplicate rows: page 1 must replace the list, not be appended to it.
        waitFor(() -> ids(adapter.getData()).size() == 20);
        // A full pull-to-refresh gesture. The wait also requires the layout to have left its
        // refreshing state.
        gesture(refresh::autoRefresh);
        waitFor(() -> !refresh.isRefreshing() && ids(adapter.getData()).size() == 20);
        assertEquals(20, adapter.getData().size());
        // Paging must start over after the refresh: this load-more brings back the 21st order
        // instead of the "no more data" reply.
        gesture(refresh::autoLoadMore);
        waitFor(() -> ids(adapter.getData()).size() == 21);
        View row = row(activity, 0);
        // A user's row shows the order status and a "查看图片" button. Position 0 is the newest order,
        // since the backend lists newest first.
        assertEquals("修复中", ((TextView) row.findViewById(R.id.item_order_tv_status)).getText().toString());
        TextView open = row.findViewById(R.id.item_order_tv_detail);
        assertEquals("查看图片", open.getText().toString());
        open.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent must carry the tapped row's OrderDetail as the "order_status"
        // parcelable, checked here by its id.
        assertEquals(adapter.getData().get(0).id, ((OrderDetail) next.getParcelableExtra("order_status")).id);
    }

    /** A finished order titled with its status; contrast press shows the result, release the original; download saves it. */
    @Test
    public void finishedOrderContrastAndDownload() throws Exception {
        Intent intent = finishedOrderDetail();
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertEquals("已完成", ((TextView) activity.findViewById(R.id.tool_bar_tv_title)).getText().toString());
        ImageView photo = activity.findViewById(R.id.detail_iv_photo);
        // color reads pixel (0,0), so red means the original photo is shown and blue means the
        // admin's result.
        waitFor(() -> color(photo) == Color.RED);
        View contrast = activity.findViewById(R.id.detail_tv_contrast);
        // Holding the contrast button shows the result; releasing it goes back to the original.
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> color(photo) == Color.BLUE);
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> color(photo) == Color.RED);

        // With storage already granted, the download tap saves at once and reports the path in a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.detail_tv_download).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("照片保存在："));
        // The saved path is whatever follows the "照片保存在：" prefix in the toast text.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("照片保存在：".length()));
        // The file must land directly in FileUtil's download directory and match the uploaded blue
        // PNG byte for byte.
        assertEquals(new File(FileUtil.getDownloadDir()), saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(blue.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** Order detail failures: storage permission denied, then a result file the server no longer has. */
    @Test
    public void downloadFails() throws Exception {
        Intent intent = finishedOrderDetail();
        // The result URL is pointed at a file name the backend does not serve. The changed order
        // is put back into the intent before the activity is built from it.
        OrderDetail order = intent.getParcelableExtra("order_status");
        order.imageUrlTwo = TestSupport.BACKEND.getUrl() + "/files/gone.png";
        intent.putExtra("order_status", order);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // No permission is granted yet, so the tap requests storage. Answering that request with
        // two denials must give the "请手动开启读取存储设备权限" toast.
        activity.findViewById(R.id.detail_tv_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> "请手动开启读取存储设备权限".equals(ShadowToast.getTextOfLatestToast()));
        // Once storage is granted, the download reaches the missing file and must report "请求不成功".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.detail_tv_download).performClick();
        waitFor(() -> "请求不成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The order detail as the admin: 立即上传 picks an image and uploads it as the result; the order is finished. Leaving the
     *  picker uploads nothing, and a failed upload (an expired login) is shown. */
    @Test
    public void adminUploadsFromOrderDetail() throws Exception {
        // A user creates the order, then the session switches to the admin account, so find(id)
        // returns the order as the admin lists it.
        TestSupport.registerAndLogin();
        String id = createOrder(upload(Color.RED), "修复");
        TestSupport.login("hcadmin", "admin888");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_status", find(id));
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView upload = activity.findViewById(R.id.detail_tv_download);
        // For the admin, the detail screen's download button turns into an upload button reading
        // "立即上传".
        assertEquals("立即上传", upload.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        upload.performClick();
        // The first picker is cancelled, and pickNothing taps upload again, so the next pick
        // answers a fresh picker.
        pickNothing(activity, upload);
        // The saved token is replaced and the app is notified, so the upload after this pick fails
        // with the login error toast.
        SPUtils.setParam("token", "expired");
        PhotoApplication.notifyConfigToken();
        pick(activity, image(Color.BLUE));
        waitFor(() -> "用户名不存在！".equals(ShadowToast.getTextOfLatestToast()));
        // After logging in again, a new tap and pick must upload. The screen then finishes, the
        // toast reads "更新成功" and the backend marks the order with dealStatus 2.
        TestSupport.login("hcadmin", "admin888");
        upload.performClick();
        pick(activity, image(Color.BLUE));
        waitFor(activity::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, find(id).dealStatus);
    }

    /** Admin rows in my orders and the admin's order detail: the admin opens a user's order, shares without WeChat, uploads the result. */
    @Test
    public void adminOrderDetailUploadsResult() throws Exception {
        TestSupport.registerAndLogin();
        String id = createOrder(upload(Color.RED), "请修复划痕");
        TestSupport.login("hcadmin", "admin888");
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(list, 0);
        // For the admin, a list row shows "订单号：" plus the order id instead of a status, and its
        // button reads "查看订单" and opens AdminOrderDetailActivity.
        assertEquals("订单号：" + id, ((TextView) row.findViewById(R.id.item_order_tv_status)).getText().toString());
        TextView open = row.findViewById(R.id.item_order_tv_detail);
        assertEquals("查看订单", open.getText().toString());
        open.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AdminOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

        AdminOrderDetailActivity activity = Robolectric.buildActivity(AdminOrderDetailActivity.class, intent).setup().get();
        // The header shows the order's createTime, hides the amount while keeping its space
        // (INVISIBLE), and shows the remark after "备注：". With no result yet, the empty placeholder
        // is visible and the result image is GONE.
        assertEquals(find(id).createTime, ((TextView) activity.findViewById(R.id.item_order_tv_date)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.item_order_tv_amount).getVisibility());
        assertEquals("备注：请修复划痕", ((TextView) activity.findViewById(R.id.item_order_tv_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admin_detail_iv_empty).getVisibility());
        ImageView result = activity.findViewById(R.id.admin_detail_iv_data);
        assertEquals(View.GONE, result.getVisibility());
        TextView upload = activity.findViewById(R.id.admin_detail_tv_upload);
        assertEquals("立即上传", upload.getText().toString());

        // Sharing with no WeChat client installed must only raise "您的设备未安装微信客户端！".
        activity.findViewById(R.id.item_order_tv_detail).performClick();
        assertEquals("您的设备未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(); // taps are debounced until the main looper runs

        // A cancelled pick followed by a real one. Success is shown by the button turning into
        // "替换图片", the placeholder hiding and the result image showing blue.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        upload.performClick();
        pickNothing(activity, upload);
        pick(activity, image(Color.BLUE));
        waitFor(() -> "替换图片".equals(upload.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.admin_detail_iv_empty).getVisibility());
        waitFor(() -> color(result) == Color.BLUE);
        // The backend must record the result: dealStatus 2 and an imageUrlTwo under its /files/
        // path.
        OrderDetail order = find(id);
        assertEquals(2, order.dealStatus);
        assertTrue(order.imageUrlTwo.startsWith(TestSupport.BACKEND.getUrl() + "/files/"));
    }

    /**
     * Set by finishedOrderDetail to the result PNG the admin uploaded, so
     * finishedOrderContrastAndDownload can compare the downloaded bytes with it.
     */
    private File blue;

    /** A user's order finished by the admin (original red, result blue); the detail intent the user's list row starts. */
    private Intent finishedOrderDetail() throws Exception {
        // The password "secret1" used to log back in is the one the test relies on
        // registerAndLogin having used for this account.
        String name = TestSupport.registerAndLogin();
        String id = createOrder(upload(Color.RED), "修复");
        TestSupport.login("hcadmin", "admin888");
        blue = image(Color.BLUE);
        // As the admin, uploads the blue result and attaches its URL to the order through the same
        // update call the app makes. That call must succeed before the user logs back in.
        DataResponse<UploadImageRes> up = HttpUtils.uploadImage(blue);
        assertTrue(HttpUtils.updatePhotoRepairOrder(id, up.getData().getImgUrl(), "人工修复").isSuccess());
        TestSupport.login(name, "secret1");
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Row 0 is the only order this user has. Tapping its detail button gives the intent the
        // test builds OrderDetailActivity from.
        row(list, 0).findViewById(R.id.item_order_tv_detail).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Picks the file in the image picker the activity started and hands the picker's result back. */
    private static void pick(Activity activity, File file) {
        // The picker intent is the one the activity started for a result. Building the picker from
        // it keeps the options the activity asked for.
        Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pickerIntent).setup().get();
        // In this picker, the first child of the content view is the ListView of file paths.
        ListView paths = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until the picker has listed files and the first entry is this file's path, so
        // clicking position 0 selects it.
        waitFor(() -> paths.getCount() > 0 && file.getPath().equals(paths.getItemAtPosition(0)));
        paths.performItemClick(null, 0, 0);
        // Delivers the picker's own result intent back to the activity as RESULT_OK, the way the
        // system would on return.
        shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Leaves the image picker the activity started without choosing, then taps the upload again. */
    private static void pickNothing(Activity activity, View upload) {
        Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel carries an empty intent. Idling the main looper lets the debounced tap state
        // clear, so the second tap starts a new picker.
        shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_CANCELED, new Intent());
        ShadowLooper.idleMainLooper();
        upload.performClick();
    }

    /** A pull or load-more gesture, its animation run to the end. */
    private static void gesture(Runnable start) {
        // Idling one second before lets any earlier animation finish. Idling one second after runs
        // this gesture's animation to the end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        start.run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.order_rv_data);
        // Waits until the row has been laid out; before that findViewHolderForAdapterPosition
        // returns null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static HashSet<String> ids(List<OrderDetail> orders) {
        HashSet<String> ids = new HashSet<>();
        for (OrderDetail o : orders) {
            ids.add(o.id);
        }
        return ids;
    }

    /** The order as the backend lists it to the logged-in user (newest first). */
    private static OrderDetail find(String id) {
        // Searches only the first page of 20, so an order outside the newest 20 is reported as
        // missing by the AssertionError.
        DataResponse<QueryPhotoRepairOrderRes> page = HttpUtils.queryPhotoRepairOrder(2, 20, 1);
        for (OrderDetail o : page.getData().pageInfo.list) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new AssertionError("order " + id + " not listed");
    }

    /** A free repair order created as PhotoIdentifViewModel.uploadImage does; returns its id. */
    private static String createOrder(String imageUrl, String remark) {
        DataResponse<CreateOrderRes> res = HttpUtils.createPhotoRepairOrder(0, imageUrl, 0, "", "", 0, "", "无支付宝.无微信。", remark, "人工修复");
        // The backend's message becomes the assertion message, so a failed creation shows why it
        // failed.
        assertTrue(res.getMessage(), res.isSuccess());
        return res.getData().getOrderVo().getId();
    }

    private static String upload(int color) throws Exception {
        DataResponse<UploadImageRes> res = HttpUtils.uploadImage(image(color));
        assertTrue(res.getMessage(), res.isSuccess());
        return res.getData().getImgUrl();
    }

    private static File image(int color) throws Exception {
        // System.nanoTime keeps each file name distinct, so several images in one test don't
        // overwrite each other.
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + System.nanoTime() + ".png");
        // An 8x8 bitmap filled with one colour, written as PNG, so every pixel and any decode of
        // it reads back as that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int color(ImageView view) {
        // Returns 0 when no bitmap is shown yet. 0 is neither Color.RED nor Color.BLUE, so a
        // waitFor on either colour keeps waiting.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }
}
