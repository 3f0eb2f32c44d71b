/*
 * Tests the withdraw screen, BalanceExtractActivity, for a stored anchor or non-anchor user from
 * storeUser. open() rebuilds the screen into the screen field, which every helper reads. tab()
 * switches the withdraw type, and submit() types an amount, taps submit and waits for the result
 * dialog's message. The figures follow the backend's balances: for the anchor, 356.80 commission
 * and 1288.00 team.
 */
package com.ralnerio.www.tlh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.tlh.activity.BalanceExtractActivity;
import com.ralnerio.www.tlh.activity.BindAlipayActivity;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The withdraw screen (BalanceExtractActivity) and binding the withdrawal account. */
public class WithdrawTest extends AppTestBase {
    private ActivityController<BalanceExtractActivity> screen;

    private void open(boolean anchor) {
        storeUser(anchor);
        screen = Robolectric.buildActivity(BalanceExtractActivity.class).setup();
        // The balance message and the account row load separately, so both must have arrived. A
        // bound account shows in brackets; an unbound one shows the bind row.
        waitFor(() -> !text(R.id.tv_withdraw_date).isEmpty()
                && (v(R.id.rl_go_bind_alipay).getVisibility() == View.VISIBLE || text(R.id.tv_zfb_account).contains("(")));
    }

