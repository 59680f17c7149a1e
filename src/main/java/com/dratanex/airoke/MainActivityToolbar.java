/*
 * Runs the main screen: a toolbar and a navigation drawer whose item identifiers pick which
 * fragment fills super_container, or which activity or dialog opens. VIP status reaches
 * setVipState or SessionState from three sources: the stored flag at start, the purchases loaded
 * once billing is ready, and VipInfo events from the bus. A VIP loses the drawer's VIP item, and
 * the server profile's vip flag is updated when it disagrees. Profile name and avatar arrive as
 * UpdateProfileEvent on the bus and refresh the drawer header. Guests get the registration dialog
 * for most features, and static helpers cover logout, social SDK sessions and error toasts for
 * other screens.
 */
package com.dratanex.airoke;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.gson.JsonElement;
import com.dratanex.airoke.authorization.LoginActivity;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.profile.UpdateProfileEvent;
import com.dratanex.airoke.hotrecords.HotRecordsFragment;
import com.dratanex.airoke.library.view.LibraryFragment;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.news.NewsFragment;
import com.dratanex.airoke.notifications.NotificationsFragment;
import com.dratanex.airoke.profile.ProfileFragment;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.search.SearchActivity;
import com.dratanex.airoke.vip.VipActivity;
import com.dratanex.airoke.vip.event.VipInfo;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends BillingActivity, which calls onBillingReady and provides createPurchasesObservable and
 * restoreState used below.
 */
public class MainActivityToolbar extends BillingActivity {

