/*
 * Drives the shop tab, the register and sign-in pages, the account page and the create-account
 * screen through Robolectric, then checks the texts, toasts, started intents and the auth and
 * purchase state they leave behind. Each test first runs start(), which resets the listed
 * singletons through LegacyFiles.forget and only then takes the FirebaseAuth and billing handles,
 * so every test sees fresh instances. The static helpers tab, type and tap each idle the main
 * looper after acting, so a check made right after them sees the posted work done. StartJobsTest
 * reuses these helpers and this setup through a host instance.
 */
package com.welsato.newfigtreebible.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welsato.newfigtreebible.ui.ScreenTexts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welsato.newfigtreebible.BillingHost;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._legacy.BibleDatabase;
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDatabase;
import com.welsato.newfigtreebible.persistence._legacy.NotesLegacyDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;
import com.welsato.newfigtreebible.ui._0_auth_user.CreateAccountActivity;
import com.welsato.newfigtreebible.ui._0_auth_user.CreateAccountStage;
import com.welsato.newfigtreebible.ui._0_auth_user.CreateAccountViewModel;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailActivity;
import com.welsato.newfigtreebible.ui._4_mypage.RegisterActivity;
import com.welsato.newfigtreebible.ui._4_mypage.SignInActivity;
import com.welsato.newfigtreebible.ui._5_simple_text.SimpleTextActivity;

