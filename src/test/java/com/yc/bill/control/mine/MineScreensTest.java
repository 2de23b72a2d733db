package com.yc.bill.control.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.bill.R;
import com.yc.bill.SignedInTest;
import com.yc.bill.StandInServer;
import com.yc.bill.cache.UserCache;
import com.yc.bill.control.login.LoginActivity;
import com.yc.bill.control.main.MainActivity;
import com.yc.bill.view.ImagePageSingleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineScreensTest extends SignedInTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The start may only happen after a server reply, so it waits for peekNextStartedActivity.
     * getNextStartedActivity then removes the intent from the queue, so later calls see the next
     * start.
     */
    private static Intent started(Activity from, Class<?> expected) throws Exception {
        StandInServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static String toastAfterClick(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        StandInServer.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // Its rows open 16-21; the cache is cleared through ClearDialog; sign-out leaves only the sign-in screen.
    @Test
    public void mineTabOpensScreensClearsCacheAndSignsOut() throws Exception {
        // LoginActivity is created first so that sign-out can be checked to finish the main screen
        // while leaving this one running.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 selects the mine tab; idling applies the fragment switch before its rows are
        // looked up.
        main.choosePage(3);
        ShadowLooper.idleMainLooper();
        // rows and screens are paired by index, so an added row needs its screen at the same
        // position; the loop runs over rows.length.
        int[] rows = {R.id.company_info, R.id.invoice_info, R.id.system_message, R.id.order_manage, R.id.reset_pwd, R.id.staff, R.id.us};
        Class<?>[] screens = {CompanyInfoActivity.class, InvoiceInfoActivity.class, SystemMessageActivity.class,
                OrderManageActivity.class, ResetPwdActivity.class, StaffActivity.class, UsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            started(main, screens[i]);
        }

        // 2048 bytes are written, so the dialog must read 2048 / 1024 = 2.00 KB.
        File junk = new File(main.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        main.findViewById(R.id.clear).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("共2.00KB,是否确定清除", ((TextView) clear.findViewById(R.id.cache)).getText().toString());
        clear.findViewById(R.id.confirm).performClick();
        StandInServer.await(() -> !junk.exists());
        // A second 2048-byte file is written after the clear has started. The assertion below
        // shows the open dialog's size text is not recomputed from it.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "late"))) {
            out.write(new byte[2048]);
        }
        StandInServer.await(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("共2.00KB,是否确定清除", ((TextView) clear.findViewById(R.id.cache)).getText().toString());

        main.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The sign-out dialog shows its question in the same R.id.cache view as the cache dialog.
        assertEquals("是否确定退出登录", ((TextView) confirm.findViewById(R.id.cache)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        // Confirming sign-out clears the cached user before the main screen finishes.
        assertNull(UserCache.getUser());
        assertTrue(main.isFinishing());
        assertFalse(login.isFinishing());
    }

    // Profile and licence, the licence full-screen, and the renewal order whose payment Alipay leaves unpaid.
    @Test
    public void companyInfoShowsLicenceAndRenewal() throws Exception {
        Activity info = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        // The company type field is used as the sign that the profile has loaded.
        StandInServer.await(() -> text(info, R.id.gsxz).length() > 0);
        assertEquals("杭州明禾商贸有限公司", text(info, R.id.company));
        assertEquals("有限责任公司 91330106MA2AB1C23X 张伟 浙江省杭州市西湖区 2019-01-01 至 2020-12-31",
                text(info, R.id.gsxz) + " " + text(info, R.id.tyshxydm) + " " + text(info, R.id.fr) + " "
                        + text(info, R.id.szdq) + " " + text(info, R.id.fwsj));
        ImageView photo = info.findViewById(R.id.photo);
        StandInServer.await(() -> photo.getDrawable() != null);

        photo.performClick();
        Intent intent = started(info, ImagePageSingleActivity.class);
        // The licence viewer gets a PICLIST holding the licence URL with this account's ztid=zt1.
        assertTrue(intent.getStringExtra("PICLIST").contains("/YqjApi/getBusinessLicense?"));
        assertTrue(intent.getStringExtra("PICLIST").contains("ztid=zt1"));
        Activity viewer = Robolectric.buildActivity(ImagePageSingleActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // The single-image viewer must hold exactly one page whose ImageView has received its
        // picture.
        StandInServer.await(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        Activity recharge = open(info, R.id.recharge, RechargeActivity.class);
        StandInServer.await(() -> text(recharge, R.id.gsmc).length() > 0);
        assertEquals("杭州明禾商贸有限公司 3600.00 小规模记账报税套餐 12个月 小规模纳税人",
                text(recharge, R.id.gsmc) + " " + text(recharge, R.id.je) + " " + text(recharge, R.id.tclx) + " "
                        + text(recharge, R.id.xfsc) + " " + text(recharge, R.id.nsxz));
        // The pay click gets the cancel toast, and the renewal screen stays open afterwards.
        assertEquals("支付取消", toastAfterClick(recharge, R.id.pay));
        assertFalse(recharge.isFinishing());
    }

    // The invoice details of the account set.
    @Test
    public void invoiceInfoShowsTheDetails() throws Exception {
        Activity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class).setup().get();
        StandInServer.await(() -> text(invoice, R.id.qymc).length() > 0);
        assertEquals("杭州明禾商贸有限公司|91330106MA2AB1C23X|杭州市西湖区文三路 88 号 0571-86661234|0571-86661234"
                        + "|中国工商银行杭州文三路支行|1202 0211 0900 1234 567",
                text(invoice, R.id.qymc) + "|" + text(invoice, R.id.sh) + "|" + text(invoice, R.id.gsdz) + "|"
                        + text(invoice, R.id.kpdh) + "|" + text(invoice, R.id.khh) + "|" + text(invoice, R.id.khzh));
    }

    /**
     * Each call builds a fresh ResetPwdActivity. The screen must finish exactly when the toast is
     * the success text, and stay open on any other toast.
     */
    private String changePassword(String old, String first, String again) throws Exception {
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.old)).setText(old);
        ((EditText) reset.findViewById(R.id.new_first)).setText(first);
        ((EditText) reset.findViewById(R.id.new_again)).setText(again);
        String toast = toastAfterClick(reset, R.id.confirm);
        assertEquals("修改成功".equals(toast), reset.isFinishing());
        return toast;
    }

    // The password changes; the accountant's card shows with their picture.
    @Test
    public void passwordChangesAndAccountantShows() throws Exception {
        assertEquals("修改成功", changePassword("123456", "abc1234", "abc1234"));
        assertEquals("原密码错误", changePassword("123456", "xyz1234", "xyz1234"));

        Activity staff = Robolectric.buildActivity(StaffActivity.class).setup().get();
        // The name field is used as the sign that the accountant card has loaded.
        StandInServer.await(() -> text(staff, R.id.name).length() > 0);
        assertEquals("陈静|0571-88881234|13700001111|chenjing_kj|800012345|chenjing@example.com",
                text(staff, R.id.name) + "|" + text(staff, R.id.zj) + "|" + text(staff, R.id.sj) + "|"
                        + text(staff, R.id.wx) + "|" + text(staff, R.id.qq) + "|" + text(staff, R.id.email));
        assertTrue(text(staff, R.id.info).startsWith("中级会计师"));
        ImageView head = staff.findViewById(R.id.head);
        StandInServer.await(() -> head.getDrawable() != null);
    }

    // A mismatch is caught on the screen; empty new entries get the server's message.
    @Test
    public void passwordChangeChecks() throws Exception {
        assertEquals("两次输入的密码不一致", changePassword("123456", "abc1234", "abc1235"));
        assertEquals("请输入新密码", changePassword("123456", "", ""));
    }

    // Contact us shows the lines and first branch; "all" lists every branch.
    @Test
    public void contactUsListsAllBranches() throws Exception {
        Activity us = Robolectric.buildActivity(UsActivity.class).setup().get();
        // The branch field is used as the sign that contact details have loaded.
        StandInServer.await(() -> text(us, R.id.fbs).length() > 0);
        assertEquals("请致电李先生  0571-88886666", text(us, R.id.swhzPhone));
        assertEquals("注册代账：0571-88881111\n会计账务：0571-88882222\n软件使用：0571-88883333", text(us, R.id.kfzx));
        assertEquals("杭州总部：杭州市西湖区文三路 200 号", text(us, R.id.fbs));
        assertEquals(View.VISIBLE, us.findViewById(R.id.all).getVisibility());

        Activity all = open(us, R.id.all, AllCompanyActivity.class);
        ListView list = all.findViewById(R.id.listview);
        // All three branches are in the adapter at once, with no footer; row 2 is the third
        // branch.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("温州分公司", ((TextView) row.findViewById(R.id.fb)).getText().toString());
        assertEquals("温州市鹿城区车站大道 50 号", ((TextView) row.findViewById(R.id.dz)).getText().toString());
    }
}
