/*
 * Lets the user preview and pick per-language fonts, font sizes and a day or night theme, and
 * commits them only when the apply button is pressed. A view model holds three observable states:
 * the selected language (1 Korean, 2 English, 3 Hebrew, 4 Greek), a FontSetting and a
 * FontSizeSetting. Button clicks and the seek bar push new values into those subjects, and the
 * subscriptions set up in onStart redraw the sample verses and button highlights through
 * refreshFonts. Theme choices are held in ThemeStore's temporary slot and take effect by
 * recreating the activity, so onCreate must apply that slot before inflating the layout.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_font;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.settings.FontSetting;
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting;
import com.welsato.newfigtreebible.persistence.settings.ThemeStore;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFontActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
  /**
   * Shared instance of the empty nested Companion class; it carries no state or behaviour.
   */
  public static final Companion Companion = new Companion();

  /**
   * Raw map from view id to the looked-up View, created lazily by findCachedViewById so repeated
   * lookups skip findViewById.
   */
  private HashMap viewCache;

  /**
   * Every subscription made in onStart goes here so that onStop can drop them all at once.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private ViewModelFactory viewModelFactory;
  private SetFontViewModel viewModel;

  /**
   * Sets the temporary preview theme, if any, before the layout is inflated, then builds the view
   * model through the app's factory.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setTheme only affects views inflated after it, so this must stay ahead of setContentView; a
    // null temporary theme leaves the manifest or stored theme in place.
    if (ThemeStore.INSTANCE.getThemeTemp() != null ) {
      setTheme(ThemeStore.INSTANCE.getThemeTemp());
    }
    setContentView(R.layout.activity_set_font);

    viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
    // ViewModelProviders keys the instance to this activity, so the same SetFontViewModel is
    // handed back when the activity is recreated for a theme preview and the unsaved font choices
    // survive.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(SetFontViewModel.class);
  }

  /**
   * Wires every observer and click handler; it runs on each start, and onStop clears the
   * subscriptions it made, so nothing is registered twice.
   */
  @Override protected void onStart() {
    super.onStart();

    // primary and secondaryText are resolved from the active theme, so after a day or night
    // preview recreates the activity they match the new theme.
    int primary;
    {
      // new TypedValue().data is 0; the attribute is read through the activity's current theme,
      // and 0 is the fallback color if it is absent.
      TypedArray ta = obtainStyledAttributes(new TypedValue().data, new int[] {R.attr.colorPrimary});
      primary = ta.getColor(0, 0);
      ta.recycle();
    }

    int secondaryText;
    {
      TypedArray ta = obtainStyledAttributes(new TypedValue().data, new int[] {R.attr.secondaryText});
      secondaryText = ta.getColor(0, 0);
      ta.recycle();
    }

    ((SeekBar) findCachedViewById(AppResourceIds.ViewIds.fontSizeSeekBar)).setOnSeekBarChangeListener(this);

    // distinctUntilChanged stops a second tap on the already selected language from redrawing
    // everything; the font-face and size subjects below are not filtered this way.
    disposables.add(viewModel.getLanguageSubject().distinctUntilChanged().subscribe(new Consumer<Integer>() {
      // Highlights the chosen language tab, loads its two sample verses, and syncs text size, seek
      // bar and font buttons to that language's stored settings.
      @Override public void accept(final Integer language) {
        ((Button) findCachedViewById(AppResourceIds.ViewIds.langKR)).setTextColor((language == null || language != 1) ? secondaryText : primary);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.langEN)).setTextColor((language == null || language != 2) ? secondaryText : primary);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.langHB)).setTextColor((language == null || language != 3) ? secondaryText : primary);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.langGR)).setTextColor((language == null || language != 4) ? secondaryText : primary);

        // Only the selected tab's bar becomes VISIBLE; INVISIBLE rather than GONE keeps the tab
        // row from shifting.
        findCachedViewById(AppResourceIds.ViewIds.selectBarKR).setVisibility((language == null || language != 1) ? View.INVISIBLE : View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.selectBarEN).setVisibility((language == null || language != 2) ? View.INVISIBLE : View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.selectBarHB).setVisibility((language == null || language != 3) ? View.INVISIBLE : View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.selectBarGR).setVisibility((language == null || language != 4) ? View.INVISIBLE : View.VISIBLE);

        ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse1)).setText(viewModel.getSampleVerses()[language - 1][0]);
        ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse2)).setText(viewModel.getSampleVerses()[language - 1][1]);

        // Size, seek bar and font buttons are only updated once the size setting has a value;
        // until then the tabs and verses change alone.
        FontSizeSetting fontSizeSetting = viewModel.getFontSizeSettingSubject().getValue();
        if (fontSizeSetting != null) {
          int fontSize;
          // Nested ternary picks the size for the language: 1 gives Korean, 2 English, 3 Hebrew, 4
          // Greek, anything else 12. For language 3 with a Hebrew size of 20, both verses get 20.
          fontSize = (language == null || language != 1) ? (language == null || language != 2) ?
              (language == null || language != 3) ? (language == null || language != 4) ?
                      12:
                  fontSizeSetting.getGreek():
                  fontSizeSetting.getHebrew():
              fontSizeSetting.getEnglish():
              fontSizeSetting.getKorean();
          ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse1)).setTextSize(fontSize);
          ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse2)).setTextSize(fontSize);
          // The seek bar starts at font size 15
          ((SeekBar) findCachedViewById(AppResourceIds.ViewIds.fontSizeSeekBar)).setProgress(fontSize - 15);
          // Called here as well so switching language redraws the font buttons for that language's
          // font list.
          refreshFonts(language);
        }
      }
    }));

    // Any change to the font faces, including an unchanged value re-emitted by a font button,
    // redraws the buttons and sample typeface; 0 is passed when no language has been chosen yet.
    disposables.add(viewModel.getFontFaceSubject().subscribe(new Consumer<FontSetting>() {
      @Override public void accept(final FontSetting fontSetting) {
        Integer language = viewModel.getLanguageSubject().getValue();
        refreshFonts(language != null ? language : 0);
      }
    }));

    // Applies the new size of the currently selected language to both sample verses; with no
    // language or an unknown one the size falls back to 12.
    disposables.add(viewModel.getFontSizeSettingSubject().subscribe(
        new Consumer<FontSizeSetting>() {
          @Override public void accept(final FontSizeSetting fontSizeSetting) {
            Integer language = viewModel.getLanguageSubject().getValue();
            int fontSize;
            fontSize = (language == null || language != 1) ? (language == null || language != 2) ?
                (language == null || language != 3) ? (language == null || language != 4) ?
                        12:
                    fontSizeSetting.getGreek():
                    fontSizeSetting.getHebrew():
                fontSizeSetting.getEnglish():
                fontSizeSetting.getKorean();

            ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse1)).setTextSize(fontSize);
            ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse2)).setTextSize(fontSize);
          }
        }));

    // The apply button saves through the view model and then commits the previewed theme and
    // closes the screen.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.applyChange)).subscribe(new Consumer<Object>() {
      @Override
      public void accept(final Object ignored) {
        // The work in this block (storing the theme, clearing the preview, finishing) is handed to
        // saveSettings as a callback rather than run straight after the call.
        viewModel.saveSettings(new Function0<Unit>() {
          @Override public Unit invoke() {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SetFontActivity.this);
            Integer themeTemp = ThemeStore.INSTANCE.getThemeTemp();
            // The theme to store is the previewed one if any, otherwise the one already stored,
            // otherwise ThemeStore's default theme.
            int themeResId = themeTemp != null ?
                themeTemp :
                sharedPref.getInt("CurrentTheme", ThemeStore.INSTANCE.getTheme());
            // apply writes asynchronously; the in-memory preferences are updated at once, so a
            // later read in the same process sees the new theme.
            sharedPref.edit().putInt("CurrentTheme", themeResId).apply();  // Mark this theme as current
            // Clearing the slot here means the next onCreate of any screen that reads ThemeStore
            // uses the stored theme rather than a stale preview.
            ThemeStore.INSTANCE.setThemeTemp(null); // Clear the temporary theme

            Intent backIntent = new Intent();
            // RESULT_FIRST_USER is 1, so the caller receives result code 6 with an empty Intent.
            SetFontActivity.this.setResult(Activity.RESULT_FIRST_USER + 5, backIntent);
            finish();
            return Unit.INSTANCE;
          }
        });
      }
    }));

    // Each of the three font buttons writes its own font into the Korean or English slot of the
    // current setting; for Hebrew, Greek or no language the setting is re-emitted unchanged.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.font1)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        FontSetting fontSetting = viewModel.getFontFaceSubject().getValue();
        if (fontSetting != null) {
          Integer language = viewModel.getLanguageSubject().getValue();
          // Language 1 replaces the Korean font and language 2 the English font, keeping the other
          // three fields; FontSetting is rebuilt rather than modified.
          fontSetting = (language == null || language != 1) ? (language == null || language != 2) ?
              fontSetting:
              new FontSetting(fontSetting.getKorean(), R.font.han_serif_medium, fontSetting.getHebrew(), fontSetting.getGreek()):
              new FontSetting(R.font.han_serif_medium, fontSetting.getEnglish(), fontSetting.getHebrew(), fontSetting.getGreek());
          // Emitting the new value triggers the font-face subscription above, which calls
          // refreshFonts to move the highlight.
          viewModel.getFontFaceSubject().onNext(fontSetting);
        }
      }
    }));

    // Same pattern as font1, with the second font resource.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.font2)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        FontSetting fontSetting = viewModel.getFontFaceSubject().getValue();
        if (fontSetting != null) {
          Integer language = viewModel.getLanguageSubject().getValue();
          fontSetting = (language == null || language != 1) ? (language == null || language != 2) ?
              fontSetting:
              new FontSetting(fontSetting.getKorean(), R.font.noto_sans_kr_demilight, fontSetting.getHebrew(), fontSetting.getGreek()):
              new FontSetting(R.font.noto_sans_kr_demilight, fontSetting.getEnglish(), fontSetting.getHebrew(), fontSetting.getGreek());
          viewModel.getFontFaceSubject().onNext(fontSetting);
        }
      }
    }));

    // Same pattern as font1, with the third font resource.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.font3)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        FontSetting fontSetting = viewModel.getFontFaceSubject().getValue();
        if (fontSetting != null) {
          Integer language = viewModel.getLanguageSubject().getValue();
          fontSetting = (language == null || language != 1) ? (language == null || language != 2) ?
              fontSetting:
              new FontSetting(fontSetting.getKorean(), R.font.noto_sans_kr_medium, fontSetting.getHebrew(), fontSetting.getGreek()):
              new FontSetting(R.font.noto_sans_kr_medium, fontSetting.getEnglish(), fontSetting.getHebrew(), fontSetting.getGreek());
          viewModel.getFontFaceSubject().onNext(fontSetting);
        }
      }
    }));

    // Previewing a theme stores it only in ThemeStore's temporary slot and rebuilds the activity
    // so onCreate can apply it; nothing is persisted until apply.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.themeDay)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        ThemeStore.INSTANCE.setThemeTemp(R.style.DefaultTheme);
        // recreate runs onStop, which clears the subscriptions, and then onCreate and onStart
        // again on a new instance.
        SetFontActivity.this.recreate();
      }
    }));

    // Same as the day button but with the black theme.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.themeNight)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        ThemeStore.INSTANCE.setThemeTemp(R.style.BlackTheme);
        SetFontActivity.this.recreate();
      }
    }));

    // The four language tabs push their codes 1 to 4 into the language subject, which drives the
    // subscription at the top of onStart.
    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.langKR)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        viewModel.getLanguageSubject().onNext(1);
      }
    }));

    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.langEN)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        viewModel.getLanguageSubject().onNext(2);
      }
    }));

    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.langHB)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        viewModel.getLanguageSubject().onNext(3);
      }
    }));

    disposables.add(RxView.clicks(findCachedViewById(AppResourceIds.ViewIds.langGR)).subscribe(new Consumer<Object>() {
      @Override public void accept(final Object ignored) {
        viewModel.getLanguageSubject().onNext(4);
      }
    }));
  }

  /**
   * clear disposes every subscription but leaves the composite usable, so the next onStart can add
   * new ones to the same field.
   */
  @Override protected void onStop() {
    super.onStop();
    disposables.clear();
  }

  /**
   * Redraws the theme icons, the font buttons and the sample verse typeface for a language code
   * from 1 to 4; the code minus one indexes the view model's font and display-name tables.
   */
  private void refreshFonts(final int language) {
    final Integer[] fontResIds = viewModel.getFontResIds()[language - 1];
    FontSetting fontSetting = viewModel.getFontFaceSubject().getValue();

    // Nothing is redrawn until a font setting exists, because the highlight and typeface both read
    // from it.
    if (fontSetting != null) {
      int colorPrimary;
      {
        TypedArray ta = obtainStyledAttributes(new TypedValue().data, new int[] {R.attr.colorPrimary});
        colorPrimary = ta.getColor(0, 0);
        ta.recycle();
      }

      int primaryText;
      {
        TypedArray ta = obtainStyledAttributes(new TypedValue().data, new int[] {R.attr.primaryText});
        primaryText = ta.getColor(0, 0);
        ta.recycle();
      }

      // The theme icons reflect the preview if there is one, else the stored theme, defaulting to
      // the day theme when nothing is stored.
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SetFontActivity.this);
      int storedTheme = sharedPref.getInt("CurrentTheme", R.style.DefaultTheme);
      Integer themeTemp = ThemeStore.INSTANCE.getThemeTemp();
      int themeResId = themeTemp != null ?
              themeTemp :
              storedTheme;
      // Any theme other than the day style counts as night, so the night icon takes the primary
      // color.
      if (themeResId == R.style.DefaultTheme) {
        ((ImageButton) findCachedViewById(AppResourceIds.ViewIds.themeDay)).setColorFilter(colorPrimary);
        ((ImageButton) findCachedViewById(AppResourceIds.ViewIds.themeNight)).setColorFilter(Color.LTGRAY);
      } else {
        ((ImageButton) findCachedViewById(AppResourceIds.ViewIds.themeDay)).setColorFilter(Color.LTGRAY);
        ((ImageButton) findCachedViewById(AppResourceIds.ViewIds.themeNight)).setColorFilter(colorPrimary);
      }

      // A language with a single font option shows only the middle button and hides the outer two,
      // keeping the single choice centred.
      if (fontResIds.length == 1) {
        findCachedViewById(AppResourceIds.ViewIds.font1).setVisibility(View.INVISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.font2).setVisibility(View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.font3).setVisibility(View.INVISIBLE);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTypeface(ResourcesCompat.getFont(this, fontResIds[0]));
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setText(viewModel.getFontDisplayNames()[language - 1][0]);
      } else {
        findCachedViewById(AppResourceIds.ViewIds.font1).setVisibility(View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.font2).setVisibility(View.VISIBLE);
        findCachedViewById(AppResourceIds.ViewIds.font3).setVisibility(View.VISIBLE);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font1)).setTypeface(ResourcesCompat.getFont(this, fontResIds[0]));
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTypeface(ResourcesCompat.getFont(this, fontResIds[1]));
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font3)).setTypeface(ResourcesCompat.getFont(this, fontResIds[2]));
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font1)).setText(viewModel.getFontDisplayNames()[language - 1][0]);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setText(viewModel.getFontDisplayNames()[language - 1][1]);
        ((Button) findCachedViewById(AppResourceIds.ViewIds.font3)).setText(viewModel.getFontDisplayNames()[language - 1][2]);
      }

      // The button whose font equals the stored choice for this language gets the primary color
      // and the rest the normal text color. Hebrew and Greek use only font2 and index 0, matching
      // the single-option layout.
      switch (language) {
        case 1:
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font1)).setTextColor(fontResIds[0] == fontSetting.getKorean() ?
              colorPrimary :
              primaryText);
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTextColor(fontResIds[1] == fontSetting.getKorean() ?
              colorPrimary :
              primaryText);
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font3)).setTextColor(fontResIds[2] == fontSetting.getKorean() ?
              colorPrimary :
              primaryText);
          break;
        case 2:
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font1)).setTextColor(fontResIds[0] == fontSetting.getEnglish() ?
              colorPrimary :
              primaryText);
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTextColor(fontResIds[1] == fontSetting.getEnglish() ?
              colorPrimary :
              primaryText);
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font3)).setTextColor(fontResIds[2] == fontSetting.getEnglish() ?
              colorPrimary :
              primaryText);
          break;
        case 3:
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTextColor(fontResIds[0] == fontSetting.getHebrew() ?
              colorPrimary :
              primaryText);
          break;
        case 4:
          ((Button) findCachedViewById(AppResourceIds.ViewIds.font2)).setTextColor(fontResIds[0] == fontSetting.getGreek() ?
              colorPrimary :
              primaryText);
          break;
      }

      // The sample verses use the stored font of the selected language, falling back to the
      // platform default when the font cannot be loaded or the language code is not 1 to 4.
      Typeface typeface;
      switch (language) {
        case 1:
          typeface = ResourcesCompat.getFont(SetFontActivity.this, fontSetting.getKorean());
          typeface = typeface != null ? typeface : Typeface.DEFAULT;
          break;
        case 2:
          typeface = ResourcesCompat.getFont(SetFontActivity.this, fontSetting.getEnglish());
          typeface = typeface != null ? typeface : Typeface.DEFAULT;
          break;
        case 3:
          typeface = ResourcesCompat.getFont(SetFontActivity.this, fontSetting.getHebrew());
          typeface = typeface != null ? typeface : Typeface.DEFAULT;
          break;
        case 4:
          typeface = ResourcesCompat.getFont(SetFontActivity.this, fontSetting.getGreek());
          typeface = typeface != null ? typeface : Typeface.DEFAULT;
          break;
        default:
          typeface = Typeface.DEFAULT;
          break;
      }
      ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse1)).setTypeface(typeface);
      ((TextView) findCachedViewById(AppResourceIds.ViewIds.exampleVerse2)).setTypeface(typeface);
    }
  }

  /**
   * Leaving by back discards the preview theme so it is not applied the next time a screen reads
   * ThemeStore; the font changes are not saved either.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    ThemeStore.INSTANCE.setThemeTemp(null);
  }

  /**
   * Left empty so that dragging, and the setProgress call in onStart, do not emit sizes; only
   * releasing the thumb commits a size.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  /**
   * The size is emitted only when the user lets go of the thumb; progress 0 maps to size 15, so
   * progress 5 gives 20.
   */
  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
    // The seek bar starts at font size 15
    int fontSize = 15 + (seekBar != null ? seekBar.getProgress() : 0);
    FontSizeSetting fontSizeSetting = viewModel.getFontSizeSettingSubject().getValue();
    if (fontSizeSetting != null) {
      Integer language = viewModel.getLanguageSubject().getValue();
      // Only the selected language's size is replaced: with English selected and size 20, the
      // result keeps the Korean, Hebrew and Greek sizes and sets English to 20. With no language
      // selected the setting is re-emitted unchanged.
      fontSizeSetting = (language == null || language != 1) ? (language == null || language != 2) ?
          (language == null || language != 3) ? (language == null || language != 4) ?
                  fontSizeSetting:
              new FontSizeSetting(fontSizeSetting.getKorean(), fontSizeSetting.getEnglish(), fontSizeSetting.getHebrew(), fontSize):
              new FontSizeSetting(fontSizeSetting.getKorean(), fontSizeSetting.getEnglish(), fontSize, fontSizeSetting.getGreek()):
          new FontSizeSetting(fontSizeSetting.getKorean(), fontSize, fontSizeSetting.getHebrew(), fontSizeSetting.getGreek()):
          new FontSizeSetting(fontSize, fontSizeSetting.getEnglish(), fontSizeSetting.getHebrew(), fontSizeSetting.getGreek());
      // This emission drives the size subscription in onStart, which resizes both sample verses.
      viewModel.getFontSizeSettingSubject().onNext(fontSizeSetting);
    }
  }

  /**
   * Looks a view up once by id and serves later calls from the cache; a null result is stored but
   * treated as a miss, so it is looked up again next time.
   */
  public View findCachedViewById(final int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  /**
   * Has no members; its private constructor leaves the Companion field as the only instance.
   */
  public static final class Companion {
    private Companion() {
    }
  }
}