import io.reactivex.subjects.Subject;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shop, the account pages and the create-account screen, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopAccountJobsTest {
    /**
     * Store id of the standard pack: markOwned and addAvailableVersion both take it, so the
     * billing side and the local purchase record name the same product.
     */
    static final String STANDARD = "new_figtree_bible_essential_pass";
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Package-visible and set only in start(), so StartJobsTest's host can read them once it has
     * called start() itself.
     */
    FirebaseAuth auth;
    InAppBillingService billing;

    @Before
    public void start() throws Exception {
        // The reset comes before the two lookups below, so auth and billing are fetched after it
        // and never carry state from an earlier test.
        LegacyFiles.forget(BibleDatabase.class, NotesLegacyDatabase.class, HighlightLegacyDatabase.class,
                UserDatabase.class, FirebaseAuth.class, FirebaseFirestore.class, FirebaseDatabase.class);
        auth = FirebaseAuth.getInstance();
        billing = BillingHost.register();
    }

    /** Opens the main screen and taps the tab. */
    static MainNavigationActivity tab(int index) {
        // The navigation view's first child holds the tab items, so index picks a tab by position;
        // these tests use 1 for the study menu, 2 for the shop and 3 for the account page.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(0)).getChildAt(index).performClick();
        // Runs the work the click posted, so the chosen tab's screen is attached before the caller
        // looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Sets the text directly rather than sending key events; idling afterwards lets the screen's
     * validation post its error text before the caller reads it.
     */
    static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The button is looked up inside the given view, so a single RecyclerView row can be passed to
     * press that row's own button.
     */
    static void tap(View view, int button) {
        view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A random address keeps each account unique across tests, and every later sign-in reuses the
     * password "secret1"; callers read getCurrentUser right after this returns.
     */
    String signedIn() {
        String email = UUID.randomUUID() + "@example.com";
        auth.createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    /**
     * Local store-item DAO of the user database; tests count getPurchasedStoreItem to see how many
     * purchases were recorded.
     */
    StoreActivationManager bought() {
        return UserDatabase.Companion.getInstance(context).storeItemDao();
    }

    @Test
    public void productsShowTheStorePricesAndABuyIsAnsweredUnpaid() throws Exception {
        signedIn();
        MainNavigationActivity main = tab(2);
        // The shop rows fill in asynchronously, so the test waits until a price appears before
        // looking up the standard pack's row by its title.
        waitFor(() -> shown(main.findViewById(R.id.shopItemsRecyclerView)).contains("₩12,900"));
        View standard = row(main, R.id.shopItemsRecyclerView, "스탠다드팩");
        assertTrue(shown(standard).contains("₩9,900"));
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.shopItemsRecyclerView)).getChildCount());

        // With nothing marked owned in billing, pressing the price records no purchase and the row
        // still shows its price rather than a bought label.
        tap(standard, R.id.priceButton);
        assertEquals(0, bought().getPurchasedStoreItem().length);
        assertTrue(shown(row(main, R.id.shopItemsRecyclerView, "스탠다드팩")).contains("₩9,900"));
    }

    @Test
    public void originalLanguagePacksWaitForTheStandardPack() throws Exception {
        MainNavigationActivity main = tab(2);
        waitFor(() -> shown(main.findViewById(R.id.shopItemsRecyclerView)).contains("BHS"));
        // Signed out, a buy of an original-language pack is refused with the login-required toast.
        tap(row(main, R.id.shopItemsRecyclerView, "BHS"), R.id.priceButton);
        assertEquals("새로운 역본을 구입하시려면\n로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());

        signedIn();
        // Idling lets the shop see the new sign-in; the same tap is now refused because the
        // standard pack is not owned yet.
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(main, R.id.shopItemsRecyclerView, "BHS"), R.id.priceButton);
        assertEquals("원어 연구팩은 스탠다드팩 구입 후에 구매 가능합니다.", ShadowToast.getTextOfLatestToast());

        // Bought elsewhere: the buy is answered as already owned and recorded.
        billing.markOwned(STANDARD);
        tap(row(main, R.id.shopItemsRecyclerView, "스탠다드팩"), R.id.priceButton);
        waitFor(() -> shown(row(main, R.id.shopItemsRecyclerView, "스탠다드팩")).contains("구매됨"));
        // Clearing the last toast means the null check below proves the BHS tap raised no toast at
        // all. The count of 1 then shows that only the standard pack was recorded and that the BHS
        // tap added nothing.
        ShadowToast.reset();
        tap(row(main, R.id.shopItemsRecyclerView, "BHS"), R.id.priceButton);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, bought().getPurchasedStoreItem().length);
    }

    @Test
    public void aPreviewOpensTheVerseDetail() throws Exception {
        MainNavigationActivity main = tab(2);
        waitFor(() -> shown(main.findViewById(R.id.shopItemsRecyclerView)).contains("NA28"));
        // Only the started intent is checked; the verse screen is never built. Its "Preview Mode
        // Type" extra carries the product id.
        tap(row(main, R.id.shopItemsRecyclerView, "NA28"), R.id.previewButton);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(VerseDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("ID_NA28", preview.getStringExtra("Preview Mode Type"));
    }

    @Test
    public void signUpChecksTheInputsThenCreatesTheAccount() throws Exception {
        MainNavigationActivity main = tab(3);
        waitFor(() -> shown(main.findViewById(R.id.notAuthedContentView)).contains("회원가입"));
        // Signed out, the account tab shows the not-authed view. The intent its sign-up button
        // starts is replayed into a RegisterActivity.
        tap(main.findViewById(R.id.notAuthedContentView), R.id.buttonSignUp);
        Intent intent = shadowOf(main).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String email = UUID.randomUUID() + "@example.com";

        // The error text is recomputed as each field changes. A malformed email with matching
        // passwords leaves a single line, and pressing register creates no user.
        type(register, R.id.registerEmail, "not-an-email");
        type(register, R.id.registerPassword, "secret1");
        type(register, R.id.registerPasswordRepeat, "secret1");
        assertEquals("아이디는 이메일 주소 형식에 맞게 작성해주세요", shown(register.findViewById(R.id.errorMessage)).trim());
        tap(register.getWindow().getDecorView(), R.id.register);
        assertNull(auth.getCurrentUser());

        type(register, R.id.registerEmail, email);
        type(register, R.id.registerPassword, "abc");
        // A three-character password gives two lines in order: the length error, then the mismatch
        // with the repeat field, which still holds "secret1".
        assertEquals("비밀번호는 6자리 이상으로 작성해주세요\n위에 입력한 비밀번호와 일치하지 않습니다.", shown(register.findViewById(R.id.errorMessage)).trim());
        type(register, R.id.registerPassword, "secret1");
        type(register, R.id.registerPasswordRepeat, "secret2");
        assertEquals("위에 입력한 비밀번호와 일치하지 않습니다.", shown(register.findViewById(R.id.errorMessage)).trim());
        tap(register.getWindow().getDecorView(), R.id.register);
        assertNull(auth.getCurrentUser());

        type(register, R.id.registerPasswordRepeat, "secret1");
        tap(register.getWindow().getDecorView(), R.id.register);
        // The page finishes only after the account is created, so waiting for isFinishing orders
        // the user check after creation.
        waitFor(register::isFinishing);
        assertEquals(email, auth.getCurrentUser().getEmail());
    }

    @Test
    public void aPasswordChangedAfterItsConfirmationIsCheckedAgain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.registerEmail, UUID.randomUUID() + "@example.com");
        type(register, R.id.registerPassword, "secret1");
        type(register, R.id.registerPasswordRepeat, "secret1");
        // The password is changed after its repeat already matched. The mismatch must be found
        // again here, or the earlier match would stand and register would create an account.
        type(register, R.id.registerPassword, "secret2");
        assertEquals("위에 입력한 비밀번호와 일치하지 않습니다.", shown(register.findViewById(R.id.errorMessage)).trim());
        tap(register.getWindow().getDecorView(), R.id.register);
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void signInRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        String email = signedIn();
        // Sign out so that the sign-in page starts with no current user.
        auth.signOut();
        SignInActivity wrong = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(wrong, R.id.signinEmail, email);
        type(wrong, R.id.signinPassword, "secret2");
        tap(wrong.getWindow().getDecorView(), R.id.signIn);
        // A wrong password also finishes the page; the toast carries the auth error message and no
        // user is set.
        waitFor(wrong::isFinishing);
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertNull(auth.getCurrentUser());

        SignInActivity right = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(right, R.id.signinEmail, email);
        type(right, R.id.signinPassword, "secret1");
        tap(right.getWindow().getDecorView(), R.id.signIn);
        waitFor(right::isFinishing);
        assertEquals("완료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(email, auth.getCurrentUser().getEmail());
        // The sign-in ends with its result: a later log out is no sign-in.
        ShadowToast.reset();
        auth.signOut();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInKeepsAnErrorOfOneFieldWhileTheOtherIsRight() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The password is typed first, then a valid email. The short-password error must survive
        // the edit to the other field, and the view model's valid flag stays false.
        type(signIn, R.id.signinPassword, "abcd");
        type(signIn, R.id.signinEmail, "reader@example.com");
        assertEquals("비밀번호는 6자리 이상입니다.", shown(signIn.findViewById(R.id.signInErrorMessage)).trim());
        assertEquals(false, signIn.getViewModel().getValidSubject().getValue());

        // The reverse case: the email error stays while the password is valid, and pressing sign
        // in does not finish the page.
        type(signIn, R.id.signinEmail, "not-an-email");
        type(signIn, R.id.signinPassword, "secret1");
        assertEquals("아이디는 이메일 주소 형식입니다.", shown(signIn.findViewById(R.id.signInErrorMessage)).trim());
        tap(signIn.getWindow().getDecorView(), R.id.signIn);
        assertEquals(false, signIn.isFinishing());
    }

    @Test
    public void theAccountPageListsTheBoughtPacksAndLogOutClearsThem() throws Exception {
        String email = signedIn();
        // The purchase is recorded only locally; the account page must list it beside the
        // signed-in email.
        bought().addAvailableVersion(STANDARD);
        MainNavigationActivity main = tab(3);
        waitFor(() -> shown(main.findViewById(R.id.authedContentView)).contains("스탠다드팩"));
        assertTrue(shown(main.findViewById(R.id.authedContentView)).contains(email));

        assertTrue(shown(main.findViewById(R.id.authedContentView)).contains("저작권 정보"));
        tap(main.findViewById(R.id.authedContentView), R.id.buttonSync);
        SimpleTextActivity page = Robolectric.buildActivity(SimpleTextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("저작권 정보", shown(page.findViewById(R.id.simpleTitle)).trim());
        assertTrue(shown(page.findViewById(R.id.simpleContent)).contains("대한성서공회"));

        tap(main.findViewById(R.id.authedContentView), R.id.buttonQuestion);
        // This button starts an ACTION_VIEW intent; only the action is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Logging out must clear both the current user and the locally recorded purchases.
        tap(main.findViewById(R.id.authedContentView), R.id.buttonLogout);
        assertNull(auth.getCurrentUser());
        assertEquals(0, bought().getPurchasedStoreItem().length);
    }

    @Test
    public void createAccountStoppedEndsItsSubscriptionsAndStartedAgainWorks() throws Exception {
        // The controller is kept so the test can drive the lifecycle. The stage subject comes from
        // the view model that ViewModelProviders shares with the activity.
        ActivityController<CreateAccountActivity> controller = Robolectric.buildActivity(CreateAccountActivity.class).setup();
        CreateAccountActivity again = controller.get();
        Subject<CreateAccountStage> stage = ViewModelProviders.of(again).get(CreateAccountViewModel.class).getStage();
        controller.pause().stop();
        // After stop no one observes the stage, so the screen's subscriptions end when it is
        // stopped.
        assertFalse(stage.hasObservers());
        // After restart the screen must subscribe again: a new email and a press must move the
        // button to the create-account label.
        controller.restart().resume();
        type(again, R.id.registerEmail, UUID.randomUUID() + "@example.com");
        tap(again.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("계정 만들기", shown(again.findViewById(R.id.actionButton)).trim());
    }

    @Test
    public void createAccountProbesTheEmailThenLogsInOrCreatesTheAccount() throws Exception {
        String email = signedIn();
        auth.signOut();
        // The first stage asks only for the email: the continue label shows and the password field
        // is gone.
        CreateAccountActivity known = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        assertEquals("계속하기", shown(known.findViewById(R.id.actionButton)).trim());
        assertEquals(View.GONE, known.findViewById(R.id.registerPassword).getVisibility());
        type(known, R.id.registerEmail, email);
        // Probing an email that already has an account moves to the login stage, which shows the
        // password field but not the verify field.
        tap(known.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("로그인", shown(known.findViewById(R.id.actionButton)).trim());
        assertEquals(View.VISIBLE, known.findViewById(R.id.registerPassword).getVisibility());
        assertEquals(View.GONE, known.findViewById(R.id.verifyPassword).getVisibility());

        CreateAccountActivity fresh = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        String newEmail = UUID.randomUUID() + "@example.com";
        type(fresh, R.id.registerEmail, newEmail);
        // An unknown email moves to the create stage, which adds the verify field.
        tap(fresh.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("계정 만들기", shown(fresh.findViewById(R.id.actionButton)).trim());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.verifyPassword).getVisibility());
        type(fresh, R.id.registerPassword, "secret1");
        type(fresh, R.id.verifyPassword, "secret2");
        // Mismatched passwords give a toast and create no user; after correcting the verify field
        // the button shows the done label and the new user is current.
        tap(fresh.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(auth.getCurrentUser());
        type(fresh, R.id.verifyPassword, "secret1");
        tap(fresh.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("완료!", shown(fresh.findViewById(R.id.actionButton)).trim());
        assertEquals(newEmail, auth.getCurrentUser().getEmail());

        // The first screen is still in its login stage. A wrong password shows the auth error and
        // keeps that stage, so the retry with the right password can still log in.
        auth.signOut();
        type(known, R.id.registerPassword, "secret2");
        tap(known.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertEquals("로그인", shown(known.findViewById(R.id.actionButton)).trim());
        type(known, R.id.registerPassword, "secret1");
        tap(known.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("완료!", shown(known.findViewById(R.id.actionButton)).trim());
        assertEquals(email, auth.getCurrentUser().getEmail());
    }
}
