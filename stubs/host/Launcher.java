// The host's part for trying the app by hand: Android itself is not here, so this launcher starts the stand-in
// server and MainActivity in Robolectric, runs the services and activities the app starts as Android would,
// and prints each screen once the app's background work has answered. Commands on standard input, one a line:
//   click <id> | type <id> <text> | select <id> <position> | item <id> <position> (list/grid row tap)
//   pick <id> <position> (a suggestion of a text box) | marker <map id> <n> (tap a map marker)
//   tap <shown text> | camera (a photo for the screen waiting for one) | date <yyyy-mm-dd> (the open date picker)
//   gps <on|off> | location <lat> <lon> | server <on|off> (the stand-in on 18080) | service <Service>
//   dialog <button 1/2/3> | back | shot <file.png> | quit
// An <id> may go on to children by position: <id>/<child>/<child>... Commands go to the top screen's top-most
// showing dialog. When the last screen has closed, the launcher prints "=== the app has closed" and ends.
// Arguments: none starts at MainActivity; "<Activity> <emp id>" starts that screen with the preferences an admin
// login (emp id E...) or a supervisor's login and km reading would write. The client database starts from the seed.
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launcher.HostGeocoder.class)
public class Launcher {

	/** The device's geocoder: it has no map data here, so a point's address is the point itself. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.getDefault());
			a.setAddressLine(0, String.format(Locale.ROOT, "near %.4f, %.4f", lat, lon));
			return Collections.singletonList(a);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("launcher.args", String.join(" ", args));
		org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.getFailureCount());
	}

	final Deque<Activity> stack = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		// in the sandbox, so that "server off" reaches the same stand-in
		stubserver.StubServer.start(18080);
		stubserver.StubServer.start(18081);
		stubserver.Db.drop("ABCFARM");
		Class<? extends Activity> first = com.example.cf_android_mysql.MainActivity.class;
		String[] args = System.getProperty("launcher.args").split(" ");
		if (args.length == 2) {
			first = Class.forName("com.example.cf_android_mysql." + args[0]).asSubclass(Activity.class);
			String url = "http://127.0.0.1:18080/CF_STOCK/";
			String[] kv = args[1].startsWith("E") ? new String[] {"admin_dbName", "ABCFARM", "emp_id", args[1], "URL", url}
					: new String[] {"name", args[1], "dbName", "ABCFARM", "URL", url, "fid", "F00045", "FarmerName", "Ramesh Patil", "Km", "1500.0", "Vehicle", "AB12CD1234", "PrevKM", "1480.0"};
			android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("PEOPLE_PREFERENCES", 0).edit();
			for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
			e.commit();
		}
		stack.push(Robolectric.buildActivity(first).setup().get());
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.equals("quit");) {
			String[] w = line.trim().split(" ", 3);
			try {
				Dialog dialog = topDialog();
				View root = dialog != null ? dialog.getWindow().getDecorView() : stack.peek().getWindow().getDecorView();
				View v = List.of("click", "type", "select", "item", "pick").contains(w[0]) ? find(root, w[1]) : null;
				Application app = RuntimeEnvironment.getApplication();
				LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
				switch (w[0]) {
				case "click": v.performClick(); break;
				case "tap": { String shown = line.trim().substring(4);
					View t = first(root, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(shown));
					if (t == null) throw new IllegalArgumentException("no view shows " + shown);
					t.performClick(); break; }
				case "type": ((TextView) v).setText(w.length > 2 ? w[2] : ""); break;
				case "select": ((Spinner) v).setSelection(Integer.parseInt(w[2]), false); break;
				case "item": { AdapterView<?> a = (AdapterView<?>) v; int p = Integer.parseInt(w[2]);
					a.performItemClick(a.getAdapter().getView(p, null, (ViewGroup) a), p, p); break; }
				case "pick": { android.widget.AutoCompleteTextView a = (android.widget.AutoCompleteTextView) v; int p = Integer.parseInt(w[2]);
					android.widget.ListView list = new android.widget.ListView(a.getContext()); list.setAdapter(a.getAdapter());
					a.setText(a.getAdapter().getItem(p).toString(), false); a.getOnItemClickListener().onItemClick(list, null, p, p); break; }
				case "marker": { com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) ((android.support.v4.app.FragmentActivity) stack.peek())
						.getSupportFragmentManager().findFragmentById(root.getResources().getIdentifier(w[1], "id", "com.example.cf_android_mysql"))).getMap();
					map.clickMarker(map.getMarkers().get(Integer.parseInt(w[2]))); break; }
				case "camera": { ShadowActivity.IntentForResult r;
					while ((r = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()));
					if (r == null) throw new IllegalStateException("no screen waits for a photo");
					Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
					photo.eraseColor(0xFF8D6E63);
					shadowOf(stack.peek()).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo)); break; }
				case "date": { String[] d = w[1].split("-");
					int y = Integer.parseInt(d[0]), m = Integer.parseInt(d[1]) - 1, day = Integer.parseInt(d[2]);
					if (dialog instanceof DatePickerDialog) ((DatePickerDialog) dialog).updateDate(y, m, day);
					else ((DatePicker) first(root, x -> x instanceof DatePicker)).updateDate(y, m, day); break; }
				case "gps": shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
					shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, w[1].equals("on")); break;
				case "location": for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
					android.location.Location l = new android.location.Location(provider);
					l.setLatitude(Double.parseDouble(w[1]));
					l.setLongitude(Double.parseDouble(w[2]));
					l.setAccuracy(5);
					l.setTime(System.currentTimeMillis());
					shadowOf(lm).simulateLocation(l);
				} break;
				case "server": if (w[1].equals("on")) stubserver.StubServer.start(18080); else stubserver.StubServer.start(18080).stop(); break;
				case "service": { String name = w[1];
					Intent i = new Intent(app, Class.forName("com.example.cf_android_mysql." + name));
					i.putExtra("handler1", new Messenger(new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							System.out.println("--- " + name + " Result: " + msg.getData().getString("Result"));
						}
					}));
					app.startService(i); break; }
				case "dialog": ((AlertDialog) dialog).getButton(-Integer.parseInt(w[1])).performClick(); break;
				case "back": if (dialog != null) dialog.onBackPressed(); else stack.peek().onBackPressed(); break;
				case "shot": shot(root, w[1]); break;
				default: System.out.println("? " + line);
				}
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			settle();
		}
	}

	/** The top-most showing dialog of the top screen, or null. */
	Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shows(shown.get(i))) return shown.get(i);
		return null;
	}

	/** As on a phone, a dialog shows only while the screen that owns it is the top one. */
	boolean shows(Dialog dialog) {
		Context c = dialog.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return dialog.isShowing() && c == stack.peek();
	}

	/** The view of "<id>/<child>/<child>...": the view with the id, then children by position. */
	static View find(View root, String target) {
		String[] path = target.split("/");
		View v = root.findViewById(root.getResources().getIdentifier(path[0], "id", "com.example.cf_android_mysql"));
		for (int i = 1; i < path.length; i++) v = ((ViewGroup) v).getChildAt(Integer.parseInt(path[i]));
		if (v == null) throw new IllegalArgumentException("no view " + target);
		return v;
	}

	/** The first shown view, depth first, that matches. */
	static View first(View v, Predicate<View> match) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (match.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i), match);
			if (found != null) return found;
		}
		return null;
	}

	/** Runs what the app started (services, activities), lets the main looper work, then prints the screen. */
	void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int round = 0, quiet = 0; round < 1000 && quiet < 5 && !stack.isEmpty(); round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Intent started = shadowOf(stack.peek()).getNextStartedActivity();
			if (service != null) {
				quiet = 0;
				Class<?> c = Class.forName(service.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(c)) {
					IntentService s = Robolectric.buildIntentService(c.asSubclass(IntentService.class), service).create().get();
					java.lang.reflect.Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
					m.setAccessible(true);
					m.invoke(s, service);
				}
			} else if (started != null && started.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(a -> a.getClass() == c)) {
					// as Android: the copy in the stack and all screens above it finish, then the screen starts anew
					Activity top;
					do { top = stack.pop(); top.finish(); } while (top.getClass() != c);
				}
				stack.push(Robolectric.buildActivity(c, started).setup().get());
				quiet = 0;
			} else if (stack.removeIf(Activity::isFinishing)) {
				quiet = 0;
			} else if (started == null) {
				// background work (AsyncTasks, the geocoder's thread) answers on the main looper: wait for it
				boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
				quiet = busy ? 0 : quiet + 1;
				Thread.sleep(20);
			}
		}
		if (stack.isEmpty()) {
			System.out.println("=== the app has closed");
			return;
		}
		System.out.println("=== " + stack.peek().getClass().getSimpleName());
		print(stack.peek().getWindow().getDecorView(), "", "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!shows(dialog)) continue;
			System.out.println("--- dialog " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : ""));
			print(dialog.getWindow().getDecorView(), "", "");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		System.out.println("===");
	}

	/** Prints the shown views that have an id or are text views; a view without an id by its path, <id>/<child>... */
	void print(View v, String indent, String path) {
		if (v.getVisibility() != View.VISIBLE) return;
		String own = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "", id = own.isEmpty() ? path : own;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof Spinner && ((Spinner) v).getSelectedItem() != null ? "[" + ((Spinner) v).getSelectedItem() + "]" : "";
		int image = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() : 0;
		if (image > 0) text = "[" + v.getResources().getResourceEntryName(image) + "]";
		String state = (v.isEnabled() ? "" : " (disabled)") + (v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : "");
		if (!own.isEmpty() || !text.isEmpty() || v instanceof TextView)
			System.out.println(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : ": " + text.replace("\n", " | ")) + state);
		if (v instanceof ViewGroup && !(v instanceof AbsListView && ((AbsListView) v).getAdapter() == null)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ", id.isEmpty() ? "" : id + "/" + i);
		}
	}

	void shot(View root, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 480), Math.max(root.getHeight(), 800), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
