/*
 * Drives the wallet of a logged-in seeded guide: balances, adding a domestic card by SMS code or
 * by a small test deposit, setting, changing and resetting the withdraw password, withdrawing to a
 * card or to a second payout account, unbinding, overseas accounts, and the bill lists. The
 * private helpers walk the same screens a user would, each click followed by next() to take the
 * screen it started. Checks read screen texts, toasts, the backend's guide JSON and its request
 * log. openWallet sets the home field that reopenWallet later clicks, so every test opens the
 * wallet through it first, and the @After step empties the static screen state between tests.
 */
package com.melvorix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvorix.driver.AppTestCase;
import com.melvorix.driver.R;
import com.melvorix.driver.fragment.WithDrawFragment;
import com.melvorix.driver.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletJobsTest extends AppTestCase {

    /**
     * The last four digits, 5678, are what the wallet and the account list show once this card is
     * bound.
     */
    private static final String CARD = "6222020012345678";
    /**
     * Used with certificate types 2 and 3, which lead to the small-deposit check instead of the
     * SMS path; it shows as 3456.
     */
    private static final String FOREIGN_HOLDER_CARD = "6228480099993456";
    /**
     * The SMS code for the card is read from the backend under area "86" and this phone.
     */
    private static final String RESERVED_PHONE = "13900000002";
    private static final String PAY_PASSWORD = "123456";

    /**
     * Set by openWallet and reused by reopenWallet, so it is only valid after openWallet ran in
     * the same test.
     */
    private HomePageActivity home;

    @After
    public void forgetScreens() {
        // The app keeps its screens in a static list and on the default EventBus; a test's screens
        // must not hear the next test's messages.
        for (Activity activity : AppUtil.activityList) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        // Clearing the list as well keeps the next test from finishing or reaching screens left by
        // this one.
        AppUtil.activityList.clear();
    }

    @Test
    public void walletShowsTheBalancesOfTheSettledOrder() {
        MyWallteActivity wallet = openWallet();
        // One settled order of 500.00 is the whole balance; after a full withdrawal a later test
        // expects 0.00 here and 500.00 in tv_free_account.
        assertEquals("¥ 500.00", text(wallet, R.id.tv_account_balance));
        assertEquals("¥ 500.00", text(wallet, R.id.tv_total_account));
        assertEquals("¥ 0.00", text(wallet, R.id.tv_free_account));
        assertEquals("请选择提现账号", text(wallet, R.id.tv_bank_number));
    }

    @Test
    public void bankCardIsAddedWithTheIdCard() {
        MyWallteActivity wallet = openWallet();
        Activity success = addCardWithIdCard(wallet);
        assertTrue(visibleTexts(success.getWindow().getDecorView()).contains("您已成功添加中国工商银行"));
        assertTrue(guide().getAsJsonObject("bankAccount").get("active").getAsBoolean());
        assertEquals(CARD, guide().getAsJsonObject("bankAccount").get("bankCardNo").getAsString());
    }

    @Test
    public void unknownCardIsRefused() {
        MyWallteActivity wallet = openWallet();
        Activity form = openAddCard(wallet);
        // Certificate type 1 is the first entry in the picker; this card number is one the backend
        // does not accept.
        fillCardForm(form, "6200000011112222", 1);
        click(form, R.id.tv_next_step);
        assertEquals("该卡号不支持", toast());
        // No new screen and no bankAccount on the backend show that the refusal stopped the flow
        // at the form.
        assertNull(next());
        assertNull(guide().get("bankAccount"));
    }

    @Test
    public void withdrawPasswordIsSetTheFirstTimeAndTheCardBecomesTheWithdrawAccount() {
        MyWallteActivity wallet = openWallet();
        Activity cardAdded = addCardWithIdCard(wallet);
        click(cardAdded, R.id.tv_set_password);
        Activity first = next();
        // Typing the full password moves to the next screen by itself, so next() picks up the
        // confirm screen without a button click.
        type(first, R.id.pay_edt_password, "123456");
        Activity confirm = next();
        // A mismatch keeps the confirm screen open with a toast, so the retry below types on the
        // same screen.
        type(confirm, R.id.pay_edt_password, "654321");
        assertEquals("两次密码输入不一致", toast());
        type(confirm, R.id.pay_edt_password, "123456");
        Activity done = next();
        assertTrue(done instanceof SetWithDrawPasswordSuccessActivity);
        assertEquals("123456", guide().get("withdrawPassword").getAsString());
        click(done, R.id.tv_set_password_finish);
        // The finish button closes the success, confirm and card-added screens in one go but
        // leaves home and the wallet.
        assertTrue(done.isFinishing() && confirm.isFinishing() && cardAdded.isFinishing());
        assertFalse(home.isFinishing() || wallet.isFinishing());
        assertTrue(wallet.findViewById(R.id.rl_billing_details_layout).isShown());
        // Back on the wallet, the newly set card is the withdraw account, labelled by bank name
        // and the card's last four digits.
        assertEquals("(中国工商银行)5678", text(wallet, R.id.tv_bank_number));
    }

    @Test
    public void withdrawToTheBankCardLowersTheBalance() {
        MyWallteActivity wallet = walletWithCardAndPassword();
        EditText amount = wallet.findViewById(R.id.edt_get_money_count);
        // Appending one character at a time exercises the per-keystroke filter: "12.345" becomes
        // "12.34" because a third decimal is dropped.
        for (char c : "12.345".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("12.34", amount.getText().toString());
        // 600 is above the 500.00 balance, yet the error shows only after the password is typed in
        // the dialog.
        type(wallet, R.id.edt_get_money_count, "600");
        click(wallet, R.id.tv_get_money);
        typeInDialog(PAY_PASSWORD);
        assertEquals("提现金额超出可提现余额", toast());
        // Cancel closes the password dialog so the next withdrawal opens a fresh one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancle_with_draw));

        // The withdraw-all action fills the whole balance, formatted with two decimals.
        click(wallet, R.id.tv_all_withdraw);
        assertEquals("500.00", text(wallet, R.id.edt_get_money_count));
        click(wallet, R.id.tv_get_money);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("¥500.00"));
        // A wrong password gives a toast and keeps the dialog, so the correct one is typed into
        // the same dialog.
        typeInDialog("000000");
        assertEquals("提现密码错误", toast());
        typeInDialog(PAY_PASSWORD);
        Activity sent = next();
        assertTrue(sent instanceof SendWithDrawSuccessActivity);
        assertEquals("¥ 500.00", text(sent, R.id.tv_can_with_draw_money));
        assertEquals("¥ 2.00", text(sent, R.id.tv_fees));
        assertEquals("中国工商银行(" + CARD + ")", text(sent, R.id.tv_bank_names));
        // The expected arrival date is now plus 3 days of milliseconds, formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L)),
                text(sent, R.id.tv_arrived_tme));

        // Reopening refetches the balances: 500.00 moves from the balance to tv_free_account.
        MyWallteActivity again = reopenWallet();
        assertEquals("¥ 0.00", text(again, R.id.tv_account_balance));
        assertEquals("¥ 500.00", text(again, R.id.tv_free_account));
    }

    @Test
    public void withdrawToPayoneerShowsTheUsdQuoteFirst() {
        MyWallteActivity wallet = openWallet();
        // The first visit only requests a bind address; the backend then approves the account so
        // the second visit can choose it.
        askPayoneerBindAddress(openSelect(wallet));
        backend.approvePayoneer(backend.guideIdOf(AREA, PHONE), "guide@example.com");
        Activity select = openSelect(wallet);
        // Choosing an account with no withdraw password yet shows a dialog whose button opens the
        // two password screens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_with_pass));
        click(setPassword(PAY_PASSWORD), R.id.tv_set_password_finish);
        click(select, R.id.rl_bind_payoneer_inner_layout);
        assertEquals("(Payoneer) guide@example.com", text(wallet, R.id.tv_bank_number));

        // For 71 the dialog must show the backend's quote: a 3.00 dollar fee and 10.00 dollars
        // expected; the test does not compute these numbers.
        type(wallet, R.id.edt_get_money_count, "71");
        click(wallet, R.id.tv_get_money);
        java.util.List<String> quote = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The whole list is the failure message, so a mismatch shows what the dialog did hold.
        assertTrue(quote.toString(), quote.contains("提现手续费：3.00美元") && quote.contains("预计到账：10.00 美元"));
        typeInDialog(PAY_PASSWORD);
        Activity sent = next();
        assertEquals("Payoneer结算中", text(sent, R.id.tv_plat_tips));
        assertEquals("Payoneer (guide@example.com)", text(sent, R.id.tv_bank_names));
    }

    @Test
    public void withdrawPasswordIsChangedAfterTheOldOneIsVerified() {
        MyWallteActivity wallet = walletWithCardAndPassword();
        click(wallet, R.id.rl_billing_details_layout);
        Activity center = next();
        // The bind-card row is hidden once a card is bound.
        assertFalse(center.findViewById(R.id.rl_bind_card_layout).isShown());
        click(center, R.id.rl_change_with_draw_password_layout);
        // A wrong old password shows an error line inside the dialog instead of moving on.
        typeInDialog("000000");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_tips).isShown());
        typeInDialog(PAY_PASSWORD);
        assertTrue(setPassword("246810") instanceof SetWithDrawPasswordSuccessActivity);
        assertEquals("246810", guide().get("withdrawPassword").getAsString());
        // One init from walletWithCardAndPassword and one update prove the change did not set the
        // password up again.
        assertEquals(1, requests("/password/init"));
        assertEquals(1, requests("/password/update"));
    }

    @Test
    public void withdrawPasswordIsResetBySms() {
        MyWallteActivity wallet = walletWithCardAndPassword();
        click(wallet, R.id.rl_billing_details_layout);
        Activity center = next();
        click(center, R.id.rl_forget_with_draw_password_layout);
        Activity reset = next();
        // The reset screen fills the phone as "+", the area, two spaces and the number.
        assertEquals("+" + AREA + "  " + PHONE, text(reset, R.id.edt_phone_number));
        click(reset, R.id.tv_get_vcode);
        type(reset, R.id.edt_vCode, backend.lastCaptcha(AREA, PHONE));
        click(reset, R.id.tv_next_step);
        assertTrue(setPassword("135790") instanceof SetWithDrawPasswordSuccessActivity);
        assertEquals("135790", guide().get("withdrawPassword").getAsString());
        assertEquals(1, requests("/password/init"));
        assertEquals(1, requests("/password/reset"));
    }

    @Test
    public void bankCardIsAddedWithAnotherCertificateByTheMicroDeposit() {
        MyWallteActivity wallet = openWallet();
        Activity form = openAddCard(wallet);
        fillCardForm(form, FOREIGN_HOLDER_CARD, 2);
        click(form, R.id.tv_next_step);
        Activity deposit = next();
        assertTrue(deposit instanceof BindCardWithoutIdCardActivity);
        // Closes the dialog shown on arriving at the deposit screen so its fields can be used.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("中国农业银行 借记卡", text(deposit, R.id.tv_card_type_name));
        // The amount to type is the one the backend deposited for this guide.
        type(deposit, R.id.edt_money_number, backend.microDeposit(backend.guideIdOf(AREA, PHONE)));
        click(deposit, R.id.tv_next_step);
        Activity cardAdded = next();
        assertTrue(cardAdded instanceof BindCradSuccessActivity);
        assertTrue(guide().getAsJsonObject("bankAccount").get("active").getAsBoolean());
        click(cardAdded, R.id.tv_set_password);
        click(setPassword(PAY_PASSWORD), R.id.tv_set_password_finish);
        assertEquals("(中国农业银行)3456", text(wallet, R.id.tv_bank_number));
    }

    @Test
    public void inactiveCardShowsItsOverlayAndOpensTheRebind() {
        MyWallteActivity wallet = openWallet();
        Activity form = openAddCard(wallet);
        // Backing out right after the form leaves the card bound but not yet confirmed by the
        // deposit.
        fillCardForm(form, FOREIGN_HOLDER_CARD, 3);
        click(form, R.id.tv_next_step);
        click(next(), R.id.back_btn);
        Activity select = openSelect(wallet);
        // Opening the account list with such a card gives the toast and shows the overlay and
        // rebind action.
        assertEquals("请输入银行卡收到的打款金额完成验证", toast());
        assertTrue(select.findViewById(R.id.iv_mengban).isShown());
        assertTrue(select.findViewById(R.id.tv_rebind_card).isShown());
        // Tapping the overlay reopens the deposit check for the same card.
        click(select, R.id.iv_mengban);
        Activity rebind = next();
        assertEquals("中国农业银行 借记卡", text(rebind, R.id.tv_card_type_name));
    }

    @Test
    public void cardIsChosenAndUnboundAfterThePassword() {
        MyWallteActivity wallet = walletWithCardAndPassword();
        Activity select = openSelect(wallet);
        assertEquals("尾号(5678)", text(select, R.id.tv_bank_number));
        // With a card bound, tapping the card area chooses it and closes the list instead of
        // opening the add form.
        click(select, R.id.rl_add_bank_layout);
        assertTrue(select.isFinishing());
        assertEquals("(中国工商银行)5678", text(wallet, R.id.tv_bank_number));

        select = openSelect(wallet);
        assertTrue(select.findViewById(R.id.rl_management_layout).isShown());
        assertFalse(select.findViewById(R.id.tv_rebind_card).isShown());
        // Management mode changes the label and shows the unbind action, which reuses the
        // tv_rebind_card view.
        click(select, R.id.rl_management_layout);
        assertEquals("完成", text(select, R.id.tv_manager_card));
        assertTrue(select.findViewById(R.id.tv_rebind_card).isShown());
        click(select, R.id.tv_rebind_card);
        typeInDialog(PAY_PASSWORD);
        assertEquals("解绑成功", toast());
        assertNull(guide().get("bankAccount"));
        assertEquals("请选择提现账号", text(wallet, R.id.tv_bank_number));
        // The unbound card is no longer there to choose: the card area asks for a new one.
        click(select, R.id.rl_add_bank_layout);
        // With no card left, the same tap keeps the list open and opens the add-card form.
        assertFalse(select.isFinishing());
        assertTrue(next() instanceof AddBankPageActivity);
        assertEquals("请选择提现账号", text(wallet, R.id.tv_bank_number));
    }

    @Test
    public void payoneerBindAddressIsLoadedAndTheAccountAwaitsApproval() {
        MyWallteActivity wallet = openWallet();
        Activity select = openSelect(wallet);
        // The waiting label is hidden before any bind request exists.
        assertFalse(select.findViewById(R.id.tv_wait_paynoeer_status).isShown());
        ProtocolActivity protocol = askPayoneerBindAddress(select);
        String account = guide().getAsJsonObject("payoneer").get("payoneerAccountId").getAsString();
        // The page URL is built from the backend's base URL and the account id it stored for this
        // guide.
        assertEquals(backend.baseUrl() + "/payoneer/register?account=" + account,
                shadowOf((WebView) protocol.findViewById(R.id.web_protocol)).getLastLoadedUrl());
        select = openSelect(wallet);
        // Closes the dialog shown on reopening the list before the waiting label is checked.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(select.findViewById(R.id.tv_wait_paynoeer_status).isShown());
        click(select, R.id.rl_bind_payoneer_inner_layout);
        // An account that is still unapproved cannot be chosen and gives a toast instead.
        assertEquals("当前payoneer账户未审核通过，请稍后重试", toast());
    }

    @Test
    public void overseasCardIsAddedFromTheAccountScreen() {
        MyWallteActivity wallet = openWallet();
        Activity select = openSelect(wallet);
        click(select, R.id.rl_add_foregin_bank_layout);
        Activity form = next();
        assertTrue(form instanceof AddCasForeignCardActivity);
        click(form, R.id.rl_open_bank_country_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        // The country is chosen by its exact label among the displayed values, so the picker's
        // text must match the string here.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf("新加坡"));
        click(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
        type(form, R.id.edt_foreigen_acoount_name, "0123456789");
        type(form, R.id.edt_foreigen_acoount_user_name, "ZHANG WEI");
        type(form, R.id.edt_foreigen_acoount_code, "DBSSSGSG");
        click(form, R.id.tv_bind_foregin_card);
        Activity added = next();
        assertEquals("您已成功添加新加坡(当地)银行储蓄卡", text(added, R.id.tv_card_name));
        com.google.gson.JsonObject cas = guide().getAsJsonArray("casAccounts").get(0).getAsJsonObject();
        // The backend stores the country's English name although the picker showed a Chinese
        // label.
        assertEquals("Singapore", cas.get("country").getAsString());
        assertEquals("0123456789", cas.get("accountNumber").getAsString());
        assertEquals("DBSSSGSG", cas.get("swiftCode").getAsString());
    }

    @Test
    public void ukCardSendsEachCodeUnderTheKeyItsHintNames() {
        Activity select = openSelect(openWallet());
        click(select, R.id.rl_add_foregin_bank_layout);
        Activity form = next();
        // Switching to a country with one code field and back checks that the hints and the keys
        // they name are set again each time.
        pickBankCountry(form, "英国");
        pickBankCountry(form, "香港");
        assertFalse(form.findViewById(R.id.rl_foregin_code1).isShown());
        pickBankCountry(form, "英国");
        type(form, R.id.edt_foreigen_acoount_name, "GB29NWBK60161331926819");
        type(form, R.id.edt_foreigen_acoount_user_name, "ZHANG WEI");
        // The fields are found by hint, not id, since the id that carries each hint is what this
        // test checks.
        withHint(form, "SORT Code").setText("601613");
        withHint(form, "SWIFT Code").setText("NWBKGB2L");
        // Lets the text changes run before the form is sent.
        settle();
        click(form, R.id.tv_bind_foregin_card);
        com.google.gson.JsonObject cas = guide().getAsJsonArray("casAccounts").get(0).getAsJsonObject();
        assertEquals("601613", cas.get("sortCode").getAsString());
        assertEquals("NWBKGB2L", cas.get("swiftCode").getAsString());
    }

    private static void pickBankCountry(Activity form, String country) {
        click(form, R.id.rl_open_bank_country_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(country));
        click(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
    }

    private static TextView withHint(Activity form, String hint) {
        // Only shown fields count; String.valueOf turns a null hint into "null", which matches
        // neither hint asked for.
        for (int id : new int[]{R.id.edt_foreigen_acoount_code, R.id.edt_foreigen_acoount_code1}) {
            TextView field = form.findViewById(id);
            if (field.isShown() && hint.equals(String.valueOf(field.getHint()))) {
                return field;
            }
        }
        throw new AssertionError("no field hinted " + hint);
    }

    @Test
    public void billsShowTheJournalByMonthAndTheWithdrawRecords() {
        MyWallteActivity wallet = walletWithCardAndPassword();
        // Withdrawing 100 of 500.00 leaves 400.00 for the journal checks below.
        type(wallet, R.id.edt_get_money_count, "100");
        click(wallet, R.id.tv_get_money);
        typeInDialog(PAY_PASSWORD);
        // Finishing the success screen lets reopenWallet start a new wallet from home.
        next().finish();
        wallet = reopenWallet();
        click(wallet, R.id.ll_cash_withdrawal_layout);
        BillingDetailsActivity bills = next();
        TabLayout tabs = bills.findViewById(R.id.tabLayout);
        // Four tabs, the third (index 2) being the frozen-funds tab.
        assertEquals(4, tabs.getTabCount());
        assertEquals("冻结中", tabs.getTabAt(2).getText().toString());

        View journal = fragment(bills, WithDrawFragment.class).getView();
        // The header total is 500.00 − 100.00 = 400.00.
        assertEquals("¥400.00", ((TextView) journal.findViewById(R.id.tv_with_draw_count)).getText().toString());
        ListView rows = journal.findViewById(R.id.with_draw_list_view);
        // Two rows: the withdrawal at position 0 and the order income at position 1.
        assertEquals(2, rows.getAdapter().getCount());
        // getView with a null convert view builds a row just for reading; the click below uses the
        // attached child instead.
        View withdrawn = rows.getAdapter().getView(0, null, rows);
        assertTrue(withdrawn.findViewById(R.id.rl_account_layout).getVisibility() == View.VISIBLE);
        assertEquals("提现", ((TextView) withdrawn.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals("-100.00", ((TextView) withdrawn.findViewById(R.id.tv_with_draw_count)).getText().toString());
        View income = rows.getAdapter().getView(1, null, rows);
        assertEquals("+ 500.00", ((TextView) income.findViewById(R.id.tv_with_draw_count)).getText().toString());
        click(rows.getChildAt(1).findViewById(R.id.rl_with_draw_layout));
        Activity details = next();
        assertEquals("F1000-1", text(details, R.id.tv_order_number));
        assertEquals("东京", text(details, R.id.tv_place));
        assertEquals("¥500.00", text(details, R.id.tv_total_money));

        // The journal header opens the withdraw records list.
        click(journal.findViewById(R.id.rl_with_draw_layout));
        Activity records = next();
        ListView applies = records.findViewById(R.id.with_draw_list_view);
        View apply = applies.getAdapter().getView(0, null, applies);
        assertEquals("提现至中国工商银行", ((TextView) apply.findViewById(R.id.tv_bank_name)).getText().toString());
        // The item click starts the record screen only after settle runs the queued work.
        applies.performItemClick(apply, 0, 0);
        settle();
        Activity record = next();
        assertEquals("¥ 100.00", text(record, R.id.tv_with_draw_count));
        assertEquals("中国工商银行(" + CARD + ")", text(record, R.id.tv_bank_name));
    }

    // ---- the app's own screens, as a guide goes through them ---------------------------------------

    private MyWallteActivity openWallet() {
        // Logs in, switches to the mine tab and keeps home for reopenWallet.
        home = loginAsSeededGuide();
        click(home, R.id.tv_tab_mine);
        return reopenWallet();
    }

    private MyWallteActivity reopenWallet() {
        // Needs home from openWallet; each call starts a new wallet screen.
        click(home, R.id.rl_mine_wallet_layout);
        return next();
    }

    private Activity openSelect(MyWallteActivity wallet) {
        click(wallet, R.id.rl_my_wallte_layout);
        return next();
    }

    private Activity openAddCard(MyWallteActivity wallet) {
        // With no card bound, the card area opens the add-card form.
        click(openSelect(wallet), R.id.rl_add_bank_layout);
        return next();
    }

    /** A card added by the ID card and the password set, back on the wallet. */
    private MyWallteActivity walletWithCardAndPassword() {
        MyWallteActivity wallet = openWallet();
        // The card-added screen's button leads to the two password screens that setPassword fills.
        click(addCardWithIdCard(wallet), R.id.tv_set_password);
        click(setPassword(PAY_PASSWORD), R.id.tv_set_password_finish);
        return wallet;
    }

    /** The two password screens the app has just asked for; returns the screen after them. */
    private Activity setPassword(String password) {
        // Each full entry moves on by itself; the second screen is the confirm one.
        type(next(), R.id.pay_edt_password, password);
        type(next(), R.id.pay_edt_password, password);
        return next();
    }

    private ProtocolActivity askPayoneerBindAddress(Activity select) {
        // Two screens: the bind action, then the register button that opens the protocol web view.
        click(select, R.id.tv_bind_payoneer);
        click(next(), R.id.tv_register_paynoeer);
        return next();
    }

    private void typeInDialog(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_edt_password)).setText(password);
        // Typing the full password submits it, and settle lets the outcome show before it is
        // checked.
        settle();
    }

    private int requests(String path) {
        int n = 0;
        for (String line : backend.requestLog()) {
            // Matching the path followed by a space or "?" keeps a path from counting lines whose
            // path only starts with it.
            if (line.contains(path + " ") || line.contains(path + "?")) {
                n++;
            }
        }
        return n;
    }

    private static <T extends Fragment> T fragment(BillingDetailsActivity activity, Class<T> type) {
        // Returns the first fragment of the type and fails the test when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first search that returns the first view of the type; text may only be given when
        // the type is TextView or a subclass, since the match casts to TextView.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Wallet → select account → add card → reserved phone → SMS code: the success screen. */
    private Activity addCardWithIdCard(MyWallteActivity wallet) {
        Activity form = openAddCard(wallet);
        fillCardForm(form, CARD, 1);
        // The form groups the card number in fours as it is typed.
        assertEquals("6222 0200 1234 5678", text(form, R.id.edt_bank_number));
        click(form, R.id.tv_next_step);
        Activity phone = next();
        type(phone, R.id.edt_phone_number, RESERVED_PHONE);
        // Agreement must be ticked before the next step can go on.
        click(phone, R.id.ll_agree_layout);
        click(phone, R.id.tv_next_step);
        Activity verify = next();
        click(verify, R.id.tv_get_vcode);
        type(verify, R.id.edt_vCode, backend.lastCaptcha("86", RESERVED_PHONE));
        click(verify, R.id.tv_next_step);
        return next();
    }

    private void fillCardForm(Activity form, String cardNo, int certificateType) {
        type(form, R.id.edt_cardholder_name, "张伟");
        type(form, R.id.edt_bank_number, cardNo);
        click(form, R.id.rl_certificate_type_layout);
        // certificateType is 1-based, so 2 picks tv_certificate_type_2 from index 1; valid values
        // are 1 to 6.
        int[] types = {R.id.tv_certificate_type_1, R.id.tv_certificate_type_2, R.id.tv_certificate_type_3,
                R.id.tv_certificate_type_4, R.id.tv_certificate_type_5, R.id.tv_certificate_type_6};
        click(ShadowDialog.getLatestDialog().findViewById(types[certificateType - 1]));
        type(form, R.id.edt_certificate_number, "110101198506010011");
    }

    private com.google.gson.JsonObject guide() {
        // Fetched again on each call, so checks see the backend's current guide state.
        return backend.guideState(backend.guideIdOf(AREA, PHONE));
    }
}