  /**
   * Built in setupDrawer and null until then, hence the null checks in setVipState and
   * onBackPressed.
   */
  private Drawer drawer;
  /**
   * Header and its single profile entry are kept so that bus events can later rename the entry and
   * change its icon.
   */
  private AccountHeader accountHeader;
  private ProfileDrawerItem profileItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Computes a SHA digest of each signing certificate and logs it in Base64. A package with no
    // signatures gives an empty loop, and lookup or digest failures are ignored so startup goes
    // on.
    try {
      PackageInfo info = getPackageManager().getPackageInfo(
          getPackageName(),
          PackageManager.GET_SIGNATURES);
      for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        DebugLog.log(Base64.encodeToString(md.digest(), Base64.DEFAULT));
      }
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
    }

    // Registered before the UpdateProfileEvent below is posted, and unregistered in onDestroy, so
    // this activity receives its own event and none after it is destroyed.
    EventBus2.INSTANCE.bus.register(this);
    // Guests skip the stored VIP flag. For others it is only a first value until onBillingReady
    // reloads purchases.
    if (!SessionState.isGuest()) {
      checkVipStatus();
    }
    if (SessionState.getUserInfo() != null) {
      Log.d("caraoke", "M onCreate " + SessionState.getUserInfo());
    } else {
      Log.d("caraoke", "M onCreate session user null");
    }
    setContentView(R.layout.activity_main);
    // Set up the action bar.
    Toolbar toolbar = setupToolbar();
    setupToolbar();
    // setupDrawer must run before the post below, because applyProfileEvent writes to
    // accountHeader and profileItem, which setupDrawer creates.
    setupDrawer(toolbar);
    if (!SessionState.isGuest()) {
      com.dratanex.airoke.profile.model.UserProfile info = SessionState.getUserInfo();
      EventBus2.INSTANCE.post(new UpdateProfileEvent(info.getAvatar(), info.getName(), null, null));
    }
    // Selects the item with identifier 0, the library entry.
    drawer.setSelection(0);
  }

  /**
   * Copies the VIP flag stored by UserInfo into SessionState without touching the drawer or the
   * server.
   */
  private void checkVipStatus() {
    boolean isVip = UserInfo.isVip(this);
    DebugLog.log("I am a VIP: " + isVip);
    SessionState.setVip(isVip);
  }

  @Override
  protected void onBillingReady() {
    loadPurchasedSkus();
  }

  private void loadPurchasedSkus() {
    // The purchase query and bundle parsing run on the io scheduler. The result is delivered on
    // the main thread because setVipState may remove a drawer item. Errors are only logged, and
    // the earlier VIP state stays as it was.
    createPurchasesObservable()
        .map(bundle -> getSkusFromBundle(bundle))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            set -> updateVipFromSkus(set),
            throwable -> logThrowable(throwable));
  }

  private static Set getSkusFromBundle(Bundle bundle) {
    return BillingActivity.restoreState(bundle);
  }

  /**
   * Either subscription SKU is enough for VIP, and any other set, including an empty one, clears
   * it. For example {"com.dratanex.airoke.week"} gives true and {} gives false.
   */
  private void updateVipFromSkus(Set skus) {
    DebugLog.log(skus.toString());
    if (skus.contains("com.dratanex.airoke.week") || skus.contains("com.dratanex.airoke.year")) {
      setVipState(true);
    } else {
      setVipState(false);
    }
  }

  static void logThrowable(Throwable throwable) {
    DebugLog.log(throwable.toString());
  }

  /**
   * Persists the flag through UserInfo and mirrors it in SessionState, then syncs the server
   * profile only when its vip flag differs.
   */
  private void setVipState(boolean isVip) {
    if (isVip) {
      UserInfo.setVip(this);
      SessionState.setVip(true);
      if (drawer != null) {
        // Identifier 6 is the VIP item, so VIP users no longer see the purchase entry. This method
        // does not add it back when VIP is cleared.
        drawer.removeItem(6);
      }
    } else {
      UserInfo.clearVip(this);
      SessionState.setVip(false);
    }
    // The last profileParams argument is "1" here and "0" in the branch below, matching isVip. For
    // example, local true while the server profile says false sends "1"; matching values send
    // nothing.
    if (isVip && !SessionState.getUserInfo().isVip()) {
      ApiRequests.getApi().updateUserProfile(
          ApiRequests.profileParams(SessionState.getUserInfo().getId(),
              null, null, null, null, null, "1"))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(element -> logVipUpdated(element), throwable -> logUpdateError(throwable));
    } else if (!isVip && SessionState.getUserInfo().isVip()) {
      ApiRequests.getApi().updateUserProfile(
          ApiRequests.profileParams(SessionState.getUserInfo().getId(),
              null, null, null, null, null, "0"))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(element -> logNonVipUpdated(element), throwable -> logUpdateFailure(throwable));
    }
  }

  /**
   * The profile update result is only logged, and the response body is not read.
   */
  private static void logVipUpdated(JsonElement element) {
    DebugLog.log("updateUserProfile vip");
  }

  private static void logUpdateError(Throwable throwable) {
    Log.e("caraoke", throwable.toString());
  }

  private static void logNonVipUpdated(JsonElement element) {
    DebugLog.log("updateUserProfile ne vip");
  }

  private static void logUpdateFailure(Throwable throwable) {
    Log.e("caraoke", throwable.toString());
  }

  private void setupDrawer(Toolbar toolbar) {
    // Registers a global Picasso-backed loader for drawer images. A null uri leaves the view as it
    // is, and placeholder supplies the default profile picture.
    DrawerImageLoader.init(new AbstractDrawerImageLoader() {
      @Override
      public void set(ImageView imageView, Uri uri, Drawable placeholder) {
        if (uri != null) {
          Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
        }
      }

      @Override
      public void cancel(ImageView imageView) {
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
      }

      @Override
      public Drawable placeholder(Context ctx) {
        return getResources().getDrawable(R.drawable.ic_profile_placeholder);
      }
    });

    // The header holds one profile with identifier 10 and a fixed default name until an
    // UpdateProfileEvent renames it. The selection list is off, so clicks reach the two listeners
    // below rather than switching accounts.
    accountHeader = new AccountHeaderBuilder()
        .withActivity(this)
        .withCompactStyle(false)
        .withProfileImagesClickable(true)
        .withAccountHeader(R.layout.material_drawer_header_caraoke)
        .withSelectionListEnabled(false)
        .withHeaderBackground(R.drawable.menu_header)
        .withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER)
        .withAlternativeProfileHeaderSwitching(false)
        .addProfiles(
            profileItem = new ProfileDrawerItem().withName("Гость")
                .withIcon(getResources().getDrawable(R.drawable.ic_profile_placeholder))
                .withIdentifier(10)
        )
        .withOnAccountHeaderListener((view, profile, current) -> onProfileSwitched(view, profile, current))
        .withOnAccountHeaderSelectionViewClickListener((view, profile) -> onProfileClicked(view, profile))
        .withOnlyMainProfileImageVisible(true)
        .withResetDrawerOnProfileListClick(true)
        .build();

    // onDrawerItemClicked switches on each item's identifier, not its position: 0 library, 1 hot
    // records, 3 news, 4 notifications, 5 logout, 6 VIP. No item uses 2.
    PrimaryDrawerItem library =
        (PrimaryDrawerItem) new PrimaryDrawerItem().withName("Библиотека")
            .withSelectedColorRes(R.color.colorDrawerSelection)
            .withTextColorRes(android.R.color.white)
            .withSelectedTextColorRes(android.R.color.white)
            .withIdentifier(0);
    library = library.withIcon(R.drawable.ic_caraoke_library);
    PrimaryDrawerItem hotRecords =
        (PrimaryDrawerItem) new PrimaryDrawerItem().withName("Горячие записи")
            .withSelectedColorRes(R.color.colorDrawerSelection)
            .withTextColorRes(android.R.color.white)
            .withSelectedTextColorRes(android.R.color.white)
            .withIdentifier(1);
    hotRecords = hotRecords.withIcon(R.drawable.ic_caraoke_hotrec);

    PrimaryDrawerItem news =
        (PrimaryDrawerItem) new PrimaryDrawerItem().withName(R.string.news)
            .withSelectedColorRes(R.color.colorDrawerSelection)
            .withTextColorRes(android.R.color.white)
            .withSelectedTextColorRes(android.R.color.white)
            .withIdentifier(3);
    news = news.withIcon(R.drawable.ic_caraoke_news);

    PrimaryDrawerItem notifications =
        (PrimaryDrawerItem) new PrimaryDrawerItem().withName("Уведомления")
            .withSelectedColorRes(R.color.colorDrawerSelection)
            .withTextColorRes(android.R.color.white)
            .withSelectedTextColorRes(android.R.color.white)
            .withIdentifier(4);
    notifications = notifications.withIcon(R.drawable.ic_caraoke_notif);

    PrimaryDrawerItem logout =
        (PrimaryDrawerItem) new PrimaryDrawerItem().withName("Выйти из профиля")
            .withSelectedColorRes(R.color.colorDrawerSelection)
            .withTextColorRes(android.R.color.white)
            .withSelectedTextColorRes(android.R.color.white)
            .withIdentifier(5);

    PrimaryDrawerItem vip = (PrimaryDrawerItem) new PrimaryDrawerItem().withName("VIP")
        .withSelectedColorRes(R.color.colorDrawerSelection)
        .withTextColorRes(android.R.color.white)
        .withSelectedTextColorRes(android.R.color.white)
        .withIdentifier(6);
    vip = vip.withIcon(R.drawable.ic_caraoke_vip);

    // The order shown is library, hot records, news, notifications, VIP, a divider, then logout.
    // Clicks are dispatched by identifier, so removing identifier 6 later does not change what the
    // other items do.
    drawer = new DrawerBuilder()
        .withActivity(this)
        .withToolbar(toolbar)
        .withAccountHeader(accountHeader)
        .withActionBarDrawerToggleAnimated(true)
        .addDrawerItems(
            library,
            hotRecords,
            news,
            notifications,
            vip,
            new DividerDrawerItem(),
            logout
        )
        .withOnDrawerItemClickListener((view, position, drawerItem) -> onDrawerItemClicked(view, position, drawerItem))
        .withSliderBackgroundColorRes(R.color.colorDrawerBg)
        .withSelectedItem(0)
        .build();
    // Hides VIP at build time when SessionState already says VIP, for example after checkVipStatus
    // in onCreate.
    if (SessionState.isVip()) {
      drawer.removeItem(6);
    }
  }

  /**
   * Switching and clicking the header's selection view both lead to the same profile screen and
   * report the event as handled.
   */
  private boolean onProfileSwitched(View view, IProfile iProfile, boolean b) {
    showProfileFragment();
    return true;
  }

  private boolean onProfileClicked(View view, IProfile iProfile) {
    showProfileFragment();
    return true;
  }

  /**
   * Returns true only when position -1 is routed to a profile that was shown. Every identifier
   * case returns false and leaves the drawer's own handling to the library.
   */
  private boolean onDrawerItemClicked(View view, int position, IDrawerItem drawerItem) {
    boolean result = false;
    if (position == -1) {
      result = showProfileFragment();
    } else {
      String tag = null;
      Fragment fragment = null;
      // Guest checks gate news, notifications, VIP and profile, while library, hot records and
      // logout run for everyone. An unmatched identifier leaves fragment null, so nothing is
      // replaced.
      switch ((int) drawerItem.getIdentifier()) {
        case 0:
          fragment = new LibraryFragment();
          tag = "LibraryFragment";
          break;
        case 1:
          // Added without a tag, unlike the library and profile fragments.
          fragment = new HotRecordsFragment();
          break;
        case 3:
          if (SessionState.isGuest()) {
            showRegistrationDialog(this);
          } else {
            fragment = new NewsFragment();
          }
          break;
        case 4:
          if (SessionState.isGuest()) {
            showRegistrationDialog(this);
          } else {
            fragment = new NotificationsFragment();
          }
          break;
        case 5:
          // logout shows the registration dialog instead when the session is a guest.
          logout(this);
          break;
        case 6:
          if (SessionState.isGuest()) {
            showRegistrationDialog(this);
          } else {
            Intent intent = new Intent(this, VipActivity.class);
            startActivity(intent);
            DebugLog.log("VIP clicked");
          }
          break;
        case 10:
          if (SessionState.isGuest()) {
            showRegistrationDialog(this);
          } else {
            tag = "ProfileFragment";
            // Reuses a profile fragment already added under this tag. showProfileFragment adds its
            // fragment without a tag, so that one is not found here.
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) //this is to avoid creating new fragment each time clicking this item
            {
              fragment = ProfileFragment.newInstance(SessionState.getUserInfo().getId());
            }
          }
          break;
      }
      if (fragment != null) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment super_container held, so only one section shows at a
        // time.
        fragmentManager.beginTransaction().replace(R.id.super_container, fragment, tag).commit();
      }
    }
    return result;
  }

  public static boolean isVkLoggedIn() {
    return VKSdk.isLoggedIn();
  }

  public static boolean isFacebookLoggedIn() {
    // Any non-null current Facebook profile counts as logged in.
    Profile currentProfile = Profile.getCurrentProfile();
    return currentProfile != null;
  }

  public static String getFacebookProfileId() {
    // Returns an empty string rather than null when no Facebook profile is present.
    return isFacebookLoggedIn() ? Profile.getCurrentProfile().getId() : "";
  }

  public static void logoutVk() {
    // Each logout helper checks the login state first, so calling it with no session does nothing.
    if (isVkLoggedIn()) {
      VKSdk.logout();
    }
  }

  public static void logoutFacebook() {
    if (isFacebookLoggedIn()) {
      LoginManager.getInstance().logOut();
    }
  }

  /**
   * A placeholder fragment containing a simple view.
   */
  public static class PlaceholderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
      PlaceholderFragment fragment = new PlaceholderFragment();
      Bundle args = new Bundle();
      args.putInt(ARG_SECTION_NUMBER, sectionNumber);
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_main, container, false);
    }
  }

  /**
   * Installs the layout's toolbar as the support action bar with the up affordance shown. The
   * returned toolbar is passed to the drawer builder so the drawer toggle can attach to it.
   */
  private Toolbar setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    return toolbar;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Subscribe
  public void onUserProfileEvent(final UpdateProfileEvent event) {
    runOnUiThread(() -> applyProfileEvent(event));
  }

  private void applyProfileEvent(UpdateProfileEvent event) {
    DebugLog.log(event.toString());
    // Without an avatar only the name changes and the current icon stays. The same profileItem
    // object is mutated and then handed to updateProfile.
    if (event.getAvatar() != null) {
      accountHeader.updateProfile(profileItem
          .withName(event.getName())
          .withIcon(event.getAvatar()));
    } else {
      accountHeader.updateProfile(profileItem.withName(event.getName()));
    }
  }

  @Subscribe
  public void onVipEvent(final VipInfo vipInfo) {
    runOnUiThread(() -> applyVipEvent(vipInfo));
  }

  private void applyVipEvent(VipInfo vipInfo) {
    updateVipFromSkus(vipInfo.skus);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Settings is consumed with no action. Search is refused for guests, who get the registration
    // dialog and a false result. Other ids fall through to the base class.
    int id = item.getItemId();

    if (id == R.id.action_settings) {
      return true;
    } else if (id == R.id.action_search) {
      DebugLog.log("search clicked");
      if (SessionState.isGuest()) {
        showRegistrationDialog(this);
        return false;
      } else {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer and leaves the activity only when the drawer is closed or
    // not yet built.
    if (drawer != null && drawer.isDrawerOpen()) {
      drawer.closeDrawer();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Clears stored user info first in both branches. A guest only gets the registration dialog and
   * false. Otherwise the session gets an empty StrictUserInfo, both social SDKs are logged out and
   * LoginActivity starts, returning true. NEW_TASK lets a non-activity context start it, and
   * CLEAR_TASK drops the existing task's activities.
   */
  public static boolean logout(Context ctx) {
    UserInfo.clearUserInfo(ctx);
    boolean result = false;
    if (SessionState.isGuest()) {
      showRegistrationDialog(ctx);
    } else {
      SessionState.setUserInfo(new StrictUserInfo());
      logoutFacebook();
      logoutVk();
      Intent intent = new Intent(ctx, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      ctx.startActivity(intent);
      result = true;
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate, so the bus stops delivering to this destroyed
    // activity.
    EventBus2.INSTANCE.bus.unregister(this);
  }

  /**
   * Guests get the dialog and false. Otherwise a new ProfileFragment for the current user id
   * replaces the container, the drawer closes if it is open, and the result is true.
   */
  private boolean showProfileFragment() {
    if (SessionState.isGuest()) {
      showRegistrationDialog(this);
    } else {
      Fragment fragment = ProfileFragment.newInstance(SessionState.getUserInfo().getId());
      FragmentManager fragmentManager = getSupportFragmentManager();
      fragmentManager.beginTransaction().replace(R.id.super_container, fragment).commit();
      if (drawer.isDrawerOpen()) {
        drawer.closeDrawer();
      }
      return true;
    }
    return false;
  }

  /**
   * Logs and shows a toast before the two-button dialog. Positive opens LoginActivity in a cleared
   * task, and negative just dismisses the dialog.
   */
  public static void showRegistrationDialog(final Context ctx) {
    DebugLog.log("Требуется регистрация");
    DebugLog.toast(ctx, "Требуется регистрация TODO");

    new MaterialDialog.Builder(ctx)
        .title("Требуется регистрация")
        .content("Для полноценного использования требуется регистрация, перейти в окно регистрации?")
        .positiveText("Регистрация")
        .negativeText("Отмена")
        .onPositive((dialog, which) -> startLoginFromDialog(ctx, dialog, which))
        .onNegative((dialog, which) -> dismissDialog(dialog, which))
        .show();
  }

  static void startLoginFromDialog(Context context, MaterialDialog dialog, DialogAction which) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  static void dismissDialog(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
  }

  /**
   * Always logs the full stack trace. The toast shows the generic no-internet text whatever the
   * throwable was, and only when ctx is an AppCompatActivity, which supplies runOnUiThread.
   */
  public static void showExceptionToast(final Context ctx, final Throwable throwable) {
    Log.e("com.dratanex.airoke", "Exception: " + Log.getStackTraceString(throwable));
    if (ctx instanceof AppCompatActivity) {
      ((AppCompatActivity) ctx).runOnUiThread(() -> showNoInternetError(ctx, throwable));
    }
  }

  static void showNoInternetError(Context context, Throwable throwable) {
    Toast.makeText(context, context.getString(R.string.error_no_internet), Toast.LENGTH_LONG)
        .show();
  }

  public static void showNoInternetToast(final Context ctx) {
    // Any other kind of context gets no message and no log.
    if (ctx instanceof AppCompatActivity) {
      ((AppCompatActivity) ctx).runOnUiThread(() -> showNoInternetMessage(ctx));
    }
  }

  private static void showNoInternetMessage(Context context) {
    Toast.makeText(context, context.getString(R.string.error_no_internet),
        Toast.LENGTH_LONG).show();
  }
}
