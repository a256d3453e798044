package com.net.qihangbao;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the job tests share: waiting for the app's background requests, and a signed-in user. */
public final class Jobs {

    private Jobs() {
    }

    /** Runs the main looper until the condition holds (the app answers from threads through Handlers). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 30 s");
            Thread.sleep(20);
        }
    }

    /**
     * Runs a pull to refresh while nothing answers at the server's address, waits until the
     * spinner stops, and returns what the app's threads threw meanwhile.
     */
    public static List<Throwable> refreshOffline(Runnable refresh, SwipeRefreshLayout spinner) throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        String url = Util.url;
        Util.url = "http://127.0.0.1:1";  // nothing listens there
        try {
            refresh.run();
            await(() -> !spinner.isRefreshing());
            Thread.sleep(300);
        } finally {
            Util.url = url;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return thrown;
    }

    /**
     * Waits until the app starts a screen of the given type and returns the app's Intent for it.
     * Robolectric keeps one queue of started activities, so others started meanwhile (such as a
     * permission request) are skipped.
     */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen the app started (see started), built with the app's Intent. */
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Lays a list (or any view) out 480 wide and 4000 high, so that an adapter makes and fills its rows as a screen would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Makes a and b friends through the server's own routes (a asks, b accepts). */
    public static void befriend(String a, String b) {
        OkHttp http = new OkHttp();
        http.requestPostBySyn("xl?p0=A-user-add&p1=addFriend", new String[]{a, b, "0"});
        http.requestPostBySyn("xl?p0=A-user-add&p1=agreeAddFriend", new String[]{b, a});
    }

    /** Fills the phone's address book with name/number pairs and lets the app read it (READ_CONTACTS). */
    public static void phoneBook(String... nameNumber) {
        PhoneBook.rows = nameNumber;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The address book: one phone row per name/number pair, with the columns the app asks for. */
    public static class PhoneBook extends ContentProvider {
        static String[] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = projection != null ? projection : new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i + 1 < rows.length; i += 2) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = Phone.DISPLAY_NAME.equals(columns[c]) ? rows[i] : Phone.NUMBER.equals(columns[c]) ? rows[i + 1] : i / 2 + 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Picks a picture in the Boxing picker the screen started (picker: the screen's Intent for it): the picture
     * is the gallery's one image, the picker is opened and its cell tapped, and its answer goes back to the screen.
     */
    public static void pickPicture(Activity screen, Intent picker, File picture) {
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Activity box = Robolectric.buildActivity(BoxingActivity.class, picker).setup().get();
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        int last = grid.getAdapter().getCount() - 1;  // after the camera cell
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        Shadows.shadowOf(screen).receiveResult(picker, Shadows.shadowOf(box).getResultCode(), Shadows.shadowOf(box).getResultIntent());
    }

    /** The device's pictures (MediaStore): one image at path. */
    public static class Gallery extends PhoneBook {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /** Signs the user in as the login screens do and logs the app's chat connection in as that user. */
    public static void chatLogIn(String userId, String nickname, String phone, String password) {
        signIn(userId, nickname, phone, password);
        if (!SmackManager.getInstance().login(userId, password)) throw new AssertionError("chat login of " + userId);
    }

    /** Stores a signed-in user as the login screens do (SharedPreferences "activity", Util statics). */
    public static void signIn(String userId, String nickname, String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("activity", Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putString("nickname", nickname)
                .putString("phone", phone).putString("openfirepwd", password).commit();
        Util.userid = userId;
        Util.nickname = nickname;
        Util.phone = phone;
    }
}