    private View v(int id) {
        return screen.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tab(int position) {
        ((TabLayout) ((ViewGroup) v(R.id.tl_withdraw_type)).getChildAt(0)).getTabAt(position).select();
        assertEquals("", text(R.id.et_money));
        // The amount is cleared on switching tabs. The message prefix 佣金 (commission) or 团队 (team)
        // shows that the new tab's data has arrived.
        waitFor(() -> text(R.id.tv_withdraw_date).startsWith(position == 0 ? "佣金" : "团队"));
    }

    private void shows(String balance, boolean enabled, String msg) {
        assertEquals("当前余额: ¥" + balance, text(R.id.tv_balance));
        assertEquals(enabled, v(R.id.tv_submit).isEnabled());
        assertEquals(msg, text(R.id.tv_withdraw_date));
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string while no dialog is showing, so waitFor keeps polling instead of
        // failing on null.
        View t = d == null || !d.isShowing() ? null : d.findViewById(id);
        return t == null ? "" : ((TextView) t).getText().toString();
    }

    private void submit(String amount, String msg) {
        ((TextView) v(R.id.et_money)).setText(amount);
        v(R.id.tv_submit).performClick();
        waitFor(() -> msg.equals(dialogText(R.id.tv_dialog_message)));
    }

    @Test
    public void tabsLoadTheirTypesBalanceStatusAndMessage() {
        open(true);
        shows("356.80", true, "佣金余额¥356.80可提现，1-3个工作日到账");
        assertEquals("提现到支付宝(13800000001)", text(R.id.tv_zfb_account));
        assertEquals(View.GONE, v(R.id.rl_go_bind_alipay).getVisibility());
        tab(1);
        // The team message gives the tax rule: the part above 800 is taxed at 20%.
        shows("1288.00", true, "团队余额¥1288.00可提现，超过800元的部分按20%扣税");
        open(false);
        assertEquals(View.VISIBLE, v(R.id.rl_go_bind_alipay).getVisibility());
        tab(1);
        // A zero team balance disables submit and changes the message.
        shows("0.00", false, "团队余额为0，暂不可提现");
    }

    @Test
    public void amountIsCappedAtTheBalanceAndWithdrawAllFillsItIn() {
        open(true);
        TextView money = (TextView) v(R.id.et_money);
        // An amount above the balance is replaced by the balance itself, so 500 becomes 356.80;
        // smaller amounts stay as typed.
        money.setText("500");
        assertEquals("356.80", money.getText().toString());
        money.setText("100.5");
        assertEquals("100.5", money.getText().toString());
        v(R.id.tv_all_withdraw).performClick();
        assertEquals("356.80", money.getText().toString());
        tab(1);
        money.setText("2000");
        assertEquals("1288.00", money.getText().toString());
    }

    @Test
    public void submitChecksAccountAndAmountThenWithdrawsConfirmingTax() {
        open(false);
        ((TextView) v(R.id.et_money)).setText("10");
        v(R.id.tv_submit).performClick();
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());
        open(true);
        // listen() starts the events record. Each of the three accepted withdrawals adds one
        // event, and the first must be withdrawOK.
        listen();
        v(R.id.tv_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A commission withdrawal is paid in full: 356.80 − 100 leaves 256.80, which is also the
        // new cap checked next.
        submit("100", "提现申请已提交，实际到账¥100.00");
        assertEquals("当前余额: ¥256.80", text(R.id.tv_balance));
        assertEquals(1, events.size());
        assertEquals("withdrawOK", events.get(0));
        ((TextView) v(R.id.et_money)).setText("356.80");
        assertEquals("256.80", text(R.id.et_money));
        tab(1);
        // 1000 is 200 over 800, taxed at 20% = 40, so 960 is paid. The balance stays 1288.00 until
        // the confirm, then falls to 288.00. The next 200 is under 800, untaxed, and leaves 88.00.
        submit("1000", "提现¥1000.00需扣税¥40.00，实际到账¥960.00，确认提现？");
        assertEquals("当前余额: ¥1288.00", text(R.id.tv_balance));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> "提现申请已提交，实际到账¥960.00（扣税¥40.00）".equals(dialogText(R.id.tv_dialog_message)));
        assertEquals("当前余额: ¥288.00", text(R.id.tv_balance));
        submit("200", "提现申请已提交，实际到账¥200.00");
        assertEquals("当前余额: ¥88.00", text(R.id.tv_balance));
        assertEquals(3, events.size());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndSaySo() throws Exception {
        open(true);
        // With BASE_URL on a closed port, every later request fails. Pausing and resuming reloads
        // the account, which gives the first failure.
        AppConfig.BASE_URL = closedPort();
        screen.pause().resume();
        failed("网络错误，请重试"); // the account
        ((TextView) v(R.id.et_money)).setText("10");
        v(R.id.tv_submit).performClick();
        failed("网络错误，请稍后查看余额"); // the withdrawal
        ((TabLayout) ((ViewGroup) v(R.id.tl_withdraw_type)).getChildAt(0)).getTabAt(1).select();
        failed("网络错误，请重试"); // the team balance
        ((TextView) v(R.id.et_money)).setText("10");
        v(R.id.tv_submit).performClick();
        failed("网络错误，请重试"); // the team pre-check
    }

    private static void failed(String toast) {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // The toast is reset so the next wait matches only a new one. No dialog may still show,
        // and that includes the loading dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void bindingAnAccountShowsItOnTheWithdrawScreen() {
        open(false);
        v(R.id.rl_go_bind_alipay).performClick();
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), intent.getComponent().getClassName());
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, intent).setup().get();
        assertEquals("", text(bind, R.id.et_real_name) + text(bind, R.id.et_ali_pay));
        ((TextView) bind.findViewById(R.id.et_ali_pay)).setText("xiaoyu@example.com");
        bind.findViewById(R.id.tv_bind_submit).performClick();
        waitFor(() -> "请填写真实姓名和支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        ((TextView) bind.findViewById(R.id.et_real_name)).setText("王小雨");
        bind.findViewById(R.id.tv_bind_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Resuming the withdraw screen reloads the account, which now shows the address just
        // bound.
        screen.pause().resume();
        waitFor(() -> v(R.id.rl_go_bind_alipay).getVisibility() == View.GONE);
        assertEquals("提现到支付宝(xiaoyu@example.com)", text(R.id.tv_zfb_account));
        submit("10.5", "提现申请已提交，实际到账¥10.50");
        // The non-anchor's commission balance must start at 23.50, since withdrawing 10.50 leaves
        // 13.00.
        assertEquals("当前余额: ¥13.00", text(R.id.tv_balance));
    }
}
