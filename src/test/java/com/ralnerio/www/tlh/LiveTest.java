/*
 * Drives the live section end to end under Robolectric against the stub backend. Each test stores
 * a seeded anchor or audience user, opens MainActivity, reaches a page through the four-item
 * bottom bar, and checks the screen against seed.json. Expected values come from the seed(list,
 * key, value) filter, and every wait idles the main looper through waitFor so network answers get
 * delivered. Screens opened by start are kept newest-first in open and torn down after each test,
 * while static selection state in the live classes is cleared before each one.
 */
package com.ralnerio.www.tlh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.live.activity.*;
import com.ralnerio.www.tlh.live.fragment.*;
import com.ralnerio.www.tlh.live.javabean.LiveGoodsSelectedBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The live section (MainActivity's page 0): its pages, home, shop, featured page, goods picker and mine page. */
public class LiveTest extends AppTestBase {
    /**
     * Controllers of started screens, newest first, because start inserts at index 0. Tests that
     * close a screen early take it out with remove(0), so the after-hook does not destroy it
     * twice.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void clearLiveState() {
        // These static maps and the id string outlive any screen, so without clearing them one
        // test's picks would show up in the next.
        LiveCreateActivity.itemSingleState.clear();
        LiveCreateActivity.itemMultiState.clear();
        LiveShopMainFragment.itemState.clear();
        LiveGoodsManageFragment.goodsIDs = "";
    }

    @After
    public void closeScreens() {
        open.forEach(c -> c.pause().stop().destroy());
        // Removes any RxJava error handler a test registered. The plugin registry is global, and
        // RxJava 1 refuses a second registration until it is reset.
        RxJavaPlugins.getInstance().reset();
    }

    @Test
    public void bottomBarSwitchesPagesThatDoNotSwipe() {
        RecyclerView bar = find(live(true), R.id.recycler);
        // Icon name stems in bar order, used to build expected drawable names such as
        // live_bottom_shop_selected.
        String[] icons = {"home", "shop", "cart", "mine"};
        // Taps in a mixed order so each state is checked after a different previous tab. The order
        // ends on 2, which the drag below relies on.
        for (int tap : new int[]{0, 3, 1, 2}) {
            bar.getChildAt(tap).performClick();
            // The selection can update after the click, so waitFor idles the looper until the
            // tapped item shows as selected.
            waitFor(() -> bar.getChildAt(tap).isSelected());
            assertEquals(tap, LiveMainFragment.mVpNoScroll.getCurrentItem());
            for (int i = 0; i < icons.length; i++) {
                View item = bar.getChildAt(i);
                TextView name = item.findViewById(R.id.tv_name);
                assertEquals(names(R.array.tab_live_home_bottom).get(i), name.getText().toString());
                assertEquals(i == tap, item.isSelected());
                // The selected label is red 0xFFE53935 and the others are grey 0xFF999999, all
                // fully opaque.
                assertEquals(i == tap ? 0xFFE53935 : 0xFF999999, name.getCurrentTextColor());
                // Compares resource ids: getIdentifier turns a name such as
                // "live_bottom_cart_selected" into the drawable id the icon must have been created
                // from.
                assertEquals(context.getResources().getIdentifier("live_bottom_" + icons[i] + (i == tap ? "_selected" : "_unselected"), "drawable",
                        context.getPackageName()), shadowOf(((ImageView) item.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
            }
        }
        // A strong leftward drag that would move an ordinary pager to the next page; this one must
        // stay on 2.
        drag(LiveMainFragment.mVpNoScroll, -600, 0);
        assertEquals(2, LiveMainFragment.mVpNoScroll.getCurrentItem());
        // Destroys the main screen early, after which the static pager reference must be null.
        open.remove(0).pause().stop().destroy();
        assertNull(LiveMainFragment.mVpNoScroll);
    }

    @Test
    public void liveHomeBannerColoursTheTopAndTabsListTheirAnchors() throws Exception {
        LiveHomeFragment home = child(live(true), LiveHomeFragment.class);
        // Slot 7 holds the home banner's slides. Both the top area and the banner background must
        // follow their colours.
        bannerTurns(seed("banners", "slot", 7), find(home, R.id.ll_live_home_top), find(home, R.id.iv_live_banner_bg));
        // The tab strip is the first child of the tl_live_home container.
        TabLayout tabs = (TabLayout) ((ViewGroup) find(home, R.id.tl_live_home)).getChildAt(0);
        List<String> titles = names(R.array.tab_live_home_title);
        assertEquals(titles.size(), tabs.getTabCount());
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        for (int t = 0; t < titles.size(); t++) {
            assertEquals(titles.get(t), tabs.getTabAt(t).getText().toString());
            ViewGroup rows = find(pages.get(t), R.id.ll_anchors);
            // Only the first tab's page may already have rows before it is selected; every later
            // page must start empty.
            assertTrue(t == 0 || rows.getChildCount() == 0);
            tabs.getTabAt(t).select();
            List<String> want = new ArrayList<>();
            for (JSONObject a : seed("anchors", "tabs", t)) {
                // Each expected row is name, title and fan count on three lines, e.g. a fans value
                // of 1200 ends with "1200粉丝".
                want.add(a.getString("nickName") + "\n" + a.getString("title") + "\n" + a.getIntValue("fans") + "粉丝");
            }
            // Compared as one joined list, so a wrong order or a missing row fails with both lists
            // shown.
            waitForEquals(want.toString(), () -> texts(rows, R.id.tv_name));
        }
        // Tapping the search bar must start LiveAnchorSearchActivity.
        assertOpens(LiveAnchorSearchActivity.class, find(home, R.id.ll_anchor_search));
    }

    @Test
    public void shopTabsListCategoriesAndRedrawFavouritesOnSwitch() throws Exception {
        LiveShopFragment shop = shop();
        TabLayout tabs = (TabLayout) ((ViewGroup) find(shop, R.id.tl_live_shop)).getChildAt(0);
        List<JSONObject> cats = seed("categories", null, null);
        // Ids that seed user 1, the anchor that live(true) signs in, has saved as favourites.
        Set<Integer> favs = favourites();
        // One extra tab for the featured page, which comes before the categories.
        waitFor(() -> tabs.getTabCount() == cats.size() + 1);
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        List<Fragment> pages = shop.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof LiveShopMainFragment);
        // The classify button passes the selected tab index as a string: "0" while the featured
        // tab is selected.
        assertEquals("0", assertOpens(LiveShopMoreClassifyActivity.class, find(shop, R.id.iv_shop_classifi)).getStringExtra("vpPosition"));
        for (int t = 1; t <= cats.size(); t++) {
            assertEquals(cats.get(t - 1).getString("name"), tabs.getTabAt(t).getText().toString());
            tabs.getTabAt(t).select();
            // Products whose cat field is, or lists, this category's id.
            List<JSONObject> goods = seed("products", "cat", cats.get(t - 1).get("id"));
            RecyclerView rv = find(pages.get(t), R.id.recyclerView);
            waitFor(() -> rv.getAdapter().getItemCount() == goods.size());
            for (int i = 0; i < goods.size(); i++) {
                assertGoods(cell(rv, i), goods.get(i), favs);
            }
            // Index t as a string, e.g. "2" while the second category is selected.
            assertEquals("" + t, assertOpens(LiveShopMoreClassifyActivity.class, find(shop, R.id.iv_shop_classifi)).getStringExtra("vpPosition"));
        }
        tabs.getTabAt(0).select();
        // Position 0 of the featured grid is the banner, so position 5 holds the fifth product,
        // which the next lines treat as product id 5, a favourite at the start.
        View five = cell(find(pages.get(0), R.id.recyclerView), 5).findViewById(R.id.tv_toggle);
        five.performClick();
        // The expected set follows the toggle, so later checks expect product 5 to show as not
        // saved.
        favs.remove(5);
        waitFor(() -> !five.isSelected());
        // Another tab must redraw with the new state: product 5, at position 1 of tab 2, now shows
        // as not saved.
        tabs.getTabAt(2).select();
        assertGoods(cell(find(pages.get(2), R.id.recyclerView), 1), seed("products", "id", 5).get(0), favs);
        assertOpens(LiveGoodsSearchActivity.class, find(shop, R.id.ll_live_goods_search));
    }

    @Test
    public void failedCategoriesSaySoAndLeavingMidRequestDropsTheAnswers() throws Exception {
        LiveMainFragment live = live(true);
        // Points requests at a port where nothing listens, so opening the shop page (item 1) makes
        // its category load fail.
        AppConfig.BASE_URL = closedPort();
        ((ViewGroup) find(live, R.id.recycler)).getChildAt(1).performClick();
        // The failure must reach the user as this toast, and no loading dialog may be left
        // showing.
        waitFor(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        useConfig();
        List<Throwable> late = new ArrayList<>(); // answers reaching a destroyed page fail inside their callbacks
        // Reset first, because RxJava 1 accepts only one registered error handler.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                late.add(e);
            }
        });
        ((ViewGroup) find(live, R.id.recycler)).getChildAt(3).performClick();
        // Destroys the screen right after the mine page is tapped, before its requests can answer.
        open.remove(0).pause().stop().destroy();
        // Gives the dropped requests half a second to answer. None of them may raise an error into
        // the handler.
        settle();
        assertEquals("[]", late.toString());
    }

    @Test
    public void featuredPageBannerGridPagingRefreshesAndFavourite() throws Exception {
        LiveShopFragment shop = shop();
        LiveShopMainFragment featured = (LiveShopMainFragment) shop.getChildFragmentManager().getFragments().get(0);
        // Slot 8's slides colour both the shop top area and the featured banner background.
        bannerTurns(seed("banners", "slot", 8), find(shop, R.id.ll_live_shop_top), find(featured, R.id.iv_live_banner_bg));
        RecyclerView rv = find(featured, R.id.recyclerView);
        View refresh = find(featured, R.id.smr_refreshLayout);
        List<JSONObject> all = seed("products", null, null);
        Set<Integer> favs = favourites();
        // First page: the banner header plus 10 products.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // The banner header spans both columns.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertNotNull(cell(rv, 0).findViewById(R.id.bnr_live_shop_main));
        // Dragging up past the end loads the next page. After this one load-more, every seed
        // product must be listed.
        drag(refresh, 0, -4000);
        waitFor(() -> rv.getAdapter().getItemCount() == all.size() + 1);
        for (int i = 0; i < all.size(); i++) {
            assertGoods(cell(rv, i + 1), all.get(i), favs);
        }
        drag(refresh, 0, -4000);
        // A further load-more adds nothing and says so with a toast.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(all.size() + 1, rv.getAdapter().getItemCount());
        View toggle = cell(rv, 1).findViewById(R.id.tv_toggle);
        toggle.performClick();
        favs.add(1);
        waitFor(toggle::isSelected);
        // The toggle state is also kept in the static itemState map, keyed by the product id as a
        // string.
        assertTrue(LiveShopMainFragment.itemState.get("1"));
        // Each of these must reload the first page: pull-to-refresh, then the login, logout and
        // token-refresh events.
        for (Runnable reload : new Runnable[]{() -> drag(refresh, 0, 4000), () -> EventBus.getDefault().post("login"),
                () -> EventBus.getDefault().post("outLogin"), () -> EventBus.getDefault().post("refeshToken")}) {
            // Cleared so that the wait below proves the reload rebuilt the state for the 10
            // first-page products.
            LiveShopMainFragment.itemState.clear();
            reload.run();
            waitFor(() -> rv.getAdapter().getItemCount() == 11 && LiveShopMainFragment.itemState.size() == 10);
            for (int i = 0; i < 10; i++) {
                assertGoods(cell(rv, i + 1), all.get(i), favs);
            }
            // Loads page two again, so the next reload starts from a fully loaded list.
            drag(refresh, 0, -4000);
            waitFor(() -> rv.getAdapter().getItemCount() == all.size() + 1);
        }
    }

    @Test
    public void pickersKeepOneOrManyChoicesThroughPagesReloadsSearchAndDelete() throws Exception {
        LiveCreateActivity create = createLive();
        // The picker opened by the single button, with tag "single".
        LiveGoodsSelectedActivity single = picker(create, R.id.btn_single, "single");
        List<Fragment> pages = single.getSupportFragmentManager().getFragments();
        // Tab 0 lists source "1" goods (page 1, no keyword) in two columns.
        RecyclerView taobao = goods(pages.get(0), "1", "", 1);
        assertEquals(2, ((GridLayoutManager) taobao.getLayoutManager()).getSpanCount());
        // In single mode a second pick replaces the first, so only tb1003 stays checked.
        cell(taobao, 0).performClick();
        cell(taobao, 2).performClick();
        assertEquals("[tb1003]", checked(LiveCreateActivity.itemSingleState));
        ((TabLayout) single.findViewById(R.id.tl_goods)).getTabAt(1).select();
        // A pick on the second source's tab also replaces the earlier choice across tabs.
        cell(goods(pages.get(1), "2", "", 1), 1).performClick();
        assertEquals("[jd2002]", checked(LiveCreateActivity.itemSingleState));
        ((TabLayout) single.findViewById(R.id.tl_goods)).getTabAt(0).select();
        // Back on tab 0, the earlier pick must no longer show as selected.
        waitFor(() -> !cell(taobao, 2).findViewById(R.id.tv_toggle).isSelected());
        // Closes the single picker before opening the multi one from the same create screen.
        open.remove(0).pause().stop().destroy();
        LiveGoodsSelectedActivity multi = picker(create, R.id.btn_multi, "multi");
        List<Fragment> tabs = multi.getSupportFragmentManager().getFragments();
        View refresh = find(tabs.get(0), R.id.smartRefresh);
        RecyclerView rv = goods(tabs.get(0), "1", "", 1);
        // Taps 0, 2 and 4, then 2 again, which unchecks it and leaves positions 0 and 4 checked.
        for (int i : new int[]{0, 2, 4, 2}) {
            cell(rv, i).performClick();
        }
        AppConfig.BASE_URL = closedPort();
        drag(refresh, 0, -6000); // a load-more that fails, then one that asks for page 2 again
        // Lets the failed request settle, then points back at the server so the next drag
        // succeeds.
        settle();
        useConfig();
        drag(refresh, 0, -6000);
        // The retry must load page 2 and no further, so up to 40 goods are listed.
        goods(tabs.get(0), "1", "", 2);
        // Position 21 is on the second page. Together with 0 and 4 it gives the three checked ids.
        cell(rv, 21).performClick();
        assertEquals("[tb1001, tb1005, tb1022]", checked(LiveCreateActivity.itemMultiState));
        EditText search = multi.findViewById(R.id.et_search);
        // Searching with a keyword reloads tab 0 with only the names that contain it.
        search.setText("杯");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        goods(tabs.get(0), "1", "杯", 1);
        // VISIBLE is 0 and the other visibility values are positive, so the sum is 0 only when
        // both other tabs show their empty view.
        waitFor(() -> find(tabs.get(1), R.id.rl_no_record).getVisibility() + find(tabs.get(2), R.id.rl_no_record).getVisibility() == View.VISIBLE);
        // Pull-to-refresh keeps the keyword, and the first result stays checked.
        drag(refresh, 0, 6000);
        goods(tabs.get(0), "1", "杯", 1);
        assertTrue(cell(rv, 0).findViewById(R.id.tv_toggle).isSelected());
        // Stands for a deletion of tb1001 and jd2002. The event must empty the id string and
        // uncheck those goods in both maps.
        LiveGoodsManageFragment.goodsIDs = "tb1001,jd2002";
        EventBus.getDefault().post("goods_delete_success");
        assertEquals("", LiveGoodsManageFragment.goodsIDs);
        assertEquals("[tb1005, tb1022]", checked(LiveCreateActivity.itemMultiState));
        assertEquals("[]", checked(LiveCreateActivity.itemSingleState));
        // The uncheck must also reach the visible list.
        waitFor(() -> !cell(rv, 0).findViewById(R.id.tv_toggle).isSelected());
    }

    @Test
    public void liveMineShowsTheUserByRoleOpensToolsAndOrdersAndReloads() throws Exception {
        // Opens as the audience user, whose page must show seed user 2.
        LiveMineFragment mine = mine(false);
        // Switches to the anchor, and the "login" event must reload the page for user 1.
        storeUser(true);
        EventBus.getDefault().post("login");
        assertMine(mine, 1);
        ViewGroup tools = find(mine, R.id.rv_live_mine_tool), orders = find(mine, R.id.rv_live_mine_order);
        // The anchor's first three tools open these screens in order.
        Class<?>[] screens = {MineAddressActivity.class, LiveCreateActivity.class, MineLiveListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertOpens(screens[i], tools.getChildAt(i));
        }
        // The five order cells open the order list with parentPos 1 to 5, and the header row opens
        // it with 0.
        for (int i = 0; i < 5; i++) {
            assertEquals(i + 1, assertOpens(MineGoodsOrderListActivity.class, orders.getChildAt(i)).getIntExtra("parentPos", -1));
        }
        assertEquals(0, assertOpens(MineGoodsOrderListActivity.class, find(mine, R.id.rl_live_order)).getIntExtra("parentPos", -1));
        // Back to the audience user: pulling down must redraw the page for user 2.
        storeUser(false);
        drag(find(mine, R.id.smartRefresh), 0, 1200);
        assertMine(mine, 2);
    }

    /**
     * Stores the seed user, starts MainActivity and waits until its first fragment, the live
     * section, shows four bottom-bar items.
     */
    private LiveMainFragment live(boolean anchor) {
        storeUser(anchor);
        LiveMainFragment live = (LiveMainFragment) start(MainActivity.class, null).getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> live.getView() != null && ((ViewGroup) find(live, R.id.recycler)).getChildCount() == 4);
        return live;
    }

    /**
     * Opens the live section, taps the bottom-bar item at position, and returns the first child
     * fragment of the requested type.
     */
    private <T extends Fragment> T page(boolean anchor, int position, Class<T> type) {
        LiveMainFragment live = live(anchor);
        ((ViewGroup) find(live, R.id.recycler)).getChildAt(position).performClick();
        return child(live, type);
    }

    private LiveShopFragment shop() {
        LiveShopFragment shop = page(true, 1, LiveShopFragment.class);
        // Waits until the category tabs have added pages beyond the featured one.
        waitFor(() -> shop.getChildFragmentManager().getFragments().size() > 1);
        return shop;
    }

    private LiveMineFragment mine(boolean anchor) throws Exception {
        LiveMineFragment mine = page(anchor, 3, LiveMineFragment.class);
        // Checks that the page shows seed user 1 (anchor) or 2 (audience) before handing it back.
        assertMine(mine, anchor ? 1 : 2);
        return mine;
    }

    /** Waits until the mine page shows seed user `id`: header, anchor rows, tools by role and order counts. */
    private void assertMine(LiveMineFragment mine, int id) throws Exception {
        JSONObject u = seed("users", "id", id).get(0), info = u.getJSONObject("live");
        // isPlay 1 marks an anchor; only then are the live id, fans and likes rows expected.
        boolean anchor = info.getIntValue("isPlay") == 1;
        // Counts orders per status 0 to 4, e.g. liveOrders [1, 3, 3] gives [0, 1, 0, 2, 0].
        int[] counts = new int[5];
        u.getJSONArray("liveOrders").forEach(status -> counts[(Integer) status]++);
        // Builds one expected string in the same order that the lambda below reads the screen.
        String want = u.getString("nickName") + u.getString("phone") + (anchor ? ":" + info.get("liverId") + info.get("fans") + "关注"
                + info.get("support") + "获赞" : "") + names(anchor ? R.array.tab_live_mine_anchor_tool_title : R.array.tab_live_mine_audience_tool_title)
                + names(R.array.tab_live_order_title) + Arrays.toString(counts);
        waitForEquals(want, () -> {
            View v = mine.getView();
            ViewGroup orders = v.findViewById(R.id.rv_live_mine_order);
            String liveId = text(v, R.id.tv_live_user_id);
            // The live id is compared from its ':' on, so any label before it is ignored. Hidden
            // rows add nothing, matching the audience case, where the expected string leaves them
            // out.
            return text(v, R.id.tv_live_user_name) + text(v, R.id.tv_live_user_number)
                    + (v.findViewById(R.id.tv_live_user_id).isShown() ? liveId.substring(liveId.indexOf(':')) : "")
                    + (v.findViewById(R.id.rl_anchor_attention_root).isShown() ? text(v, R.id.tv_live_user_attention) + text(v, R.id.tv_live_user_praised) : "")
                    + texts(v.findViewById(R.id.rv_live_mine_tool), R.id.tv_name) + texts(orders, R.id.tv_name) + texts(orders, R.id.tv_count);
        });
    }

    private List<String> names(int array) {
        return Arrays.asList(context.getResources().getStringArray(array));
    }

    private LiveCreateActivity createLive() throws Exception {
        ViewGroup tools = find(mine(true), R.id.rv_live_mine_tool);
        // Opens the anchor's mine page, checks that tool 1 starts LiveCreateActivity, and starts
        // it with that same intent.
        return start(LiveCreateActivity.class, assertOpens(LiveCreateActivity.class, tools.getChildAt(1)));
    }

    private LiveGoodsSelectedActivity picker(Activity create, int button, String tag) {
        Intent pick = assertOpens(LiveGoodsSelectedActivity.class, create.findViewById(button));
        // The tag extra chooses single or multi choice.
        assertEquals(tag, pick.getStringExtra("tag"));
        return start(LiveGoodsSelectedActivity.class, pick);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Newest first, so remove(0) in a test closes the latest screen.
        open.add(0, c);
        return c.get();
    }

    /** Waits for `pages` pages (20 each) of the anchor's goods from `source` named with `keyword`, and checks the names. */
    private static RecyclerView goods(Fragment page, String source, String keyword, int pages) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject g : seed("collections", "src", source)) {
            // Keeps seed order and stops at 20 names per loaded page, e.g. pages 2 allows up to 40
            // matches.
            if (g.getString("name").contains(keyword) && names.size() < 20 * pages) {
                names.add(g.getString("name"));
            }
        }
        RecyclerView rv = find(page, R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == names.size());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), text(cell(rv, i), R.id.tv_name));
        }
        return rv;
    }

    private static String checked(Map<String, LiveGoodsSelectedBean.DataBean> state) {
        // Ids whose entries are checked, sorted, as a list string such as "[tb1001, tb1005]".
        // Unchecked entries left in the map are ignored.
        return state.keySet().stream().filter(id -> state.get(id).isChecked()).sorted().collect(Collectors.toList()).toString();
    }

    private static Set<Integer> favourites() throws Exception {
        return new HashSet<>(seed("users", "id", 1).get(0).getJSONArray("favorites").toJavaList(Integer.class));
    }

    private static void assertGoods(View cell, JSONObject product, Set<Integer> favs) {
        boolean fav = favs.contains(product.getIntValue("id"));
        // One string covers the name, the price with a ¥ prefix, the toggle label and the selected
        // state, e.g. a saved product ends with " ♥ 已收藏 true".
        assertEquals(product.getString("name") + " ¥" + product.getString("price") + (fav ? " ♥ 已收藏 true" : " ♡ 收藏 false"),
                text(cell, R.id.tv_name) + " " + text(cell, R.id.tv_price) + " " + text(cell, R.id.tv_toggle) + " "
                        + cell.findViewById(R.id.tv_toggle).isSelected());
    }

    /** The views take the first slide's colour, then each next one's as the banner turns every 5 s, round to the first. */
    private static void bannerTurns(List<JSONObject> slides, View... views) {
        // Waits until the first view shows the first slide's colour, since the data loads
        // asynchronously.
        waitFor(() -> colour(views[0]) == Color.parseColor(slides.get(0).getString("color")));
        // Makes slides.size()+1 checks: the first with no time passed, then one after each 5 s
        // step, so the last check wraps back to slide 0 through i % size.
        for (int i = 0; i <= slides.size(); i++) {
            // idleFor advances the looper's simulated clock, so the 5 s pass without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i > 0 ? 5 : 0));
            for (View v : views) {
                assertEquals(Color.parseColor(slides.get(i % slides.size()).getString("color")), colour(v));
            }
        }
    }

    private static int colour(View v) {
        // A view without a plain colour background counts as 0.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    /** Seed entries of `list` whose `key` is or holds `value` (all for a null key). */
    private static List<JSONObject> seed(String list, String key, Object value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed().getJSONArray(list)) {
            // A null key selects every entry.
            Object v = key == null ? null : ((JSONObject) o).get(key);
            // Matches when the field equals value or is an array that contains it, so a product
            // listed under several categories is found for each of them.
            if (key == null || value.equals(v) || v instanceof JSONArray && ((JSONArray) v).contains(value)) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private Intent assertOpens(Class<?> screen, View tap) {
        ShadowApplication app = shadowOf((Application) context);
        // Drains intents started earlier, so the one checked below comes from this tap.
        while (app.getNextStartedActivity() != null) {
            continue;
        }
        tap.performClick();
        // Only the first activity started by the tap is checked.
        Intent started = app.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static <T> T child(Fragment parent, Class<T> type) {
        // The first attached child fragment of that type; it throws if there is none.
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static <T extends View> T find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texts(ViewGroup g, int id) {
        // Reads the text of id from each child in order, as a list string such as "[a, b]".
        return IntStream.range(0, g.getChildCount()).mapToObj(i -> text(g.getChildAt(i), id)).collect(Collectors.toList()).toString();
    }

    private static View cell(RecyclerView rv, int position) {
        // Scrolls first so a holder exists even for off-screen positions, then waits for layout to
        // bind it.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * On timeout, repeats the comparison with assertEquals, so the failure shows the expected and
     * shown text instead of a bare timeout.
     */
    private static void waitForEquals(String want, Supplier<String> shown) {
        try {
            waitFor(() -> want.equals(shown.get()));
        } catch (AssertionError e) {
            assertEquals(want, shown.get());
        }
    }
}
