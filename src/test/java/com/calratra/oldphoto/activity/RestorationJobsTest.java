/*
 * Robolectric tests for the photo restoration flow: choosing a sample and picking a photo on
 * ArtificialRestorationActivity, which leads to PhotoIdentifActivity; the identification's size
 * and format checks and its jpg compression; and the result page, which creates orders with
 * charging off or on before the payment step. The test backend's switches isQQ, isChargeXf and
 * isAlipay pick which path the screens take. The ShadowPayTask.paid flag decides whether payment
 * succeeds. restore() puts all of these back after each test. Helpers write real image files, open
 * the identification screen with its two extras and wait for the result page before ordering.
 */
package com.calratra.oldphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.ShadowPayTask;
import com.calratra.oldphoto.TestSupport;
import com.donkingliang.imageselector.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** Restoration screen, photo check, result page with charging off and on, retoucher. */
@RunWith(RobolectricTestRunner.class)
public class RestorationJobsTest {
    /**
     * The toast shown once a free order has been created.
     */
    private static final String ORDER_DONE = "订单已经生成，可在订单界面查看修复状态";

    @Before
    public void setUp() {
        TestSupport.freshApplication();
    }

    @After
    public void restore() {
        ShadowPayTask.paid = false;
        // Tests switch these backend settings on, so they are reset here: QQ off, charging off,
        // Alipay on.
        TestSupport.BACKEND.set("map", "isQQ", "0");
        TestSupport.BACKEND.set("map", "isChargeXf", "0");
        TestSupport.BACKEND.set("config", "isAlipay", 1);
    }

    /** A real image file written under the app's external files dir. */
    private static File image(String name, Bitmap.CompressFormat format) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // A solid 120x80 bitmap compressed at quality 90; a PNG written under a .bmp name keeps
        // valid image data but an unaccepted extension.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(150, 110, 70));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** A 1x1 GIF, grown to the given size if larger. */
    private static File gif(String name, long size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        byte[] bytes = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
                (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(bytes);
            // Padding with zero bytes sets the exact size, so 10 MB passes and 10 MB plus one byte
            // is refused; Math.max never cuts into the header.
            out.setLength(Math.max(size, bytes.length));
        }
        return file;
    }

    private static PhotoIdentifActivity identify(String path, String type) {
        return identifying(path, type).get();
    }

    private static ActivityController<PhotoIdentifActivity> identifying(String path, String type) {
        // The extra keys are spelled as the screen reads them.
        Intent intent = new Intent().putExtra("extra_image", path).putExtra("extra_moduel", type);
        return Robolectric.buildActivity(PhotoIdentifActivity.class, intent).setup();
    }

    private static int page(Activity identif) {
        // Page 0 is the identification view and page 1 is the result page.
        return ((ViewPager) identif.findViewById(R.id.identif_vp_data)).getCurrentItem();
    }

    /** The result page, reached by a jpg; with charging on, once the products are listed. */
    private static PhotoIdentifActivity resultPage(String type) throws IOException {
        PhotoIdentifActivity identif = identify(image("order.jpg", Bitmap.CompressFormat.JPEG).getPath(), type);
        TestSupport.waitFor(() -> page(identif) == 1);
        RecyclerView products = identif.findViewById(R.id.identif_result_rv_data);
        // With charging off the product list is hidden; with charging on this waits until both
        // products are listed.
        TestSupport.waitFor(() -> products.getVisibility() != View.VISIBLE || products.getAdapter().getItemCount() == 2);
        return identif;
    }

