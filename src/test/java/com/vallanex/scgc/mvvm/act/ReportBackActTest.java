/*
 * Robolectric test of reporting an item. It opens the detail screen with a built item, taps its
 * report view and follows the started intent into ReportBackAct. It then checks that an empty
 * report is refused, a filled one is accepted and a second submit is refused. A text made unique
 * with nanoTime lets it count exactly one matching record among those StubServer keeps.
 */
package com.vallanex.scgc.mvvm.act;

import static com.vallanex.scgc.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.videoengine.model.MatterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportBackActTest {

    @Test
    public void reportFromTheDetailScreenIsSentOnceAndNeverEmpty() {
        TestSupport.setUp();
        MatterItem item = new MatterItem();
        item.setId(4242);
        item.setTitle("梅里雪山日照金山");
        item.setTypeName("图片");
        item.setItemUrl("https://pixabay.com/zh/photos/5135330/");
        item.setImgUrl("https://cdn.pixabay.com/photo/5135330_1280.png");
        ActivityController<ContentAct> detail = Robolectric.buildActivity(ContentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentAct.class).putExtra("key_fragment", 16).putExtra("pojo", item)).setup();
        detail.get().findViewById(R.id.reportTv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportBackAct.class.getName(), next.getComponent().getClassName());
        ActivityController<ReportBackAct> report = Robolectric.buildActivity(ReportBackAct.class, next).setup();
        ReportBackAct act = report.get();
        // System.nanoTime makes the text unique per run, so no other kept record can match the
        // prefix count at the end.
        String text = "report_4242_盗用他人作品 " + System.nanoTime();

        act.commitTv.performClick();
        assertEquals("举报说明不能为空", TestSupport.toastText());

        ((EditText) act.findViewById(R.id.problem_et)).setText(text.substring("report_4242_".length()));
        // Only the part after report_4242_ is typed, yet the filter below expects a kept record
        // starting with the whole text; for example, typing "盗用他人作品 123" must be kept as
        // "report_4242_盗用他人作品 123", with 4242 being the item id set above.
        act.commitTv.performClick();
        // The acceptance arrives asynchronously as a dialog, so the test polls its message.
        idleUntil("the report to be taken", () -> message().contains("尽快进行处理"));
        act.commitTv.performClick();
        assertEquals("已经收到您的举报信息，请勿重复提交。", message());
        assertEquals(1, StubServer.kept().stream().filter(k -> k.startsWith(text)).count());

        report.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    /**
     * Returns an empty string while no dialog has been shown, so the poll above can run before the
     * first dialog exists.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
