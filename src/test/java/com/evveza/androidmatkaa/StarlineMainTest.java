package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

import stub.StubServer;

/**
 * Tests the home screen StarlineMain end to end under Robolectric against StubServer, using a
 * fixed clock set in setUp. Each test writes "mobile" and "session" into preferences, opens the
 * screen through Host, which waits for the load and passes the app lock, and then checks views,
 * dialogs, toasts and started intents. tearDown closes every activity and stops the server so the
 * next test starts fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class StarlineMainTest {

    StubServer server;
    SharedPreferences preferences;
    ActivityController<StarlineMain> controller;
    StarlineMain home;

    @Before
    public void setUp() throws Exception {
        // A fixed clock gives every run the same instant, which the Open and Closed tile
        // assertions depend on.
        server = Host.serve(Clock.fixed(Instant.parse("2026-12-18T14:30:00Z"), ZoneOffset.UTC));
        // Host.login commits these values, so StarlineMain finds them on its first onCreate.
        preferences = Host.login("9876543210", "s1");
    }

    @After
    public void tearDown() {
        Host.closeAll();
        // Stopping the server frees the port, so the next test's StubServer can bind it again.
        server.stop();
    }

    /**
     * Can be called again in the same test to load a fresh screen after changing server data or
     * preferences. Host.unlock returns at once if the lock is already open.
     */
    private void open() throws Exception {
        controller = Host.start();
        home = controller.get();
        Host.unlock(home);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recently shown dialog, which is the one the last click opened.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call removes one intent from the queue of started activities, so calls must follow the
     * clicks one for one and in order.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * findViewByPosition returns null for positions that are not laid out, so this only works for
     * tiles that are on screen.
     */
    private String tile(int position, int id) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        return ((TextView) grid.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * Logout, a disabled account and an expired session all end this way: "mobile" is cleared,
     * splash is started and the home screen is finishing.
     */
    private void assertSentToSplash() {
        assertNull(preferences.getString("mobile", null));
        assertEquals(splash.class.getName(), next().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeLoadShowsTheReplyAndRefreshes() throws Exception {
        open();
        // The stub's reply for this login fills the header and drawer. Both contact numbers are
        // shown with the +91 prefix.
        assertEquals("1250", text(R.id.balance));
        assertEquals("Ravi Kumar", text(R.id.name));
        assertEquals("9876543210", text(R.id.mobile));
        assertEquals("+919811122233", text(R.id.whatsapp_number));
        assertEquals("+919811144455", text(R.id.whatsapp_number2));
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // The grid has two columns, and the day list has four markets from the stub.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Starline 10 AM", tile(0, R.id.tile_name));
        assertEquals("10:00", tile(0, R.id.tile_time));
        assertEquals("128-1", tile(0, R.id.tile_result));
        // Tile 0 reads Closed here while tile 2 reads Open in the next test, which covers both
        // label branches of adapter_timings.
        assertEquals("Closed", tile(0, R.id.tile_status));
        assertEquals(View.GONE, home.findViewById(R.id.loading_gif).getVisibility());
        // The load also caches the wallet and gateway flag. The wallet key is the one
        // cachedValuesShowBeforeTheReply seeds by hand.
        assertEquals("1250", preferences.getString("wallet", null));
        assertEquals("1", preferences.getString("is_gateway", null));

        // Counting Volley dispatcher threads before and after a reload checks that resuming does
        // not start a new set of network threads.
        long dispatchers = volleyDispatchers();
        // Editing the stub's live data changes its next reply without a restart. The balance only
        // reaches 2000 if pause and resume start a fresh load.
        server.data.getJSONArray("users").getJSONObject(0).put("wallet", "2000");
        controller.pause().resume();
        Host.waitFor(() -> text(R.id.balance).equals("2000"));
        assertTrue(volleyDispatchers() <= dispatchers);
    }

    /**
     * Volley runs each network dispatcher as its own Thread subclass, so this counts the network
     * threads of every live request queue.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void marketStillAheadOfTheClockShowsOpen() throws Exception {
        open();
        // A market whose time is still ahead of the fixed clock shows Open, with a placeholder
        // result.
        assertEquals("Open", tile(2, R.id.tile_status));
        assertEquals("***-*", tile(2, R.id.tile_result));
    }

    @Test
    public void disabledAccountIsSentToSplash() throws Exception {
        // The stub treats this login as disabled, so the screen shows the toast and resets before
        // any unlock is tried.
        preferences = Host.login("9000000000", "s3");
        home = Host.start().get();
        assertTrue(ShadowToast.showedToast("Your account temporarily disabled by admin"));
        assertSentToSplash();
    }

    @Test
    public void expiredSessionIsSentToSplash() throws Exception {
        // A session the stub does not know produces the expiry toast and the same reset to splash.
        preferences = Host.login("9876543210", "old");
        home = Host.start().get();
        assertTrue(ShadowToast.showedToast("Session expired ! Please login again"));
        assertSentToSplash();
    }

    @Test
    public void verifyShowsOrHidesTheWalletEntries() throws Exception {
        open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.withdraw).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_money).getVisibility());

        // A second login, opened in the same test, must hide all six wallet and play entries at
        // once.
        Host.login("9123456780", "s2");
        open();
        for (int id : new int[]{R.id.withdraw, R.id.add_money, R.id.wallet_view, R.id.play_starline, R.id.play_delhi, R.id.transfer_coins}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void messagePopupShowsOncePerSerialNumber() throws Exception {
        open();
        // The message dialog is found by its msg view, which the lock's session dialog does not
        // have.
        Dialog popup = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.msg) != null).findFirst().get();
        assertEquals("Results at every hour", ((TextView) popup.findViewById(R.id.msg)).getText().toString());
        ImageView image = popup.findViewById(R.id.img);
        // The image arrives through Glide on another thread, so the test polls until a drawable is
        // set.
        Host.waitFor(() -> image.getDrawable() != null);
        // The shown serial number is recorded as "msg7" set to "done". A second open with the same
        // number must show no extra dialog.
        assertEquals("done", preferences.getString("msg7", null));
        int shown = ShadowDialog.getShownDialogs().size();

        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void emptyMessagesOrAMissingKeyStillEndTheLoad() throws Exception {
        // An empty msgs array must still finish the load, with the numbers filled and the loading
        // image hidden.
        server.data.put("msgs", new org.json.JSONArray());
        open();
        assertEquals("+919811122233", text(R.id.whatsapp_number));
        assertEquals(View.GONE, home.findViewById(R.id.loading_gif).getVisibility());

        // Removing homeline from the reply makes the load fail with a toast. With no cached
        // whatsapp2, the dial intent carries only the "tel:" scheme. After a resume, the refresh
        // spinner must still stop.
        server.data.getJSONObject("reply").remove("homeline");
        preferences.edit().remove("whatsapp2").commit();
        open();
        assertEquals("Something went wrong ! Please try again", ShadowToast.getTextOfLatestToast());
        click(R.id.whatsapp);
        dialog().findViewById(R.id.whatsapp).performClick();
        assertEquals("tel:", next().getDataString());
        SwipeRefreshLayout refresh = home.findViewById(R.id.swiperefresh);
        refresh.setRefreshing(true);
        controller.pause().resume();
        Host.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void bannersFillTheSliderOrHideIt() throws Exception {
        // The stub's two banners fill the slider. Without an images key, the second open hides the
        // slider.
        open();
        ViewPager slider = home.findViewById(R.id.imageSlider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(2, slider.getAdapter().getCount());
        // The first page is the ImageView built by SliderAdapter. It gets a drawable only after
        // Glide finishes.
        ImageView page = (ImageView) slider.getChildAt(0);
        Host.waitFor(() -> page.getDrawable() != null);

        server.data.remove("images");
        open();
        assertEquals(View.GONE, home.findViewById(R.id.imageSlider).getVisibility());
    }

    @Test
    public void unreachableServerSaysSo() throws Exception {
        // The server is stopped before the screen is built, so the request fails and the
        // connection toast must appear. No unlock is tried.
        server.stop();
        controller = Host.build(StarlineMain.class, null);
        Host.waitFor(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cachedValuesShowBeforeTheReply() throws Exception {
        // With no cached wallet, the balance shows a placeholder, and no reply ever replaces it
        // here.
        server.stop();
        home = Host.build(StarlineMain.class, null).get();
        assertEquals("Loading", text(R.id.balance));

        // Cached values appear at once without a reply. The number gets the same +91 prefix that
        // constant.getWhatsapp uses in its chat URL.
        preferences.edit().putString("wallet", "900").putString("whatsapp", "9811100000").commit();
        home = Host.build(StarlineMain.class, null).get();
        assertEquals("900", text(R.id.balance));
        assertEquals("+919811100000", text(R.id.whatsapp_number));
    }

    @Test
    public void tabsSwapTheListsAndHighlight() throws Exception {
        // The night tab swaps in a two-market list and moves the white highlight to itself. The
        // day tab brings back four markets and its own highlight.
        open();
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        TextView day = home.findViewById(R.id.starline_day);
        TextView night = home.findViewById(R.id.starline_night);
        click(R.id.starline_night);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(home.getColor(R.color.white), night.getCurrentTextColor());
        assertEquals(home.getColor(R.color.back), day.getCurrentTextColor());
        click(R.id.starline_day);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(home.getColor(R.color.white), day.getCurrentTextColor());
    }

    @Test
    public void infoDialogOpensTheLinks() throws Exception {
        // The group links are read from preferences rather than the reply, so they must be stored
        // before open.
        preferences.edit().putString("whatshapp_group", "https://chat.example/w").putString("telegram_group", "https://t.example/g").commit();
        open();
        click(R.id.info);
        Dialog info = dialog();
        info.findViewById(R.id.whatsapp_call).performClick();
        assertEquals("https://chat.example/w", next().getDataString());
        info.findViewById(R.id.whatsapp).performClick();
        assertEquals("https://t.example/g", next().getDataString());
        // The result entry opens constant.project_root in a view intent, and the notice entry
        // starts the notice screen.
        info.findViewById(R.id.result).performClick();
        assertEquals(constant.project_root, next().getDataString());
        info.findViewById(R.id.notice).performClick();
        assertEquals(notice.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void darkModeSwitchFlipsAndRecreates() throws Exception {
        // The switch stores "dark_mode" as "1", the key Application reads at start, and sets night
        // mode. It then recreates the screen, leaving this instance finishing or destroyed.
        open();
        click(R.id.dark_switch);
        assertEquals("1", preferences.getString("dark_mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.isFinishing() || home.isDestroyed());
    }

    @Test
    public void resultNotificationsSubscribeAndUnsubscribe() throws Exception {
        open();
        // Each click flips the stored "result" flag, first to "1" and then back to "0".
        click(R.id.not_icon);
        assertEquals("1", preferences.getString("result", null));
        click(R.id.not_icon);
        assertEquals("0", preferences.getString("result", null));
    }

    @Test
    public void contactEntriesOpenWhatsAppDialAndTelegram() throws Exception {
        // The telegram entry shows only while "telegram" is stored, and it opens the link stored
        // in "telegram_details".
        preferences.edit().putString("telegram", "1").putString("telegram_details", "https://t.example/c").commit();
        open();
        String chat = "https://wa.me/919811122233";
        // One button in the WhatsApp dialog opens the chat URL from constant.getWhatsapp. The
        // other starts ACTION_DIAL with the second stored number.
        click(R.id.whatsapp);
        dialog().findViewById(R.id.whatsapp_call).performClick();
        assertEquals(chat, next().getDataString());
        dialog().findViewById(R.id.whatsapp).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811144455", dial.getDataString());
        // Support reuses the chat URL, while call opens the Telegram link rather than a dialer.
        click(R.id.support);
        assertEquals(chat, next().getDataString());
        click(R.id.call);
        assertEquals("https://t.example/c", next().getDataString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.telegram).getVisibility());
        click(R.id.telegram);
        assertEquals("https://t.example/c", next().getDataString());

        preferences.edit().remove("telegram").commit();
        open();
        assertEquals(View.GONE, home.findViewById(R.id.telegram).getVisibility());
    }

    @Test
    public void chartChooserOpensTheChartPage() throws Exception {
        open();
        click(R.id.bid_history);
        dialog().findViewById(R.id.starline_night).performClick();
        Intent chart = next();
        // The href is built from constant.prefix plus the chart path and the market name. charts
        // must then load exactly that string.
        String href = constant.prefix + "/chart2/getChart.php?market=Starline Night";
        assertEquals(href, chart.getStringExtra("href"));
        charts page = Host.build(charts.class, chart).get();
        // charts sets a bare WebView as its content, so the WebView is the first child of the
        // content frame.
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(href, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void drawerAndBottomBarEntriesOpenTheirScreens() throws Exception {
        open();
        // Pairs a clickable view id with the screen class it must start. Several screens are
        // reachable from both the drawer and the bottom bar.
        Object[][] entries = {{R.id.wallet_view, deposit_money.class}, {R.id.add_money, deposit_money.class}, {R.id.add_points, deposit_money.class},
                {R.id.withdraw, withdraw.class}, {R.id.withdraw_points, withdraw.class}, {R.id.refer, earn.class}, {R.id.profile, Settings.class},
                {R.id.game_history, played.class}, {R.id.my_bids, played.class}, {R.id.rate_us, rate.class}, {R.id.game_rate, rate.class},
                {R.id.bank_details, WithdrawDetails.class}, {R.id.how_to_play, howot.class}, {R.id.contact_us, howot.class},
                {R.id.transfer_coins, TransferCoin.class}, {R.id.mpin, LockScreenReset.class}, {R.id.passbook, passbook.class},
                {R.id.passbook_nav, passbook.class}, {R.id.chart, chart_menu.class}, {R.id.funds, funds.class}, {R.id.funds_nav, funds.class},
                {R.id.videos, Videos.class}, {R.id.idea, SubmitIdea.class}, {R.id.spin, Spin.class}, {R.id.language, language.class}};
        for (Object[] entry : entries) {
            // click idles the main looper after each tap, so the intent is already queued when
            // next reads it.
            click((Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void starlineEntriesOpenTheirMarkets() throws Exception {
        open();
        // The first Starline entry passes constant.starlineMarket, which starline_timings shows as
        // its title. The second opens DelhiJodiMarkets with constant.starlineMarket2, and the
        // Delhi entry opens DelhiJodiMarkets too.
        click(R.id.play_starline);
        Intent starline = next();
        assertEquals(starline_timings.class.getName(), starline.getComponent().getClassName());
        assertEquals(constant.starlineMarket, Host.build(starline_timings.class, starline).get().getTitle());
        click(R.id.play_starline2);
        Intent second = next();
        assertEquals(DelhiJodiMarkets.class.getName(), second.getComponent().getClassName());
        assertEquals(constant.starlineMarket2, second.getStringExtra("market"));
        click(R.id.play_delhi);
        assertEquals(DelhiJodiMarkets.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheLink() throws Exception {
        open();
        click(R.id.share_now);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text is only required to contain the message with constant.link, so extra text
        // around it is allowed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download Starline and earn coins at home, Download link - " + constant.link));
    }

    @Test
    public void logoutClearsAndGoesToSplash() throws Exception {
        open();
        click(R.id.logout);
        assertSentToSplash();
    }

    /** Runs the drawer's slide, which a host without a display never draws. */
    private void settle(DrawerLayout drawer) {
        // Forty 20 ms steps give 800 ms of simulated time. computeScroll is called at each step to
        // move the drawer forward.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuAndBackWorkTheDrawerAndExitDialog() throws Exception {
        open();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // The menu button opens the drawer, and the first system back press closes it.
        click(R.id.back);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, further back presses show the exit dialog. No dismisses it and
        // keeps the screen, while yes finishes it.
        home.onBackPressed();
        home.onBackPressed();
        Dialog exit = dialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        dialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void appLockOpensLockScreenAndClosesOnUnlock() throws Exception {
        // Host.start does not pass the lock, so the session dialog is still up and cannot be
        // cancelled. Host.unlock then clicks it and skips on LockScreen.
        controller = Host.start();
        home = controller.get();
        assertTrue(Application.getIsLocked());
        assertFalse(shadowOf(Host.sessionDialog()).isCancelable());
        Host.unlock(home);
        assertFalse(Application.getIsLocked());
        assertNull(Host.sessionDialog());
        // Skipping records "is_pin_asked", the flag that the next test seeds by hand.
        assertEquals("true", preferences.getString("is_pin_asked", null));
    }

    @Test
    public void lockIsSkippedOnlyWhenAskedAndNoMpin() throws Exception {
        // With "is_pin_asked" set and no MPIN, no session dialog appears, even across a pause.
        // Once an MPIN is stored, a fresh screen shows the dialog again.
        preferences.edit().putString("is_pin_asked", "true").commit();
        Host.build(StarlineMain.class, null).pause();
        assertNull(Host.sessionDialog());

        preferences.edit().putString("mpin", "1234").commit();
        Host.build(StarlineMain.class, null);
        assertNotNull(Host.sessionDialog());
    }

    @Test
    public void tickerScrollsTheStoredText() throws Exception {
        // The ticker text comes from the stored "tet" value. A marquee only scrolls while its view
        // is selected, which is why the test checks isSelected.
        preferences.edit().putString("tet", "Results every hour").commit();
        open();
        TextView tet = home.findViewById(R.id.tet);
        assertEquals("Results every hour", tet.getText().toString());
        assertEquals(TextUtils.TruncateAt.MARQUEE, tet.getEllipsize());
        assertTrue(tet.isSelected());
    }
}
