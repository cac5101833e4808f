package com.welsato.newfigtreebible.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welsato.newfigtreebible.ui.ScreenTexts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailActivity;
import com.welsato.newfigtreebible.ui._4_mypage.RegisterActivity;
import com.welsato.newfigtreebible.ui._4_mypage.SignInActivity;
import com.welsato.newfigtreebible.ui._5_simple_text.SimpleTextActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 to 21: the shop, the account pages and the create-account screen, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopAccountJobsTest {
    static final String STANDARD = "new_figtree_bible_essential_pass";
    final Context context = RuntimeEnvironment.getApplication();
    FirebaseAuth auth;
    InAppBillingService billing;

    @Before
    public void start() throws Exception {
        // The singletons would stay on an earlier test's files, accounts and listeners.
        for (Class<?> single : new Class<?>[]{BibleDatabase.class, NotesLegacyDatabase.class, HighlightLegacyDatabase.class,
                UserDatabase.class, FirebaseAuth.class, FirebaseFirestore.class, FirebaseDatabase.class}) {
            Field instance = single.getDeclaredField(single.getName().contains("firebase") ? "instance" : "INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        auth = FirebaseAuth.getInstance();
        billing = BillingHost.register();
    }


    static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view, int button) {
        view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String signedIn() {
        String email = UUID.randomUUID() + "@example.com";
        auth.createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    StoreActivationManager bought() {
        return UserDatabase.Companion.getInstance(context).storeItemDao();
    }





    @Test
    public void signInRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        String email = signedIn();
        auth.signOut();
        SignInActivity wrong = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(wrong, R.id.signinEmail, email);
        type(wrong, R.id.signinPassword, "secret2");
        tap(wrong.getWindow().getDecorView(), R.id.signIn);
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
    public void createAccountProbesTheEmailThenAsksForLoginOrANewPassword() throws Exception {
        String email = signedIn();
        auth.signOut();
        CreateAccountActivity known = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        assertEquals("계속하기", shown(known.findViewById(R.id.actionButton)).trim());
        assertEquals(View.GONE, known.findViewById(R.id.registerPassword).getVisibility());
        type(known, R.id.registerEmail, email);
        tap(known.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("로그인", shown(known.findViewById(R.id.actionButton)).trim());
        assertEquals(View.VISIBLE, known.findViewById(R.id.registerPassword).getVisibility());
        assertEquals(View.GONE, known.findViewById(R.id.verifyPassword).getVisibility());

        CreateAccountActivity fresh = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(fresh, R.id.registerEmail, UUID.randomUUID() + "@example.com");
        tap(fresh.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("계정 만들기", shown(fresh.findViewById(R.id.actionButton)).trim());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.verifyPassword).getVisibility());
        type(fresh, R.id.registerPassword, "secret1");
        type(fresh, R.id.verifyPassword, "secret2");
        tap(fresh.getWindow().getDecorView(), R.id.actionButton);
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(auth.getCurrentUser());
    }
}