    private static void pay(Activity identif, String remark) {
        ((EditText) identif.findViewById(R.id.identif_result_et_remark)).setText(remark);
        identif.findViewById(R.id.identif_result_tv_pay).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static List<QueryPhotoRepairOrderRes.OrderDetail> orders(int payStatus) {
        // argument order as OrderViewModel passes it: status, page size, page
        return HttpUtils.queryPhotoRepairOrder(payStatus, 20, 1).getData().pageInfo.list;
    }

    @Test
    public void restorationScreenSamplesAndPickedPhotoToIdentification() throws IOException {
        TestSupport.registerAndLogin();
        File photo = image("picked.jpg", Bitmap.CompressFormat.JPEG);
        // The type given in the extra becomes the screen's title and chooses its introduction
        // text.
        Intent intent = new Intent().putExtra(ArtificialRestorationActivity.TYPE_EXTRA, "相片去雾");
        ArtificialRestorationActivity screen = Robolectric.buildActivity(ArtificialRestorationActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ((TextView) screen.findViewById(R.id.tool_bar_tv_title)).getText().toString().equals("相片去雾"));
        assertEquals(screen.getString(R.string.layout_string_introduced_info_photo_fog),
                ((TextView) screen.findViewById(R.id.artifical_tv_introduced_info)).getText().toString());

        screen.findViewById(R.id.artifical_iv_show2).performClick();
        TestSupport.waitFor(() -> true);
        // Only the chosen second sample's frame gets a background.
        assertNull(screen.findViewById(R.id.artifical_fl_show1).getBackground());
        assertNotNull(screen.findViewById(R.id.artifical_fl_show2).getBackground());
        assertNull(screen.findViewById(R.id.artifical_fl_show3).getBackground());
        View compare = screen.findViewById(R.id.artifical_iv_show);
        // The compare view's before and after drawables are read from its fields by reflection and
        // traced back to their resource ids.
        assertEquals(R.mipmap.ic_old_photo_2_before, shadowOf(ReflectionHelpers.<android.graphics.drawable.Drawable>getField(compare, "mDrawableLeft")).getCreatedFromResId());
        assertEquals(R.mipmap.ic_old_photo_2_after, shadowOf(ReflectionHelpers.<android.graphics.drawable.Drawable>getField(compare, "mDrawableRight")).getCreatedFromResId());

        // The permissions are granted before the upload click so that the image picker is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen.findViewById(R.id.artifical_tv_upload).performClick();
        Intent pick = TestSupport.started(screen, ImageSelectorActivity.class);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, new Intent()); // left without a choice
        TestSupport.waitFor(() -> true);
        // A cancelled pick starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.artifical_tv_upload).performClick();
        pick = TestSupport.started(screen, ImageSelectorActivity.class);
        // The picker's result is a list under "select_result" holding one path.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent next = TestSupport.started(screen, PhotoIdentifActivity.class);
        assertEquals(photo.getPath(), next.getStringExtra("extra_image"));
        assertEquals("相片去雾", next.getStringExtra("extra_moduel"));
    }

