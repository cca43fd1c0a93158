/*
 * Drives the message centre, the help centre, the merchant application and the feedback screen
 * through Robolectric against the local server that ServerTestBase provides. Each test builds a
 * screen, taps a view and idles the main looper so posted work runs. It then reads the Intent the
 * tap started and builds the next screen from it. Lists are measured at 1080 pixels wide with
 * unbounded height, so that every row gets a bound view holder. Server-side effects are read from
 * server.data() under its lock, and waitFor holds a test until a condition is true.
 */
package com.torsaza.xianghuihui.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, the help centre, the merchant application and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends ServerTestBase {

    /**
     * Counts the adapter's data rather than laid-out children, so it works before any layout pass.
     * It assumes the list's adapter is a BaseQuickAdapter.
     */
    private static int rows(Activity screen, int listId) {
        return ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(listId)).getAdapter()).getData().size();
    }

    /** Lays the whole list out, so that every row (and a load-more footer) is bound. */
    private static RecyclerView layout(RecyclerView list) {
        // With an unbounded height the list measures all its rows, so
        // findViewHolderForAdapterPosition is non-null for any position. A bounded height would
        // bind only the visible rows. Reaching the end also binds the load-more footer, which the
        // system-message check relies on to request page two.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /**
     * Idles first so the click's posted work has run. getNextStartedActivity removes the intent it
     * returns, and gives null if nothing was started.
     */
    private static Intent started(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void messagesShowUnreadStateAndPagesAndReadingClearsIt() throws Exception {
        signInSeedUser();
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View orderTip = centre.findViewById(R.id.am_order_tip_view);
        View sysTip = centre.findViewById(R.id.am_sys_tip_view);
        // Both marks show only after the server's reply for the seed user has been applied on the
        // main thread.
        waitFor("both unread marks", () -> orderTip.getVisibility() == View.VISIBLE && sysTip.getVisibility() == View.VISIBLE);

        centre.findViewById(R.id.am_order_layout).performClick();
        MessageOrderActivity orders = Robolectric.buildActivity(MessageOrderActivity.class, started(centre)).setup().get();
        waitFor("the order messages", () -> rows(orders, R.id.amo_rv) == 3);
        RecyclerView list = layout(orders.findViewById(R.id.amo_rv));
        // Forces row 0 to be bound a second time, so the check below catches a divider being added
        // again on each bind.
        list.getAdapter().notifyDataSetChanged();
        RecyclerView goods = layout(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_msgorder_rv);
        assertEquals("a row bound again keeps one divider", 1, goods.getItemDecorationCount());
        // The first row is the newest message, and its tap starts the order detail with that
        // message's order id (1007).
        layout(orders.findViewById(R.id.amo_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(orders);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("the newest message's order", 1007, detail.getIntExtra("id", 0));

        centre.findViewById(R.id.am_sys_layout).performClick();
        MessageSystemActivity sys = Robolectric.buildActivity(MessageSystemActivity.class, started(centre)).setup().get();
        waitFor("the first page of system messages", () -> rows(sys, R.id.ams_rv) == 10);
        // Laying the list out binds its load-more footer, which fetches page two: 10 rows on page
        // one plus 2 more gives 12.
        layout(sys.findViewById(R.id.ams_rv));
        waitFor("the second page", () -> rows(sys, R.id.ams_rv) == 12);

        // A fresh centre is opened after both lists have been read. The marks must then stay GONE.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle sends the request. The pause lets the reply arrive off the main thread,
        // and the second idle runs its main-thread callback.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.am_order_tip_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.am_sys_tip_view).getVisibility());
    }

    @Test
    public void everyHelpTopicOpensItsPdfAndTheChatOpens() throws Exception {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView groups = layout(help.findViewById(R.id.ahc_rv));
        int topics = 0;
        // Each group holds its own nested list, which is laid out so that every topic in it is
        // bound.
        for (int group = 0; group < groups.getAdapter().getItemCount(); group++) {
            RecyclerView items = layout(groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.item_help_content_rv));
            for (int item = 0; item < items.getAdapter().getItemCount(); item++) {
                // Tapping a topic starts the PDF reader with the topic's asset path in the "dir"
                // extra.
                items.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.item_help_simpletv).performClick();
                Intent pdf = started(help);
                assertEquals(PDFreaderActivity.class.getName(), pdf.getComponent().getClassName());
                // PdfRenderer is the device's native renderer, which Robolectric can't run: the test reads the file.
                try (InputStream in = help.getAssets().open(pdf.getStringExtra("dir"))) {
                    // A PDF file begins with the five ASCII bytes "%PDF-". The path is the failure
                    // message, so a broken topic names its file.
                    byte[] head = new byte[5];
                    assertEquals(5, in.read(head));
                    assertEquals(pdf.getStringExtra("dir"), "%PDF-", new String(head, StandardCharsets.US_ASCII));
                }
                topics++;
            }
        }
        // The total is counted over all groups, so a topic added to or dropped from any group
        // fails here.
        assertEquals(29, topics);
        help.findViewById(R.id.ll_contact).performClick();
        // The contact row is checked by class name only. The chat screen itself is not built.
        assertEquals("com.meiqia.meiqiasdk.activity.MQConversationActivity", started(help).getComponent().getClassName());
    }

    @Test
    public void theMerchantApplicationIsRefusedWithAnEmptyFieldOrWithoutPictures() throws Exception {
        signInSeedUser();
        EnterApplyActivity apply = Robolectric.buildActivity(EnterApplyActivity.class).setup().get();
        // The fields must be in the order the screen checks them: pass i taps send with fields 0
        // to i-1 filled, so only field i's refusal can show.
        int[] fields = {R.id.name_ed, R.id.vendor_name_ed, R.id.vendor_address_ed, R.id.vendor_mobile_ed, R.id.brand_name_ed,
                R.id.vendor_scale_ed, R.id.info_ed};
        String[] refusals = {"请输入法人姓名", "请输入厂商名称", "请输入厂商地址", "请输入厂商电话", "请输入品牌名称", "请输入厂商规模", "请自述优势"};
        for (int i = 0; i < fields.length; i++) {
            apply.findViewById(R.id.send_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(refusals[i], ShadowToast.showedToast(refusals[i]));
            ((EditText) apply.findViewById(fields[i])).setText("内容" + i);
        }
        // With all seven fields filled and no picture chosen, the last refusal is the one asking
        // for pictures.
        apply.findViewById(R.id.send_tv).performClick();
        assertTrue(ShadowToast.showedToast("请上传资质图片"));
    }

    @Test
    public void theMerchantApplicationUploadsItsPicturesAndIsSent() throws Exception {
        signInSeedUser();
        // The screen asks the server for an upload token when it starts. The count taken before
        // building it tells a new token from earlier ones.
        int tokens = server.data().upload_tokens.size();
        EnterApplyActivity apply = Robolectric.buildActivity(EnterApplyActivity.class).setup().get();
        waitFor("the upload token", () -> server.data().upload_tokens.size() > tokens);
        // The server has recorded the token. The pause and idle let the reply reach the screen
        // before pictures are chosen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int[] fields = {R.id.name_ed, R.id.vendor_name_ed, R.id.vendor_address_ed, R.id.vendor_mobile_ed, R.id.brand_name_ed,
                R.id.vendor_scale_ed, R.id.info_ed};
        for (int field : fields) {
            ((EditText) apply.findViewById(field)).setText("内容");
        }
        // Writes two picture files through the user-centre test's helper, so the picker result
        // below points at files that exist.
        UserCenterActivityTest.pictureFile("licence1.png");
        UserCenterActivityTest.pictureFile("licence2.png");
        // The first cell of the picture grid opens the image picker.
        layout(apply.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = started(apply);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds back the picker's result code with both files, as the picker would return it.
        shadowOf(apply).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                UserCenterActivityTest.picked("licence1.png", "licence2.png"));
        // The application is sent only after both uploads have reached the server and their
        // replies have been delivered.
        waitFor("both uploads", () -> server.data().uploads.size() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.send_tv).performClick();
        // The screen finishes once the server accepts the application.
        waitFor("the sent application", apply::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // Holding the lock keeps the server's threads from changing the data while it is read.
        synchronized (server.data()) {
            Map<String, Object> sent = server.data().applications.get(0);
            // Each "pic" entry must be the key of an upload the server received, so the
            // application refers to the uploaded pictures.
            assertEquals(2, ((List<?>) sent.get("pic")).size());
            for (Object key : (List<?>) sent.get("pic")) {
                assertTrue(server.data().uploads.containsKey((String) key));
            }
        }
    }

    @Test
    public void feedbackTakesText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.feedback_et);
        text.setText("希望增加夜间模式");
        feedback.findViewById(R.id.feedback_commit).performClick();
        // Only checks that committing leaves the typed text in the field. No server record is
        // checked.
        assertEquals("希望增加夜间模式", text.getText().toString());
    }
}
