/*
 * Robolectric tests for the Mine tab of MainActivity, checked against the seeded server data from
 * AppTestBase. openMine stores a user, builds the activity and clicks the Mine tab. It then keeps
 * the MineFragment's view in root and polls until every late-loading field has arrived. Each test
 * calls it, directly or through openPoints, and the helpers v, grid, text, filled and visible all
 * search under root. Expected figures, sign-in days and order lists are recomputed from seed()
 * rather than written out, so they follow today's date. close tears the activity down after each
 * test.
 */
package com.ralnerio.www.tlh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.activity.*;
import com.ralnerio.www.tlh.fragment.MineFragment;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine tab of MainActivity, and the points and order screens its icons open. */
public class MineTest extends AppTestBase {
    /**
     * Null until openMine runs; close skips teardown when a test failed before building the
     * activity.
     */
    private ActivityController<MainActivity> main;
    private View root;

    @After
    public void close() {
        if (main != null) {
            // Drives the lifecycle through pause, stop and destroy in order, so the activity is
            // not left running into the next test.
            main.pause().stop().destroy();
        }
    }

    /**
     * anchor picks which seeded user storeUser saves. It also picks which text view must be filled
     * before the screen counts as loaded: the live grade for an anchor, the user name for a common
     * user.
     */
    private void openMine(boolean anchor) {
        storeUser(anchor);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        // Runs the click's posted work so the fragment is attached before the fragment list is
        // scanned.
        idle(100);
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last MineFragment found; if there is none, root keeps its old
            // value.
            root = f instanceof MineFragment ? f.getView() : root;
        }
        // Every separate load must land: the text fields, the second banner image, both grid
        // adapters and the stored roomId. Testing only one of them would let assertions race the
        // others.
        waitFor(() -> filled(R.id.tv_user_integral, R.id.tv_invitation_code, R.id.tv_banner_amount, R.id.tv_today_valuation,
                anchor ? R.id.tv_live_grad : R.id.tv_user_name) && v(R.id.iv_me_ad_two).getVisibility() == View.VISIBLE
                && grid(R.id.mine_grid).getAdapter() != null && grid(R.id.mine_grid_two).getAdapter() != null
                && SharePreferenceUtils.getString(context, "roomId", null) != null);
        // Gives posted work another 100 ms of main-looper time before tests read child views.
        idle(100);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock and runs every task due within ms; for example
        // idle(5000) lets the banner auto-advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View v(int id) {
        // Looks only inside the Mine fragment, so it throws NullPointerException if openMine has
        // not set root.
        return root.findViewById(id);
    }

    private GridView grid(int id) {
        return (GridView) v(id);
    }

    private String text(int id) {
        return t(v(id));
    }

    private static String t(View view) {
        // Throws ClassCastException for views that are not TextViews.
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns false at the first empty text; with no ids it returns true.
     */
    private boolean filled(int... ids) {
        for (int id : ids) {
            if (text(id).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves an id by its resource name so tests can build names such as "tv_" plus a tab key;
     * unknown names give 0.
     */
    private int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * A hidden view must be GONE; INVISIBLE fails the check.
     */
    private void visible(boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown ? View.VISIBLE : View.GONE, v(id).getVisibility());
        }
    }

    private Intent tap(View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // launch; it is null if the click started nothing.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /**
     * extras are key and value pairs; an odd count reads past the array end and throws.
     */
    private void opens(Class<?> screen, View view, String... extras) {
        Intent intent = tap(view);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void anchorSeesVipPanelLiveInfoBannersAndIcons() {
        openMine(true);
        assertEquals("13800000001", text(R.id.tv_user_name));
        assertEquals(4, grid(R.id.mine_grid).getChildCount());
        assertEquals(3, grid(R.id.mine_grid_two).getChildCount());
        assertEquals("积分签到", t(grid(R.id.mine_grid).getChildAt(1).findViewById(R.id.tv_grid_name)));
        visible(true, R.id.me_ad_vp, R.id.iv_me_ad_two, R.id.ll_advanced_vip, R.id.tv_user_withdraw, R.id.ll_upgrade_vip_root_view,
                R.id.ll_live, R.id.rl_live_user_id, R.id.ll_anchor_attention_root, R.id.tv_live_grad, R.id.tv_message_dot, R.id.tv_message_dot_mini);
        visible(false, R.id.iv_me_ad, R.id.me_ad_vp_two, R.id.ll_common_user);
        // The banner counter starts on the first of two pages and shows the second after five
        // seconds of looper time.
        assertEquals("1/2", text(R.id.tv_banner_amount));
        idle(5000);
        assertEquals("2/2", text(R.id.tv_banner_amount));
        assertEquals("邀请码：XK8831", text(R.id.tv_invitation_code));
        assertEquals("超级会员 | 有效期至：" + LocalDate.now().plusDays(180), text(R.id.tv_user_grade));
        assertEquals("1644.80", text(R.id.tv_user_balance));
        assertEquals("累计提现：520.00", text(R.id.tv_user_accumulative_withdraw));
        assertEquals("积分：260", text(R.id.tv_user_integral));
        assertEquals("直播ID:60061", text(R.id.tv_live_user_id));
        assertEquals("1280", text(R.id.tv_live_user_attention));
        assertEquals("5630", text(R.id.tv_live_user_praised));
        assertEquals("金牌主播", text(R.id.tv_live_grad));
        // The Mine load also saves this relation id to preferences as a side effect.
        assertEquals("7761001", SharePreferenceUtils.getString(context, "pddRelationID", null));
    }

    @Test
    public void commonUserSeesBalanceAndRechargeWithoutLiveInfo() {
        openMine(false);
        visible(true, R.id.ll_common_user);
        visible(false, R.id.ll_advanced_vip, R.id.tv_user_withdraw, R.id.ll_upgrade_vip_root_view, R.id.ll_live, R.id.rl_live_user_id,
                R.id.ll_anchor_attention_root, R.id.tv_live_grad, R.id.tv_message_dot, R.id.tv_message_dot_mini);
        assertEquals("普通会员", text(R.id.tv_user_grade));
        assertEquals("余额：23.50", text(R.id.tv_common_user_balance));
        assertEquals("累计充值：50.00", text(R.id.tv_common_user_accumulative_recharge));
        opens(CommonUserRechargeActivity.class, v(R.id.tv_common_user_recharge));
        // The details screen receives the accumulated recharge amount as the "rechargeBalance"
        // extra.
        opens(AccumulativeRechargeActivity.class, v(R.id.tv_common_user_recharge_details), "rechargeBalance", "50.00");
    }

    /** The six figures of an anchor's platform as the server sums the seeded orders by date, and the order counts. */
    private static String[] figures(String platform) throws Exception {
        LocalDate today = LocalDate.now();
        BigDecimal[] sum = new BigDecimal[6];
        Arrays.fill(sum, BigDecimal.ZERO);
        int[] num = new int[2];
        for (Object o : seed().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            // Field d is a count of days back from today.
            LocalDate day = today.minusDays(order.getIntValue("d"));
            BigDecimal a = order.getBigDecimal("a");
            // The filter sits in the loop condition, so an order from another user, another
            // platform, or with status 4 skips both passes. Pass 0 covers today and this month;
            // pass 1 covers yesterday and last month. An order dated yesterday on the first of a
            // month counts as yesterday and also as last month.
            for (int i = 0; i < 2 && order.getIntValue("u") == 1 && order.getString("p").equals(platform) && order.getIntValue("st") != 4; i++) {
                if (day.equals(today.minusDays(i))) {
                    sum[i] = sum[i].add(a);
                    num[i]++;
                }
                if (YearMonth.from(day).equals(YearMonth.from(today).minusMonths(i))) {
                    sum[2 + 2 * i] = sum[2 + 2 * i].add(a);
                    // Odd slots 3 and 5 hold settled sums and only take status 3 orders. Example:
                    // a status-3 order of 10.00 today adds 10.00 to slots 0, 2 and 3 and one to
                    // num[0].
                    sum[3 + 2 * i] = order.getIntValue("st") == 3 ? sum[3 + 2 * i].add(a) : sum[3 + 2 * i];
                }
            }
        }
        // The slots follow the order of the cells array in the tab test: six amounts, then two
        // count labels.
        String[] f = new String[8];
        for (int i = 0; i < 6; i++) {
            // setScale(2) has no rounding mode, so seeded amounts with more than two decimals
            // would throw ArithmeticException.
            f[i] = sum[i].setScale(2).toPlainString();
        }
        f[6] = "今日预估（" + num[0] + "笔）";
        f[7] = "昨日预估（" + num[1] + "笔）";
        return f;
    }

    @Test
    public void platformTabsShowTheirFiguresAndCellsOpenEstimates() throws Exception {
        openMine(true);
        String[] tabs = {"tb", "jd", "pdd", "live"}, names = {"淘宝", "京东", "拼多多", "直播"};
        String[] cells = {"today_valuation", "yesterday_valuation", "month_valuation", "month_money", "last_month_valuation",
                "last_month_money", "today_valuation_num", "yesterday_valuation_num"};
        String[] titles = {"今日预估", "昨日预估", "本月预估", "本月结算", "上月预估", "上月结算"};
        Class<?>[] screens = {TbEstimateAndAccountActivity.class, JDEstimateAndAccountActivity.class,
                PddEstimateAndAccountActivity.class, LiveEstimateAndAccountActivity.class};
        // Runs from the live tab back to the first. Each pass clicks a tab and then waits until
        // all eight cells equal the recomputed figures for it.
        for (int p = 3; p >= 0; p--) {
            String[] f = figures(tabs[p]);
            v(id("ll_" + tabs[p])).performClick();
            waitFor(() -> {
                for (int c = 0; c < 8; c++) {
                    if (!text(id("tv_" + cells[c])).equals(f[c])) {
                        return false;
                    }
                }
                return true;
            });
            for (int q = 0; q < 4; q++) {
                // Only the selected tab's label is black, the others grey 0xFF6F6F6F, and only its
                // underline view is visible.
                assertEquals(q == p ? Color.BLACK : 0xFF6F6F6F, ((TextView) v(id("tv_" + tabs[q]))).getCurrentTextColor());
                visible(q == p, id("v_" + tabs[q]));
            }
            // Only the six amount cells are tapped. Each one's OrderType and ListType are taken by
            // position from the two digit strings. For example, cell 3 (本月结算) on the first tab
            // gives title 淘宝本月结算, OrderType "2" and ListType "3".
            for (int c = 0; c < 6; c++) {
                opens(screens[p], v(id("ll_" + cells[c])), "title", names[p] + titles[c],
                        "OrderType", "" + "111212".charAt(c), "ListType", "" + "123344".charAt(c));
            }
        }
    }

    @Test
    public void pullToRefreshAndSessionEventsReloadAllBalanceEventsOnlyTheBalance() {
        openMine(true);
        int[] all = {R.id.tv_user_integral, R.id.tv_invitation_code, R.id.tv_live_user_id, R.id.tv_live_grad, R.id.tv_today_valuation, R.id.tv_banner_amount};
        // "pull" drags the refresh layout down by 900 px; the other triggers are posted as plain
        // string events on the default EventBus.
        for (String event : new String[]{"pull", "login", "outLogin", "refeshToken", "withdrawOK"}) {
            for (int id : all) {
                ((TextView) v(id)).setText("");
            }
            // Clearing the adapter proves the icon grid is reloaded again, not just left over from
            // the first load.
            grid(R.id.mine_grid).setAdapter(null);
            if (event.equals("pull")) {
                drag(v(R.id.smartRefresh), 0, 900);
            } else {
                EventBus.getDefault().post(event);
            }
            // withdrawOK should reload only the balance part, so the wait for it looks at the
            // points field alone.
            boolean everything = !event.equals("withdrawOK");
            waitFor(() -> everything ? filled(all) && grid(R.id.mine_grid).getAdapter() != null : filled(R.id.tv_user_integral));
            // Lets any late answer arrive, so an unexpected full reload would refill the
            // invitation code and fail the next check.
            settle();
            // The event name is the assertion message, so a failure names the trigger.
            assertEquals(event, everything, !text(R.id.tv_invitation_code).isEmpty());
        }
    }

    @Test
    public void headerPanelsBannersAndIconsOpenTheirScreens() {
        openMine(true);
        opens(SetActivity.class, v(R.id.iv_setting));
        opens(PersonalInfoActivity.class, v(R.id.user_img));
        opens(RegisterAndLoginActivity.class, v(R.id.ll_not_login));
        // The "balance" extra carries the amount shown in the header, not a number worked out
        // again.
        opens(BalanceExtractActivity.class, v(R.id.tv_user_withdraw), "balance", "1644.80");
        opens(BalanceDetailsActivity.class, v(R.id.tv_user_withdraw_details));
        opens(AccumulativeWithdrawActivity.class, v(R.id.tv_user_detail), "balance", "520.00");
        opens(AccumulativeWithdrawActivity.class, v(R.id.tv_user_accumulative_withdraw), "balance", "520.00");
        opens(MoreToolActivity.class, v(R.id.ll_more_tool));
        opens(MessageCenterActivity.class, v(R.id.rl_message));
        opens(MessageCenterActivity.class, v(R.id.rl_message_mini));
        // The banner's ViewPager is the first child of the me_ad_vp container; page 0 opens points
        // and page 1 opens the invite web page.
        ViewPager banner = (ViewPager) ((ViewGroup) v(R.id.me_ad_vp)).getChildAt(0);
        opens(MyIntegralActivity.class, banner.getChildAt(0));
        opens(X5WebViewActivity.class, banner.getChildAt(1), "title", "邀请好友", "url", SERVER.baseUrl() + "page/invite");
        opens(MyOrderActivity.class, v(R.id.iv_me_ad_two));
        opens(MyOrderActivity.class, grid(R.id.mine_grid).getChildAt(0));
        opens(X5WebViewActivity.class, grid(R.id.mine_grid).getChildAt(2), "title", "新手教程", "url", SERVER.baseUrl() + "page/guide");
        opens(X5WebViewActivity.class, grid(R.id.mine_grid_two).getChildAt(0), "title", "常见问题", "url", SERVER.baseUrl() + "page/faq");
        // The clipboard gets the bare code, without the 邀请码： prefix shown in the label.
        v(R.id.tv_copy_invitation_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XK8831", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingTheHeaderOutShowsTheCompactHeader() {
        openMine(true);
        View scroll = v(R.id.sc_user_info_root_view), mini = v(R.id.rl_user_info_root_view_mini);
        int header = v(R.id.rl_user_info_root_view).getHeight();
        // Probes 10 px past the full header and 10 px short of it: the compact header is opaque
        // only once the full header has scrolled out.
        for (int y : new int[]{header + 10, header - 10}) {
            scroll.scrollTo(0, y);
            idle(50);
            // Confirms the content was tall enough for the scroll to reach y; otherwise the alpha
            // checks would prove nothing.
            assertEquals(y, scroll.getScrollY());
            assertEquals(y > header ? 1f : 0f, mini.getAlpha(), 0f);
        }
    }

    private MyIntegralActivity openPoints() {
        openMine(true);
        // Called before the points screen opens, so the sign_succeed check later can see what this
        // screen posts.
        listen();
        // Builds the screen from the very intent the sign-in icon (grid cell 1) started, so it
        // gets the same extras.
        MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class, tap(grid(R.id.mine_grid).getChildAt(1))).setup().get();
        // The points label reads "0" until the load lands, so the wait needs both the calendar
        // adapter and a non-zero value.
        waitFor(() -> ((GridView) a.findViewById(R.id.my_grid)).getAdapter() != null && !"0".equals(pointsOf(a)));
        idle(100);
        return a;
    }

    private static String pointsOf(MyIntegralActivity a) {
        return t(a.findViewById(R.id.tv_user_integral));
    }

    /** Checks each day's cell against the seeded sign-ins (days back from today) plus the given extra days back. */
    private static void checkMonth(MyIntegralActivity a, Integer... extra) throws Exception {
        LocalDate today = LocalDate.now();
        List<Object> back = new ArrayList<>(seed().getJSONArray("users").getJSONObject(0).getJSONArray("signs"));
        back.addAll(Arrays.asList(extra));
        GridView grid = a.findViewById(R.id.my_grid);
        // One cell per day of the month, with no leading blanks before day 1.
        assertEquals(today.lengthOfMonth(), grid.getChildCount());
        int signed = 0;
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            // A day counts as signed only if it is not in the future and its distance back from
            // today is listed. The seeded values must be Integers for contains to match the boxed
            // difference.
            boolean s = d <= today.getDayOfMonth() && back.contains(today.getDayOfMonth() - d);
            signed += s ? 1 : 0;
            // Example: on the 10th with sign-ins 1, 2 and 3 days back, days 7 to 9 read 已签, days 1
            // to 6 read 漏签, the 10th reads 签到 and later days show only the number; the totals are
            // then 3 signed and 7 unsigned.
            assertEquals(s ? d + "\n已签" : d < today.getDayOfMonth() ? d + "\n漏签" : d == today.getDayOfMonth() ? d + "\n签到" : "" + d,
                    t(grid.getChildAt(d - 1)));
        }
        assertEquals("已累计签到" + signed + "天", t(a.findViewById(R.id.tv_total_sing)));
        assertEquals("未签到" + (today.getDayOfMonth() - signed) + "天",
                t(a.findViewById(R.id.tv_forget_sing)));
    }

    @Test
    public void pointsScreenShowsGreetingLevelPointsAndThisMonth() throws Exception {
        MyIntegralActivity a = openPoints();
        assertEquals("星星主播 您好", t(a.findViewById(R.id.tv_user_name)));
        assertEquals("超级会员", t(a.findViewById(R.id.tv_user_grade)));
        assertEquals("260", pointsOf(a));
        checkMonth(a);
        // With an empty nickname the greeting falls back to the phone number.
        SharePreferenceUtils.putString(context, "nickName", "");
        ActivityController<MyIntegralActivity> noNick = Robolectric.buildActivity(MyIntegralActivity.class).setup();
        assertEquals("13800000001 您好", t(noNick.get().findViewById(R.id.tv_user_name)));
        noNick.pause().stop().destroy(); // its answers, still on their way, are dropped
    }

    @Test
    public void tappingTodaySignsInOnceOtherDaysDoNothing() throws Exception {
        MyIntegralActivity a = openPoints();
        GridView grid = a.findViewById(R.id.my_grid);
        // Picks a day that is not today: yesterday, or day 2 on the first of the month.
        int today = LocalDate.now().getDayOfMonth(), other = today == 1 ? 2 : today - 1;
        grid.performItemClick(grid.getChildAt(other - 1), other - 1, other - 1);
        settle();
        // Tapping any other day signs nothing and shows no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        grid.performItemClick(grid.getChildAt(today - 1), today - 1, today - 1);
        waitFor(() -> "285".equals(pointsOf(a)) && t(grid.getChildAt(today - 1)).endsWith("已签"));
        idle(100);
        // seeded sign-ins 1, 2 and 3 days back: a 4-day streak earns 10 + 5 * 3 points on 260
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("签到成功 +25积分", t(popup.getContentView().findViewById(R.id.tv_integral_award)));
        assertEquals("已连续签到4天，当前积分285", t(popup.getContentView().findViewById(R.id.tv_continuous_signin)));
        assertTrue(events.contains("sign_succeed"));
        // The extra 0 marks today as signed, on top of the seeded days.
        checkMonth(a, 0);
        grid.performItemClick(grid.getChildAt(today - 1), today - 1, today - 1);
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // Forces the grid to rebind, so the repeat tap is checked against freshly built cells.
        grid.requestLayout();
        idle(100);
        checkMonth(a, 0);
        a.findViewById(R.id.tv_signin_rule).performClick();
        assertEquals(SigninRuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOrdersListsEachTabsOrders() throws Exception {
        openMine(true);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, tap(grid(R.id.mine_grid).getChildAt(0))).setup().get();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        String[] titles = context.getResources().getStringArray(R.array.tab_my_order_Title);
        assertEquals(Arrays.asList("全部", "已付款", "已收货", "已结算", "已失效"), Arrays.asList(titles));
        assertEquals(titles.length, tabs.getTabCount());
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : seed().getJSONArray("orders")) {
            orders.add((JSONObject) o);
        }
        // Sorted by days back ascending, newest first, which is the order the lists are expected
        // to show.
        orders.sort((x, y) -> x.getIntValue("d") - y.getIntValue("d"));
        for (int t = 0; t < titles.length; t++) {
            assertEquals(titles[t], tabs.getTabAt(t).getText());
            tabs.getTabAt(t).select();
            assertEquals(t, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
            // Tag format FragmentPagerAdapter gives the page at position t of the pager.
            View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + t).getView();
            ListView list = page.findViewById(R.id.lv_order);
            // An empty view is set only once the page's load has finished.
            waitFor(() -> list.getEmptyView() != null);
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (JSONObject o : orders) {
                // Tab 0 lists all of user 1's orders; every other tab lists only those whose
                // status equals its index.
                if (o.getIntValue("u") == 1 && (t == 0 || o.getIntValue("st") == t)) {
                    expected.add(o.getString("t"));
                }
            }
            for (int i = 0; i < list.getCount(); i++) {
                shown.add(((JSONObject) list.getItemAtPosition(i)).getString("title"));
            }
            assertEquals(expected, shown);
            // Only the last tab, 已失效, is expected to be empty, and only there is the empty label
            // shown.
            assertEquals(t == 4, expected.isEmpty());
            assertEquals(expected.isEmpty() ? View.VISIBLE : View.GONE, page.findViewById(R.id.tv_order_empty).getVisibility());
        }
        a.findViewById(R.id.rl_order_query).performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The back button finishes the order screen.
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
    }
}