    @Test
    public void uploadWithQqSettingWithoutQqToasts() {
        TestSupport.BACKEND.set("map", "isQQ", "1");
        TestSupport.registerAndLogin();
        // With this check on, starting an activity that no installed app handles fails, as it does
        // on a device without QQ.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent().putExtra(ArtificialRestorationActivity.TYPE_EXTRA, "人工修复");
        ArtificialRestorationActivity screen = Robolectric.buildActivity(ArtificialRestorationActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        screen.findViewById(R.id.artifical_tv_upload).performClick();
        TestSupport.waitFor(() -> "请检查是否安装QQ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jpgIsCompressedForTheResultPage() throws Exception {
        // The upper-case .JPG extension is still accepted.
        File jpg = image("IMG_0001.JPG", Bitmap.CompressFormat.JPEG); // a camera's name, upper case
        PhotoIdentifActivity identif = identify(jpg.getPath(), "人工修复");
        TestSupport.waitFor(() -> page(identif) == 1);
        // The compressed copy is a different file that still decodes as an image.
        assertNotEquals(jpg.getPath(), identif.compressPath);
        assertNotNull(BitmapFactory.decodeFile(identif.compressPath));
        assertEquals("人工修复", identif.module);

        // a large photo, and the screen left while it is compressed: the late result is dropped
        File large = new File(jpg.getParentFile(), "large.jpg");
        try (FileOutputStream out = new FileOutputStream(large)) {
            // The large bitmap makes compression take long enough for the screen to be destroyed
            // before it ends.
            Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The cache files are counted first, so the wait below can tell when the new compressed
        // file appears.
        int compressed = cache.list().length;
        identifying(large.getPath(), "人工修复").pause().stop().destroy();
        TestSupport.waitFor(() -> cache.list().length > compressed);
        // The sleep and the extra pass give the late result time to arrive at the destroyed
        // screen; the test passes if nothing fails.
        Thread.sleep(200);
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void gifPassesAsIsAfterOneSecond() throws IOException {
        // Exactly 10 MB is still accepted.
        File small = gif("small.gif", 10 * 1024 * 1024);
        PhotoIdentifActivity identif = identify(small.getPath(), "人工修复");
        // One second of looper time is enough for the gif to reach the result page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, page(identif));
        // The gif is passed on uncompressed, under its own path.
        assertEquals(small.getPath(), identif.compressPath);
    }

    @Test
    public void refusedPhotosShowTheReasonOrClose() throws IOException {
        String[][] cases = {
                {gif("large.gif", 10 * 1024 * 1024 + 1).getPath(), "鉴定结果：请选择小于10MB的图片"},
                {image("photo.bmp", Bitmap.CompressFormat.PNG).getPath(), "鉴定结果：图片格式不符合要求。(图片格式：jpg,jpeg,png,gif,webp)"}};
        for (String[] c : cases) {
            PhotoIdentifActivity identif = identify(c[0], "人工修复");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TextView result = identif.findViewById(R.id.indentif_tv_result);
            assertEquals(View.VISIBLE, result.getVisibility());
            assertEquals(c[1], result.getText().toString());
            // A refused photo keeps the screen on the identification page.
            assertEquals(0, page(identif));
        }
        // Without a path the screen shows a toast and closes at once.
        PhotoIdentifActivity none = identify(null, "人工修复");
        assertEquals("请选择要修复的相片", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void freeOrderIsUploadedAndListedInMyOrders() throws IOException {
        TestSupport.registerAndLogin();
        PhotoIdentifActivity identif = resultPage("黑白相片上色");
        // With charging off, the pay button reads as a free upload.
        assertEquals("立即上传修复", ((TextView) identif.findViewById(R.id.identif_result_tv_pay)).getText().toString());
        pay(identif, "请修复划痕");
        TestSupport.waitFor(() -> ORDER_DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(identif.isFinishing());
        // The new order is listed under status 2, with the remark and restoration type it was sent
        // with.
        QueryPhotoRepairOrderRes.OrderDetail order = orders(2).get(0);
        assertEquals("请修复划痕", order.remark);
        assertEquals("黑白相片上色", order.photoImageId);
        // The image URL points at the uploaded file.
        assertTrue(order.imageUrlOne.contains("/files/"));
    }

    @Test
    public void chargedOrderRefusesLongRemarkThenPaysUnpaid() throws IOException {
        TestSupport.BACKEND.set("map", "isChargeXf", "1");
        TestSupport.registerAndLogin();
        PhotoIdentifActivity identif = resultPage("人工修复");
        RecyclerView products = identif.findViewById(R.id.identif_result_rv_data);
        // Measuring and laying out the list creates its view holders, so position 1 can be
        // clicked.
        products.measure(0, 0);
        products.layout(0, 0, 1080, 2000);
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> true);
        // The last order id is recorded first, to show whether a payment attempt created a new
        // order.
        String lastOrder = TestSupport.BACKEND.getLastOrderId();

        // 71 characters is one over the 70-character limit, so no order is created.
        pay(identif, new String(new char[71]).replace('\0', '字'));
        assertEquals("备注不能大于70字", ShadowToast.getTextOfLatestToast());
        assertEquals(lastOrder, TestSupport.BACKEND.getLastOrderId());

        pay(identif, new String(new char[70]).replace('\0', '字'));
        // With ShadowPayTask.paid false the payment is cancelled, but the order already exists as
        // unpaid, status 1.
        TestSupport.waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(lastOrder, TestSupport.BACKEND.getLastOrderId());
        QueryPhotoRepairOrderRes.OrderDetail order = orders(1).get(0);
        // The product chosen at position 1 is the one recorded on the order.
        assertEquals("加急修复", order.productName);
        assertEquals(1, order.payStatus);
        assertFalse(identif.isFinishing());
    }

    @Test
    public void chargedOrderByWechatWithoutWechatToasts() throws IOException {
        TestSupport.BACKEND.set("map", "isChargeXf", "1");
        // With Alipay off the payment goes through WeChat, which is not installed, so only the
        // toast appears; its text ends in a space.
        TestSupport.BACKEND.set("config", "isAlipay", 0);
        TestSupport.registerAndLogin();
        PhotoIdentifActivity identif = resultPage("人工修复");
        pay(identif, "");
        TestSupport.waitFor(() -> "请先安装微信 ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidOrderOpensRetoucher() throws IOException {
        TestSupport.BACKEND.set("map", "isChargeXf", "1");
        // Payment succeeds, so the screen finishes and opens the retoucher.
        ShadowPayTask.paid = true;
        TestSupport.registerAndLogin();
        PhotoIdentifActivity identif = resultPage("人工修复");
        pay(identif, "");
        TestSupport.waitFor(identif::isFinishing);
        TestSupport.started(identif, MatchRetoucherActivity.class);
        // With no product clicked, the order carries the first product and is listed as paid,
        // status 2.
        assertEquals("普通修复", orders(2).get(0).productName);
    }

    @Test
    public void retoucherCopiesQq() {
        TestSupport.registerAndLogin();
        Activity retoucher = Robolectric.buildActivity(MatchRetoucherActivity.class).setup().get();
        assertEquals("800123456", ((TextView) retoucher.findViewById(R.id.tv_retoucher_qq)).getText().toString());
        // Copying puts the shown QQ number on the clipboard and confirms with a toast.
        retoucher.findViewById(R.id.tv_copy_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) retoucher.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制QQ号", ShadowToast.getTextOfLatestToast());
    }
}
